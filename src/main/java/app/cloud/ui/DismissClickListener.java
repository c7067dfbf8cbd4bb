/*
 * Closes the bottom sheet when tapped. Both branches of the action switch only dismiss it, so the
 * action code does not change the outcome.
 */
package app.cloud.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.velvera.collabpdf.data.CloudModel;

import app.listeners.BottomSheetHost;

public final class DismissClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final FragmentHolder holder;
    public final BottomSheetHost dialog;

    public DismissClickListener(FragmentHolder holder, BottomSheetHost dialog, CloudModel.DirectoryInfo directoryInfo, int action) {
        this.action = action;
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        AppCompatDialog dialog = this.dialog;
        
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
