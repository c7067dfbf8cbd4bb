/*
 * Ends a PDF extraction on the ExtractPdfActivity. It toasts success or failure, starts the stored
 * intent, closes the progress dialog if visible and finishes the activity.
 */
package app.handlers;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.velvera.collabpdf.activity.ExtractPdfActivity;

import app.ids.Strings;

import toast.ToastHelper;

public final class ExtractFinishRunnable implements Runnable {
    public final ExtractPdfActivity activity;
    public final boolean success;
    public final Intent intent;

    public ExtractFinishRunnable(ExtractPdfActivity activity, boolean success, Intent intent) {
        this.activity = activity;
        this.success = success;
        this.intent = intent;
    }

    @Override
    public void run() {
        // The intent is started whether or not extraction succeeded; only the toast text differs.
        boolean finish = this.success;
        ToastHelper.showToast(activity, activity.getString(finish ? Strings.extract_finish : Strings.extract_failed), false);
        activity.startActivity(intent);
        Fragment fragment = activity.progressDialog;
        if (fragment != null && fragment.isVisible()) {
            // Dismissing while allowing state loss keeps this from throwing if it runs after the
            // activity has saved its state.
            activity.progressDialog.dismissAllowingStateLoss();
        }
        activity.finish();
    }
}
