package app.comment.tool;

import android.view.View;

// 关闭对话框后按按钮类型执行对应的操作
public final class DialogClickListener implements View.OnClickListener {

  public final int type;
  public final PrivacySwitchListener dialog;

  public DialogClickListener(PrivacySwitchListener dialog, int type) {
    this.type = type;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    // Every branch dismisses the dialog before acting. Type 0 requires host.secondary to be a
    // CalibrateComment; type 1 selects 0, and any other type selects 1.
    switch (type) {
      case 0:
        PrivacySwitchListener dialog0 = this.dialog;
        dialog0.dismiss();
        ((CalibrateComment) dialog0.host.secondary).refreshView();
        return;
      case 1:
        PrivacySwitchListener dialog1 = this.dialog;
        dialog1.dismiss();
        dialog1.host.applyMode(0);
        return;
      default:
        PrivacySwitchListener dialog2 = this.dialog;
        dialog2.dismiss();
        dialog2.host.applyMode(1);
        return;
    }
  }
}
