/*
 * Carries one download's inputs through an ActionCallback whose success value becomes the TimeMs
 * header of the OSS get. onServerError and onNetworkError post the failure straight to the main
 * thread. onSuccess builds a GetObjectRequest whose extra headers OssRequestSigner turns into
 * signed headers and an Authorization, and hands completion to DownloadCallback.
 */
package app.cloud.oss;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.util.ActionCallback;

import app.cloud.ui.DownloadFailureHandler;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DownloadTask implements ActionCallback {
    public final CloudDownloader downloader;
    public final String ossKey;
    public final String projectId;
    public final String fileId;
    public final DownloadFailureHandler callback;
    public final String filePath;
    public final File tempFile;
    public final File targetFile;

    public DownloadTask(CloudDownloader downloader, String ossKey, String projectId, String fileId, DownloadFailureHandler callback, String filePath, File tempFile, File targetFile) {
        this.downloader = downloader;
        this.ossKey = ossKey;
        this.projectId = projectId;
        this.fileId = fileId;
        this.callback = callback;
        this.filePath = filePath;
        this.tempFile = tempFile;
        this.targetFile = targetFile;
    }

    @Override
    public void onServerError(Context context, int code, String msg) {
        CloudModel.CodeInfo info = new CloudModel.CodeInfo();
        info.Code = code;
        info.Msg = msg;
        // Posted as kind 1 with the server's code and message; no temp file is deleted on this
        // path.
        downloader.mainHandler.post(new CallbackRunnable(callback, info, 1));
    }

    @Override
    public void onNetworkError(Context context, String msg) {
        CloudModel.CodeInfo info = new CloudModel.CodeInfo();
        // Posted as kind 2 with code 99999 and the network message.
        info.Code = 99999;
        info.Msg = msg;
        downloader.mainHandler.post(new CallbackRunnable(callback, info, 2));
    }

    @Override
    public void onSuccess(Context context, Object par) {
        // par must be the request time in milliseconds, because customHeaders parses it as a long
        // for x-oss-date.
        String timeMs = par.toString();
        // The stripped key serves as both the object key and the OssKey header. Its .pdf or .jpg
        // ending picks the Content-Type and the first getOssToken argument.
        String ossKey = CloudDownloader.extractOssKey(this.ossKey);
        try {
            GetObjectRequest get = new GetObjectRequest("pdfyunpan", ossKey);
            Map<String, String> header = new LinkedHashMap<>();
            header.put("ProjectId", this.projectId);
            header.put("FileId", this.fileId);
            header.put("OssKey", ossKey);
            header.put("TimeMs", timeMs);
            get.setRequestHeaders(header);
            get.setProgressListener(new app.coroutines.ActionCallback(21, this, callback));
            downloader.ossClient.asyncGetObject(get, new DownloadCallback(this));
        } catch (Exception e) {
            Log.e("f", "ossClient.asyncGetObject: " + e);
            CloudModel.CodeInfo info = new CloudModel.CodeInfo();
            info.Code = -1;
            CloudDownloader.deliverResult(downloader, tempFile, info, callback);
        }
    }
}
