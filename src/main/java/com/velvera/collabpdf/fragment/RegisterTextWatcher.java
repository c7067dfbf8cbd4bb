/*
 * Keeps the phone registration form's register and verification code buttons consistent with its
 * four inputs. One instance watches each input, chosen by mode; every text event re-reads the
 * sibling fields and enables registration only when ValidationUtils.checkPhone returns 0 for the
 * phone and the code, password and confirmation are all non-empty. Only the phone watcher touches
 * the verification code button, and only while codeRequestEnabled is true, which
 * RegisterClickListener clears when it starts a code request. The three callbacks share one rule,
 * so whichever runs last sets the state.
 */
package com.velvera.collabpdf.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.velvera.collabpdf.util.ValidationUtils;

import java.util.Objects;

public final class RegisterTextWatcher implements TextWatcher {
    public final RegisterFragment fragment;
    // Watched input: 0 phone, 1 verification code, 2 password, other confirm password.
    public final int mode;

    public RegisterTextWatcher(RegisterFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * Called before the edit, so s is the text about to be replaced and this result is
     * provisional; the two later callbacks recompute it from the new text.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The mode is fixed per instance, so each switch takes the same branch every time for a
        // given watcher.
        switch (mode) {
            case 0: {
                // The phone watcher validates s directly instead of reading phoneInput.
                int status = ValidationUtils.checkPhone(s.toString());
                RegisterFragment f = fragment;
                String vc = f.verifyCodeInput.getText().toString();
                String pw = f.passwordInput.getText().toString();
                String cpw = f.confirmPasswordInput.getText().toString();
                // Example: a phone with status 0 plus a filled code, password and confirmation
                // enables the button; clearing the code, or any nonzero phone status, disables it.
                // Password equality is checked only when the register button is clicked.
                f.registerButton.setEnabled(status == 0
                        && !vc.isEmpty() && !pw.isEmpty() && !cpw.isEmpty());
                // With the flag false, typing leaves the code button as it is, so it cannot be
                // re-enabled while code requests are blocked.
                if (fragment.codeRequestEnabled.get()) {
                    f.getVerifyCodeButton.setEnabled(status == 0);
                }
                return;
            }
            case 1:
            {
                // Here s is the verification code; the phone is read from phoneInput and
                // s.length() gives the code's non-empty test.
                String phone = fragment.phoneInput.getText().toString();
                int status = ValidationUtils.checkPhone(phone);
                String pw = fragment.passwordInput.getText().toString();
                String cpw = fragment.confirmPasswordInput.getText().toString();
                fragment.registerButton.setEnabled(status == 0
                        && s.length() != 0 && !pw.isEmpty() && !cpw.isEmpty());
                return;
            }
            case 2: {
                Editable phoneText = fragment.phoneInput.getText();
                // Throws NullPointerException if phoneInput has no Editable, rather than calling
                // toString on null.
                Objects.requireNonNull(phoneText);
                String phone = phoneText.toString();
                int status = ValidationUtils.checkPhone(phone);
                String vc = fragment.verifyCodeInput.getText().toString();
                String cpw = fragment.confirmPasswordInput.getText().toString();
                fragment.registerButton.setEnabled(status == 0
                        && s.length() != 0 && !vc.isEmpty() && !cpw.isEmpty());
                return;
            }
            // Every mode other than 0, 1 or 2 is the confirm password watcher, so s is the
            // confirmation and passwordInput supplies the password.
            default: {
                RegisterFragment f = fragment;
                String phone = f.phoneInput.getText().toString();
                int status = ValidationUtils.checkPhone(phone);
                String vc = f.verifyCodeInput.getText().toString();
                String pw = f.passwordInput.getText().toString();
                f.registerButton.setEnabled(status == 0
                        && s.length() != 0 && !vc.isEmpty() && !pw.isEmpty());
            }
        }
    }

    /**
     * Sees the text after the change, so this pass already reflects the user's edit.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0: {
                int status = ValidationUtils.checkPhone(s.toString());
                RegisterFragment f = fragment;
                String vc = f.verifyCodeInput.getText().toString();
                String pw = f.passwordInput.getText().toString();
                String cpw = f.confirmPasswordInput.getText().toString();
                f.registerButton.setEnabled(status == 0
                        && !vc.isEmpty() && !pw.isEmpty() && !cpw.isEmpty());
                if (fragment.codeRequestEnabled.get()) {
                    f.getVerifyCodeButton.setEnabled(status == 0);
                }
                return;
            }
            case 1:
            {
                String phone = fragment.phoneInput.getText().toString();
                int status = ValidationUtils.checkPhone(phone);
                String pw = fragment.passwordInput.getText().toString();
                String cpw = fragment.confirmPasswordInput.getText().toString();
                fragment.registerButton.setEnabled(status == 0
                        && s.length() != 0 && !pw.isEmpty() && !cpw.isEmpty());
                return;
            }
            case 2: {
                Editable phoneText = fragment.phoneInput.getText();
                Objects.requireNonNull(phoneText);
                String phone = phoneText.toString();
                int status = ValidationUtils.checkPhone(phone);
                String vc = fragment.verifyCodeInput.getText().toString();
                String cpw = fragment.confirmPasswordInput.getText().toString();
                fragment.registerButton.setEnabled(status == 0
                        && s.length() != 0 && !vc.isEmpty() && !cpw.isEmpty());
                return;
            }
            default: {
                RegisterFragment f = fragment;
                String phone = f.phoneInput.getText().toString();
                int status = ValidationUtils.checkPhone(phone);
                String vc = f.verifyCodeInput.getText().toString();
                String pw = f.passwordInput.getText().toString();
                f.registerButton.setEnabled(status == 0
                        && s.length() != 0 && !vc.isEmpty() && !pw.isEmpty());
            }
        }
    }

    /**
     * Last callback of an edit; the states it sets from the finished Editable hold until the next
     * keystroke.
     */
    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {
            case 0: {
                int status = ValidationUtils.checkPhone(s.toString());
                RegisterFragment f = fragment;
                String vc = f.verifyCodeInput.getText().toString();
                String pw = f.passwordInput.getText().toString();
                String cpw = f.confirmPasswordInput.getText().toString();
                f.registerButton.setEnabled(status == 0
                        && !vc.isEmpty() && !pw.isEmpty() && !cpw.isEmpty());
                // The code button is refreshed only by the phone watcher, so edits in the other
                // fields never re-enable it.
                if (fragment.codeRequestEnabled.get()) {
                    f.getVerifyCodeButton.setEnabled(status == 0);
                }
                return;
            }
            case 1:
            {
                String phone = fragment.phoneInput.getText().toString();
                int status = ValidationUtils.checkPhone(phone);
                String pw = fragment.passwordInput.getText().toString();
                String cpw = fragment.confirmPasswordInput.getText().toString();
                fragment.registerButton.setEnabled(status == 0
                        && s.length() != 0 && !pw.isEmpty() && !cpw.isEmpty());
                return;
            }
            case 2: {
                Editable phoneText = fragment.phoneInput.getText();
                Objects.requireNonNull(phoneText);
                String phone = phoneText.toString();
                int status = ValidationUtils.checkPhone(phone);
                String vc = fragment.verifyCodeInput.getText().toString();
                String cpw = fragment.confirmPasswordInput.getText().toString();
                fragment.registerButton.setEnabled(status == 0
                        && s.length() != 0 && !vc.isEmpty() && !cpw.isEmpty());
                return;
            }
            default: {
                RegisterFragment f = fragment;
                String phone = f.phoneInput.getText().toString();
                int status = ValidationUtils.checkPhone(phone);
                String vc = f.verifyCodeInput.getText().toString();
                String pw = f.passwordInput.getText().toString();
                f.registerButton.setEnabled(status == 0
                        && s.length() != 0 && !vc.isEmpty() && !pw.isEmpty());
            }
        }
    }
}
