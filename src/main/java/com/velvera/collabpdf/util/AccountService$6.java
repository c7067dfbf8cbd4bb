/*
 * Routes a Retrofit ResponseObject result to an ActionCallback, decrypting the success payload
 * with CollabUtil.decryptBodyData when finalEncrypt is set. A transport failure leads to
 * onNetworkError, and a non-2xx status or null body leads to onServerError with code -1. A body
 * code of 0 delivers body.data to onSuccess. Code 101 and every other nonzero code go to
 * onServerError with the server's msg.
 */
package com.velvera.collabpdf.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velvera.collabpdf.network.models.ResponseObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AccountService$6 implements Callback<ResponseObject> {
    final Context context;
    final ActionCallback callBack;
    /**
     * Fixed at construction; when true, the success payload passes through decryptBodyData before
     * delivery.
     */
    final boolean finalEncrypt;

    public AccountService$6( ActionCallback callBack, boolean finalEncrypt, Context context ) {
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
        // No usable body means no app-level code, so -1 goes out with the HTTP reason phrase.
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
        // The success check comes first, so the branches below see only nonzero codes.
        if ( code == 0 ) {
            ActionCallback actionCallback = this.callBack;
            if ( actionCallback != null ) {
                // Decryption runs only when the code is 0 and a callback exists to take the
                // result.
                if ( this.finalEncrypt ) {
                    CollabUtil.decryptBodyData( body.data );
                }
                this.callBack.onSuccess( this.context, body.data );
                return;
            }
            return;
        }
        // Code 101 has its own branch, which reports code and msg through onServerError just as
        // the general case below does.
        if ( code == 101 ) {
            ActionCallback actionCallback = this.callBack;
            if ( actionCallback != null ) {
                actionCallback.onServerError( this.context, code, body.msg );
                return;
            }
            return;
        }
        // Remaining nonzero codes, for example 113, are forwarded unchanged with msg.
        ActionCallback actionCallback = this.callBack;
        if ( actionCallback != null ) {
            actionCallback.onServerError( this.context, code, body.msg );
        }
    }
}
