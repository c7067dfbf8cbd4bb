/*
 * Reacts to the end of a save. result is read as the saved file path, and the shared AtomicBoolean
 * tells whether the save worked. A success or failure toast is shown on the DrawingViewActivity
 * held in the task's secondary field. The callback then either finishes the activity or reopens
 * the PDF from that path and reports the outcome to onSaved.
 */
package app.comment.ui;

import app.core2.DeviceHelper;
import app.ids.Strings;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.util.ResultCallback;
import com.velvera.collabpdf.util.ValueConsumer;
import toast.ToastHelper;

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
        // result must be a String or null. In the reload branches, a null path makes new File
        // throw NullPointerException.
        String savedFilePath = (String) result;
        // The flag is read at the moment this runs, so whatever value it holds then decides the
        // branch.
        boolean success = this.saved.get();
        DrawingViewActivity activity = (DrawingViewActivity) saveTask.secondary;
        if (success) {
            ToastHelper.showToast(activity, Strings.save_success);
            // With finishOnSave set, the activity closes without reloading, and onSaved is never
            // called.
            if (this.finishOnSave) {
                activity.finish();
            } else {
                // Both outcomes reopen the document from the returned path. resetPdfView runs
                // before localFile is replaced. onSaved may be null and gets TRUE or FALSE.
                activity.resetPdfView();
                activity.localFile = new File(savedFilePath);
                activity.loadPdf();
                if (onSaved != null) {
                    onSaved.accept(Boolean.TRUE);
                }
            }
        } else {
            // Failure also reopens the file rather than leaving the view reset.
            ToastHelper.showToast(activity, Strings.save_failed);
            activity.resetPdfView();
            activity.localFile = new File(savedFilePath);
            activity.loadPdf();
            if (onSaved != null) {
                onSaved.accept(Boolean.FALSE);
            }
        }
    }
}
