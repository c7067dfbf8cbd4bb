/*
 * Text view that holds a countdown deadline and runs a RefreshTask on a main-thread handler.
 */
package com.velvera.collabpdf.ui;

import app.runnables.RefreshTask;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import dialog.OnCountDownEndListener;

public class VIPTextView extends AppCompatTextView {
    public VIPTextView(Context context) {
        super(context);
    }

    public VIPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public long deadline;
    public final RefreshTask tickRunnable = new RefreshTask(8, this);
    public boolean scheduled;

    /**
     * Only the first call posts the task; later calls just replace the deadline, since scheduled
     * is never set back to false here.
     */
    public void setDeadline(long deadline) {
        this.deadline = deadline;
        if (!scheduled) {
            scheduled = true;
            handler.post(tickRunnable);
        }
    }

    /**
     * 倒计时结束的监听器，目前不做任何处理。
     */
    public void setOnCountDownEndListener(OnCountDownEndListener listener) {
    }
}
