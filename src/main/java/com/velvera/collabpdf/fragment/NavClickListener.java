/*
 * Maps a fixed action code to one navigation-graph destination and navigates with the controller
 * found from the clicked view. Codes 0 to 11 each have a destination, and two of them also pass a
 * page address. Any other code makes the click do nothing.
 */
package com.velvera.collabpdf.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;

import app.ids.Strings;
import app.ids.ViewIds;

public final class NavClickListener implements View.OnClickListener {
    /**
     * Chosen at construction; it must be 0 to 11 for a click to navigate.
     */
    public final int navAction;

    public NavClickListener(int navAction) {
        this.navAction = navAction;
    }

    private final void handleView(View v) {
    }

    @Override
    public final void onClick(View v) {
        switch (navAction) {
            case 0:
                // Navigation.findNavController finds the controller through the clicked view's
                // hierarchy, so the view must sit inside a navigation host or the call throws.
                Navigation.findNavController(v).navigate(ViewIds.aboutToUserAgreement);
                break;
            case 1:
                Navigation.findNavController(v).navigate(ViewIds.aboutToPrivacy);
                break;
            case 2:
                Navigation.findNavController(v).navigate(ViewIds.individuation);
                break;
            case 3: {
                // The page address is passed under the key "url". Cases 3 and 4 differ only in
                // destination and address; both pages are served from the configured host.
                Bundle args = new Bundle();
                // The host resource is joined to the path with no separator added, so the host
                // text must end with a slash for the address to be well formed.
                args.putString("url", v.getContext().getString(Strings.host) + "policy/pdf-personal-info-list.html");
                Navigation.findNavController(v).navigate(ViewIds.personalInfoList, args);
                break;
            }
            case 4: {
                Bundle shareArgs = new Bundle();
                shareArgs.putString("url", v.getContext().getString(Strings.host) + "policy/pdf-third-party-list.html");
                Navigation.findNavController(v).navigate(ViewIds.shareInfoList, shareArgs);
                break;
            }
            case 5:
                // Codes 5 to 11 navigate without arguments.
                Navigation.findNavController(v).navigate(ViewIds.accountToLogin);
                break;
            case 6:
                Navigation.findNavController(v).navigate(ViewIds.accountToQA);
                break;
            case 7:
                Navigation.findNavController(v).navigate(ViewIds.accountToSetting);
                break;
            case 8:
                Navigation.findNavController(v).navigate(ViewIds.accountToAbout);
                break;
            case 9:
                Navigation.findNavController(v).navigate(ViewIds.userToResetEmailPwd);
                break;
            case 10:
                Navigation.findNavController(v).navigate(ViewIds.userToRegisterEmail);
                break;
            case 11:
                Navigation.findNavController(v).navigate(ViewIds.loginFragment);
                break;
            default:
                break;
        }
    }
}
