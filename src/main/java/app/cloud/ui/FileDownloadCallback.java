/*
 * Drives one file download in two steps. As a value consumer it receives the authorization result.
 * On 1 it runs a ResultHandler with action 2 in the background, which refreshes the current
 * directory, and pairs it with a new FileDownloadCallback carrying the same position, file and
 * flag. As a result callback it resolves the local path, removes a stale .tmp file, and starts a
 * DownloadTask through CollabUtil.querySysTime2. Errors go to a DownloadFailureHandler.
 */
package app.cloud.ui;

import android.content.Context;
import android.util.Log;

import app.cloud.oss.CloudDownloader;
import app.cloud.oss.DownloadTask;
import app.ids.Strings;

import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.CloudModel;

import java.io.File;

public final class FileDownloadCallback implements com.velvera.collabpdf.util.ValueConsumer, com.velvera.collabpdf.util.ResultCallback {
    public final ProjectFilesFragment owner;
    public final int position;
    public final boolean overwrite;
    public final CloudModel.FileInfo fileInfo;

    public FileDownloadCallback(ProjectFilesFragment fragment, int position, CloudModel.FileInfo fileInfo, boolean overwrite) {
        this.owner = fragment;
        this.position = position;
        this.fileInfo = fileInfo;
        this.overwrite = overwrite;
    }

    @Override
    public final void accept(Object obj) {
        ProjectFilesFragment fragment = owner;
        CloudModel.FileInfo info = fileInfo;
        
        // Any value other than 1 drops the file's progress entry and redraws its row.
        if ((Integer)obj != 1) {
            fragment.adapter.progressMap.remove(info.Id);
            fragment.adapter.notifyItemChanged(position);
        } else {
            var producer = new ResultHandler(fragment, 2);
            var callback = new FileDownloadCallback(fragment, position, info, overwrite);
            com.velvera.collabpdf.util.BackgroundRunner.runProducer(fragment.getChildFragmentManager(), producer, callback);
        }
    }

    @Override
    public final void onResult(Object obj) {
        CloudModel.CodeInfo info = (CloudModel.CodeInfo)obj;
        var fragment = owner;
        CloudModel.FileInfo file = fileInfo;
        
        // A failed refresh is reported first, and then the row's progress is cleared.
        if (!info.valid()) {
            CloudSyncHelper.handleError(fragment.getContext(), info);
            fragment.adapter.progressMap.remove(file.Id);
            fragment.adapter.notifyItemChanged(position);
        } else {
            var downloader = new CloudDownloader();
            Context context = fragment.getContext();
            String projectId = fragment.project.Id;
            String fileId = file.Id;
            String location = file.Location;
            var callback = new DownloadFailureHandler(fragment, position, file, overwrite);
            // getFileFullName writes the path into this one-element array and signals failure
            // through its returned CodeInfo.
            String[] path = new String[1];
            CloudModel.CodeInfo pathResult = CloudManager.INSTANCE.getFileFullName(projectId, fileId, path);
            if (!pathResult.valid()) {
                callback.reportFailure(pathResult);
            } else {
                File localFile = new File(path[0]);
                // The download targets the full path with .tmp appended, for example
                // "/x/a.pdf.tmp". Both the temp file and the final file are passed to the task.
                String tmpFilePath = path[0] + ".tmp";
                File tmpFile = new File(tmpFilePath);
                // A leftover temp file is removed first. If the delete fails, this is only logged
                // and the download still starts.
                if (tmpFile.exists() && !tmpFile.delete()) {
                    Log.e("f", "downloadFile: tmpFile.delete failed: " + tmpFilePath);
                }
                var task = new DownloadTask(downloader, location, projectId, fileId, callback, tmpFilePath, tmpFile, localFile);
                // The task is handed to querySysTime2 together with the host string resource.
                com.velvera.collabpdf.util.CollabUtil.querySysTime2(context, context.getString(Strings.host), task);
            }
        }
    }
}
