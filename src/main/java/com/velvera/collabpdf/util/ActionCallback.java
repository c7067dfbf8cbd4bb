/*
 * Contract for reporting an action's result. Implementers must handle success. The default error
 * handlers call onPrepare first and then show a toast.
 */
package com.velvera.collabpdf.util;

import android.content.Context;

import app.ids.Strings;
import toast.ToastHelper;

public interface ActionCallback {
    default void onPrepare() {}

    void onSuccess(Context context, Object param);

    default void onServerError(Context context, int code, String msg) {
        onPrepare();
        ToastHelper.showToast(context, msg, false);
    }

    default void onNetworkError(Context context, String msg) {
        onPrepare();
        // The msg argument is ignored; the toast always shows the fixed no-network text.
        ToastHelper.showToast(context, Strings.no_network);
    }
}
