/*
 * Handles a tap on an option in a bottom sheet. It closes the sheet and then, depending on the
 * action code, opens or downloads a cloud file through the ProjectFilesFragment behind a
 * FragmentHolder, or opens a project through a CloudProjectFragment. target and item are stored
 * untyped and cast in onClick, so each caller must pair an action code with the matching target
 * and item types.
 */
package app.cloud.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.velvera.collabpdf.data.CloudModel;

import app.listeners.BottomSheetHost;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final BottomSheetHost dialog;
    public final int position;
    public final Object item;

    public ActionClickListener(Object target, BottomSheetHost dialog, int position, Object item, int act) {
        this.action = act;
        this.target = target;
        this.dialog = dialog;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        AppCompatDialog dialog = this.dialog;

        // Codes 0 and 1 expect a FragmentHolder target and a FileInfo item. Every other code
        // expects a CloudProjectFragment and a ProjectInfo, and any mismatch throws
        // ClassCastException.
        switch (action) {
            case 0:
                FragmentHolder holder0 = (FragmentHolder) target;
                dialog.dismiss();
                final var info0 = (CloudModel.FileInfo)item;
                ProjectFilesFragment owner0 = holder0.owner;
                // Code 0 opens a file that HasDownload marks as present and otherwise downloads it
                // with the flag true. Code 1 always downloads, with the flag false.
                if (info0.HasDownload) {
                    owner0.openFile(info0);
                } else {
                    owner0.downloadFile(position, info0, true);
                }
                break;
            case 1:
                FragmentHolder holder1 = (FragmentHolder) target;
                dialog.dismiss();
                holder1.owner.downloadFile(position, (CloudModel.FileInfo) item, false);
                break;
            default:
                CloudProjectFragment fragment = (CloudProjectFragment) target;
                dialog.dismiss();
                fragment.openProject(position, (CloudModel.ProjectInfo) item);
                break;
        }
    }
}
