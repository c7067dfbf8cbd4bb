/*
 * Shows the user agreement page in a WebView. onCreate reads the direct navigation flag from the
 * arguments. onViewCreated registers a back press callback tied to the view lifecycle and loads
 * the agreement link with JavaScript off. onDestroyView removes that callback again.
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

public class UserAgreementFragment extends Fragment {

    public BackPressCallback backCallback;

    /**
     * Stays false when no arguments are set or the key is missing.
     */
    public boolean directNavigation = false;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if(bundle != null) {
            directNavigation = bundle.getBoolean("isDirectNavigation", false);
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(Layout2.fragment_webview, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The callback is also bound to the view lifecycle owner; remove() detaches it at once
        // when the view is destroyed.
        if(backCallback != null)
            backCallback.remove();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new callback is made for each view, so a recreated view registers a fresh one and
        // never reuses the removed one.
        backCallback = new BackPressCallback(6, this);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);

        WebView webView = view.findViewById(ViewIds.userAgreementWebView);
        // Scripts are turned off before any page loads.
        webView.getSettings().setJavaScriptEnabled(false);
        //禁止使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The URL comes from a string resource, and the cache setting above is applied before this
        // load.
        webView.loadUrl(getString(Strings.user_agreement_link));
    }

}
