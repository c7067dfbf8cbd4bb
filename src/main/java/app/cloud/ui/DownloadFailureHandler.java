/*
 * Undoes the progress display of a single file download when it fails, then reports the error.
 */
package app.cloud.ui;

import com.velvera.collabpdf.data.CloudModel;

public final class DownloadFailureHandler {
    public final int position;
    public final boolean overwrite;
    public final CloudModel.FileInfo fileInfo;
    public final ProjectFilesFragment owner;

    public DownloadFailureHandler(ProjectFilesFragment fragment, int position, CloudModel.FileInfo fileInfo, boolean overwrite) {
        this.owner = fragment;
        this.position = position;
        this.fileInfo = fileInfo;
        this.overwrite = overwrite;
    }

    public final void reportFailure(CloudModel.CodeInfo info) {
        var fragment = owner;
        CloudModel.FileInfo file = fileInfo;
        
        // The file's progress entry is cleared and its row redrawn before CloudSyncHelper reports
        // the error. The stored position must still point at that file's row.
        fragment.adapter.progressMap.remove(file.Id);
        fragment.adapter.notifyItemChanged(position);
        CloudSyncHelper.handleError(fragment.getContext(), info);
    }
}
