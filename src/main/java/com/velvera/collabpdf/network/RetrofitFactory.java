package com.velvera.collabpdf.network;

import b3.C_2;
import b3.D_2;
import b3.H_2;
import b3.I;
import b3.L_2;
import b3.N_2;
import b3.w_2;
import b3.x_2;

import f3.f;

import java.io.IOException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Three clients, each built on first use and then reused from a static field.
 */
public class RetrofitFactory {
    private static volatile Retrofit logRetrofit;
    private static volatile Retrofit retrofit;
    private static volatile Retrofit retrofitNoHeader;

    public static N_2 interceptForLog(f realChain) throws IOException {
        return logIntercept(realChain);
    }

    private static String getAcceptLanguage() {
        // This value is fixed; the device locale is not consulted.
        return "zh-CN,zh";
    }

    public static String acceptLanguage() {
        return getAcceptLanguage();
    }

    public static Retrofit getClient(String baseUrl) {
        // Only the first call builds the client. Later calls return it unchanged, and their
        // baseUrl argument is ignored.
        if (retrofit == null) {
            C_2 clientBuilder = new C_2();
            x_2 headerInterceptor = new x_2() {
                @Override
                public N_2 intercept(w_2 chain) throws IOException {
                    f realChain = (f) chain;
                    I request = realChain.e;
                    L_2 body = request.d;
                    // A request with no body gets a Content-Length of "0". Otherwise the value is
                    // whatever body.contentLength() reports.
                    String contentLength = "0";
                    if (body != null) {
                        contentLength = String.valueOf(body.contentLength());
                    }
                    H_2 newBuilder = request.a();
                    // Every request through this client is labelled form-urlencoded, whatever its
                    // body holds.
                    newBuilder.c.c("Content-Type", "application/x-www-form-urlencoded");
                    newBuilder.c.c("Content-Length", contentLength);
                    String language = RetrofitFactory.acceptLanguage();
                    newBuilder.c.c("Accept-Language", language);
                    return realChain.a(newBuilder.a());
                }
            };
            clientBuilder.e.add(headerInterceptor);
            D_2 okHttpClient = new D_2(clientBuilder);
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }

    public static Retrofit getClientNoHeader(String baseUrl) {
        if (retrofitNoHeader == null) {
            // No interceptor is added, so requests from this client carry none of the added
            // headers.
            retrofitNoHeader = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofitNoHeader;
    }

    public static Retrofit getLogClient() {
        if (logRetrofit == null) {
            C_2 clientBuilder = new C_2();
            HeaderInterceptor headerInterceptor = new HeaderInterceptor();
            clientBuilder.e.add(headerInterceptor);
            // The base URL is fixed here, and this getter takes none.
            logRetrofit = new Retrofit.Builder().baseUrl("https://api.example").client(new D_2(clientBuilder)).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return logRetrofit;
    }

    /**
     * This repeats the header logic of getClient's interceptor. A change to one must be made in
     * both.
     */
    private static N_2 logIntercept(w_2 chain) throws IOException {
        f realChain = (f) chain;
        I request = realChain.e;
        L_2 body = request.d;
        String contentLength = "0";
        if (body != null) {
            contentLength = String.valueOf(body.contentLength());
        }
        H_2 newBuilder = request.a();
        newBuilder.c.c("Content-Type", "application/x-www-form-urlencoded");
        newBuilder.c.c("Content-Length", contentLength);
        String acceptLanguage = getAcceptLanguage();
        newBuilder.c.c("Accept-Language", acceptLanguage);
        return realChain.a(newBuilder.a());
    }
}
