/*
 * Routes taps on the links inside the SMS login fragment's agreement radio button and records that
 * button's checked state. The tapped text is tested against the localized user-agreement string
 * first and then the privacy-policy string. The first match opens its destination through the
 * NavController found from the root view. Agreement changes are written straight into the
 * fragment's agreementState field.
 */
package com.velvera.collabpdf.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.adapters.LinkClickHandler;
import app.ids.Strings;
import app.ids.ViewIds;
import ui.dialog.LinkClickListener;

public final class AgreementLinkHandler implements LinkClickListener, LinkClickHandler {
    public final SmsLoginFragment fragment;

    public AgreementLinkHandler(SmsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLinkClick(View rootView, String matchedLinkText) {

        NavController navController = Navigation.findNavController(rootView);
        // The user-agreement test runs first, so text that contains both strings opens the user
        // agreement. Text that matches neither string does nothing.
        if (
                matchedLinkText.contains(
                        fragment.requireContext().getString(Strings.user_agreement)
                )
        ) {
            navController.navigate(ViewIds.ToUseragreement);
        } else if (
                matchedLinkText.contains(
                        fragment.requireContext().getString(Strings.privacy_policy)
                )
        ) {
            Bundle args = new Bundle();
            // PrivacyFragment reads show_button with a default of true and hides its revoke button
            // only when it is false.
            args.putBoolean("show_button", false);
            navController.navigate(ViewIds.ToPrivacy, args);
        }
    }

    @Override
    public void onAgreeChanged(int isChecked) {
        fragment.agreementState = isChecked;
    }

}
