/*
 * Listener for reward requests. The defaults toast server messages and the fixed no-network text.
 * User info and config results are ignored unless these methods are overridden.
 */
package com.velvera.collabpdf.util;

import android.content.Context;

import app.ids.Strings;
import toast.ToastHelper;

import com.velvera.collabpdf.data.RewardConfigResp;
import com.velvera.collabpdf.data.RewardUserInfo;

/**
 * @noinspection unused
 */
public interface RewardCallback {
    default void onServerError(Context context, int code, String msg) {
        ToastHelper.showToast(context, msg, false);
        // Code 3 also calls saveAudioSession with nulls and -1, then requireLogin with no
        // consumer.
        if(code == 3) {
            CollabUtil.saveAudioSession(context, null, null, -1);
            CollabUtil.requireLogin(context, null);
        }
    }

    default void onNetworkError(Context context, String msg) {
        ToastHelper.showToast(context, Strings.no_network);
    }

    default void onUserInfo(RewardUserInfo userInfo) {}

    default void onConfigLoaded(Context context, RewardConfigResp config) {}
}
