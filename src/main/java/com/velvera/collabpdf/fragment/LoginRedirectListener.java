/*
 * Sends the user from the account screen to the login destination through the navigation graph,
 * but only when the flag captured at construction says they are not logged in; otherwise the click
 * does nothing.
 */
package com.velvera.collabpdf.fragment;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.ids.ViewIds;

public final class LoginRedirectListener implements View.OnClickListener {
    public final boolean loggedIn;

    public LoginRedirectListener(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    @Override
    public void onClick(View view) {
        if (!loggedIn) {
            NavController controller = Navigation.findNavController(view);
            controller.navigate(ViewIds.accountToLogin);
        }
    }
}
