/*
 * Shows a cloud error message in a dialog with a single confirm button on the activity behind the
 * given context. If that activity is finishing or destroyed, the message is written to the log
 * instead.
 */
package app.cloud.ui;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.ids.Strings;
import ui.dialog.MessageDialogFragment;

public interface CloudErrorDialog {

  /**
   * 显示错误信息对话框
   *
   * @param context 上下文
   * @param msg     错误信息
   */
  static void showErrorDialog(Context context, String msg) {
    // 弹出一个对话框，显示错误信息
    AppCompatActivity activity = (AppCompatActivity) context;
    // A null context casts to a null activity and so takes the logging branch. Showing a fragment
    // on a finishing or destroyed activity is avoided by this check.
    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
      try {
        MessageDialogFragment promptDialog = new MessageDialogFragment();
        promptDialog.titleText = context.getString(Strings.info);
        promptDialog.messageText = msg;
        promptDialog.positiveText = context.getString(Strings.confirmed);
        promptDialog.positiveCallback = null;
        promptDialog.negativeText = null;
        promptDialog.neutralText = null;
        promptDialog.show(activity.getSupportFragmentManager(), "prompt_error");
      } catch (Exception e) {
        // Any exception while building or showing the dialog is logged and the dialog is dropped,
        // so the caller never sees it.
        androidx.camera.core.processing.util.CommonUtils.logError("responseErrorMsg:drop dialog:", e, "ICloudUtils");
      }
    } else {
      Log.e("ICloudUtils", "responseErrorMsg: activity is not valid,msg=" + msg);
    }
  }
}
