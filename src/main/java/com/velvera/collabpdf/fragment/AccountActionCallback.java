/*
 * Finishes an account request for one of three host fragments, with the branch fixed by kind at
 * construction. In the close-account branch, saveAudioSession is called with a null user, a null
 * certificate and -1. Then the reply text is shown as a toast and 0 is passed to the listener held
 * in user. In each login branch, the untyped reply is rebuilt as a User through a Gson JSON tree
 * and a UserCert is built from its token. An authorization end time is chosen from the host's
 * agreement state, everything is saved through saveAudioSession, and the host then dispatches
 * Back.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.velvera.collabpdf.data.account.User;
import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.util.ActionCallback;
import com.velvera.collabpdf.util.CollabUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import toast.ToastHelper;

/**
 * kind 0 finishes closing an account for CloseAccountFragment, with user being a
 * RegisterLinkListener. kind 1 stores a login for PasswordLoginFragment and other kinds store one for
 * SmsLoginFragment, with user being a User.
 */
public final class AccountActionCallback implements ActionCallback {
    public AccountActionCallback(Fragment fragment, Object v0, int p0) {
        kind = p0;
        host = fragment;
        user = v0;
    }

    /**
     * onSuccess casts host and user according to kind. A host or user of the wrong class for the
     * kind fails with ClassCastException only when the callback fires, not at construction.
     */
    public final int kind;
    public final Fragment host;
    public final Object user;

    @Override
    public final void onSuccess(Context context, Object result) {
        switch (kind) {
            case 0 -> {
                CollabUtil.saveAudioSession(context, null, null, -1);
                ToastHelper.showToast(((CloseAccountFragment) host).requireContext(), result.toString(), false);
                // The listener receives 0 only after the toast has been shown.
                Integer v = 0;
                ((RegisterLinkListener) user).accept(v);
            }
            case 1 -> {
                Gson gson = new Gson();
                // The reply arrives as a plain Object, so it is turned into a JSON tree first and
                // Gson then maps that tree onto a User.
                JsonElement jsonElement = gson.toJsonTree(result);
                User user = gson.fromJson(jsonElement, User.class);
                UserCert cert = new UserCert();
                // From the reply only the token is used. The end time and the User that are saved
                // below come from the User given at construction.
                cert.fromToken(user.userToken);
                PasswordLoginFragment fragment = (PasswordLoginFragment) host;
                int agreeState = fragment.agreeState;
                // agreeState above 0 is a 1-based index into ents, so state 2 reads
                // ents[1].authorityEndTime. A state of 0 or less falls back to endTime.
                if (agreeState > 0) {
                    cert.authEndTime = ((User) (this.user)).ents[agreeState - 1].authorityEndTime;
                } else {
                    cert.authEndTime = ((User) (this.user)).endTime;
                }
                CollabUtil.saveAudioSession(context, ((User) (this.user)), cert, agreeState);
                // The screen is left only after the session has been saved, so a failing save
                // keeps the user on the login screen.
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
            }
            // Same steps as kind 1, but agreementState is read from an SmsLoginFragment host.
            default -> {
                Gson gson = new Gson();
                JsonElement jsonElement = gson.toJsonTree(result);
                User user = gson.fromJson(jsonElement, User.class);
                UserCert cert = new UserCert();
                cert.fromToken(user.userToken);
                SmsLoginFragment fragment = (SmsLoginFragment) host;
                int agreementState = fragment.agreementState;
                if (agreementState > 0) {
                    cert.authEndTime = ((User) (this.user)).ents[agreementState - 1].authorityEndTime;
                } else {
                    cert.authEndTime = ((User) (this.user)).endTime;
                }
                CollabUtil.saveAudioSession(context, ((User) (this.user)), cert, agreementState);
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        }
    }
}
