/*
 * Adapts a Retrofit call returning ResponseObject to an ActionCallback, treating body code 112 as
 * success instead of 0. A transport failure goes to onNetworkError. A non-2xx status or null body
 * goes to onServerError with code -1. Code 112 hands body.msg, not body.data, to onSuccess, and
 * every other code goes to onServerError.
 */
package com.velvera.collabpdf.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velvera.collabpdf.network.models.ResponseObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AccountService$11 implements Callback<ResponseObject> {
    final Context context;
    /**
     * Nullable; when absent, every outcome is silently ignored.
     */
    final ActionCallback callBack;

    public AccountService$11( ActionCallback callBack, Context context ) {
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
        // Without a body there is no app code, so -1 and the HTTP reason phrase are reported.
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
        // A body code of 0 does not count as success here; for example, code 0 falls through to
        // onServerError(context, 0, msg).
        if ( code == 112 ) {
            ActionCallback actionCallback = this.callBack;
            if ( actionCallback != null ) {
                actionCallback.onSuccess( this.context, body.msg );
                return;
            }
            return;
        }
        // Every body code other than 112 ends here with the server's msg.
        ActionCallback actionCallback = this.callBack;
        if ( actionCallback != null ) {
            actionCallback.onServerError( this.context, code, body.msg );
        }
    }
}
