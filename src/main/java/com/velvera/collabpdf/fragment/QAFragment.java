/*
 * Shows the Q&A page in a WebView. JavaScript is on, the page is fitted to the screen width, and
 * images and mixed content load. Navigation goes through an InAppUrlWebViewClient.
 */
package com.velvera.collabpdf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;

public class QAFragment extends Fragment {
    public WebView webView;

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(
                Layout2.fragment_qa,
                container,
                false
        );

        // 初始化 WebView
        webView = view.findViewById(ViewIds.qaWebView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // Together with overview mode, the wide viewport scales a desktop-width page down to fit
        // the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        // Unlike the agreement and privacy pages, this page may be served from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // MIXED_CONTENT_ALWAYS_ALLOW lets an HTTPS page load HTTP resources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Once a client is set, link loads go through it rather than the platform's default
        // handling.
        webView.setWebViewClient(new InAppUrlWebViewClient());

        String url = getString(Strings.qa_link);
        webView.loadUrl(url);

        return view;
    }
}
