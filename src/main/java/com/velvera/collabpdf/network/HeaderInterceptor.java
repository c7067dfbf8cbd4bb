/*
 * Runs RetrofitFactory's log header logic as an OkHttp interceptor by casting the chain to
 * RealInterceptorChain and passing it to interceptForLog.
 */
package com.velvera.collabpdf.network;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

import java.io.IOException;

public final class HeaderInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        return RetrofitFactory.interceptForLog(realChain);
    }
}
