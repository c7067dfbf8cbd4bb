/*
 * Handles the two buttons of SmsLoginFragment, with the path chosen by mode. Mode 0 requests a
 * verification code, and any other mode logs in with the phone number and the code. Both paths
 * refuse to continue until the agreement radio is checked. Both then call CollabUtil.querySysTime2
 * with the host from resources and a holder object that carries the fragment and the entered
 * values. The fragment's codeRequestReady flag and loadingDialog are read and changed here.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import ads.AdRevenueListener;
import app.ids.Strings;
import com.velvera.collabpdf.comment.MiscUtils;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.ValidationUtils;
import annotation.panel.CommentPanelHolder;
import app.task2.TaskHolder;
import toast.ToastHelper;
import ui.dialog.ProgressDialogFragment;

public final class LoginButtonClickListener implements View.OnClickListener {
    /**
     * SmsLoginFragment passes 0 for the get-code button and 1 for the login button. Every value
     * other than 0 takes the default branch.
     */
    public final int mode;
    public final SmsLoginFragment fragment;

    public LoginButtonClickListener(
            SmsLoginFragment fragment,
            int mode
    ) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                SmsLoginFragment fragment = this.fragment;
                // If unchecked, a toast asks the user to accept the agreement, and nothing else
                // happens.
                if (!fragment.agreementRadio.isChecked()) {
                    ToastHelper.showToast(
                            fragment.requireContext(),
                            Strings.check_usergareement_privacy_first
                    );
                } else {
                    String phone = MiscUtils.textOf(fragment.phoneInput);
                    // Result 1 and result 2 each show their own prompt and stop. Any other result
                    // lets the request go ahead.
                    int phoneCheck = ValidationUtils.checkPhone(phone);
                    if (phoneCheck == 1) {
                        ToastHelper.showToast(
                                fragment.requireContext(),
                                Strings.input_phone_number
                        );
                    } else if (phoneCheck == 2) {
                        ToastHelper.showToast(
                                fragment.requireContext(),
                                Strings.phone_number_must_be_11_digits
                        );
                    } else if (fragment.codeRequestReady.get()) {
                        Button getVerifyCodeButton = fragment.getVerifyCodeButton;
                        // The button is disabled and relabeled before the flag is cleared, so the
                        // user sees that a request is in flight.
                        getVerifyCodeButton.setEnabled(false);
                        getVerifyCodeButton.setText(Strings.sending);
                        fragment.codeRequestReady.set(false);
                        Context context = fragment.requireContext();
                        String host = context.getString(Strings.host);
                        // TaskHolder carries the fragment, the phone number, the host and an
                        // AdRevenueListener. Its final argument 4 selects its behaviour.
                        CollabUtil.querySysTime2(
                                context,
                                host,
                                new TaskHolder(
                                        fragment,
                                        phone,
                                        host,
                                        new AdRevenueListener(8),
                                        4
                                )
                        );
                    }
                }
                break;
            }
            default: {
                SmsLoginFragment fragment = this.fragment;
                if (!fragment.agreementRadio.isChecked()) {
                    ToastHelper.showToast(
                            fragment.requireContext(),
                            Strings.check_usergareement_privacy_first
                    );
                } else {
                    // The login path checks neither the phone number nor the code here. Both are
                    // sent as typed.
                    String phone = MiscUtils.textOf(fragment.phoneInput);
                    String verifyCode = MiscUtils.textOf(fragment.verifyCodeInput);
                    Context context = fragment.requireContext();
                    ProgressDialogFragment loadingDialog = fragment.loadingDialog;
                    // Showing a dialog fragment that is already added would throw
                    // IllegalStateException, so repeated taps reuse the visible dialog.
                    if (!loadingDialog.isAdded()) {
                        loadingDialog.show(
                                fragment.getChildFragmentManager(),
                                "Q"
                        );
                    }
                    String host = context.getString(Strings.host);
                    CollabUtil.querySysTime2(
                            context,
                            host,
                            new CommentPanelHolder(
                                    fragment,
                                    verifyCode,
                                    phone,
                                    host,
                                    new AccountResponseHandler(fragment, 2),
                                    6
                            )
                    );
                }
                break;
            }
        }
    }

}
