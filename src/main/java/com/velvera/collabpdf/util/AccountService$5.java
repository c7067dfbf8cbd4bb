/*
 * Reports a Retrofit ResponseObject result to an ActionCallback, passing the success payload
 * through CollabUtil.decryptBodyData when encrypt is set. A transport failure goes to
 * onNetworkError, and a non-2xx status or null body goes to onServerError with code -1. Nonzero
 * body codes are handled before the success path, and all of them go to onServerError with the
 * server's msg. A body code of 0 ends in onSuccess with body.data.
 */
package com.velvera.collabpdf.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velvera.collabpdf.network.models.ResponseObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AccountService$5 implements Callback<ResponseObject> {
    final Context context;
    final ActionCallback callBack;
    /**
     * Set at construction; true routes the success payload through decryptBodyData before
     * onSuccess.
     */
    final boolean encrypt;

    public AccountService$5( ActionCallback callBack, boolean encrypt, Context context ) {
        this.callBack = callBack;
        this.encrypt = encrypt;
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
        // With no body there is no app code, so -1 and the HTTP reason phrase are reported, and
        // the method returns in either case.
        if ( !response.isSuccessful() || response.body() == null ) {
            ActionCallback actionCallback = this.callBack;
            if ( actionCallback != null ) {
                actionCallback.onServerError( this.context, -1, response.message() );
            }
            return;
        }
        ResponseObject body = response.body();
        int code = body.code;
        // Every failure code exits here, so the code after this block only runs for code 0.
        if ( code != 0 ) {
            // Codes 113 and 102 get their own branch, which reports through onServerError with
            // code and msg in the same way as every other nonzero code.
            if ( code == 113 || code == 102 ) {
                ActionCallback actionCallback = this.callBack;
                if ( actionCallback != null ) {
                    actionCallback.onServerError( this.context, code, body.msg );
                    return;
                }
                return;
            }
            ActionCallback actionCallback = this.callBack;
            if ( actionCallback != null ) {
                actionCallback.onServerError( this.context, code, body.msg );
                return;
            }
            return;
        }
        // Reached only for body code 0; with a null callback the payload is neither decrypted nor
        // delivered.
        ActionCallback actionCallback = this.callBack;
        if ( actionCallback != null ) {
            // Decryption is applied only here, after the error codes have been ruled out.
            if ( this.encrypt ) {
                CollabUtil.decryptBodyData( body.data );
            }
            this.callBack.onSuccess( this.context, body.data );
        }
    }
}
