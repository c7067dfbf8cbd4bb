package com.velvera.collabpdf.network;

import b3.N_2;
import b3.w_2;
import b3.x_2;

import f3.f;

import java.io.IOException;

/**
 * Delegates to RetrofitFactory, so the log client sends the same headers as getClient.
 */
public final class HeaderInterceptor implements x_2 {
    @Override
    public final N_2 intercept(w_2 chain) throws IOException {
        f realChain = (f) chain;
        return RetrofitFactory.interceptForLog(realChain);
    }
}
