/*
 * Acts as both link listener and value consumer, and kind decides what target is. For onLinkClick,
 * kind 1 means a RegisterEmailFragment and any other kind a RegisterFragment. Link text containing
 * the user agreement title opens that page; otherwise text with the privacy policy title opens the
 * privacy page with show_button false. accept instead treats target as a View and pops the back
 * stack to accountFragment.
 */
package com.velvera.collabpdf.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.velvera.collabpdf.util.ValueConsumer;

import app.ids.Strings;
import app.ids.ViewIds;
import ui.dialog.LinkClickListener;

public final class RegisterLinkListener implements ValueConsumer, LinkClickListener {
    public RegisterLinkListener(int p, Object v) {
        kind = p;
        target = v;
    }

    public final int kind;
    public final Object target;

    @Override
    public void onLinkClick(View view, String text) {
        switch (kind) {
            case 1 -> {
                RegisterEmailFragment fragment1 = (RegisterEmailFragment) target;
                // getClass throws NullPointerException when target is null, before any navigation
                // happens.
                fragment1.getClass();
                NavController navController = Navigation.findNavController(view);
                if (text.contains(fragment1.requireContext().getString(Strings.user_agreement))) {
                    navController.navigate(ViewIds.ToUseragreement);
                } else {
                    if (text.contains(fragment1.requireContext().getString(Strings.privacy_policy))) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("show_button", false);
                        navController.navigate(ViewIds.ToPrivacy, bundle);
                    }
                }
            }
            default -> {
                RegisterFragment fragment2 = (RegisterFragment) target;
                fragment2.getClass();
                NavController navController = Navigation.findNavController(view);
                if (text.contains(fragment2.requireContext().getString(Strings.user_agreement))) {
                    navController.navigate(ViewIds.ToUseragreement);
                } else {
                    if (text.contains(fragment2.requireContext().getString(Strings.privacy_policy))) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("show_button", false);
                        navController.navigate(ViewIds.ToPrivacy, bundle);
                    }
                }
            }
        }
    }

    @Override
    public void accept(Object value) {
        Integer object = (Integer) value;
        // target must be a View inside a navigation host, or findNavController throws
        // IllegalStateException. With inclusive false, accountFragment stays on the stack and
        // becomes the top destination.
        Navigation.findNavController((View) target).popBackStack(ViewIds.accountFragment, false);
    }
}
