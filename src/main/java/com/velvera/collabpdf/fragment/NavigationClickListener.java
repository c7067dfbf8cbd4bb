/*
 * Turns a click into one navigation step chosen by the mode set at construction: 0 opens the
 * purchase membership destination, 1 returns to the account fragment, 2 follows the reset-password
 * action and any other value the register action. Every case finds the NavController from the
 * clicked view.
 */
package com.velvera.collabpdf.fragment;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.ids.ViewIds;

public final class NavigationClickListener implements View.OnClickListener {
    public final int mode;

    public NavigationClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                NavController controller = Navigation.findNavController(view);
                controller.navigate(ViewIds.purchaseMembershipFragment);
                return;
            }
            case 1: {
                NavController controller = Navigation.findNavController(view);
                // Pop back to AccountFragment.
                controller.popBackStack(ViewIds.accountFragment, false);
                return;
            }
            case 2: {
                NavController controller = Navigation.findNavController(view);
                controller.navigate(ViewIds.userToResetPwd);
                return;
            }
            default: {
                NavController controller = Navigation.findNavController(view);
                controller.navigate(ViewIds.userToRegister);
            }
        }
    }
}
