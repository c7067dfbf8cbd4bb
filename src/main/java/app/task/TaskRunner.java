package app.task;

import args.ArgumentHolder;

import app.watermark.WatermarkUtils;


import android.content.Context;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.impl.CameraStateRegistry;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.ProcessLifecycleOwner;


import com.beizi.fusion.asnp.adn.ad.ad.nativead.render.view.asnp.prefab.ScopeArcView;
import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.activity.GuideActivity;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.activity.ReceiverActivity;
import com.velvera.collabpdf.camera.PhotoListActivity;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.util.CollabUtil;
import com.varbto.utils.api.OnStaticScoreReadyListener;
import com.varbto.utils.performance.DevicePerformanceGrader;

import app.ids.Layout2;
import app.ids.Strings;
import app.ids.Styles;
import app.ids.ViewIds;


import app.handlers.BackPressExitCallback;
import app.handlers.DrawingCallbacks;

import app.watermark2.CameraHelper;
import app.watermark2.PhotoSourceClickListener;


import app.core2.DeviceHelper;

import listeners.PositionClickListener;
import binding.ButtonBarBinding;
import tasks.ActionRunnable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kotlin.jvm.functions.Function0;

/**
 * Runs one of several unrelated jobs chosen by taskId. The payload must be the type that case
 * casts to, or run throws ClassCastException; any id not listed falls to the default case and
 * needs a CameraHelper.
 */
public final class TaskRunner implements Runnable {
    public final int taskId;
    public final Object payload;

    public TaskRunner(int i10, Object obj) {
        this.taskId = i10;
        this.payload = obj;
    }

    @Override
    public final void run() {
        // Stays null unless the log dump in case 16 finishes; i10 supplies the 0 reported in case
        // 24.
        File file = null;
        int i10 = 0;
        switch (this.taskId) {
            case 2:
                DevicePerformanceGrader.b((OnStaticScoreReadyListener) this.payload);
                return;
            case 4:
                ((CameraStateRegistry.OnOpenAvailableListener) this.payload).onOpenAvailable();
                return;
            case 5:
                ((CameraStateRegistry.OnConfigureAvailableListener) this.payload).onConfigureAvailable();
                return;
            case 6:
                ((Future) this.payload).cancel(true);
                return;
            case 7:
                ((CallbackToFutureAdapter.Completer) this.payload).set(null);
                return;
            case 10:
                ((ImageReader) this.payload).close();
                return;
            case 12:
                ((Function0) this.payload).invoke();
                return;
            case 13:
                ProcessLifecycleOwner processLifecycleOwner = (ProcessLifecycleOwner) this.payload;
                ProcessLifecycleOwner.Companion companion = ProcessLifecycleOwner.Companion;
                // Pause is dispatched before stop to keep lifecycle event order.
                processLifecycleOwner.dispatchPauseIfNeeded$lifecycle_process_release();
                processLifecycleOwner.dispatchStopIfNeeded$lifecycle_process_release();
                return;
            case 14:
                ScopeArcView.b((ScopeArcView) this.payload);
                return;
            case 15:
                String str = (String) this.payload;
                try {
                    // Fire-and-forget GET: the response code is read only to complete the
                    // exchange, the body is ignored, and any error, including a malformed URL, is
                    // logged, not thrown.
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setConnectTimeout(5000);
                    httpURLConnection.setReadTimeout(5000);
                    httpURLConnection.getResponseCode();
                    httpURLConnection.disconnect();
                    return;
                } catch (Exception e10) {
                    Log.e("a", "HTTP错误: ", e10);
                    return;
                }
            case 16:
                // Dumps this process's logcat into a log file, then hands the file back on the main thread.
                final ButtonBarBinding buttonBarBinding = (ButtonBarBinding) this.payload;
                try {
                    // Counted before naming: the first two collections use error level and ".log",
                    // the third and later use debug level and "_detail.log".
                    ButtonBarBinding.collectCount++;
                    Context logContext = CollabPDFApplication.appContext;
                    File filesDir = new File(CollabPDFApplication.getRootDir() + File.separator + "external", "logs");
                    if (!filesDir.exists()) {
                        filesDir.mkdirs();
                    }
                    // Second resolution, so two collections with the same level in one second
                    // share a file name and the later overwrites it.
                    String format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    String str2 = ((Context) buttonBarBinding.first).getString(Strings.app_name) + "_" + format + (ButtonBarBinding.collectCount > 2 ? "_detail.log" : ".log");
                    File file2 = new File(filesDir, str2);
                    // Merging stderr into stdout leaves one stream to drain.
                    Process start = new ProcessBuilder("logcat", "-d", "-v", "threadtime", ButtonBarBinding.collectCount > 2 ? "*:D" : "*:E", "|", "grep", "(" + android.os.Process.myPid() + ")").redirectErrorStream(true).start();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(start.getInputStream(), StandardCharsets.UTF_8), 8192);
                    FileOutputStream fileOutputStream = new FileOutputStream(file2);
                    fileOutputStream.write(("设备：" + Build.MODEL + "\n").getBytes());
                    fileOutputStream.write(("\ufe0f系统：Android " + Build.VERSION.RELEASE + "(API " + Build.VERSION.SDK_INT + ")\n").getBytes());
                    fileOutputStream.write("APP版本：1.2.6(26)\n".getBytes());
                    fileOutputStream.write(("创建时间：" + format + "\n\n").getBytes());
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        fileOutputStream.write((readLine + "\n").getBytes());
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    bufferedReader.close();
                    // Waits only after all output is read, so the child never stalls on a full
                    // pipe.
                    start.waitFor();
                    start.destroy();
                    // Set only after every step succeeded; any exception leaves file null.
                    file = file2;
                } catch (Exception e11) {
                    Log.e("a", "日志收集异常", e11);
                }
                // Posted to the main thread even after a failure, in which case the file is null.
                new Handler(Looper.getMainLooper()).post(new ActionRunnable(17, buttonBarBinding, file));
                return;
            case 17:
                CloudModel.CodeInfo codeInfo = (CloudModel.CodeInfo) this.payload;
                int i11 = HomeActivity.DEFAULT_STATE;
                // The account switch refreshed the cloud's projects: Home's Cloud tab lists them.
                HomeActivity home = CollabUtil.homeRef == null ? null : CollabUtil.homeRef.homeActivity;
                if (home != null && home.cloudFragment != null && home.cloudFragment.projectFragment != null
                        && home.cloudFragment.projectFragment.getView() != null) {
                    home.cloudFragment.projectFragment.refreshList();
                }
                return;
            case 20:
                Context appContext = CollabPDFApplication.appContext;
                CollabPDFApplication collabPDFApplication = (CollabPDFApplication) this.payload;
                String str3 = "示例文件.pdf";
                String filesDir2 = CollabPDFApplication.getRootDir();
                // Without a files directory, the whole sample copy is skipped.
                if (TextUtils.isEmpty(filesDir2)) {
                    Log.e("CollabPDFApplication", "文件目录获取失败，跳过assets初始化");
                } else {
                    File file3 = new File(filesDir2, str3);
                    // Copy the bundled sample when missing or when its stored asset version is older.
                    if (!file3.exists() || 1 > collabPDFApplication.getSharedPreferences("AssetVersionPrefs", 0).getInt(str3, 0)) {
                        try {
                            if (!file3.getParentFile().exists()) {
                                file3.getParentFile().mkdirs();
                            }
                            WatermarkUtils.copyAssetToFile(collabPDFApplication, file3);
                            // The version is recorded only after the copy returns; commit writes
                            // synchronously, and a failed copy leaves the old value so the next
                            // start retries.
                            collabPDFApplication.getSharedPreferences("AssetVersionPrefs", 0).edit().putInt(str3, 1).commit();
                        } catch (Exception e12) {
                            androidx.camera.core.processing.util.a_2.x("getAssetFile: ", e12, "b");
                        }
                    }
                }
                return;
            case 22:
                DrawingCallbacks drawingCallbacks = (DrawingCallbacks) this.payload;
                int i13 = DrawingViewActivity.DEFAULT_FLAGS;
                drawingCallbacks.activity.loadPdfInternal();
                return;
            case 23:
                ((GuideActivity) this.payload).finish();
                return;
            case 24:
                int i14 = HomeActivity.DEFAULT_STATE;
                HomeActivity homeActivity = (HomeActivity) this.payload;
                Context applicationContext = homeActivity.getApplicationContext();
                DeviceHelper deviceHelper = new DeviceHelper(applicationContext);
                UserCert userCertLoadUserCert = CollabUtil.loadUserCert(applicationContext);
                if (userCertLoadUserCert == null || userCertLoadUserCert.userId == null) {
                    deviceHelper.reportDeviceData(0, "");
                    return;
                } else {
                    // Reports 1 when the selected user index is 1 or more, else 0; no certificate
                    // or user id reports 0 with an empty id.
                    deviceHelper.reportDeviceData(CollabUtil.getSelectedUserIndex(applicationContext) >= 1 ? 1 : i10, userCertLoadUserCert.userId);
                    return;
                }
            case 25:
                ((BackPressExitCallback) this.payload).activity.exitPending = false;
                return;
            case 26:
                int i15 = ReceiverActivity.DEFAULT_VALUE;
                ((ReceiverActivity) this.payload).finishIfAlive();
                return;
            case 28:
                int i16 = PhotoListActivity.DEFAULT_RESULT;
                PhotoListActivity photoListActivity = (PhotoListActivity) this.payload;
                // A dialog shown on a finishing or destroyed activity has no valid window, so
                // nothing is shown.
                if (photoListActivity.isFinishing() || photoListActivity.isDestroyed()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(photoListActivity, Styles.CustomDialogTheme);
                View viewInflate = photoListActivity.getLayoutInflater().inflate(Layout2.dialog_photo_options, null);
                builder.setView(viewInflate);
                AlertDialog alertDialogCreate = builder.create();
                viewInflate.findViewById(ViewIds.tvCamera).setOnClickListener(new PhotoSourceClickListener(photoListActivity, alertDialogCreate, 1));
                viewInflate.findViewById(ViewIds.tvAlbum).setOnClickListener(new PhotoSourceClickListener(photoListActivity, alertDialogCreate, 0));
                viewInflate.findViewById(ViewIds.tvCancel).setOnClickListener(new PositionClickListener(7, alertDialogCreate));
                alertDialogCreate.show();
                return;
            default:
                CameraHelper cameraHelper = (CameraHelper) this.payload;
                try {
                    // get blocks until the provider future is done; failures are logged and the
                    // camera stays unbound.
                    cameraHelper.bindCamera((ProcessCameraProvider) cameraHelper.cameraProviderFuture.get());
                    return;
                } catch (ExecutionException | InterruptedException e13) {
                    Log.e("H", "Failed to get camera provider", e13);
                    return;
                }
        }
    }

    /**
     * Always builds a task with id 17; the handler argument is not stored.
     */
    public TaskRunner(ArgumentHolder handler, Object obj) {
        this.taskId = 17;
        this.payload = obj;
    }
}
