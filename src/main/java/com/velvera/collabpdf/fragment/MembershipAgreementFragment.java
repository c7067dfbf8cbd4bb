/*
 * Shows the membership agreement page in a WebView, loading a URL held in a string resource with
 * JavaScript turned off and the cache bypassed.
 */
package com.velvera.collabpdf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;

public class MembershipAgreementFragment extends Fragment {

    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(
                Layout2.fragment_membership_agreement,
                container,
                false
        );
    }

    @Override
    public final void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = view.findViewById(ViewIds.userAgreementWebView);
        webView.getSettings().setJavaScriptEnabled(false);
        // LOAD_NO_CACHE fetches from the network on every load, so the page is always current but
        // cannot appear offline.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        String url = getString(Strings.membership_agreement_link);
        webView.loadUrl(url);
    }

}
