/*
 * Builds and caches three Retrofit instances that all parse responses with Gson. One has a client
 * that rewrites headers, one uses Retrofit's default client with no header changes, and one sends
 * log requests to the app's configured host. Each getter builds its instance on the first call and
 * returns that same instance afterwards. The header-rewriting clients set Content-Type to
 * form-urlencoded, Content-Length from the request body and Accept-Language from
 * getAcceptLanguage. The log client does this through HeaderInterceptor and interceptForLog.
 */
package com.velvera.collabpdf.network;

import com.velvera.collabpdf.CollabPDFApplication;

import app.ids.Strings;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

import java.io.IOException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    /**
     * Each field is volatile and filled lazily by its getter; no shown code replaces it once set.
     */
    private static volatile Retrofit logRetrofit;
    private static volatile Retrofit retrofit;
    private static volatile Retrofit retrofitNoHeader;

    public static Response interceptForLog(RealInterceptorChain realChain) throws IOException {
        return logIntercept(realChain);
    }

    private static String getAcceptLanguage() {
        return "zh-CN,zh";
    }

    /**
     * Public route to the language value for the anonymous interceptor in getClient.
     */
    public static String acceptLanguage() {
        return getAcceptLanguage();
    }

    /**
     * baseUrl takes effect only on the first call; later calls return the cached instance whatever
     * URL they pass.
     */
    public static Retrofit getClient(String baseUrl) {
        if (retrofit == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            Interceptor headerInterceptor = new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    RealInterceptorChain realChain = (RealInterceptorChain) chain;
                    Request request = realChain.request();
                    RequestBody body = request.body();
                    // A request with no body, such as a GET, gets Content-Length 0, while a
                    // 42-byte form body gives "42".
                    String contentLength = "0";
                    if (body != null) {
                        contentLength = String.valueOf(body.contentLength());
                    }
                    Request.Builder newBuilder = request.newBuilder();
                    // header() replaces any existing value of the same name rather than adding a
                    // second header.
                    newBuilder.header("Content-Type", "application/x-www-form-urlencoded");
                    newBuilder.header("Content-Length", contentLength);
                    String language = RetrofitFactory.acceptLanguage();
                    newBuilder.header("Accept-Language", language);
                    return realChain.proceed(newBuilder.build());
                }
            };
            clientBuilder.addInterceptor(headerInterceptor);
            OkHttpClient okHttpClient = clientBuilder.build();
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }

    public static Retrofit getClientNoHeader(String baseUrl) {
        if (retrofitNoHeader == null) {
            // No OkHttpClient is supplied, so Retrofit uses a default client without the header
            // rewrites.
            retrofitNoHeader = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofitNoHeader;
    }

    public static Retrofit getLogClient() {
        if (logRetrofit == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            HeaderInterceptor headerInterceptor = new HeaderInterceptor();
            clientBuilder.addInterceptor(headerInterceptor);
            // This getter takes no base URL: the log requests go to the configured host.
            String host = CollabPDFApplication.appContext.getString(Strings.host);
            logRetrofit = new Retrofit.Builder().baseUrl(host).client(clientBuilder.build()).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return logRetrofit;
    }

    /**
     * Applies the same header rules as the interceptor in getClient, for requests made by the log
     * client.
     */
    private static Response logIntercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request();
        RequestBody body = request.body();
        String contentLength = "0";
        if (body != null) {
            contentLength = String.valueOf(body.contentLength());
        }
        Request.Builder newBuilder = request.newBuilder();
        newBuilder.header("Content-Type", "application/x-www-form-urlencoded");
        newBuilder.header("Content-Length", contentLength);
        String acceptLanguage = getAcceptLanguage();
        newBuilder.header("Accept-Language", acceptLanguage);
        return realChain.proceed(newBuilder.build());
    }
}
