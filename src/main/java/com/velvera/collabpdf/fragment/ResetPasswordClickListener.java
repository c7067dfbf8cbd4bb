/*
 * Handles taps on the reset-password screen. Kind 0 requests a verification code for the entered
 * phone number. Any other kind checks the new password locally and then submits the reset. Both
 * paths pass the host string and a request object holding the form values to
 * CollabUtil.querySysTime2.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import ads.AdRevenueListener;
import app.ids.Strings;
import app.task2.TaskHolder;
import toast.ToastHelper;

import com.velvera.collabpdf.comment.MiscUtils;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.ValidationUtils;

import java.util.regex.Pattern;

public final class ResetPasswordClickListener implements View.OnClickListener {
    // 0: request a verification code; otherwise: submit the password reset.
    public final int kind;
    public final ResetPasswordFragment fragment;

    public ResetPasswordClickListener(ResetPasswordFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch(kind) {
            case 0: {
                ResetPasswordFragment resetPasswordFragment = this.fragment;
                // The button is disabled and the flag cleared before the request goes out, so
                // further taps do nothing until something sets the flag true again.
                if (resetPasswordFragment.codeRequestEnabled.get()) {
                    String f = MiscUtils.textOf(resetPasswordFragment.phoneInput);

                    Button button = resetPasswordFragment.getVerifyCodeButton;
                    Pattern pattern = ValidationUtils.PHONE_PATTERN;

                    button.setEnabled(false);
                    resetPasswordFragment.getVerifyCodeButton.setText(Strings.sending);

                    resetPasswordFragment.codeRequestEnabled.set(false);

                    Context ctx = resetPasswordFragment.requireContext();
                    String host = ctx.getString(Strings.host);
                    // The phone text travels in the TaskHolder together with the host.
                    CollabUtil.querySysTime2(ctx, host, new TaskHolder(resetPasswordFragment, f, host, new AdRevenueListener(10), 8));
                }
                break;
            }
            default: {
                ResetPasswordFragment resetPasswordFragment = this.fragment;

                String f = MiscUtils.textOf(resetPasswordFragment.phoneInput);

                String f2 = MiscUtils.textOf(resetPasswordFragment.passwordInput);
                String f3 = MiscUtils.textOf(resetPasswordFragment.verifyCodeInput);
                String f4 = MiscUtils.textOf(resetPasswordFragment.confirmPasswordInput);
                // Checks run in order (strength, illegal characters, confirmation), and only the
                // first failure is shown; a weak password that also mismatches reports only its
                // weakness. Any result other than 1, 2 or 3 passes.
                int checkPasswordStrength = ValidationUtils.checkPasswordStrength(f2);
                if (checkPasswordStrength == 1 || checkPasswordStrength == 2) {
                    ToastHelper.showToast(resetPasswordFragment.requireContext(), resetPasswordFragment.getString(Strings.password_not_meet_requirements), false);
                } else if (checkPasswordStrength == 3) {
                    ToastHelper.showToast(resetPasswordFragment.requireContext(), resetPasswordFragment.getString(Strings.password_contains_illegal_characters), false);
                } else if (!f2.equals(f4)) {
                    ToastHelper.showToast(resetPasswordFragment.requireContext(), resetPasswordFragment.getString(Strings.twice_passwords_not_match), false);
                } else {
                    Context ctx = resetPasswordFragment.requireContext();
                    String host = ctx.getString(Strings.host);

                    AuthSuccessHandler callback = new AuthSuccessHandler(resetPasswordFragment, 1);
                    // The request carries the code, phone and new password, plus an
                    // AuthSuccessHandler for the same fragment.
                    CollabUtil.querySysTime2(ctx, host, new SignedRequestCallback(resetPasswordFragment, f3, f, f2, host, callback, 1));
                }
                break;
            }
        }
    }
}
