/*
 * Retrofit callback for reward user info with the same routing as RewardConfigCallback. Failures
 * go to onNetworkError, code 0 goes to onUserInfo as a RewardUserInfo, and other codes go to
 * onServerError. Unlike the config callback, it logs nothing on an unsuccessful reply, and
 * onUserInfo receives no Context.
 */
package com.velvera.collabpdf.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velvera.collabpdf.data.RewardUserInfo;
import com.velvera.collabpdf.network.models.ResponseObject;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RewardUserInfoCallback implements Callback<ResponseObject> {
    final RewardCallback callback;
    final Context context;
    public RewardUserInfoCallback(RewardCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }
    @Override
    public void onFailure(@NonNull Call<ResponseObject> call, @NonNull Throwable t) {
        if(callback != null) callback.onNetworkError(context, t.toString());
    }
    @Override
    public void onResponse(@NonNull Call<ResponseObject> call, @NonNull Response<ResponseObject> response) {
        if (response.isSuccessful() && response.body() != null) {
            ResponseObject responseObject = response.body();
            if (responseObject.code == 0) {
                if(callback != null) {
                    Gson gson = new Gson();
                    JsonElement jsonElement = gson.toJsonTree(responseObject.data);
                    // The Gson tree round-trip binds the untyped data field to RewardUserInfo.
                    RewardUserInfo data = gson.fromJson(jsonElement, RewardUserInfo.class);
                    callback.onUserInfo(data);
                }
            } else {
                if (callback != null) {
                    callback.onServerError(context, responseObject.code, responseObject.msg);
                }
            }
        } else if(callback != null) callback.onServerError(context, -1, response.message());
    }
}
