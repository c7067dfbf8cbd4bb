/*
 * Routes the result of a Retrofit call returning ResponseObject to an ActionCallback, first
 * passing the payload to CollabUtil.decryptBodyData when asked. A transport failure goes to
 * onNetworkError. A non-2xx status or null body goes to onServerError with code -1. A body code of
 * 0 delivers body.data to onSuccess, and any other code goes to onServerError with the body's msg.
 */
package com.velvera.collabpdf.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velvera.collabpdf.network.models.ResponseObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AccountService$10 implements Callback<ResponseObject> {
    final Context context;
    /**
     * May be null; every branch checks it, so with no callback the response is dropped and no
     * decryption runs.
     */
    final ActionCallback callBack;
    /**
     * Set once at construction; when true, the success payload is passed through decryptBodyData
     * before delivery.
     */
    final boolean finalEncrypt;

    public AccountService$10( ActionCallback callBack, boolean finalEncrypt, Context context ) {
        this.callBack = callBack;
        this.finalEncrypt = finalEncrypt;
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
        // With no usable body there is no app-level code, so -1 and the HTTP reason phrase are
        // reported instead.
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
                // Decryption happens only on the success path, after the null check on the
                // callback.
                if ( this.finalEncrypt ) {
                    CollabUtil.decryptBodyData( body.data );
                }
                this.callBack.onSuccess( this.context, body.data );
                return;
            }
            return;
        }
        // Any nonzero body code, for example 101, is forwarded unchanged with the server's msg.
        ActionCallback actionCallback = this.callBack;
        if ( actionCallback != null ) {
            actionCallback.onServerError( this.context, code, body.msg );
        }
    }
}
