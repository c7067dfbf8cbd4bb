/*
 * Handles the three options of a project-level bottom sheet. Each option first dismisses the sheet
 * and then acts only if fragment.canOperate(false) allows it. Code 0 runs an authorization check
 * that reports to a ResultHandler with action 1, which opens the new-folder input dialog when the
 * check yields 1. Code 1 and every other code instead show an information dialog with a single
 * confirm button, telling the user to view the recycle bin or the member list on the desktop
 * client.
 */
package app.cloud.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import app.ids.Strings;

import ui.dialog.MessageDialogFragment;
import app.listeners.BottomSheetHost;

//file:noinspection DataFlowIssue
public final class DialogClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final ProjectFilesFragment owner;
    public final BottomSheetHost dialog;

    public DialogClickListener(ProjectFilesFragment fragment, BottomSheetHost dialog, int action) {
        this.action = action;
        this.owner = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AppCompatDialog dialog = this.dialog;
        var fragment = owner;
        
        // The sheet is dismissed before the canOperate check, so it closes even when the action is
        // refused.
        switch (action) {
            case 0:
                dialog.dismiss();
                if (fragment.canOperate(false)) {
                    com.velvera.collabpdf.util.CollabUtil.checkAuthInfo(fragment.getContext(), new ResultHandler(fragment, 1));
                }
                break;
            case 1:
                dialog.dismiss();
                if (fragment.canOperate(false)) {
                    var msgDialog = new MessageDialogFragment();
                    msgDialog.titleText = fragment.requireContext().getString(Strings.info);
                    msgDialog.messageText = "移动端暂不支持,请到电脑端查看\"回收站\"";
                    msgDialog.positiveText = fragment.requireContext().getString(Strings.confirmed);
                    // The dialog is informational. Only the confirm button gets a text, and no
                    // callback is attached to it.
                    msgDialog.positiveCallback = null;
                    msgDialog.negativeText = null;
                    msgDialog.neutralText = null;
                    // Both notices are shown under the same tag, "info".
                    msgDialog.show(fragment.getChildFragmentManager(), "info");
                }
                break;
            // Any code other than 0 or 1 shows the member-list notice.
            default:
                dialog.dismiss();
                if (fragment.canOperate(false)) {
                    var msgDialog = new MessageDialogFragment();
                    msgDialog.titleText = fragment.requireContext().getString(Strings.info);
                    msgDialog.messageText = "移动端暂不支持,请到电脑端查看\"成员列表\"";
                    msgDialog.positiveText = fragment.requireContext().getString(Strings.confirmed);
                    msgDialog.positiveCallback = null;
                    msgDialog.negativeText = null;
                    msgDialog.neutralText = null;
                    msgDialog.show(fragment.getChildFragmentManager(), "info");
                }
                break;
        }
    }
}
