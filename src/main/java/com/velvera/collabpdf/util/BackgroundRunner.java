/*
 * Runs work off the main thread while a progress dialog is shown, then closes the dialog and
 * delivers the result on the main thread. runWithProgress adds the dialog, submits the work to the
 * shared executor and stores the Future in task. The worker posts finishTask to mainHandler, which
 * dismisses the dialog, calls the ResultCallback and clears task. task is a single static field,
 * so starting a second job overwrites the reference to the first.
 */
package com.velvera.collabpdf.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.listeners.CallbackDispatcher;
import threading.NamedThreadFactory;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ui.dialog.ProgressDialogFragment;

public abstract class BackgroundRunner {
    private static final String TAG = "n";
    
    public static final ThreadPoolExecutor executor;
    
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Future task = null;

    static {
        // Pool size is the core count minus one, kept between 2 and 5: 8 cores give 5, 4 give 3,
        // and 2 give 2. Core and maximum sizes are equal and the queue is unbounded, so extra
        // tasks wait in the queue rather than being rejected.
        final int coreSize = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 5));
        executor = new ThreadPoolExecutor(
            /* corePoolSize */ coreSize,
            /* maximumPoolSize */ coreSize,
            /* keepAliveTime */ 1L,
            /* unit */ TimeUnit.SECONDS,
            /* workQueue */ new LinkedBlockingQueue<Runnable>(),
            /* threadFactory */ new NamedThreadFactory(1)
        );
    }

    public static void runProducer(FragmentManager fm, ResultProducer producer, ResultCallback resultCallback) {
        runWithProgress(null, false, false, fm, new ProducerAdapter(producer, 0), resultCallback);
    }

    public static void runWithProgress(String message, boolean cancelable, boolean animated, FragmentManager fm, BackgroundTask r, ResultCallback resultCallback) {
        // If the manager is missing, has saved its state or is destroyed, nothing runs and
        // resultCallback is never called.
        if (fm == null || fm.isStateSaved() || fm.isDestroyed()) {
            Log.e(TAG, "runBackgroundWithProgress:manager == null || manager.isStateSaved() || manager.isDestroyed()) ");
            return;
        }
        ProgressDialogFragment dialogFragment = new ProgressDialogFragment(message, cancelable, animated);
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(9, dialogFragment);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialogFragment, TAG);
        ft.commitAllowingStateLoss();
        task = executor.submit(() -> {
            Object produced = null;
            try {
                produced = r.run(callbackDispatcher);
            } catch (RuntimeException e) {
                Log.e(TAG, "runBackgroundWithProgress:run: ", e);
            }
            final Object result = produced;
            // 回到主线程关闭进度框并回调结果
            mainHandler.post(() -> finishTask(dialogFragment, resultCallback, result));
        });
    }

    public static void finishTask(ProgressDialogFragment dialogFragment, ResultCallback callback, Object result) {
        // The dialog may already be detached, so it is dismissed only while it is still added;
        // task is cleared even if the callback throws.
        if (dialogFragment.isAdded()) {
            dialogFragment.dismissAllowingStateLoss();
        }

        try {
            callback.onResult(result);
        } catch (Exception e) {
            Log.e(TAG, "runBackgroundWithProgress:callback.onResult: ", e);
        }

        task = null;
    }
}
