/*
 * Handles taps on the delete, rename and exit rows of the project action sheet. It closes the
 * sheet first. Then, if the fragment still has a Context, it calls CollabUtil.checkAuthInfo with a
 * ProjectActionResultHandler, which opens the next dialog once that check reports back.
 */
package app.cloud.ui;

import android.content.Context;
import android.view.View;

import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.util.CollabUtil;

import app.listeners.BottomSheetHost;

public final class ProjectItemActionListener implements View.OnClickListener {

    // 0: delete, 1: rename, other: exit
    public final int mode;

    /**
     * This is the sheet that holds the tapped row. Each branch dismisses it before anything else.
     */
    public final BottomSheetHost dialog;

    public final CloudProjectFragment fragment;

    public final CloudModel.ProjectInfo info;

    public ProjectItemActionListener(CloudProjectFragment cloudProjectFragment, BottomSheetHost progressDialog, CloudModel.ProjectInfo projectInfo, int mode) {
        this.mode = mode;
        this.fragment = cloudProjectFragment;
        this.dialog = progressDialog;
        this.info = projectInfo;

    }

    @Override
    public final void onClick(View view) {
        // This listener's mode does not match the handler's mode. Delete (0) passes 1, rename (1)
        // passes 0, and exit passes 2, which the handler treats as its default exit case.
        switch (mode) {
            case 0:
                CloudProjectFragment cloudProjectFragment = fragment;
                cloudProjectFragment.getClass();
                // The sheet closes even when the fragment has no Context and nothing else happens.
                dialog.dismiss();
                Context context = cloudProjectFragment.getContext();
                // Fragment.getContext() returns null once the fragment is detached. In that case
                // the auth check and the dialog that follows it are skipped.
                if (context != null) {
                    CollabUtil.checkAuthInfo(context, new ProjectActionResultHandler(cloudProjectFragment, info, 1));
                }
                return;

            case 1:
                CloudProjectFragment cloudProjectFragment2 = fragment;
                cloudProjectFragment2.getClass();
                dialog.dismiss();
                Context context2 = cloudProjectFragment2.getContext();
                if (context2 != null) {
                    CollabUtil.checkAuthInfo(context2, new ProjectActionResultHandler(cloudProjectFragment2, info, 0));
                }
                return;

            default:
                CloudProjectFragment cloudProjectFragment3 = fragment;
                cloudProjectFragment3.getClass();
                dialog.dismiss();
                Context context3 = cloudProjectFragment3.getContext();
                if (context3 != null) {
                    CollabUtil.checkAuthInfo(context3, new ProjectActionResultHandler(cloudProjectFragment3, info, 2));
                }
        }
    }

}
