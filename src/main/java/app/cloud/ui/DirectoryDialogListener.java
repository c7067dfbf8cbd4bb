/*
 * Handles the per-entry options of a directory bottom sheet. It dismisses the sheet and, if
 * fragment.canOperate(true) allows it, runs an authorization check that reports to a
 * DirectoryActionCallback for the entry. The codes are swapped between the two classes: code 0
 * here leads to rename (callback action 1), and any other code leads to delete (callback action
 * 0).
 */
package app.cloud.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.velvera.collabpdf.data.CloudModel;

import app.listeners.BottomSheetHost;

public final class DirectoryDialogListener implements android.view.View.OnClickListener {
    public final int action;
    public final CloudModel.DirectoryInfo directoryInfo;
    public final BottomSheetHost dialog;
    public final FragmentHolder holder;

    public DirectoryDialogListener(FragmentHolder holder, BottomSheetHost dialog, CloudModel.DirectoryInfo directoryInfo, int action) {
        this.action = action;
        this.holder = holder;
        this.dialog = dialog;
        this.directoryInfo = directoryInfo;
    }

    @Override
    public final void onClick(View view) {
        CloudModel.DirectoryInfo dirInfo = this.directoryInfo;
        AppCompatDialog dialog = this.dialog;
        var holder = this.holder;
        
        switch (action) {
            case 0:
                dialog.dismiss();
                ProjectFilesFragment fragment = holder.owner;
                // The argument here is true, whereas the project-level options pass false.
                if (fragment.canOperate(true)) {
                    com.velvera.collabpdf.util.CollabUtil.checkAuthInfo(fragment.getContext(), new DirectoryActionCallback(fragment, dirInfo, 1));
                }
                break;
            default:
                dialog.dismiss();
                ProjectFilesFragment fragment0 = holder.owner;
                if (fragment0.canOperate(true)) {
                    com.velvera.collabpdf.util.CollabUtil.checkAuthInfo(fragment0.getContext(), new DirectoryActionCallback(fragment0, dirInfo, 0));
                }
                break;
        }
    }
}
