/*
 * Retrofit callback for a customer-service request. On any outcome it dismisses the account
 * fragment's progress dialog if it is shown. A successful reply with code 0 opens the returned
 * data in a browser; a failure shows a no-network toast, and other outcomes are only logged.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import app.ids.Strings;

import com.velvera.collabpdf.network.models.ResponseObject;
import com.velvera.collabpdf.util.CollabUtil;

import toast.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 获取客服地址回调
 */
class CustomerServiceCallback implements Callback<ResponseObject> {

    final AccountFragment f;
    final Context ctx;

    public CustomerServiceCallback(AccountFragment af, Context ctx) {
        this.f = af;
        this.ctx = ctx;
    }

    @Override
    public void onFailure(@NonNull Call<ResponseObject> call, @NonNull Throwable t) {
        ToastHelper.showToast(ctx, f.getString(Strings.no_network), false);
        Log.d("AccountFragment", "onFailure: " + t.getMessage());
        // isAdded skips a dialog that was never shown; the state-loss variant allows dismissal
        // after the host has saved its state.
        if( f.progressDialog.isAdded() ) {
            f.progressDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onResponse(@NonNull Call<ResponseObject> call, @NonNull Response<ResponseObject> response) {

        if( f.progressDialog.isAdded() ) {
            f.progressDialog.dismissAllowingStateLoss();
        }

        if (response.isSuccessful() && response.body() != null) {
            ResponseObject body = response.body();
            if( body.code == 0 ) {
                // data is turned into text by toString and used as the URL; a null data would
                // throw here.
                CollabUtil.openUrlInBrowser(f.getContext(), body.data.toString());
            } else {
                Log.d("AccountFragment", "getCustomerServiceURL onResponse: " + body.msg);
            }
        } else {
            Log.d("AccountFragment", "getCustomerServiceURL onResponse: " + response.code());
        }
    }
}
