/*
 * Retrofit callback that unwraps a reward-config response and routes it to a RewardCallback.
 * Transport failures go to onNetworkError. A body with code 0 becomes a RewardConfigResp for
 * onConfigLoaded. Other codes and unsuccessful HTTP replies go to onServerError. With a null
 * callback every result is dropped; only the log line for an unsuccessful reply still happens.
 */
package com.velvera.collabpdf.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.velvera.collabpdf.data.RewardConfigResp;
import com.velvera.collabpdf.network.models.ResponseObject;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RewardConfigCallback implements Callback<ResponseObject> {
    final RewardCallback callback;
    final Context context;
    public RewardConfigCallback(RewardCallback callback, Context context) {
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
                    // data is serialized to a JSON tree and then bound to RewardConfigResp, which
                    // turns whatever generic form it arrived in into the typed class.
                    JsonElement jsonElement = gson.toJsonTree(responseObject.data);
                    RewardConfigResp data = gson.fromJson(jsonElement, RewardConfigResp.class);
                    callback.onConfigLoaded(context, data);
                }
            } else {
                if (callback != null) {
                    callback.onServerError(context, responseObject.code, responseObject.msg);
                }
            }
        } else {
            Log.e("WXT", "onResponse: " + response.toString());
            // A failed HTTP status or an empty body carries no server code, so -1 is passed along
            // with the HTTP status message.
            if(callback != null) callback.onServerError(context, -1, response.message());
        }
    }
}
