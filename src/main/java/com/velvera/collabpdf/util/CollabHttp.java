/*
 * Blocking network helpers. postForm sends an already encoded form body over HttpURLConnection and
 * returns the body of a 2xx reply, and it signals every failure with an empty string. syncDownload
 * and syncUpload move one file between a local path and the "pdfyunpan" OSS bucket through the
 * ossClient of a new CloudDownloader. Both gather a code and message in a CodeInfo, left at its
 * defaults on success, and return the text that CloudSyncHelper.getErrorMessage makes from it.
 */
package com.velvera.collabpdf.util;

import android.os.Looper;
import android.util.Log;

import androidx.camera.core.processing.util.CommonUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.velvera.collabpdf.data.CloudModel;

import app.cloud.oss.CloudCodeException;
import app.cloud.oss.CloudDownloader;
import app.cloud.ui.CloudSyncHelper;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CollabHttp {
    private static final String TAG = "CollabHttp";

    private CollabHttp() {
    }

    public static String postForm(String urlString, String params) {
        // On the main thread it returns an empty string, the same value as a network failure, so
        // an empty result can mean either.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            // This method should NOT be called in main thread.
            return "";
        }

        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(5_000);
            // Connect and read each wait at most 5 seconds; a timeout throws into the catch and
            // gives an empty string.
            conn.setReadTimeout(5_000);

            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // params is sent as given, so it must already be URL-encoded. The fixed length is the
            // UTF-8 byte count, not the character count, so non-ASCII text still matches the body
            // size.
            byte[] postDataBytes = params.getBytes(StandardCharsets.UTF_8);
            conn.setFixedLengthStreamingMode(postDataBytes.length);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(postDataBytes);
            }

            int responseCode = conn.getResponseCode();

            InputStream is;
            // Non-2xx replies are read from the error stream, which can be null, hence the check
            // below.
            if (responseCode >= 200 && responseCode < 300) {
                is = conn.getInputStream();
            } else {
                is = conn.getErrorStream();
            }
            if (is == null) {
                Log.e(TAG, "postForm: inputStream is null");
                return "";
            }

            StringBuilder resultBuilder = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
                char[] buffer = new char[4096];
                int read;
                // read returns -1 at the end of the stream, which ends the loop; the whole body is
                // held in memory.
                while ((read = reader.read(buffer)) >= 0) {
                    resultBuilder.append(buffer, 0, read);
                }
            }
            // The error body has been read but is dropped; only the status code is logged.
            if (responseCode >= 200 && responseCode < 300) {
                return resultBuilder.toString();
            } else {
                Log.e(TAG, "postForm: code = " + responseCode);
                return "";
            }
        } catch (Exception e) {
            Log.e(TAG, "postForm: " + e);
            return "";
        } finally {
            if (conn != null) {
                // Runs on every exit path, including the early returns.
                conn.disconnect();
            }
        }
    }

    // ====================================================================================================
    // OSS
    // ====================================================================================================
    public static String syncDownload(String filePath, String projectId, String fileId, String ossKey, String timeMs) {
        // Each call makes its own CloudDownloader and uses its ossClient.
        CloudDownloader downloader = new CloudDownloader();
        CloudModel.CodeInfo codeInfo = new CloudModel.CodeInfo();
        try {
            // The stored key goes through extractOssKey, and the result is used both as the object
            // key and as the OssKey header.
            String objectKey = CloudDownloader.extractOssKey(ossKey);
            GetObjectRequest get = new GetObjectRequest("pdfyunpan", objectKey);
            Map<String, String> map = new LinkedHashMap<>();
            map.put("ProjectId", projectId);
            map.put("FileId", fileId);
            map.put("OssKey", objectKey);
            map.put("TimeMs", timeMs);
            // LinkedHashMap keeps the headers in insertion order.
            get.setRequestHeaders(map);

            // 下载文件
            GetObjectResult getResult = downloader.ossClient.getObject(get);
            try (InputStream inputStream = getResult.getObjectContent();
                 FileOutputStream outputStream = new FileOutputStream(filePath)) {
                byte[] buffer = new byte[81920]; // 80KB 缓冲区
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
            }
        } catch (ClientException e) {
            // A CloudCodeException carries its own code and message; any other client error is
            // logged and gets code 99999 with the exception's message.
            if (e instanceof CloudCodeException) {
                codeInfo.Code = ((CloudCodeException) e).code;
                codeInfo.Msg = ((CloudCodeException) e).msg;
            } else {
                CloudDownloader.logSyncDownloadError(e, filePath, projectId, fileId, ossKey);
                codeInfo.Code = 99999;
                codeInfo.Msg = e.getMessage();
            }
        } catch (Exception e) {
            CloudDownloader.logSyncDownloadError(e, filePath, projectId, fileId, ossKey);
            codeInfo.Code = 99999;
            codeInfo.Msg = e.getMessage();
        }
        return CloudSyncHelper.getErrorMessage(codeInfo);
    }

    public static String syncUpload(String filePath, String projectId, String fileId, String ossKey, String timeMs, int pageNum) {
        CloudDownloader downloader = new CloudDownloader();
        CloudModel.CodeInfo codeInfo = new CloudModel.CodeInfo();
        try {
            // Uploads the local file under ossKey as given, whereas syncDownload passes the key
            // through extractOssKey first.
            PutObjectRequest put = new PutObjectRequest("pdfyunpan", ossKey, filePath);
            Map<String, String> map = new LinkedHashMap<>();
            map.put("ProjectId", projectId);
            map.put("FileId", fileId);
            map.put("OssKey", ossKey);
            map.put("TimeMs", timeMs);
            map.put("FilePath", filePath);
            // PageCount is sent only for a positive page number; 0 or less leaves it out.
            if (pageNum > 0) {
                map.put("PageCount", String.valueOf(pageNum));
            }
            ObjectMetadata meta = new ObjectMetadata();
            // Here the values go as user metadata on the object, whereas syncDownload sends them
            // as request headers.
            meta.setUserMetadata(map);
            put.setMetadata(meta);
            downloader.ossClient.putObject(put);
        } catch (ClientException e) {
            if (e instanceof CloudCodeException) {
                codeInfo.Code = ((CloudCodeException) e).code;
                codeInfo.Msg = ((CloudCodeException) e).msg;
            } else {
                Log.e("f", "syncUpload: " + e);
                // Failures without a code get -1 and no message here, unlike the 99999 and message
                // in syncDownload.
                codeInfo.Code = -1;
            }
        } catch (Exception e) {
            CommonUtils.logError("syncUpload: ", e, "f");
            codeInfo.Code = -1;
        }
        return CloudSyncHelper.getErrorMessage(codeInfo);
    }
}
