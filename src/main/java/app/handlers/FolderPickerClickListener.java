/*
 * Handles the three header buttons of the folder picker, chosen by mode. Mode 0 cancels the
 * picker, and mode 1 moves up one level without leaving the application's storage root. Any other
 * mode returns the current folder's absolute path to the caller and finishes.
 */
package app.handlers;

/**
 * Handles header-bar button clicks in {@link com.velvera.collabpdf.activity.FolderPickerActivity}.
 * Mode 0 = close (cancel), 1 = go up one directory, any other = pick current folder.
 */
public final class FolderPickerClickListener implements android.view.View.OnClickListener {
    /**
     * All three modes read or change this activity's currentDir.
     */
    public final com.velvera.collabpdf.activity.FolderPickerActivity activity;

    public final int mode;

    public FolderPickerClickListener(
            com.velvera.collabpdf.activity.FolderPickerActivity activity,
            int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (mode) {
            case 0: {
                int state = com.velvera.collabpdf.activity.FolderPickerActivity.DEFAULT_STATE;
                activity.setResult(android.app.Activity.RESULT_CANCELED);
                activity.finish();
                break;
            }

            case 1: {
                // getParentFile is null at the filesystem root, and the check below treats that
                // like leaving the storage root.
                java.io.File parentDir = activity.currentDir.getParentFile();
                // Never leave the application's storage root
                if (parentDir != null && parentDir.getAbsolutePath().startsWith(com.velvera.collabpdf.CollabPDFApplication.getRootDir())) {
                    // currentDir is assigned before the three refresh calls, so the directory
                    // list, path bar and back button all show the new folder. For example, going
                    // up from "<root>/a" to "<root>" is accepted, but going up from "<root>"
                    // itself does nothing.
                    activity.currentDir = parentDir;
                    activity.loadDirectories(parentDir);
                    activity.updatePathBar(activity.currentDir);
                    activity.updateBackButton(activity.currentDir);
                }
                break;
            }

            default: {
                int state = com.velvera.collabpdf.activity.FolderPickerActivity.DEFAULT_STATE;
                android.content.Intent resultIntent = new android.content.Intent();
                // The caller reads the chosen folder from the "selected_folder_path" extra of the
                // RESULT_OK intent.
                resultIntent.putExtra("selected_folder_path",
                        activity.currentDir.getAbsolutePath());
                activity.setResult(android.app.Activity.RESULT_OK, resultIntent);
                activity.finish();
                break;
            }
        }
    }
}
