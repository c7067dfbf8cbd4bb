/*
 * Keeps the SMS login screen's buttons in step with what the user types in the phone and verify
 * code fields. One instance watches one field, and mode says which. All three TextWatcher
 * callbacks run the same check on the fragment's shared views, so each keystroke re-evaluates the
 * buttons several times. The login button is set on every call. The get-code button is set only
 * while codeRequestReady holds.
 */
package com.velvera.collabpdf.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.velvera.collabpdf.util.ValidationUtils;

import java.util.Objects;

public final class SmsLoginInputWatcher implements TextWatcher {
    /**
     * 0 means this watcher sits on the phone field; any other value means it sits on the verify
     * code field, whose text then arrives as the callback argument.
     */
    public final int mode;
    public final SmsLoginFragment fragment;

    public SmsLoginInputWatcher(
            SmsLoginFragment fragment,
            int mode
    ) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0: {
                int phoneValidCode = ValidationUtils.checkPhone(editable.toString());
                // requireNonNull throws if the code field reports null text, so an empty field
                // must still give an Editable.
                String verifyCode = Objects
                        .requireNonNull(fragment.verifyCodeInput.getText())
                        .toString();
                // Login needs checkPhone to return 0 and a non-empty code. For example, a valid
                // phone with an empty code field leaves the button disabled.
                fragment.loginButton.setEnabled(phoneValidCode == 0 && !verifyCode.isEmpty());
                // While codeRequestReady is false, the get-code button keeps whatever state it
                // already has; the phone check does not re-enable it.
                if (fragment.codeRequestReady.get()) {
                    fragment
                            .getVerifyCodeButton
                            .setEnabled(phoneValidCode == 0);
                }
                break;
            }
            default: {
                // The phone is read from its own field here, because the argument holds the code
                // text.
                int phoneValidCode = ValidationUtils.checkPhone(
                        Objects
                                .requireNonNull(fragment.phoneInput.getText())
                                .toString()
                );
                // Typing a code under a phone that fails checkPhone keeps login disabled.
                fragment.loginButton.setEnabled(editable.length() != 0 && phoneValidCode == 0);
                break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(
            CharSequence charSequence,
            int i,
            int i1,
            int i2
    ) {
        // The CharSequence given to beforeTextChanged is the text before the edit, so this pass
        // works on old content. onTextChanged and then afterTextChanged run later with the new
        // text, and because each call overwrites the enabled state, the last one decides.
        switch (mode) {
            case 0: {
                int phoneValidCode = ValidationUtils.checkPhone(charSequence.toString());
                String verifyCode = Objects
                        .requireNonNull(fragment.verifyCodeInput.getText())
                        .toString();
                fragment.loginButton.setEnabled(phoneValidCode == 0 && !verifyCode.isEmpty());
                if (fragment.codeRequestReady.get()) {
                    fragment
                            .getVerifyCodeButton
                            .setEnabled(phoneValidCode == 0);
                }
                break;
            }
            default: {
                int phoneValidCode = ValidationUtils.checkPhone(
                        Objects
                                .requireNonNull(fragment.phoneInput.getText())
                                .toString()
                );
                fragment.loginButton.setEnabled(charSequence.length() != 0 && phoneValidCode == 0);
                break;
            }
        }
    }

    @Override
    public final void onTextChanged(
            CharSequence charSequence,
            int i,
            int i1,
            int i2
    ) {
        switch (mode) {
            case 0: {
                int phoneValidCode = ValidationUtils.checkPhone(charSequence.toString());
                String verifyCode = Objects
                        .requireNonNull(fragment.verifyCodeInput.getText())
                        .toString();
                fragment.loginButton.setEnabled(phoneValidCode == 0 && !verifyCode.isEmpty());
                if (fragment.codeRequestReady.get()) {
                    fragment
                            .getVerifyCodeButton
                            .setEnabled(phoneValidCode == 0);
                }
                break;
            }
            default: {
                int phoneValidCode = ValidationUtils.checkPhone(
                        Objects
                                .requireNonNull(fragment.phoneInput.getText())
                                .toString()
                );
                fragment.loginButton.setEnabled(charSequence.length() != 0 && phoneValidCode == 0);
                break;
            }
        }
    }
}
