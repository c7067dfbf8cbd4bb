/*
 * Gates the login button of an EmailLoginFragment through its binding. With fieldIndex 0 the
 * watcher enables the button only when its text and the password input are both non-empty. For any
 * other index, afterTextChanged checks the text against the account input instead. onTextChanged
 * does nothing, and beforeTextChanged acts only for index 0.
 */
package com.velvera.collabpdf.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

public final class RegisterInputWatcher implements TextWatcher {
    public final int fieldIndex;
    public final EmailLoginFragment registerFragment;

    public RegisterInputWatcher(EmailLoginFragment fragment, int index) {
        fieldIndex = index;
        registerFragment = fragment;
    }

    // Unused no-op handlers
    private final void skipTextChange(int start, int before, int count, CharSequence s) {}

    private final void skipBeforeTextChange(int start, int before, int count, CharSequence s) {}

    private final void skipAfterTextChange(int start, int before, int count, CharSequence s) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        // Sees the text from before the edit. afterTextChanged runs later with the final text and
        // overwrites this result.
        switch (fieldIndex) {
            case 0 -> {
                String rePasswordSign = Objects.requireNonNull(registerFragment.binding.passwordInput.getText()).toString();
                registerFragment.binding.loginButton.setEnabled(s.length() != 0 && !rePasswordSign.isEmpty());
            }
            default -> {
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (fieldIndex) {
            case 0 -> {
                Button loginBtn = registerFragment.binding.loginButton;
                TextInputEditText mPasswordSign = registerFragment.binding.passwordInput;
                Editable editable = mPasswordSign.getText();
                // requireNonNull throws NullPointerException if the password input returns null
                // text.
                String password = Objects.requireNonNull(editable).toString();
                loginBtn.setEnabled(s.length() != 0 && !password.isEmpty());
            }
            default -> {
                Button loginBtn = registerFragment.binding.loginButton;
                TextInputEditText mRePasswordSign = registerFragment.binding.accountInput;
                Editable rePasswordSign = mRePasswordSign.getText();
                String updateRePasswordSign = Objects.requireNonNull(rePasswordSign).toString();
                loginBtn.setEnabled(s.length() != 0 && !updateRePasswordSign.isEmpty());
            }
        }
    }
}
