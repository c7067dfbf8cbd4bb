/*
 * Holds int event ids in three ranges: tool events from 2001, their cloud counterparts from 2501,
 * and VIP, ad and upload events from 3000.
 */
package com.velvera.collabpdf.network.models;

public class Tracking {
    /**
     * These fields are static but not final, so they are not compile-time constants and cannot be
     * switch case labels.
     */
    public static int Camera = 2001;
    public static int Rect = 2002;
    public static int Ellipse = 2003;
    public static int Line = 2004;
    public static int Arrow = 2005;
    public static int LeadText = 2006;
    public static int AutoNum = 2007;
    public static int DimPolyline = 2008;
    public static int MeasureRect = 2009;
    public static int MeasurePolygon = 2010;
    public static int PresetScale = 2011;

    /**
     * Each cloud id is its tool id plus 500, as with Rect 2002 and CloudRect 2502. A new tool
     * keeps this offset only if it is added to both ranges.
     */
    public static int CloudCamera = 2501;
    public static int CloudRect = 2502;
    public static int CloudEllipse = 2503;
    public static int CloudLine = 2504;
    public static int CloudArrow = 2505;
    public static int CloudLeadText = 2506;
    public static int CloudAutoNum = 2507;
    public static int CloudDimPolyline = 2508;
    public static int CloudMeasureRect = 2509;
    public static int CloudMeasurePolygon = 2510;
    public static int CloudPresetScale = 2511;

    public static int ShowVipDlg = 3000;            //显示开通VIP的提示框
    public static int WatChAdForVIP = 3001;         //点击后，开始观看广告获取VIP
    public static int AdPurchaseVIP = 3002;         //进入购买VIP的流程
    public static int AdVIPSuccess = 3003;          //通过视频广告成功获得VIP
    public static int AdVIPFailed = 3004;           //通过视频广告获得VIP失败
    public static int PurchaseVIPSuccess = 3005;    //vip 购买成功

    /**
     * These ids follow straight on from 3005, with no gap.
     */
    public static int UploadToCloud = 3006;         //上传PDF文件到云端
    public static int CloudNewProject = 3007;       //在云端创建新工程
    public static int AddPhoto = 3008;              //给图层增加照片
    public static int FromCamera = 3009;            //给图层增加照片时，选择从照相机获取
    public static int FromPhoto = 3010;             //给图层增加照片时，选择从相册获取
}
