/*
 * Reacts to the server's reply after the account fragment asks to switch to another account entry.
 * On success it stores the newly selected index in the fragment and reads the reply as a User
 * through Gson. It then builds a UserCert from the user's token, copies in the locally stored
 * expiry for that entry, saves the session and refreshes the fragment. Both error paths run the
 * interface's default handling and then close the progress dialog.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;
import android.widget.TextView;

import com.velvera.collabpdf.data.account.LocalUser;
import com.velvera.collabpdf.data.account.User;
import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.util.ActionCallback;
import com.velvera.collabpdf.util.CollabUtil;
import com.google.gson.Gson;

import java.util.List;

/**
 * Handles the result of switching to the account at serviceCallback.selectedPosition. localUsers must
 * hold an entry at that index.
 */
public final class AccountCallback implements ActionCallback {
    public final AccountFragment fragment;
    public final List localUsers;

    public AccountCallback(AccountFragment accountFragment, List userList) {
        fragment = accountFragment;
        localUsers = userList;
    }

    @Override // com.velvera.collabpdf.util.ActionCallback
    public final void onNetworkError(Context context, String str) {
        ActionCallback.super.onNetworkError(context, str);
        AccountFragment accountFragment = fragment;
        // Checking isAdded first skips dialogs that are not showing; the state-loss variant still
        // dismisses after the fragment's state was saved.
        if (accountFragment.progressDialog.isAdded()) {
            accountFragment.progressDialog.dismissAllowingStateLoss();
        }
    }

    @Override // com.velvera.collabpdf.util.ActionCallback
    public final void onServerError(Context context, int i, String str) {
        ActionCallback.super.onServerError(context, i, str);
        AccountFragment accountFragment = fragment;
        if (accountFragment.progressDialog.isAdded()) {
            accountFragment.progressDialog.dismissAllowingStateLoss();
        }
        // Code 3 clears the stored session by saving null cert data with index -1.
        if (i == 3) {
            CollabUtil.saveAudioSession(context, null, null, -1);
        }
    }

    @Override // com.velvera.collabpdf.util.ActionCallback
    public final void onSuccess(Context context, Object obj) {
        // Returning here, before the dismiss below, leaves the progress dialog open when the
        // context is null.
        if (context == null) {
            return;
        }
        AccountFragment accountFragment = fragment;
        if (accountFragment.progressDialog.isAdded()) {
            accountFragment.progressDialog.dismissAllowingStateLoss();
        }
        // Runs only when the chosen entry differs from the current one; choosing the same index
        // again keeps mIsLoginState as it was.
        if (accountFragment.serviceCallback.selectedPosition != accountFragment.currentEntId) {
            accountFragment.mIsLoginState = false;
            TextView textView = accountFragment.validityPeriodText;
            textView.invalidate();
        }
        // Must change before the lookup below, so localUsers is read and the session saved at the
        // new index.
        accountFragment.currentEntId = accountFragment.serviceCallback.selectedPosition;
        Gson gson = new Gson();
        // Round-tripping through a JsonElement lets any reply Gson can serialize, such as a map,
        // be read back as a User.
        User user = gson.fromJson(gson.toJsonTree(obj), User.class);
        UserCert userCert = new UserCert();
        userCert.fromToken(user.userToken);
        userCert.authEndTime = ((LocalUser) localUsers.get(accountFragment.currentEntId)).authEndTime;
        CollabUtil.saveAudioSession(context, null, userCert, accountFragment.currentEntId);
        accountFragment.refreshAccountState();
        return;
    }
}
