/*
 * Shows the privacy policy page in a WebView and a revoke button. The button is hidden when the
 * fragment was opened with isDirectNavigation true or show_button false. A back-press callback is
 * registered when the view is created and removed when it is destroyed. The revoke button triggers
 * ActionClickListener in mode 4.
 */
package com.velvera.collabpdf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;

public class PrivacyFragment extends Fragment {

    public BackPressCallback backPressedCallback;
    /**
     * It stays false when there are no arguments or the key is absent.
     */
    public boolean isDirectNavigation = false;

    @Override
    public final void onCreate(
            @Nullable Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isDirectNavigation = getArguments().getBoolean("isDirectNavigation", false);
        }
    }

    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View layout = inflater.inflate(
                Layout2.fragment_privacy,
                container,
                false
        );
        // Only an explicit show_button of false hides the button. Missing arguments or a missing
        // key both keep it visible.
        boolean isShowButton =
                getArguments() == null || getArguments().getBoolean(
                        "show_button",
                        true
                );
        if (isDirectNavigation || !isShowButton) {
            // GONE also removes the button from the layout, so a hidden button takes no space.
            layout.findViewById(ViewIds.revokeBtn).setVisibility(View.GONE);
        }
        return layout;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (backPressedCallback != null) {
            backPressedCallback.remove();
        }
    }

    @Override
    public final void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);
        // Registered in onViewCreated with getViewLifecycleOwner, so the callback lives only as
        // long as this view.
        backPressedCallback = new BackPressCallback(
                4,
                this
        );
        requireActivity()
                .getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), backPressedCallback);
        // JavaScript is off and the cache is bypassed, so the policy is fetched fresh on every
        // load.
        WebView webView = view.findViewById(ViewIds.privacyPolicyWebView);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        String url = getString(Strings.privacy_policy_link);
        webView.loadUrl(url);
        ((Button) view.findViewById(ViewIds.revokeBtn)).setOnClickListener(new ActionClickListener(this, 4));
    }

}
