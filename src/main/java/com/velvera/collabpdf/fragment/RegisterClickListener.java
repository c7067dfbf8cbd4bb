/*
 * Handles the two buttons of phone registration, chosen by mode; both stop with a toast until the
 * agreement button is checked. Mode 0 asks for a verification code through
 * CollabUtil.querySysTime2 with a TaskHolder. Any other mode validates the password and its
 * confirmation, then passes code, phone and password to querySysTime2 in a SignedRequestCallback
 * reporting to an AuthSuccessHandler.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;
import android.view.View;

import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.ValidationUtils;
import com.velvera.collabpdf.comment.MiscUtils;
import app.ids.Strings;
import app.task2.TaskHolder;
import toast.ToastHelper;
import ads.AdRevenueListener;

import java.util.regex.Pattern;

public final class RegisterClickListener implements View.OnClickListener {
    public final RegisterFragment fragment;
    public final int mode;

    public RegisterClickListener(RegisterFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                // get verification code button
                RegisterFragment f = fragment;
                if (!f.agreeRadioButton.isChecked()) {
                    ToastHelper.showToast(f.requireContext(), Strings.check_usergareement_privacy_first);
                    return;
                }
                // The codeRequestEnabled flag is shared with RegisterTextWatcher; while it is
                // false a tap does nothing.
                if (!f.codeRequestEnabled.get()) {
                    return;
                }

                Pattern pattern = ValidationUtils.PHONE_PATTERN;
                // Disabling the button and clearing the flag before the asynchronous call make a
                // second tap return at the check above, so only one request starts.
                f.getVerifyCodeButton.setEnabled(false);
                f.getVerifyCodeButton.setText(Strings.sending);
                f.codeRequestEnabled.set(false);
                String phone = MiscUtils.textOf(f.phoneInput);
                Context ctx = f.requireContext();
                String url = ctx.getString(Strings.host);
                AdRevenueListener onResult = new AdRevenueListener(9);
                // The fragment, phone, host URL and result listener travel together in the
                // TaskHolder.
                CollabUtil.querySysTime2(ctx, url, new TaskHolder(f, phone, url, onResult, 6));
                break;
            }
            default: {
                // register button
                RegisterFragment f = fragment;
                if (!f.agreeRadioButton.isChecked()) {
                    ToastHelper.showToast(f.requireContext(), Strings.check_usergareement_privacy_first);
                    return;
                }
                String phone = MiscUtils.textOf(f.phoneInput);
                String pw = MiscUtils.textOf(f.passwordInput);
                String pw2 = MiscUtils.textOf(f.confirmPasswordInput);
                String vc = MiscUtils.textOf(f.verifyCodeInput);

                // Checks run in order and only the first failure is shown: 1 and 2 mean the
                // requirements are unmet, 3 illegal characters, anything else passes. For example,
                // strength 0 with a differing pw2 shows only the mismatch toast and sends nothing.
                int strong = ValidationUtils.checkPasswordStrength(pw);
                if (strong == 1 || strong == 2) {
                    ToastHelper.showToast(f.requireContext(), f.getString(Strings.password_not_meet_requirements), false);
                }
                else if (strong == 3) {
                    ToastHelper.showToast(f.requireContext(), f.getString(Strings.password_contains_illegal_characters), false);
                }
                else if (!pw.equals(pw2)) {
                    ToastHelper.showToast(f.requireContext(), f.getString(Strings.twice_passwords_not_match), false);
                }
                else {
                    Context ctx = f.requireContext();
                    String url = ctx.getString(Strings.host);
                    // AuthSuccessHandler in mode 0 is the result handler carried by the
                    // SignedRequestCallback.
                    AuthSuccessHandler onResult = new AuthSuccessHandler(fragment, 0);
                    CollabUtil.querySysTime2(ctx, url,
                            new SignedRequestCallback(f, vc, phone, pw, url, onResult, 0));
                }
            }
        }
    }
}
