/*
 * Runs after a successful account-and-password login. It dismisses the loading dialog and converts
 * the response to a User through Gson. It builds a UserCert from that user's token and picks the
 * authorization end time by the fragment's selectedIndex. It saves the session through CollabUtil
 * and then triggers back navigation.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;

import com.velvera.collabpdf.data.account.User;
import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.util.ActionCallback;
import com.velvera.collabpdf.util.CollabUtil;
import com.google.gson.Gson;

public final class LoginSuccessHandler implements ActionCallback {
    public final EmailLoginFragment fragment;
    public final User user;

    public LoginSuccessHandler(EmailLoginFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public final void onSuccess(Context context, Object response) {
        onPrepare();
        Gson gson = new Gson();
        // Serializing to a JSON tree and parsing it back converts whatever object type the
        // response has into a User.
        User tokenUser = gson.fromJson(
                gson.toJsonTree(response),
                User.class
        );
        UserCert userCert = new UserCert();
        userCert.fromToken(tokenUser.userToken);
        int accountType = fragment.selectedIndex;
        // The end time comes from the constructor's user, not the token user. For example,
        // selectedIndex 2 reads ents[1].authorityEndTime. An index larger than ents.length throws.
        if (accountType > 0) {
            userCert.authEndTime = user.ents[accountType - 1].authorityEndTime;
        } else {
            userCert.authEndTime = user.endTime;
        }
        CollabUtil.saveAudioSession(context, user, userCert, accountType);
        // Sending a back press leaves the login screen through the normal back handling, so any
        // registered back callbacks still run.
        fragment.requireActivity()
                .getOnBackPressedDispatcher()
                .onBackPressed();
    }

    @Override
    public final void onPrepare() {
        // Dismissing a dialog that is not added is skipped. dismissAllowingStateLoss also works
        // after the activity state has been saved.
        if (fragment.loadingDialog.isAdded()) {
            fragment.loadingDialog.dismissAllowingStateLoss();
        }
    }
}
