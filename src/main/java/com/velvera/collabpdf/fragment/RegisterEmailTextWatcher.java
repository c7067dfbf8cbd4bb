/*
 * Keeps the email registration form's buttons in step with its four inputs as the user types. Each
 * instance watches one input, picked by mode, and on every text event re-reads the other fields to
 * recompute whether the register button is enabled: the account text must get status 0 from
 * ValidationUtils.checkEmail and the other three inputs must be non-empty. Only the account
 * watcher also toggles the verification code button, and only while the fragment's
 * codeRequestEnabled flag is set. All three callbacks apply the same logic, so the last event of
 * an edit decides the final state.
 */
package com.velvera.collabpdf.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.velvera.collabpdf.util.ValidationUtils;

import java.util.Objects;

public final class RegisterEmailTextWatcher implements TextWatcher {
    public final RegisterEmailFragment fragment;
    // Watched input: 0 account field, 1 verification code, 2 password, other confirm password.
    public final int mode;

    public RegisterEmailTextWatcher(RegisterEmailFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * Android calls this before the edit with s still holding the old text, so the state set here
     * can lag one keystroke; onTextChanged and afterTextChanged follow with the new text and
     * overwrite it.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (mode) {
            case 0: {
                // In this case s is the account field itself, so its content goes to checkEmail
                // directly instead of being read from phoneInput.
                int status = ValidationUtils.checkEmail(s.toString());
                RegisterEmailFragment f = fragment;
                String vc = f.verifyCodeInput.getText().toString();
                String pw = f.passwordInput.getText().toString();
                String pw2 = f.confirmPasswordInput.getText().toString();

                // Example: a valid address with status 0 and code, password and confirmation all
                // filled enables the button; an empty confirmation or any nonzero status disables
                // it. Whether the two passwords match is not part of this rule.
                f.registerButton.setEnabled(status == 0
                        && !vc.isEmpty() && !pw.isEmpty() && !pw2.isEmpty());
                // When the flag is false the code button is left as it is, so typing cannot
                // re-enable it while code requests are blocked.
                if (f.codeRequestEnabled.get()) {
                    f.getVerifyCodeButton.setEnabled(status == 0);
                }
                break;
            }
            case 1:
            {
                // Here s is the verification code, so the account text is read from phoneInput and
                // still checked with checkEmail, while s.length() gives the code's non-empty test.
                String phone = fragment.phoneInput.getText().toString();
                int status = ValidationUtils.checkEmail(phone);
                String pw = fragment.passwordInput.getText().toString();
                String cpw = fragment.confirmPasswordInput.getText().toString();
                fragment.registerButton.setEnabled(status == 0
                        && s.length() != 0 && !pw.isEmpty() && !cpw.isEmpty());
                break;
            }
            case 2: {
                Editable phoneText =  fragment.phoneInput.getText();
                // Throws NullPointerException if the account field has no Editable, before
                // checkEmail is reached.
                Objects.requireNonNull(phoneText);
                String phone = phoneText.toString();
                int status = ValidationUtils.checkEmail(phone);
                String vc = fragment.verifyCodeInput.getText().toString();
                String cpw = fragment.confirmPasswordInput.getText().toString();
                fragment.registerButton.setEnabled(status == 0
                        && s.length() != 0 && !vc.isEmpty() && !cpw.isEmpty());
                break;
            }
            // Any mode other than 0 to 2 is the confirm password watcher, so s is the confirmation
            // and the password is read from passwordInput.
            default: {
                RegisterEmailFragment f = fragment;
                String phone = f.phoneInput.getText().toString();
                int status = ValidationUtils.checkEmail(phone);
                String vc = f.verifyCodeInput.getText().toString();
                String pw = f.passwordInput.getText().toString();

                f.registerButton.setEnabled(status == 0
                        && s.length() != 0 && !vc.isEmpty() && !pw.isEmpty());
            }
        }
    }

    /**
     * Runs with s already holding the new text, repeating the before-change logic so both buttons
     * match the current input.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0: {
                int status = ValidationUtils.checkEmail(s.toString());
                RegisterEmailFragment f = fragment;
                String vc = f.verifyCodeInput.getText().toString();
                String pw = f.passwordInput.getText().toString();
                String pw2 = f.confirmPasswordInput.getText().toString();

                f.registerButton.setEnabled(status == 0
                        && !vc.isEmpty() && !pw.isEmpty() && !pw2.isEmpty());
                if (f.codeRequestEnabled.get()) {
                    f.getVerifyCodeButton.setEnabled(status == 0);
                }
                break;
            }
            case 1:
            {
                String phone = fragment.phoneInput.getText().toString();
                int status = ValidationUtils.checkEmail(phone);
                String pw = fragment.passwordInput.getText().toString();
                String cpw = fragment.confirmPasswordInput.getText().toString();
                fragment.registerButton.setEnabled(status == 0
                        && s.length() != 0 && !pw.isEmpty() && !cpw.isEmpty());
                break;
            }
            case 2: {
                Editable phoneText =  fragment.phoneInput.getText();
                Objects.requireNonNull(phoneText);
                String phone = phoneText.toString();
                int status = ValidationUtils.checkEmail(phone);
                String vc = fragment.verifyCodeInput.getText().toString();
                String cpw = fragment.confirmPasswordInput.getText().toString();
                fragment.registerButton.setEnabled(status == 0
                        && s.length() != 0 && !vc.isEmpty() && !cpw.isEmpty());
                break;
            }
            default: {
                RegisterEmailFragment f = fragment;
                String phone = f.phoneInput.getText().toString();
                int status = ValidationUtils.checkEmail(phone);
                String vc = f.verifyCodeInput.getText().toString();
                String pw = f.passwordInput.getText().toString();

                f.registerButton.setEnabled(status == 0
                        && s.length() != 0 && !vc.isEmpty() && !pw.isEmpty());
            }
        }
    }

    /**
     * Final callback of an edit; the states it computes from the finished Editable are what the
     * user sees until the next keystroke.
     */
    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {
            case 0: {
                int status = ValidationUtils.checkEmail(s.toString());
                RegisterEmailFragment f = fragment;
                String vc = f.verifyCodeInput.getText().toString();
                String pw = f.passwordInput.getText().toString();
                String pw2 = f.confirmPasswordInput.getText().toString();

                f.registerButton.setEnabled(status == 0
                        && !vc.isEmpty() && !pw.isEmpty() && !pw2.isEmpty());
                // The verification code button is refreshed only by the account watcher, so edits
                // in the other three fields never change it.
                if (f.codeRequestEnabled.get()) {
                    f.getVerifyCodeButton.setEnabled(status == 0);
                }
                break;
            }
            case 1:
            {
                String phone = fragment.phoneInput.getText().toString();
                int status = ValidationUtils.checkEmail(phone);
                String pw = fragment.passwordInput.getText().toString();
                String cpw = fragment.confirmPasswordInput.getText().toString();
                fragment.registerButton.setEnabled(status == 0
                        && s.length() != 0 && !pw.isEmpty() && !cpw.isEmpty());
                break;
            }
            case 2: {
                Editable phoneText =  fragment.phoneInput.getText();
                Objects.requireNonNull(phoneText);
                String phone = phoneText.toString();
                int status = ValidationUtils.checkEmail(phone);
                String vc = fragment.verifyCodeInput.getText().toString();
                String cpw = fragment.confirmPasswordInput.getText().toString();
                fragment.registerButton.setEnabled(status == 0
                        && s.length() != 0 && !vc.isEmpty() && !cpw.isEmpty());
                break;
            }
            default: {
                RegisterEmailFragment f = fragment;
                String phone = f.phoneInput.getText().toString();
                int status = ValidationUtils.checkEmail(phone);
                String vc = f.verifyCodeInput.getText().toString();
                String pw = f.passwordInput.getText().toString();

                f.registerButton.setEnabled(status == 0
                        && s.length() != 0 && !vc.isEmpty() && !pw.isEmpty());
            }
        }
    }
}
