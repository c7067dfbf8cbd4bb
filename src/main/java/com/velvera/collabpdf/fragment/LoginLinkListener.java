/*
 * Serves PasswordLoginFragment for the agreement control. A clicked link goes to the user
 * agreement or privacy policy destination, chosen by whether the link text contains that title in
 * the current language, and agree changes are stored in agreeState.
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
public final class LoginLinkListener implements LinkClickListener, LinkClickHandler {
    public final PasswordLoginFragment fragment;

    public LoginLinkListener(PasswordLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLinkClick(View v, String key) {
        PasswordLoginFragment loginFragment = fragment;
        NavController navController = Navigation.findNavController(v);
        // The user agreement is tested first, so a text containing both titles opens the user
        // agreement.
        if (key.contains(loginFragment.requireContext().getString(Strings.user_agreement))) {
            navController.navigate(ViewIds.ToUseragreement);
        } else if (key.contains(loginFragment.requireContext().getString(Strings.privacy_policy))) {
            Bundle bundle = new Bundle();
            // The privacy page gets show_button false when it is opened from the login screen.
            bundle.putBoolean("show_button", false);
            navController.navigate(ViewIds.ToPrivacy, bundle);
        }
    }

    @Override
    public void onAgreeChanged(int b) {
        fragment.agreeState = b;
    }
}
