/*
 * Delivers the outcome of a Retrofit call returning ResponseObject to an ActionCallback. A
 * transport failure becomes onNetworkError, and a non-2xx status or missing body becomes
 * onServerError with code -1. A body code of 0 becomes onSuccess with body.data, and any other
 * code becomes onServerError with the server's msg.
 */
package com.velvera.collabpdf.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velvera.collabpdf.network.models.ResponseObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AccountService$15 implements Callback<ResponseObject> {
    final Context context;
    /**
     * Nullable; a null callback turns every branch into a no-op.
     */
    final ActionCallback callBack;

    public AccountService$15( ActionCallback callBack, Context context ) {
        this.callBack = callBack;
        this.context = context;
    }

    @Override 
    public void onFailure( @NonNull Call<ResponseObject> call, @NonNull Throwable th ) {
        ActionCallback actionCallback = this.callBack;
        if ( actionCallback != null ) {
            actionCallback.onNetworkError( this.context, th.toString() );
        }
    }

    @Override 
    public void onResponse( @NonNull Call<ResponseObject> call, @NonNull Response<ResponseObject> response ) {
        // No body means no app-level code, so -1 and the HTTP reason phrase are reported.
        if ( !response.isSuccessful() || response.body() == null ) {
            ActionCallback actionCallback = this.callBack;
            if ( actionCallback != null ) {
                actionCallback.onServerError( this.context, -1, response.message() );
                return;
            }
            return;
        }
        ResponseObject body = response.body();
        int code = body.code;
        if ( code == 0 ) {
            ActionCallback actionCallback = this.callBack;
            if ( actionCallback != null ) {
                actionCallback.onSuccess( this.context, body.data );
                return;
            }
            return;
        }
        // Any nonzero body code reaches the caller unchanged, together with msg.
        ActionCallback actionCallback = this.callBack;
        if ( actionCallback != null ) {
            actionCallback.onServerError( this.context, code, body.msg );
        }
    }
}
