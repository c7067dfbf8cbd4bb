/*
 * Recomputes, on every edit of one of four reset-password inputs, whether the reset button and the
 * verify-code button may be enabled. Android calls beforeTextChanged with the old text, then
 * onTextChanged and afterTextChanged with the new text, and each of the three sets the buttons
 * again. The state left after an edit is therefore the one afterTextChanged computes. Only phone
 * edits (kind 0) touch the verify-code button, which needs only a valid phone and is left
 * unchanged while codeRequestEnabled is false.
 */
package com.velvera.collabpdf.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.velvera.collabpdf.util.ValidationUtils;

import java.util.Objects;

/**
 * Keeps the reset button enabled only while checkPhone returns 0 and the verification code,
 * password and confirmation are all non-empty. Each kind takes the watched field from the callback
 * argument and reads the other three from their inputs. All three callbacks repeat the same check.
 */
public final class ResetPasswordTextWatcher implements TextWatcher {
    // Watched field: 0 phone, 1 verification code, 2 password, otherwise confirm password.
    public final int kind;
    /**
     * Host fragment whose four inputs and two buttons are read and set on every callback; its
     * inputs must already exist when the first edit arrives.
     */
    public final ResetPasswordFragment fragment;

    /**
     * The kind must name the field this watcher is attached to, because the watched field's text
     * is taken from the callback argument and not from its input.
     */
    public ResetPasswordTextWatcher(ResetPasswordFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {

        // Every branch requires checkPhone to return 0 plus three non-empty fields. A field
        // holding only spaces counts as filled, since only length or isEmpty is tested.
        switch (kind) {
            case 0: {
                ResetPasswordFragment resetPasswordFragment = this.fragment;

                // The phone is checked on the text just edited, so a phone that becomes valid with
                // this keystroke enables both buttons here.
                int phoneErrorCode = ValidationUtils.checkPhone(editable.toString());

                Editable verifyCodeInput = resetPasswordFragment.verifyCodeInput.getText();
                // requireNonNull throws NullPointerException at once if an input has no Editable,
                // instead of failing later in toString.
                Objects.requireNonNull(verifyCodeInput);

                String verifyCodeText = verifyCodeInput.toString();

                Editable passwordInput = resetPasswordFragment.passwordInput.getText();
                Objects.requireNonNull(passwordInput);

                String passwordText = passwordInput.toString();

                Editable confirmPasswordInput = resetPasswordFragment.confirmPasswordInput.getText();
                Objects.requireNonNull(confirmPasswordInput);

                String confirmPasswordText = confirmPasswordInput.toString();

                // For example, a valid phone, code "123456", a filled password and an empty
                // confirmation give a disabled button.
                resetPasswordFragment.resetPasswordButton.setEnabled(phoneErrorCode == 0 && !verifyCodeText.isEmpty() && !passwordText.isEmpty() && !confirmPasswordText.isEmpty());

                // The verify-code button is touched only while requests are allowed. While a
                // request is pending, typing must not re-enable it.
                if (resetPasswordFragment.codeRequestEnabled.get()) {
                    // The verify-code button follows phone validity alone, so an empty code or
                    // password does not keep it disabled.
                    boolean isValid = true;

                    if (phoneErrorCode != 0) {
                        isValid = false;
                    }

                    resetPasswordFragment.getVerifyCodeButton.setEnabled(isValid);
                }
                // Each case ends with break, so exactly one branch runs per callback.
                break;
            }
            // Code, password and confirmation edits never touch the verify-code button, so it
            // changes only while the phone is edited.
            case 1: {
                ResetPasswordFragment resetPasswordFragment = this.fragment;

                EditText phoneInput = resetPasswordFragment.phoneInput;
                Editable phoneInputText = phoneInput.getText();
                Objects.requireNonNull(phoneInputText);

                // The phone is read from its input here, so its validity is the current one even
                // though this watcher is not on the phone field.
                int phoneErrorCode = ValidationUtils.checkPhone(phoneInputText.toString());

                Editable passwordInput = resetPasswordFragment.passwordInput.getText();
                Objects.requireNonNull(passwordInput);

                String passwordText = passwordInput.toString();

                Editable confirmPasswordInput = resetPasswordFragment.confirmPasswordInput.getText();
                Objects.requireNonNull(confirmPasswordInput);

                String confirmPasswordText = confirmPasswordInput.toString();

                boolean isPhoneValid = phoneErrorCode == 0;

                // The watched field's emptiness comes from editable, because that field is the one
                // being changed.
                int lengthCode = editable.length();

                // For example, with a valid phone and both passwords filled, deleting the last
                // code digit leaves editable empty, makes codeNotEmpty false and disables the
                // button.
                boolean codeNotEmpty = lengthCode != 0;

                View button = resetPasswordFragment.resetPasswordButton;
                button.setEnabled(isPhoneValid && codeNotEmpty && !passwordText.isEmpty() && !confirmPasswordText.isEmpty());
                break;
            }
            // Same test as kind 1, with the password taken from editable and the code and
            // confirmation read from their inputs.
            case 2: {
                ResetPasswordFragment resetPasswordFragment = this.fragment;

                Editable phoneInputText = resetPasswordFragment.phoneInput.getText();
                Objects.requireNonNull(phoneInputText);

                int phoneErrorCode = ValidationUtils.checkPhone(phoneInputText.toString());

                Editable verifyCodeInputText = resetPasswordFragment.verifyCodeInput.getText();
                Objects.requireNonNull(verifyCodeInputText);

                String verifyCodeText = verifyCodeInputText.toString();

                Editable confirmPasswordInputText = resetPasswordFragment.confirmPasswordInput.getText();
                Objects.requireNonNull(confirmPasswordInputText);

                String confirmPasswordText = confirmPasswordInputText.toString();

                boolean isPhoneValid = phoneErrorCode == 0;

                // editable.length() is the new text's length, the same value toString().isEmpty()
                // would test in the other fields.
                int passwordLength = editable.length();

                boolean passwordNotEmpty = passwordLength != 0;

                // Only the password's emptiness is tested here; its strength plays no part in this
                // rule.
                resetPasswordFragment.resetPasswordButton.setEnabled(isPhoneValid && passwordNotEmpty && !verifyCodeText.isEmpty() && !confirmPasswordText.isEmpty());
                break;
            }
            // The default branch handles the confirmation field and any kind above 2.
            default: {
                // Negative kinds also fall into this branch, so they are treated as the
                // confirmation field too.
                ResetPasswordFragment resetPasswordFragment = this.fragment;
                Editable phoneInputText = resetPasswordFragment.phoneInput.getText();
                Objects.requireNonNull(phoneInputText);

                int phoneErrorCode = ValidationUtils.checkPhone(phoneInputText.toString());

                Editable verifyCodeInputText = resetPasswordFragment.verifyCodeInput.getText();
                Objects.requireNonNull(verifyCodeInputText);

                String verifyCodeText = verifyCodeInputText.toString();

                Editable passwordInputText = resetPasswordFragment.passwordInput.getText();
                Objects.requireNonNull(passwordInputText);

                String passwordText = passwordInputText.toString();

                boolean isPhoneValid = phoneErrorCode == 0;

                int confirmPasswordLength = editable.length();

                boolean confirmPasswordNotEmpty = confirmPasswordLength != 0;

                // The two passwords only have to be non-empty; whether they match plays no part in
                // enabling the button.
                resetPasswordFragment.resetPasswordButton.setEnabled(isPhoneValid && confirmPasswordNotEmpty && !verifyCodeText.isEmpty() && !passwordText.isEmpty());
                break;
            }
        }
    }

    /**
     * Runs before the edit is applied, so charSequence is the old text of the watched field.
     * Whatever this sets is recomputed right after by onTextChanged from the new text.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The branches mirror those of afterTextChanged and differ only in reading the watched
        // text from charSequence.
        switch (kind) {
            case 0: {
                ResetPasswordFragment resetPasswordFragment = this.fragment;

                // For kind 0 the phone itself is checked on the pre-edit text, so an edit that
                // makes the phone valid leaves both buttons disabled until the later callbacks
                // run.
                int phoneErrorCode = ValidationUtils.checkPhone(charSequence.toString());

                Editable verifyCodeInputText = resetPasswordFragment.verifyCodeInput.getText();
                Objects.requireNonNull(verifyCodeInputText);

                String verifyCodeText = verifyCodeInputText.toString();

                Editable passwordInputText = resetPasswordFragment.passwordInput.getText();
                Objects.requireNonNull(passwordInputText);

                String passwordText = passwordInputText.toString();

                Editable confirmPasswordInputText = resetPasswordFragment.confirmPasswordInput.getText();
                Objects.requireNonNull(confirmPasswordInputText);

                String confirmPasswordText = confirmPasswordInputText.toString();

                boolean isPhoneValid = phoneErrorCode == 0;

                resetPasswordFragment.resetPasswordButton.setEnabled(isPhoneValid && !verifyCodeText.isEmpty() && !passwordText.isEmpty() && !confirmPasswordText.isEmpty());

                // Within this callback the verify-code button can also switch off briefly while
                // the old phone is invalid, but only while requests are allowed.
                if (resetPasswordFragment.codeRequestEnabled.get()) {
                    boolean isValid = true;

                    if (phoneErrorCode != 0) {
                        isValid = false;
                    }

                    resetPasswordFragment.getVerifyCodeButton.setEnabled(isValid);
                }
                break;
            }
            case 1: {
                ResetPasswordFragment resetPasswordFragment = this.fragment;

                EditText phoneInput = resetPasswordFragment.phoneInput;
                Editable phoneInputText = phoneInput.getText();
                Objects.requireNonNull(phoneInputText);

                // As in afterTextChanged, the other three fields come from their inputs, which
                // still hold their current text because only the code field is changing.
                int phoneErrorCode = ValidationUtils.checkPhone(phoneInputText.toString());

                Editable passwordInput = resetPasswordFragment.passwordInput.getText();
                Objects.requireNonNull(passwordInput);

                String passwordText = passwordInput.toString();

                Editable confirmPasswordInput = resetPasswordFragment.confirmPasswordInput.getText();
                Objects.requireNonNull(confirmPasswordInput);

                String confirmPasswordText = confirmPasswordInput.toString();

                boolean isPhoneValid = phoneErrorCode == 0;

                // Emptiness here is that of the old code text. A first character typed into an
                // empty field still reads as empty at this point.
                int lengthCode = charSequence.length();

                boolean codeNotEmpty = lengthCode != 0;

                View button = resetPasswordFragment.resetPasswordButton;
                // For example, deleting a one-digit code reads length 1 here and enables the
                // button if the rest are valid. onTextChanged then reads length 0 and disables it.
                button.setEnabled(isPhoneValid && codeNotEmpty && !passwordText.isEmpty() && !confirmPasswordText.isEmpty());
                break;
            }
            case 2: {
                ResetPasswordFragment resetPasswordFragment = this.fragment;

                Editable phoneInputText = resetPasswordFragment.phoneInput.getText();
                Objects.requireNonNull(phoneInputText);

                int phoneErrorCode = ValidationUtils.checkPhone(phoneInputText.toString());

                Editable verifyCodeInputText = resetPasswordFragment.verifyCodeInput.getText();
                Objects.requireNonNull(verifyCodeInputText);

                String verifyCodeText = verifyCodeInputText.toString();

                Editable confirmPasswordInputText = resetPasswordFragment.confirmPasswordInput.getText();
                Objects.requireNonNull(confirmPasswordInputText);

                String confirmPasswordText = confirmPasswordInputText.toString();

                boolean isPhoneValid = phoneErrorCode == 0;

                // Old password length, so the emptiness used here lags the keystroke by one edit.
                int passwordLength = charSequence.length();

                boolean passwordNotEmpty = passwordLength != 0;

                resetPasswordFragment.resetPasswordButton.setEnabled(isPhoneValid && passwordNotEmpty && !verifyCodeText.isEmpty() && !confirmPasswordText.isEmpty());
                break;
            }
            // Confirmation edits, and any kind other than 0, 1 or 2, are judged here on the
            // confirmation text before the change.
            default: {
                ResetPasswordFragment resetPasswordFragment = this.fragment;
                Editable phoneInputText = resetPasswordFragment.phoneInput.getText();
                Objects.requireNonNull(phoneInputText);

                int phoneErrorCode = ValidationUtils.checkPhone(phoneInputText.toString());

                Editable verifyCodeInputText = resetPasswordFragment.verifyCodeInput.getText();
                Objects.requireNonNull(verifyCodeInputText);

                String verifyCodeText = verifyCodeInputText.toString();

                Editable passwordInputText = resetPasswordFragment.passwordInput.getText();
                Objects.requireNonNull(passwordInputText);

                String passwordText = passwordInputText.toString();

                boolean isPhoneValid = phoneErrorCode == 0;

                int confirmPasswordLength = charSequence.length();

                boolean confirmPasswordNotEmpty = confirmPasswordLength != 0;

                // Only the confirmation's emptiness is tested, so a non-empty confirmation that
                // differs from the password still enables the button.
                resetPasswordFragment.resetPasswordButton.setEnabled(isPhoneValid && confirmPasswordNotEmpty && !verifyCodeText.isEmpty() && !passwordText.isEmpty());
                break;
            }
        }
    }

    /**
     * Runs after the text is replaced, so charSequence already holds the new text and the result
     * matches what afterTextChanged then computes from editable.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.kind) {
            case 0: {
                ResetPasswordFragment resetPasswordFragment = this.fragment;

                // Unlike beforeTextChanged, this reads the new phone, so a keystroke that
                // completes a valid number enables the buttons from here on.
                int phoneErrorCode = ValidationUtils.checkPhone(charSequence.toString());

                Editable verifyCodeInputText = resetPasswordFragment.verifyCodeInput.getText();
                Objects.requireNonNull(verifyCodeInputText);

                String verifyCodeText = verifyCodeInputText.toString();

                Editable passwordInputText = resetPasswordFragment.passwordInput.getText();
                Objects.requireNonNull(passwordInputText);

                String passwordText = passwordInputText.toString();

                Editable confirmPasswordInputText = resetPasswordFragment.confirmPasswordInput.getText();
                Objects.requireNonNull(confirmPasswordInputText);

                String confirmPasswordText = confirmPasswordInputText.toString();

                // Same four-part rule as afterTextChanged: checkPhone returns 0, and code,
                // password and confirmation are all non-empty.
                boolean isPhoneValid = phoneErrorCode == 0;

                resetPasswordFragment.resetPasswordButton.setEnabled(isPhoneValid && !verifyCodeText.isEmpty() && !passwordText.isEmpty() && !confirmPasswordText.isEmpty());

                // The same gate as in afterTextChanged applies: a pending code request keeps its
                // button disabled.
                if (resetPasswordFragment.codeRequestEnabled.get()) {
                    boolean isValid = true;

                    if (phoneErrorCode != 0) {
                        isValid = false;
                    }

                    resetPasswordFragment.getVerifyCodeButton.setEnabled(isValid);
                }
                break;
            }
            // The code field's new length decides codeNotEmpty, while the phone and both passwords
            // come from their inputs.
            case 1: {
                ResetPasswordFragment resetPasswordFragment = this.fragment;

                EditText phoneInput = resetPasswordFragment.phoneInput;
                Editable phoneInputText = phoneInput.getText();
                Objects.requireNonNull(phoneInputText);

                int phoneErrorCode = ValidationUtils.checkPhone(phoneInputText.toString());

                Editable passwordInput = resetPasswordFragment.passwordInput.getText();
                Objects.requireNonNull(passwordInput);

                String passwordText = passwordInput.toString();

                Editable confirmPasswordInput = resetPasswordFragment.confirmPasswordInput.getText();
                Objects.requireNonNull(confirmPasswordInput);

                String confirmPasswordText = confirmPasswordInput.toString();

                boolean isPhoneValid = phoneErrorCode == 0;

                // For example, typing the first code digit gives length 1, so with a valid phone
                // and both passwords filled the button is enabled here.
                int lengthCode = charSequence.length();

                boolean codeNotEmpty = lengthCode != 0;

                View button = resetPasswordFragment.resetPasswordButton;
                button.setEnabled(isPhoneValid && codeNotEmpty && !passwordText.isEmpty() && !confirmPasswordText.isEmpty());
                break;
            }
            // Password edits: the new password length is combined with the phone check and with
            // the emptiness of the code and confirmation read from their inputs.
            case 2: {
                ResetPasswordFragment resetPasswordFragment = this.fragment;

                Editable phoneInputText = resetPasswordFragment.phoneInput.getText();
                Objects.requireNonNull(phoneInputText);

                int phoneErrorCode = ValidationUtils.checkPhone(phoneInputText.toString());

                Editable verifyCodeInputText = resetPasswordFragment.verifyCodeInput.getText();
                Objects.requireNonNull(verifyCodeInputText);

                String verifyCodeText = verifyCodeInputText.toString();

                Editable confirmPasswordInputText = resetPasswordFragment.confirmPasswordInput.getText();
                Objects.requireNonNull(confirmPasswordInputText);

                String confirmPasswordText = confirmPasswordInputText.toString();

                boolean isPhoneValid = phoneErrorCode == 0;

                int passwordLength = charSequence.length();

                boolean passwordNotEmpty = passwordLength != 0;

                resetPasswordFragment.resetPasswordButton.setEnabled(isPhoneValid && passwordNotEmpty && !verifyCodeText.isEmpty() && !confirmPasswordText.isEmpty());
                break;
            }
            // Confirmation edits and all other kinds: the new confirmation length decides
            // confirmPasswordNotEmpty.
            default: {
                ResetPasswordFragment resetPasswordFragment = this.fragment;
                Editable phoneInputText = resetPasswordFragment.phoneInput.getText();
                Objects.requireNonNull(phoneInputText);

                int phoneErrorCode = ValidationUtils.checkPhone(phoneInputText.toString());

                Editable verifyCodeInputText = resetPasswordFragment.verifyCodeInput.getText();
                Objects.requireNonNull(verifyCodeInputText);

                String verifyCodeText = verifyCodeInputText.toString();

                Editable passwordInputText = resetPasswordFragment.passwordInput.getText();
                Objects.requireNonNull(passwordInputText);

                String passwordText = passwordInputText.toString();

                boolean isPhoneValid = phoneErrorCode == 0;

                int confirmPasswordLength = charSequence.length();

                boolean confirmPasswordNotEmpty = confirmPasswordLength != 0;

                // This is the last setting made by the confirmation watcher before
                // afterTextChanged repeats the same test on editable.
                resetPasswordFragment.resetPasswordButton.setEnabled(isPhoneValid && confirmPasswordNotEmpty && !verifyCodeText.isEmpty() && !passwordText.isEmpty());

                break;
            }
        }
    }
}
