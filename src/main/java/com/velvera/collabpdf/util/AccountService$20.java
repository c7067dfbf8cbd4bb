/*
 * A Retrofit callback that only watches for transport failures: onFailure writes the throwable to
 * the Android error log, and every server response, whether successful or not, is received and
 * ignored.
 */
package com.velvera.collabpdf.util;

import android.util.Log;

import androidx.annotation.NonNull;

import com.velvera.collabpdf.network.models.ResponseObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AccountService$20 implements Callback<ResponseObject> {
    public AccountService$20() {
    }

    @Override
    public void onFailure( @NonNull Call<ResponseObject> call, @NonNull Throwable th ) {
        Log.e( "c", "log.onFailure: " + th );
    }

    @Override
    public void onResponse( @NonNull Call<ResponseObject> call, @NonNull Response<ResponseObject> response ) {
    }
}
