package app.comment.ui;

import app.core2.DeviceHelper;
import app.ids.Strings;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.util.ResultCallback;
import com.velvera.collabpdf.util.ValueConsumer;
import common.ToastHelper;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SaveCallback implements ResultCallback {
    public final DeviceHelper saveTask;
    public final AtomicBoolean saved;
    public final boolean finishOnSave;
    public final ValueConsumer onSaved;

    public SaveCallback(DeviceHelper task, AtomicBoolean saved, boolean finishOnSave, ValueConsumer onSaved) {
        this.saveTask = task;
        this.saved = saved;
        this.finishOnSave = finishOnSave;
        this.onSaved = onSaved;
    }

    @Override
    public final void onResult(Object result) {
        String savedFilePath = (String) result;
        // The flag is read only when this callback runs; it is shared with the code that does the
        // save.
        boolean success = this.saved.get();
        ValueConsumer onSaved = this.onSaved;
        DrawingViewActivity activity = (DrawingViewActivity) saveTask.activity;
        if (success) {
            ToastHelper.showToast(activity, Strings.save_success);
            // Finishing returns without reloading and without calling onSaved.
            if (this.finishOnSave) {
                activity.finish();
            } else {
                // Both outcomes reopen the document from the returned path. closeDocument runs
                // before documentFile is replaced. onSaved may be null and gets TRUE or FALSE.
                activity.closeDocument();
                activity.documentFile = new File(savedFilePath);
                activity.loadDocument();
                if (onSaved != null) {
                    onSaved.accept(Boolean.TRUE);
                }
            }
        } else {
            ToastHelper.showToast(activity, Strings.save_failed);
            activity.closeDocument();
            activity.documentFile = new File(savedFilePath);
            activity.loadDocument();
            if (onSaved != null) {
                onSaved.accept(Boolean.FALSE);
            }
        }
    }
}
