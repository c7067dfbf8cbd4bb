package app.watermark2;

import com.velvera.collabpdf.camera.WatermarkTemplate;

/**
 * 模板选择回调接口。Fragment 关闭时通过此接口返回编辑后的模板
 */
public interface TemplateResultCallback {

  /**
   * 模板选择完成回调
   *
   * @param template 用户编辑后的水印模板对象
   */
   void onTemplateSelected(WatermarkTemplate template);
}
