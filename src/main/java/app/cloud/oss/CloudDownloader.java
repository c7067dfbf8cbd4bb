/*
 * Builds the OSS client that DownloadTask sends requests through, and keeps the static helpers of
 * the download failure path. The constructor gives one OssRequestSigner both roles: credential
 * provider, and interceptor of the SDK's OkHttp client. The client uses a fixed region and an
 * endpoint read from string resources.
 */
package app.cloud.oss;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.data.CloudModel;

import app.cloud.ui.DownloadFailureHandler;
import app.ids.Strings;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * Owns one OSS client, signed through OssRequestSigner, and a main-thread handler used for every
 * callback.
 */
public final class CloudDownloader {
    public final OSSClient ossClient;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final int CODE_OK = 0;

    public CloudDownloader() {
        final OssRequestSigner credentialProvider = new OssRequestSigner();
        final ClientConfiguration conf = new ClientConfiguration();
        // The served SDK refuses a custom signer under V4 signing, so the V4-style headers and
        // the signature are set by OssRequestSigner in the SDK's OkHttp client.
        conf.setOkHttpClient(new OkHttpClient.Builder().addInterceptor(credentialProvider).build());
        final OSSClient oc = new OSSClient(CollabPDFApplication.appContext, CollabPDFApplication.appContext.getString(Strings.oss_endpoint), credentialProvider, conf);
        oc.setRegion("cn-beijing");
        ossClient = oc;
    }

    /**
     * Failure exit shared by DownloadTask and DownloadCallback. The partial temp file is removed
     * first, and a failed delete is only logged, so the callback still runs with info's code.
     */
    public static void deliverResult(CloudDownloader downloader, File tempFile, CloudModel.CodeInfo info, DownloadFailureHandler callback) {
        if (tempFile.exists() && !tempFile.delete()) {
            Log.e("f", "onFailed: tempFile delete failed");
        }
        downloader.mainHandler.post(new CallbackRunnable(callback, info, 0));
    }

    /**
     * Keys naming the bucket lose their first 11 characters, so "/pdfyunpan/doc/a.pdf" becomes
     * "doc/a.pdf". Keys without the bucket name, or of 11 characters or fewer, come back
     * unchanged.
     */
    public static String extractOssKey(String location) {
        if (!location.contains("pdfyunpan")) {
            return location;
        }
        if (location.length() > 11) {
            return location.substring(11);
        }
        Log.e("f", "extractOssKey: invalid location: "+location);
        return location;
    }

    /**
     * Logs the request fields as one entry and the exception as a second.
     */
    public static void logSyncDownloadError(Exception event, String filePath, String projectId, String fileId, String location) {
        Log.e("f", new StringBuilder()
                .append("syncDownload: filePath=").append(filePath).append("\n")
                .append("projectId=").append(projectId).append("\n")
                .append("fileId=").append(fileId).append("\n")
                .append("location=").append(location).append("\n")
                .toString());
        Log.e("f", "syncDownload: " + event);
    }
}
