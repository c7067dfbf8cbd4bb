/*
 * Shows an arbitrary URL in a WebView. onCreate reads the URL and the direct navigation flag from
 * the arguments. onViewCreated registers a back press callback tied to the view lifecycle,
 * disables JavaScript and loads the URL. The callback is removed again in onDestroyView.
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
import app.ids.ViewIds;

public class WebViewFragment extends Fragment {

    public BackPressCallback backCallback;
    public boolean directNavigation = false;
    /**
     * Defaults to the empty string, which means nothing is loaded.
     */
    public String url = "";

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if(bundle != null) {
            directNavigation = bundle.getBoolean("isDirectNavigation", false);
            // getString with a default returns "" both when the key is missing and when it maps to
            // null, so url is never null.
            url = bundle.getString("url","");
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
        // The callback is already scoped to the view lifecycle owner; remove() detaches it as soon
        // as the view goes.
        if(backCallback != null)
            backCallback.remove();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // A new callback is created for each view, since a removed one is not registered again.
        backCallback = new BackPressCallback(7, this);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);

        WebView webView = view.findViewById(ViewIds.userAgreementWebView);
        // JavaScript is disabled before any page loads.
        webView.getSettings().setJavaScriptEnabled(false);
        //禁止使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Without a URL the WebView stays blank instead of loading an empty address.
        if(!url.isEmpty())
            webView.loadUrl(url);
    }

}
