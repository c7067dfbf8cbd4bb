/*
 * Turns the CloudModel.CodeInfo from a finished cloud call into user feedback plus a boolean for
 * the waiting CallbackDispatcher.
 */
package app.cloud.ui;

import android.content.Context;

import app.listeners.CallbackDispatcher;
import toast.ToastHelper;

import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.util.ResultCallback;

/**
 * Both kinds behave identically. On success it shows a toast; on failure
 * CloudSyncHelper.handleError runs. The dispatcher always gets onResult(boolean) with the validity,
 * whatever the outcome.
 */
public final class CloudResultCallback implements ResultCallback {

    /**
     * Set from the constructor's int argument; 0 takes the first case and any other value the
     * default.
     */
    public final int kind;
    public final Context context;
    public final CallbackDispatcher callback;

    public CloudResultCallback(Context context, CallbackDispatcher callback, int i) {
        super();
        this.kind = i;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object result) {
        int i = kind;
        // The result must be a CodeInfo; any other type throws ClassCastException.
        CloudModel.CodeInfo codeInfo = (CloudModel.CodeInfo) result;
        switch (i) {
            case 0: {
                boolean valid = codeInfo.valid();
                if (valid) {
                    ToastHelper.showToast(context, "上传成功", false);
                } else {
                    CloudSyncHelper.handleError(context, codeInfo);
                }
                // valid() is queried again after the feedback step instead of reusing the earlier
                // value, and its answer is passed to the dispatcher on both success and failure.
                boolean valid2 = codeInfo.valid();
                CallbackDispatcher dispatcher = this.callback;
                dispatcher.onResult(valid2);
                return;
            }
            default: {
                boolean valid3 = codeInfo.valid();
                if (valid3) {
                    ToastHelper.showToast(context, "上传成功", false);
                } else {
                    CloudSyncHelper.handleError(context, codeInfo);
                }
                boolean valid4 = codeInfo.valid();
                CallbackDispatcher dispatcher = this.callback;
                dispatcher.onResult(valid4);
                return;
            }
        }
    }
}
