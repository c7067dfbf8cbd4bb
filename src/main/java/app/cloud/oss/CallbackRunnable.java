/*
 * Runnable posted to the main thread that hands a failure CodeInfo to a DownloadFailureHandler.
 * The kind tells which path raised it: 0 from deliverResult, 1 from a server error and 2 from a
 * network error. Every kind still calls reportFailure in the same way.
 */
package app.cloud.oss;

import com.velvera.collabpdf.data.CloudModel;

import app.cloud.ui.DownloadFailureHandler;

public final class CallbackRunnable implements Runnable {

    public final int kind;
    public final DownloadFailureHandler callback;
    public final CloudModel.CodeInfo info;

    public CallbackRunnable(DownloadFailureHandler callback, CloudModel.CodeInfo info, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void run() {
        // Every kind reports the info the same way.
        switch (kind) {
            case 0:
                callback.reportFailure(info);
                return;
            case 1:
                callback.reportFailure(info);
                return;
            default:
                callback.reportFailure(info);
                return;
        }
    }
}
