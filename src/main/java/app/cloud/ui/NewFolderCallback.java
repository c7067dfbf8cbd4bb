/*
 * Receives the Integer result of CollabUtil.checkAuthInfo. Only when that result equals 1 does it
 * open a text input dialog tagged "newFolder", and the name entered there goes to
 * FolderNameCallback.
 */
package app.cloud.ui;

import ui.dialog.InputDialogFragment;

import com.velvera.collabpdf.util.ValueConsumer;

public final class NewFolderCallback implements ValueConsumer {
    public final UploadFolderFragment fragment;

    public NewFolderCallback(UploadFolderFragment fragment) {
        this.fragment = fragment;
    }

    public void accept(Object obj) {
        boolean localUser = ((Integer) obj).intValue() == 1;
        String tag = UploadFolderFragment.TAG;
        UploadFolderFragment fragment = this.fragment;
        fragment.getClass();
        if (localUser) {
            new InputDialogFragment("新建文件夹", null, new FolderNameCallback(fragment))
                    .show(fragment.getChildFragmentManager(), "newFolder");
        }
    }
}
