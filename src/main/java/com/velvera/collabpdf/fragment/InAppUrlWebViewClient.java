/*
 * Keeps link navigation inside the same WebView: each requested URL is loaded into the view it
 * came from, and returning true stops the system from handling it.
 */
package com.velvera.collabpdf.fragment;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class InAppUrlWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        view.loadUrl(request.getUrl().toString());
        return true;
    }
}
