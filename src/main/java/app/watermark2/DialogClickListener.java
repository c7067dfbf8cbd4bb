/*
 * Routes dialog button clicks by kind, with the owner and the other three slots cast to different
 * types per kind. Kind 0 validates the add-custom-field dialog of the watermark settings screen,
 * appends a new visible field to the template, saves it, refreshes and scrolls the list, then
 * hides the keyboard and closes the dialog. Kind 1 clears a flag, dismisses a bottom sheet and
 * starts a comment sync from a shape toolbar. Any other kind passes the slots and the clicked view
 * to p4.a.
 */
package app.watermark2;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.comment.ui.ShapeToolbar;
import app.comment.ui.ToolbarDialogCallback;
import toast.ToastHelper;
import app.watermark.WatermarkUtils;
import com.velvera.collabpdf.camera.WatermarkField;
import com.belrenor.n1.o4;
import com.belrenor.n1.p4;
import app.listeners.BottomSheetHost;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DialogClickListener implements View.OnClickListener {
      public final int kind;

      public final Object owner;

      public final Object firstView;

      public final Object secondView;

      /**
       * Holds the dialog in kind 0 and an ImageView in kind 1. Both Dialog and View implement
       * KeyEvent.Callback, which is why this broad type is used.
       */
      public final KeyEvent.Callback callback;

  public DialogClickListener(Object owner, Object firstView, Object secondView, KeyEvent.Callback callback, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.firstView = firstView;
    this.secondView = secondView;
    this.callback = callback;
  }

  @Override
   public final void onClick(View view) {
                  switch (kind) {
                  case 0: {
                    WatermarkSettingsFragment settingsFragment = (WatermarkSettingsFragment) owner;
                      EditText etTitle =(EditText) firstView;
                    EditText etValue = (EditText) secondView;
                    KeyEvent.Callback dialog = callback;

                    String title = etTitle.getText().toString().trim();
                    // An empty or whitespace-only title shows a toast and leaves the dialog open.
                    // The value itself may be empty.
                    if (TextUtils.isEmpty(title)) {
                        ToastHelper.showToast(settingsFragment.getContext(), "标题不能为空!", false);
                        return;
                    }

                    String value = etValue.getText().toString().trim();

                    // 创建自定义字段
                    WatermarkField customField = new WatermarkField();
                    // The key is "custom_" followed by the current millisecond clock value, which
                    // keeps it apart from the fixed keys such as project_name and capture_time.
                    customField.setKey("custom_" + System.currentTimeMillis());
                    customField.setTitle(title);
                    customField.setContent(value);
                    customField.setVisible(true);

                    // 添加到模板
                    settingsFragment.template.getFields().add(customField);
                    // The discarded requireContext call throws IllegalStateException when the
                    // fragment is detached, stopping the save before it happens.
                    settingsFragment.requireContext();
                    WatermarkUtils.saveTemplate(settingsFragment.template);

                    // 刷新列表并滚动到底部
                    settingsFragment.adapter.notifyDataSetChanged();
                    // The new field was appended last, so the last index is size minus one, which
                    // is its position.
                    settingsFragment.recyclerView.scrollToPosition(settingsFragment.template.getFields().size() - 1);

                    // 关闭对话框
                    ToastHelper.hideKeyboard(etTitle);
                    ((Dialog) dialog).dismiss();
                  } break;
                  case 1: {
                    ShapeToolbar shapeToolbar = (ShapeToolbar) owner;
                    AtomicBoolean dismissed = (AtomicBoolean) firstView;
                    BottomSheetHost hud = (BottomSheetHost) secondView;
                    ImageView cloudIcon = (ImageView) callback;

                               // In this kind, firstView is an AtomicBoolean, so resetting it is
                               // seen by any other code holding the same object.
                               dismissed.set(false);
                              hud.dismiss();
                              shapeToolbar.pdfCommentView.touchTracker.syncComments(shapeToolbar.activity, shapeToolbar.activity.getSupportFragmentManager(),new ToolbarDialogCallback( shapeToolbar, cloudIcon,0));
                  } break;
                  default: {
                    p4.a((com.belrenor.a3.a_2) owner, (com.belrenor.b3.c_2) firstView, (o4) secondView, (Dialog) callback, view);
                  } break;
                  }
                }
}
