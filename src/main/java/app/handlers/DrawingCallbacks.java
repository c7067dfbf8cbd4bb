/*
 * Serves as both a dialog action callback and a password result listener for a
 * DrawingViewActivity, with perform choosing its action by the kind given at construction. A
 * supplied password is stored on the activity, and loading continues from a task posted with a
 * delay. A cleared password closes the activity with an error.
 */
package app.handlers;

import androidx.fragment.app.FragmentManager;

import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.comment.PDFCommentView;

import ui.dialog.ActionCallback;
import ui.dialog.ResultListener;

import app.listeners.CallbackDispatcher;

import app.ids.Strings;

import app.task.TaskRunner;

import toast.ToastHelper;

public final class DrawingCallbacks implements ActionCallback, ResultListener {
    public final int kind;
    public final DrawingViewActivity activity;

    public DrawingCallbacks(DrawingViewActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Kind 0 uploads to the cloud, 1 syncs comments, 3 saves the PDF to the device, and 2 or any
     * other kind finishes the activity.
     */
    @Override
    public void perform() {
        int i = this.kind;
        switch (i) {
            case 0: {
                activity.uploadToCloud();
                return;
            }
            case 1: {
                activity.binding.commentView.clearCaches();
                PDFCommentView view = activity.binding.commentView;
                FragmentManager manager = activity.getSupportFragmentManager();
                // The sync reports back through a CallbackDispatcher of kind 11 that holds this
                // object.
                view.touchTracker.syncComments(activity, manager, new CallbackDispatcher(11, this));
                return;
            }
            case 2: {
                activity.finish();
                return;
            }
            case 3: {
                activity.binding.commentView.clearCaches();
                activity.deviceHelper.savePdfToDevice(true, null);
                return;
            }
            default: {
                activity.finish();
                return;
            }
        }
    }

    @Override
    public void setValue(String password) {
        activity.pdfPassword = password;
        // The password is stored before TaskRunner 22 is posted, so the task runs about 100 ms
        // later with it already in place.
        activity.mainHandler.postDelayed(new TaskRunner(22, this), 100L);
    }

    @Override
    public void clearValue() {
        // Result code 4 is one that ActivityResultDispatcher maps to status 6, which removes the
        // pending file from recent files.
        activity.setResult(4);
        activity.finish();
        ToastHelper.showToast(activity.getApplicationContext(), Strings.open_pdf_error);
    }
}
