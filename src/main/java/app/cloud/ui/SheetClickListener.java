/*
 * Handles the two items of the project page's sheet: kind 0 starts a new project and any other
 * kind opens deleted projects. Both dismiss the sheet first and then go through
 * CloudSyncHelper.ensureLogin with a CloudDialogCallback on the project page.
 */
package app.cloud.ui;

import android.view.View;

import app.listeners.BottomSheetHost;

import com.velvera.collabpdf.network.models.Tracking;
import com.velvera.collabpdf.util.CollabUtil;

public final class SheetClickListener implements View.OnClickListener {

    public final int kind;
    public final CloudFragment owner;
    /**
     * The sheet holding the tapped item; it is dismissed before the context check, so it closes
     * even when the project page has no context.
     */
    public final BottomSheetHost dialog;

    public SheetClickListener(CloudFragment fragment, BottomSheetHost dlg, int kind) {
        super();
        this.kind = kind;
        this.owner = fragment;
        this.dialog = dlg;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // New project
                dialog.dismiss();
                CloudProjectFragment projects = owner.projectFragment;
                if (projects.getContext() != null) {
                    // Only new-project taps are logged, and only when a context exists;
                    // CloudDialogCallback kind 1 here and kind 3 below pick the follow-up action.
                    CollabUtil.logEvent(Tracking.CloudNewProject);
                    CloudSyncHelper.ensureLogin(projects.getContext(), new CloudDialogCallback(projects, 1));
                }
                return;
            }
            default: {
                // Deleted projects
                dialog.dismiss();
                CloudProjectFragment projects = owner.projectFragment;
                if (projects.getContext() != null) {
                    CloudSyncHelper.ensureLogin(projects.getContext(), new CloudDialogCallback(projects, 3));
                }
                return;
            }
        }
    }
}
