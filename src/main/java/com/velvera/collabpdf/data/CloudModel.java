/*
 * Plain data holders exchanged with the native cloud layer, plus the integer result codes it
 * reports. CodeInfo carries a code and a message, with 0 meaning success. The nested info classes
 * hold project, folder, file, member and comment records, mostly with empty-string defaults.
 * FolderInfo and FileInfo extend DirectoryInfo to share id, name, parent and creation time.
 */
package com.velvera.collabpdf.data;

import java.util.List;

public class CloudModel {

    public static class CodeInfo {
        /**
         * 0 is success; the negative CCode constants below and CCustomError all make valid()
         * false.
         */
        public int Code = 0;
        public String Msg = "";

        public boolean valid() {
            return Code == 0;
        }

        public boolean isNotLogin(){
            // Matches CCodeNotLogedIn, which is -100, or the literal 3.
            return Code==CCodeNotLogedIn||Code==3;
        }
        public boolean isNotVip() {
            // True for the four account-level codes -101 to -104, which cover both individual and
            // enterprise accounts.
            return Code==CCodeIndOrdinary||Code==CCodeIndExpired||Code==CCodeEntExpired||Code==CCodeEntOrdinary;
        }
    }
    public static class AccountInfo {
        public String IsEnt = "";
        public String Id = "";
        public String UserName = "";
        public String Token = "";
        public String DeviceType = "73";

        public boolean isEqual(AccountInfo other) {
            // All five fields must match exactly. other and this instance's fields must be
            // non-null, while a null field on other simply yields false.
            return IsEnt.equals(other.IsEnt)
                    && Id.equals(other.Id)
                    && UserName.equals(other.UserName)
                    && Token.equals(other.Token)
                    && DeviceType.equals(other.DeviceType);
        }
    }
    public static class ProjectInfo {
        public String ProjectName = "";             //项目名字
        public String Id = "";                      //项目id
        public int MemberCount = 0;                 //成员数量
        public int FileCount = 0;                   //文件数量
        public int PageCount = 0;                   //总页数
        public String CreateTime = "";              //创建时间
        public int Type = 0;                        //项目类型：1-个人项目
        public String RootDirId = "";               //项目的根目录id
        public String UpdateRecord = "";            //记录数据库的同步进度
        public String CreateUserId = "";            //项目创建者用户id
        public boolean IsChanged = false;           //当前项目已经文件是否被修改过
        public boolean IsCreator=false;             //是否创建人
        /**
         * Type 1 is the only value treated as personal.
         */
        public boolean isPersonal() {
            return Type==1;
        }
    }

    /**
     * Base class for FolderInfo and FileInfo; IsDir defaults to true, and FileInfo leaves it true
     * unless it is set.
     */
    public static class DirectoryInfo {
        // 服务器上的ID
        public String Id = "";

        //是否是目录
        public boolean IsDir = true;

        //名字
        public String Name = "";

        //父目录的ID
        public String ParentId = "";

        //创建时间
        public String CreateTime = "";

        public DirectoryInfo() {}

        /**
         * Sets only Id; the other fields keep their defaults.
         */
        public DirectoryInfo(String id) {
            this.Id = id;
        }
    }


    public static class FolderInfo extends DirectoryInfo
    {
        //页数
        public int PageCount = 0;

        public FolderInfo() {}

        public FolderInfo(String id) {
            super(id);
        }
    }
    public static class FileInfo extends DirectoryInfo{
        public String Location = "";
        public String FileType = "";

        //文件大小
        public int  FileSize= 0;

        //文件页数
        public int PageCount = 0;

        //文件是否已经下载
        public boolean HasDownload = false;

        public String getFileInfo(){
            // Returns the creation time string inherited from DirectoryInfo, and nothing else.
            return CreateTime;
        }
    }

    public static class EntMemberInfo {
        public String Id = "";
        public String UserName = "";
        public String NickName = ""; //昵称
    }

    public static class MemberInfo {
        public String Id = "";
        public String AccountName = "";
        public String NameInProject = "";

        //权限
        public int Authority = 0;
    }

    public static class CommentInfo{
        //批注文件ID
        public String CommentFileId = "";
        public String MemberId = "";
        public int LocalVersion = 0;
        public int ServerVersion = 0;
        public int Shared = 0;
        public static String buildCommentFileId() {
            return "";
        }

        /**
         * Shared is an int flag, and only 1 counts as shared, so 2 or -1 read as not shared.
         */
        public boolean isShared() {
            return Shared == 1;
        }
    }

    /**
     * Has the same MemberId, CommentFileId, ServerVersion and Shared fields as CommentInfo, plus
     * FileKey but no LocalVersion, and it has no isShared helper.
     */
    public static class CommentInfoEx {
        public int ServerVersion = 0;
        public int Shared = 0;
        public String MemberId = "";
        public String CommentFileId = "";
        public String FileKey = "";
    }
    public static class CommentInfoExs {
        public String Record = "";
        /**
         * Not initialised, so Infos is null until assigned.
         */
        public List<CommentInfoEx> Infos;
    }

    public static class CommentFileParam {
        /**
         * Unlike most models here, these fields start null.
         */
        public String CommentFileId;
        public String CommentFilePath;
        public String UserId;
    }

    public static class FileSearchInfo
    {
        //文件名
        public String Name = "";

        //文件大小
        public int  FileSize= 0;

        public String CreateTime = "";
        //文件在项目的路径
        public String Path = "";

    }

    /**
     * Codes are offsets below CCodeBase 0. Operation errors run from -1 to -23 with gaps, login,
     * account and in-use states run from -100 to -107, and -1000 marks unsupported comment files.
     */
    private static final int CCodeBase                      = 0;
    public static final int CCodeNetworkError             = CCodeBase - 1;
    public static final int CCodeDirectoryNoPermission    = CCodeBase - 2;
    public static final int CCodeParseParamError          = CCodeBase - 3;
    public static final int CCodeInvalidCharacter		    = CCodeBase - 4;//含有非法字符
    public static final int CCodeNameIsEmpty			    = CCodeBase - 5;//名字为空字符
    public static final int CCodeNameLongerThan80 		= CCodeBase - 6;//不能超过80个字符
    public static final int CCodeProjectDoNotExist        = CCodeBase - 7;//项目不存在
    public static final int CCodeDirectoryDoNotExist      = CCodeBase - 8;// 文件夹不存在

    public static final int CCodeDestDirEqualToParent     = CCodeBase - 9; // 要移动到的目标文件夹就是父文件夹

    public static final int CCodeCantMoveToChild          = CCodeBase - 10;  // 不能移动到子文件夹下面

    public static final int CCodeHasSameFolderName        = CCodeBase - 11;  // 存在相同的文件夹名

    public static final int CCodeMemberDoNotExist         = CCodeBase - 12;  // 要处理的成员不存在

    public static final int CCodeNotLogedIn               = CCodeBase - 100;//未登录云系统：用户没有登录
    public static final int CCodeIndOrdinary              = CCodeBase - 101;//个人普通用户
    public static final int CCodeIndExpired               = CCodeBase - 102;//个体用户过期
    /**
     * The enterprise codes are declared out of numeric order: expired is -104 and ordinary is
     * -103.
     */
    public static final int CCodeEntExpired               = CCodeBase - 104;//企业用户过期
    public static final int CCodeEntOrdinary              = CCodeBase - 103;//企业普通用户

    public static final int CCodeFileInUse                = CCodeBase - 105;           // 文件正在使用中
    public static final int CCodeDirFileInUse             = CCodeBase - 106;           // 文件夹下文件正在使用中

    public static final int CCodeProFileInUse             = CCodeBase - 107;           // 项目下文件正在使用中

    /**
     * Values -13 to -17 continue the operation-error range begun by -1 to -12.
     */
    public static final int CCodeRefuseToSync             = CCodeBase - 13; // 拒绝同步
    public static final int CCodeParamError               = CCodeBase - 14; // 参数有误
    public static final int CCodeConfigFileError          = CCodeBase - 15; // config.ini 文件操作失败
    public static final int CCodeOwnerNotMatched          = CCodeBase - 16; // 原主人不匹配
    public static final int CCodeSignFailed               = CCodeBase - 17; //签名失败
    public static final int CCodeUnsupportCommentFile     = CCodeBase -1000;//不支持打开为批注文件

    public static final int CCodePdfToLarge               = CCodeBase - 22;//超过文件的大小上限
    public static final int CCodeRenameFailed             = CCodeBase - 23;//重命名失败

    public static final int CCodeOpenPdfFailed             = CCodeBase - 20;//打开pdf失败
    public static final int CCodeErrorPassword             = CCodeBase - 21;//密码错误

    /**
     * The only positive code; like every non-zero code, it fails valid().
     */
    public static final int CCustomError =  99999;


}
