/*
 * Turns ActionCallback results into a single value for a ValueConsumer: success passes 1 and every
 * error passes 0, and server codes 3 and 5 get extra handling. Both error overrides replace the
 * interface defaults, so onPrepare is never called from here. Every mode value runs the same logic
 * as mode 0.
 */
package com.velvera.collabpdf.util;

import android.content.Context;

import app.ids.Strings;
import toast.ToastHelper;

public final class ActionCallbackAdapter implements ActionCallback {
    public final ValueConsumer callback;
    public final int mode;

    public ActionCallbackAdapter(ValueConsumer callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onServerError(Context context, int code, String msg) {
        switch (mode) {
            case 0: {
                // The consumer learns of the failure before any toast or login flow starts.
                callback.accept(0);
                // Code 5 shows no server message. Instead the login status decides: status 1 gives
                // the out-of-date toast, and any other status opens the VIP dialog.
                if (code != 5) {
                    ToastHelper.showToast(context, msg, false);
                    if (code == 3) {
                        // Code 3 shows the server message, then calls saveAudioSession with nulls
                        // and -1, then passes the same consumer to requireLogin.
                        CollabUtil.saveAudioSession(context, null, null, -1);
                        CollabUtil.requireLogin(context, callback);
                    }
                } else if (CollabUtil.getLoginStatus(context) == 1) {
                    ToastHelper.showToast(context, Strings.ent_outdata_error);
                } else {
                    CollabUtil.showVipDialog(context);
                }
                break;
            }
            default: {
                callback.accept(0);
                if (code != 5) {
                    ToastHelper.showToast(context, msg, false);
                    if (code == 3) {
                        CollabUtil.saveAudioSession(context, null, null, -1);
                        CollabUtil.requireLogin(context, callback);
                    }
                } else if (CollabUtil.getLoginStatus(context) == 1) {
                    ToastHelper.showToast(context, Strings.ent_outdata_error);
                } else {
                    CollabUtil.showVipDialog(context);
                }
                break;
            }
        }
    }

    @Override
    public final void onNetworkError(Context context, String msg) {
        switch (mode) {
            case 0:
                // msg is ignored; the fixed no-network text is shown before the consumer receives
                // 0.
                ToastHelper.showToast(context, Strings.no_network);
                callback.accept(0);
                break;
            default:
                ToastHelper.showToast(context, Strings.no_network);
                callback.accept(0);
                break;
        }
    }

    @Override
    public final void onSuccess(Context context, Object param) {
        switch (mode) {
            case 0:
                callback.accept(1);
                break;
            default:
                callback.accept(1);
                break;
        }
    }
}
