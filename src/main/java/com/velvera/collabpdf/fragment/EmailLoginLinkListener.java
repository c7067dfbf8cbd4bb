/*
 * Sends taps on the links inside the login agreement text to the matching screen, and stores the
 * agreement state reported by the link button on the fragment, where other login code can read it.
 */
package com.velvera.collabpdf.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.adapters.LinkClickHandler;
import ui.dialog.LinkClickListener;
import app.ids.Strings;
import app.ids.ViewIds;

//协议链接点击运行
public final class EmailLoginLinkListener implements LinkClickListener, LinkClickHandler {
    public final EmailLoginFragment fragment;

    public EmailLoginLinkListener(EmailLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLinkClick(View v, String key) {
        EmailLoginFragment registerFragment = fragment;
        NavController navController = Navigation.findNavController(v);
        // The key is matched by substring against localized string resources, so the
        // user-agreement test runs first and wins if a key contains both texts.
        if (key.contains(registerFragment.requireContext().getString(Strings.user_agreement))) {
            navController.navigate(ViewIds.ToUseragreement);
        } else if (key.contains(registerFragment.requireContext().getString(Strings.privacy_policy))) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("show_button", false);
            navController.navigate(ViewIds.ToPrivacy, bundle);
        }
    }

    /**
     * Stores the agreement state from the link button on EmailLoginFragment.
     */
    @Override
    public void onAgreeChanged(int b) {
        fragment.selectedIndex = b;
    }
}
