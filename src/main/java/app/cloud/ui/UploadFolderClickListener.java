/*
 * A single click listener class serves the three buttons of UploadFolderFragment, and action picks
 * the behavior. 0 goes up a folder, 1 confirms the current folder as the upload target, and any
 * other value starts the new-folder flow after an auth check.
 */
package app.cloud.ui;

import android.view.View;

import toast.ToastHelper;

import com.velvera.collabpdf.util.CollabUtil;

public final class UploadFolderClickListener implements View.OnClickListener {
    public final int action;
    public final UploadFolderFragment fragment;

    public UploadFolderClickListener(UploadFolderFragment input, int action) {
        this.action = action;
        this.fragment = input;
    }

    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                UploadFolderFragment uploadFolderFragment = this.fragment;
                String str = UploadFolderFragment.TAG;
                uploadFolderFragment.navigateUp();
                break;
            }
            case 1: {
                UploadFolderFragment uploadFolderFragment2 = this.fragment;
                String str2 = UploadFolderFragment.TAG;
                // Ignores the click when ToastHelper.isFastClick() returns true.
                if (!ToastHelper.isFastClick()) {
                    UploadViewModel cloudFilesViewModel = uploadFolderFragment2.viewModel;
                    String str3 = uploadFolderFragment2.currentPath;
                    // The folder id is published to dirId before folderConfirmed is set, so
                    // code reacting to folderConfirmed reads the new selection.
                    cloudFilesViewModel.dirId.setValue(str3);
                    cloudFilesViewModel.folderConfirmed.setValue(true);
                    break;
                }
                break;
            }
            default: {
                UploadFolderFragment uploadFolderFragment3 = this.fragment;
                String str4 = UploadFolderFragment.TAG;
                if (!ToastHelper.isFastClick()) {
                    // The auth check's Integer result goes to NewFolderCallback, which opens the
                    // name dialog only for 1.
                    CollabUtil.checkAuthInfo(uploadFolderFragment3.getContext(), new NewFolderCallback(uploadFolderFragment3));
                    break;
                }
                break;
            }
        }
    }
}
