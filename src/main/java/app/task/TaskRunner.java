/*
 * Runs one small deferred action, chosen by the integer task id given at construction, on whatever
 * thread executes it. Each branch casts the payload to the type it expects and then calls into it,
 * reaches its private members through PrivateMembers, or does standalone work: an HTTP probe, a
 * logcat dump, copying a bundled PDF, or an idle-connection sweep. The log dump hands its result
 * to the main thread by posting an ActionRunnable with id 17. Ids with no case, such as 3, 18 and
 * 27, fall to the default branch, which binds the camera.
 */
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
import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.core.impl.CameraStateRegistry;
import androidx.camera.core.processing.SurfaceEdge;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.lifecycle.ProcessLifecycleOwner;

import okhttp3.internal.Util;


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
import com.belrenor.sdk.basead.ui.guidetoclickv2.SwipeG2CV2View;
import com.belrenor.y1.e1_2;
import com.varbto.utils.api.OnStaticScoreReadyListener;
import com.varbto.utils.performance.DevicePerformanceGrader;

import app.ids.Layout2;
import app.ids.Strings;
import app.ids.Styles;
import app.ids.ViewIds;

import okhttp3.internal.connection.RealConnectionPool;
import okhttp3.internal.connection.RealConnection;

import app.handlers.BackPressExitCallback;
import app.handlers.DrawingCallbacks;

import app.watermark2.CameraHelper;
import app.watermark2.PhotoSourceClickListener;


import app.core2.DeviceHelper;

import listeners.PositionClickListener;
import binding.ButtonBarBinding;
import tasks.ActionRunnable;

import app.reflect.PrivateMembers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Date;
import java.util.Deque;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kotlin.jvm.functions.Function0;

/**
 * One instance does one job per run; both fields are final, so running the same instance again
 * repeats the same branch.
 */
public final class TaskRunner implements Runnable {
    /**
     * Selects the switch branch in run(); it also fixes what type the payload must have.
     */
    public final int taskId;
    /**
     * Cast in each branch to the type that branch expects; a payload of another type makes run()
     * throw ClassCastException.
     */
    public final Object payload;

    public TaskRunner(int i10, Object obj) {
        this.taskId = i10;
        this.payload = obj;
    }

    @Override
    public final void run() {
        // Stays null unless the log dump in case 16 finishes, so a failed dump still posts, with a
        // null file.
        File file = null;
        // Kept at zero and used in case 24 as the flag value for a first selected user.
        int i10 = 0;
        switch (this.taskId) {
            case 0:
                ((SwipeG2CV2View) this.payload).d();
                return;
            case 1:
                ((e1_2) this.payload).a();
                return;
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
            case 8:
                DualSurfaceProcessor dualSurfaceProcessor = (DualSurfaceProcessor) this.payload;
                // Both members are private in the served processor.
                PrivateMembers.set(dualSurfaceProcessor, "mIsReleased", true);
                // The released flag is set first so that the release check sees it.
                PrivateMembers.call(dualSurfaceProcessor, "checkReadyToRelease");
                return;
            case 9:
                AbstractMap abstractMap = (AbstractMap) PrivateMembers.get((DualSurfaceProcessorNode) this.payload, "mOutput");
                // With a null map there is nothing to close and the branch simply returns.
                if (abstractMap != null) {
                    Iterator it = abstractMap.values().iterator();
                    while (it.hasNext()) {
                        ((SurfaceEdge) it.next()).close();
                    }
                    return;
                }
                return;
            case 10:
                ((ImageReader) this.payload).close();
                return;
            case 11:
                Carousel carousel = (Carousel) this.payload;
                // The served Carousel keeps its MotionLayout, target index, delay and states private.
                MotionLayout motionLayout = (MotionLayout) PrivateMembers.get(carousel, "mMotionLayout");
                int delay = (Integer) PrivateMembers.get(carousel, "mAnimateTargetDelay");
                // The duration is set before the transition starts so that the move takes the
                // configured delay.
                motionLayout.setTransitionDuration(delay);
                // A target below the current index moves back to the previous state; an equal or
                // higher target moves to the next state.
                if ((Integer) PrivateMembers.get(carousel, "mTargetIndex") < carousel.getCurrentIndex()) {
                    motionLayout.transitionToState((Integer) PrivateMembers.get(carousel, "previousState"), delay);
                    return;
                } else {
                    motionLayout.transitionToState((Integer) PrivateMembers.get(carousel, "nextState"), delay);
                    return;
                }
            case 12:
                ((Function0) this.payload).invoke();
                return;
            case 13:
                ProcessLifecycleOwner processLifecycleOwner = (ProcessLifecycleOwner) this.payload;
                ProcessLifecycleOwner.Companion companion = ProcessLifecycleOwner.Companion;
                // Pause is dispatched before stop, so observers see the two events in lifecycle
                // order.
                processLifecycleOwner.dispatchPauseIfNeeded$lifecycle_process_release();
                processLifecycleOwner.dispatchStopIfNeeded$lifecycle_process_release();
                return;
            case 14:
                ScopeArcView.b((ScopeArcView) this.payload);
                return;
            case 15:
                String str = (String) this.payload;
                try {
                    // Only the status code is requested, which sends the GET; the body is never
                    // read, and both timeouts cap each phase at 5000 ms.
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
                    // The shared counter decides the detail level: the first two calls give count
                    // 1 and 2 and dump errors only, while the third call onward gives 3 or more
                    // and dumps debug level and above, under a name ending in _detail.log.
                    ButtonBarBinding.collectCount++;
                    Context logContext = CollabPDFApplication.appContext;
                    File filesDir = new File(CollabPDFApplication.getRootDir() + File.separator + "external", "logs");
                    if (!filesDir.exists()) {
                        // mkdirs creates both the external and logs levels if neither exists yet.
                        filesDir.mkdirs();
                    }
                    // The timestamp is used in the file name and in the header, so both always
                    // match.
                    String format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    String str2 = ((Context) buttonBarBinding.first).getString(Strings.app_name) + "_" + format + (ButtonBarBinding.collectCount > 2 ? "_detail.log" : ".log");
                    File file2 = new File(filesDir, str2);
                    // No shell runs the command: logcat itself keeps this process's lines (--pid). Merging
                    // stderr into stdout leaves one stream to drain.
                    Process start = new ProcessBuilder("logcat", "-d", "-v", "threadtime", "--pid=" + android.os.Process.myPid(), ButtonBarBinding.collectCount > 2 ? "*:D" : "*:E").redirectErrorStream(true).start();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(start.getInputStream(), StandardCharsets.UTF_8), 8192);
                    FileOutputStream fileOutputStream = new FileOutputStream(file2);
                    // getBytes() with no argument encodes the header with the platform default
                    // charset, while logcat output is decoded as UTF-8.
                    fileOutputStream.write(("设备：" + Build.MODEL + "\n").getBytes());
                    fileOutputStream.write(("\ufe0f系统：Android " + Build.VERSION.RELEASE + "(API " + Build.VERSION.SDK_INT + ")\n").getBytes());
                    fileOutputStream.write("APP版本：1.2.6(26)\n".getBytes());
                    fileOutputStream.write(("创建时间：" + format + "\n\n").getBytes());
                    // The -d flag makes logcat dump its buffer and exit, so the loop ends at end
                    // of stream instead of blocking.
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
                    // Waiting happens only after the output is fully drained, so a full pipe
                    // cannot stall the child process.
                    start.waitFor();
                    start.destroy();
                    // The file is published only after every step above succeeded; an exception
                    // leaves it null.
                    file = file2;
                } catch (Exception e11) {
                    Log.e("a", "日志收集异常", e11);
                }
                // The result is always posted to the main looper, null or not, so the receiver
                // must handle a failed dump.
                new Handler(Looper.getMainLooper()).post(new ActionRunnable(17, buttonBarBinding, file));
                return;
            case 17:
                CloudModel.CodeInfo codeInfo = (CloudModel.CodeInfo) this.payload;
                int i11 = HomeActivity.DEFAULT_STATE;
                // The account switch refreshed the cloud's projects: Home's Cloud tab lists them.
                HomeActivity home = CollabUtil.homeRef == null ? null : CollabUtil.homeRef.homeActivity;
                // Each link is checked because Home, its cloud tab and its project list may not
                // exist or may have no view yet; in that case nothing is refreshed.
                if (home != null && home.cloudFragment != null && home.cloudFragment.projectFragment != null
                        && home.cloudFragment.projectFragment.getView() != null) {
                    home.cloudFragment.projectFragment.refreshList();
                }
                return;
            case 19:
                Camera2CameraControl camera2CameraControl = (Camera2CameraControl) this.payload;
                // mCompleter is package-private in the served class.
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) PrivateMembers.get(camera2CameraControl, "mCompleter");
                // The completer is finished once and then cleared, so a second run of this task
                // finds null and does nothing.
                if (completer != null) {
                    completer.set(null);
                    PrivateMembers.set(camera2CameraControl, "mCompleter", null);
                    return;
                }
                return;
            case 20:
                Context appContext = CollabPDFApplication.appContext;
                CollabPDFApplication collabPDFApplication = (CollabPDFApplication) this.payload;
                String str3 = "示例文件.pdf";
                String filesDir2 = CollabPDFApplication.getRootDir();
                // Without a root directory there is nowhere to copy to, so the copy is skipped and
                // only logged.
                if (TextUtils.isEmpty(filesDir2)) {
                    Log.e("CollabPDFApplication", "文件目录获取失败，跳过assets初始化");
                } else {
                    File file3 = new File(filesDir2, str3);
                    // Copy the bundled sample when missing or when its stored asset version is older.
                    if (!file3.exists() || 1 > collabPDFApplication.getSharedPreferences("AssetVersionPrefs", Context.MODE_PRIVATE).getInt(str3, 0)) {
                        try {
                            if (!file3.getParentFile().exists()) {
                                file3.getParentFile().mkdirs();
                            }
                            WatermarkUtils.copyAssetToFile(collabPDFApplication, file3);
                            // commit writes synchronously. It runs only after a successful copy,
                            // so a failed copy is retried on the next run.
                            collabPDFApplication.getSharedPreferences("AssetVersionPrefs", Context.MODE_PRIVATE).edit().putInt(str3, 1).commit();
                        } catch (Exception e12) {
                            androidx.camera.core.processing.util.CommonUtils.logError("getAssetFile: ", e12, "b");
                        }
                    }
                }
                return;
            case 21:
                RealConnectionPool timeoutQueue = (RealConnectionPool) this.payload;
                // The served pool keeps its connections, limits and allocation count private, and
                // a connection keeps its idle time package-private.
                Deque<RealConnection> connections = (Deque<RealConnection>) PrivateMembers.get(timeoutQueue, "connections");
                // Evicts the longest-idle entry when over limits, otherwise waits until the next one may expire.
                while (true) {
                    long nanoTime = System.nanoTime();
                    long j = -1;
                    RealConnection evicted = null;
                    synchronized (timeoutQueue) {
                        int i12 = 0;
                        int i13 = 0;
                        RealConnection fVar = null;
                        long j10 = Long.MIN_VALUE;
                        for (RealConnection fVar2 : connections) {
                            // Connections still allocated count as busy; the rest count as idle,
                            // and the one with the longest idle time is remembered.
                            if ((Integer) PrivateMembers.call(timeoutQueue, "pruneAndGetAllocationCount", fVar2, nanoTime) > 0) {
                                i12++;
                            } else {
                                i13++;
                                long j11 = nanoTime - (Long) PrivateMembers.get(fVar2, "idleAtNanos");
                                if (j11 > j10) {
                                    fVar = fVar2;
                                    j10 = j11;
                                }
                            }
                        }
                        long j12 = (Long) PrivateMembers.get(timeoutQueue, "keepAliveDurationNs");
                        // Example with a 300 s keep-alive: if the longest idle time is 120 s and
                        // the idle count is within the limit, the sweep waits 180 s. If the idle
                        // time is at least 300 s, or there are too many idle connections, that
                        // longest-idle one is evicted and the sweep repeats at once.
                        if (j10 < j12 && i13 <= (Integer) PrivateMembers.get(timeoutQueue, "maxIdleConnections")) {
                            if (i13 > 0) {
                                j = j12 - j10;
                            } else if (i12 > 0) {
                                // With only busy connections, the sweep waits a full keep-alive
                                // period before checking again.
                                j = j12;
                            } else {
                                // With an empty pool, the running flag is cleared under the lock
                                // and -1 ends the loop, so a later cleanup can start a new sweep.
                                PrivateMembers.set(timeoutQueue, "cleanupRunning", false);
                                j = -1;
                            }
                        } else {
                            // fVar is non-null here, because reaching this branch with no idle
                            // connection would need the idle count to exceed the maximum at zero.
                            connections.remove(fVar);
                            evicted = fVar;
                            j = 0;
                        }
                    }
                    if (evicted != null) {
                        Util.closeQuietly(evicted.socket());
                    }
                    if (j == -1) {
                        return;
                    }
                    if (j > 0) {
                        // Object.wait takes milliseconds plus a nanosecond remainder of 0 to
                        // 999999. For example, 1,500,000 ns becomes 1 ms and 500,000 ns.
                        long j13 = j / 1000000;
                        long j14 = j - (1000000 * j13);
                        synchronized (timeoutQueue) {
                            try {
                                timeoutQueue.wait(j13, (int) j14);
                            } catch (InterruptedException unused) {
                            }
                        }
                    }
                }
            case 22:
                DrawingCallbacks drawingCallbacks = (DrawingCallbacks) this.payload;
                int i13 = DrawingViewActivity.DEFAULT_FLAGS;
                // Loading goes through the activity held by the callbacks, so the activity must
                // still be set when this runs.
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
                // Without a stored certificate or user id, the device is reported as user 0 with
                // an empty id.
                if (userCertLoadUserCert == null || userCertLoadUserCert.userId == null) {
                    deviceHelper.reportDeviceData(0, "");
                    return;
                } else {
                    // The flag is 1 when the selected user index is 1 or more, and otherwise 0
                    // through i10.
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
                // A dialog shown on a finishing or destroyed activity would have no valid window,
                // so the task quits early.
                if (photoListActivity.isFinishing() || photoListActivity.isDestroyed()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(photoListActivity, Styles.CustomDialogTheme);
                View viewInflate = photoListActivity.getLayoutInflater().inflate(Layout2.dialog_photo_options, null);
                builder.setView(viewInflate);
                AlertDialog alertDialogCreate = builder.create();
                // The same dialog is passed to each listener so that any choice can dismiss it;
                // camera uses 1 and album uses 0.
                viewInflate.findViewById(ViewIds.tvCamera).setOnClickListener(new PhotoSourceClickListener(photoListActivity, alertDialogCreate, 1));
                viewInflate.findViewById(ViewIds.tvAlbum).setOnClickListener(new PhotoSourceClickListener(photoListActivity, alertDialogCreate, 0));
                viewInflate.findViewById(ViewIds.tvCancel).setOnClickListener(new PositionClickListener(7, alertDialogCreate));
                alertDialogCreate.show();
                return;
            default:
                CameraHelper cameraHelper = (CameraHelper) this.payload;
                try {
                    // get() blocks the running thread until the provider future completes, so this
                    // task should not run where blocking matters.
                    cameraHelper.bindCamera(cameraHelper.cameraProviderFuture.get());
                    return;
                } catch (ExecutionException | InterruptedException e13) {
                    Log.e("H", "Failed to get camera provider", e13);
                    return;
                }
        }
    }

    /**
     * Always creates task 17, the branch that refreshes the cloud project list, whatever handler
     * is passed.
     */
    public TaskRunner(ArgumentHolder handler, Object obj) {
        this.taskId = 17;
        this.payload = obj;
    }
}
