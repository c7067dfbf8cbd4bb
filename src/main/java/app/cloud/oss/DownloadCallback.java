/*
 * Completion callback for the OSS get issued by DownloadTask. On success it streams the body to
 * the task's file path and renames tempFile to targetFile, then posts DeferredAction 4 to the main
 * thread. Every other outcome gets a CodeInfo code and goes through CloudDownloader.deliverResult,
 * which deletes tempFile and reports the failure.
 */
package app.cloud.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.velvera.collabpdf.data.CloudModel;

import app.watermark2.DeferredAction;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DownloadCallback implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {

    public final DownloadTask task;

    public DownloadCallback(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
        DownloadTask task=this.task;
        CloudModel.CodeInfo info = new CloudModel.CodeInfo();
        try (InputStream inputStream = result.getObjectContent();
             FileOutputStream fos = new FileOutputStream(task.filePath)) {
            // An 80 KiB buffer (81920 bytes); read returns -1 only at the end of the stream.
            byte[] buffer = new byte[1024 * 80];
            int bytesRead;

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
            }
            fos.flush();
            // Only a successful rename counts as success; otherwise code -2 falls through to
            // deliverResult.
            if (task.tempFile.renameTo(task.targetFile)) {
                task.downloader.mainHandler.post(new DeferredAction(4, task.callback));
                return;
            } else {
                Log.e("f", "file.renameTo(targetFile) failed: ");
                info.Code = -2;
            }
        } catch (FileNotFoundException e) {
            Log.e("f", "文件路径不存在：" + task.filePath, e);
            info.Code = -8;
        } catch (IOException e) {
            Log.e("f", "文件读写失败（断网/磁盘满）", e);
            info.Code = -1;
        } catch (Exception e) {
            Log.e("f", "未知异常", e);
            info.Code = -14;
        }
        CloudDownloader.deliverResult(task.downloader, task.tempFile, info, task.callback);
    }

    @Override
    public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
        CloudModel.CodeInfo info = new CloudModel.CodeInfo();
        // The code stays -1 when the client exception is not a CloudCodeException, or when both
        // exceptions are null.
        info.Code = -1;

        // The client exception is checked first, so a service exception sent alongside it is
        // ignored.
        if (clientException != null) {
            if (clientException instanceof CloudCodeException){
                info.Code = ((CloudCodeException) clientException).code;
                info.Msg = ((CloudCodeException) clientException).msg;
            }
        } else if (serviceException != null) {
            Log.e("ErrorCode", serviceException.getErrorCode());
            Log.e("RequestId", serviceException.getRequestId());
            Log.e("HostId", serviceException.getHostId());
            Log.e("RawMessage", serviceException.getRawMessage());
            // 99999 marks an OSS service error, with the raw message as Msg.
            info.Code = 99999;
            info.Msg = serviceException.getRawMessage();
        }

        CloudDownloader.deliverResult(task.downloader, task.tempFile, info, task.callback);

    }
}
