/*
 * Tool for calibrating page measurements. The user taps a start point, drags to set an end point
 * and taps again, and the distance between the two points goes to a calibration dialog.
 * applyCalibration writes the scale through the comment bridge inside a logged command. It then
 * either asks about updating existing measurements or goes straight to finishCalibration, which
 * ends the command, switches tools and refreshes. The mode moves from 0 to 1 to 2 and also selects
 * the prompt text.
 */
package app.comment.tool;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.PointF;

import androidx.appcompat.app.AppCompatActivity;

import com.velvera.collabpdf.activity.GuideActivity;
import com.lorvivo.util.Point2D;

import app.core2.DeviceHelper;
import app.dialog.CalibrationDialog;
import app.ids.Strings;
import lists.ListUtil;
import ui.dialog.MessageDialogFragment;
import toast.ToastHelper;

import java.util.ArrayList;

/**
 * 校准标注工具
 */
public class CalibrateComment extends AnnotationTool{
  /**
   * In the shown flow this holds the start point plus at most one end point, all as Point2D page
   * coordinates, cast on each read.
   */
  public final ArrayList points = new ArrayList<>();  // 记录选取的两个点的位置信息

  /**
   * 设置页面的校准比例
   *
   * @param calibrateComment 目标标注
   * @param scale 缩放比例
   * @param unit 单位
   * @param targetUnit 目标单位
   * @param precision 精度
   * @param fromUnit 转换的源单位，-1 表示不设置
   * @param toUnit 转换的目标单位，-1 表示不设置
   */
  public static void applyCalibration(CalibrateComment calibrateComment, double scale, int unit, int targetUnit, int precision, int fromUnit, int toUnit) {
    // The calibration and optional unit settings are grouped under one logged command.
    // finishCalibration ends it with endLogCommand; it is not ended here when the dialog is shown.
    calibrateComment.commentView.commentBridge.beginLogCommand();
    calibrateComment.commentView.getCommentBridge().addCalibration(calibrateComment.pageIndex, scale, unit, targetUnit, precision);
    // -1 means "not set" for either unit. With fromUnit -1 and toUnit 2 the settings are still
    // written, because only one side has to be set.
    if (fromUnit != -1 || toUnit != -1) {
      calibrateComment.commentView.getCommentBridge().setOtherMeasureSettings(calibrateComment.pageIndex, fromUnit, toUnit);
    }
    // When the page already has measurements, a dialog the user cannot cancel asks to update them
    // with the new scale or to continue. The return skips finishCalibration on this path.
    if (calibrateComment.commentView.getCommentBridge().hasMeasurement(calibrateComment.pageIndex)) {
      // 弹出更新校准的提示
      MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
      messageDialogFragment.setCancelable(false);
      messageDialogFragment.titleText = calibrateComment.commentView.getContext().getString(Strings.update_calibrate);
      messageDialogFragment.messageText = calibrateComment.commentView.getContext().getString(Strings.update_calibrate_detail);
      String string = calibrateComment.commentView.getContext().getString(Strings.update);
      CommentScaleAction scaleAction = new CommentScaleAction(calibrateComment, scale);
      messageDialogFragment.negativeText = string;
      messageDialogFragment.negativeCallback = scaleAction;
      String string2 = calibrateComment.commentView.getContext().getString(Strings.continue1);
      CommentReloadAction reloadAction = new CommentReloadAction(calibrateComment);
      messageDialogFragment.positiveText = string2;
      messageDialogFragment.positiveCallback = reloadAction;
      messageDialogFragment.show(((AppCompatActivity) calibrateComment.commentView.getContext()).getSupportFragmentManager(), "");
      return;
    }

    // 标注数据更新完成
    calibrateComment.finishCalibration();
  }

  /**
   * 直接执行父类的开始处理
   */
  public static void callSuperOnStart(CalibrateComment calibrateComment, ArrayList argument) {
    // The override of onStart shows a dialog instead of starting normally, so this static entry is
    // the way to reach the parent's start logic.
    calibrateComment.superOnStart(argument);
  }

  /**
   * 校准工具的后期处理
   */
  public final void finishCalibration(){
    commentView.endLogCommand("");
    ToastHelper.showToast(commentView.getContext(), Strings.set_calibrate_complete);
    // 结束当前工具并切换工具
    CommentToolManager toolManager = commentView.controller;
    // The controller's current tool is finished before the switch to tool 0, so its end-of-use
    // handling runs first.
    AnnotationTool tool = (AnnotationTool) toolManager.tool;
    if (tool != null) {
      tool.onFinish();
    }
    toolManager.switchTool(0, 0, null, null);
    commentView.refresh();
  }

  @Override
  public final void draw(Canvas canvas) {
    // 绘制指定的直线内容
    if (points.size() == 2) {
      // Dash pattern of 16 on and 4 off, applied to the tool's paint for the measuring line.
      float[] f = {16, 4};
      paint.setPathEffect(new DashPathEffect(f, 0f));
      Point2D p1 = (Point2D) points.get(0);
      Point2D p2 = (Point2D) points.get(1);
      // Both points are converted with the page fixed at the first tap, even if the drag moved
      // over another page.
      PointF point1 = commentView.toScreenPoint(p1.x, p1.y, this.pageIndex);
      PointF point2 = commentView.toScreenPoint(p2.x, p2.y, this.pageIndex);
      canvas.drawLine(point1.x, point1.y, point2.x, point2.y, paint); //直线
    }
  }

  /**
   * 工具开始时弹出选择对话框
   */
  @Override
  public final void onStart(ArrayList argument) {
    // The parent's onStart is not called here. The argument is handed, together with this tool, to
    // the helper inside the dialog.
    final PrivacySwitchListener dialog = new PrivacySwitchListener(new DeviceHelper(this, argument, 23, false));
    AppCompatActivity activity = (AppCompatActivity) commentView.getContext();
    dialog.show(activity.getSupportFragmentManager(), null);
  }

  /**
   * 打开校准的帮助页面
   */
  @Override
  public final void onResume() {
    // Resuming the tool opens the guide screen on the calibration help page.
    Intent intent = new Intent(commentView.getContext(), GuideActivity.class);
    intent.putExtra("GuidePage", "calibrate.html");
    commentView.getContext().startActivity(intent);
  }

  /**
   * 拖动时更新第二个点的位置
   */
  @Override
  public final int onPageDrag(double x, double y, int pageIndex) {
    // Drags count only in mode 1 with a start point present and then return 1; any other state
    // returns 4 untouched.
    if (this.mode == 1 && !this.points.isEmpty()) {
      Point2D point2D = new Point2D(x, y);
      Point2D point = (Point2D) ListUtil.fromEnd(points, 1);
      // A drag to the same spot as the last point changes nothing. For a start at (0,0), a drag to
      // (10,5) adds the end point and a later drag to (12,5) replaces it.
      if (!point2D.equals(point.x, point.y)) {
        if (this.points.size() == 1) {
          this.points.add(point2D);
        } else {
          this.points.remove(this.points.size() - 1);
          this.points.add(point2D);
        }
        commentView.refresh();
      }
      return 1;
    }
    return 4;
  }

  /**
   * 点击时记录选取的点，选好两点后弹出校准对话框
   * @param x x坐标
   * @param y y坐标
   * @param pageIndex 页面id
   */
  @Override
  public final int onTap(double x, double y, int pageIndex) {
    // Taps outside every page return 1 without adding a point or refreshing.
    if (pageIndex == -1) {
      // 点击的位置不在页面内部则标注工具不生效
      return 1;
    }

    if (mode == 0) {
      // The first tap fixes the page that all later points are drawn on.
      this.pageIndex = pageIndex;
      Point2D point2D = new Point2D(x, y);
      points.add(point2D);

      // 添加当前点的信息之后选择移动的状态
      setMode(1);
    } else if (points.size() == 2) {
      setMode(2);
      Point2D point = (Point2D) points.get(0);
      Point2D point2 = (Point2D) ListUtil.fromEnd(points, 1);
      // Distance in page units between the two points; a start at (0,0) and an end at (3,4) gives
      // 5.
      double calibrationBase = Math.hypot(point2.x - point.x, point2.y - point.y);

      // 显示校准对话框，用户输入校准距离
      CalibrationDialog calibrationDialog = new CalibrationDialog(commentView, calibrationBase);
      // The dialog's session receives a reload action bound to this tool.
      calibrationDialog.session = new CommentReloadAction(this);
      calibrationDialog.setCancelable(false);
      calibrationDialog.show();
    }

    // 刷新当前的批注界面
    commentView.refresh();
    return 1;
  }


  /**
   * 获取当前状态的提示文字
   */
  @Override
  public final String getPrompt() {
    // Any mode other than 0, 1 or 2 gives an empty prompt.
    switch (mode) {
      case 0:
        return commentView.getContext().getString(Strings.mouse_pick_start);
      case 1:
        return commentView.getContext().getString(Strings.mouse_pick_end);
      case 2:
        return commentView.getContext().getString(Strings.set_calibrate_info);
      default:
        return "";
    }
  }

  /**
   * The private bridge exists because the static callSuperOnStart cannot call super itself.
   */
  private void superOnStart(ArrayList argument) {
    super.onStart(argument);
  }
}
