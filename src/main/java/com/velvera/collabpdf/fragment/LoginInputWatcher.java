/*
 * Keeps the password login button enabled only while both the account and password fields hold
 * text. A watcher with fieldIndex 0 sits on the account field and checks the typed text against
 * the password field; any other index checks it against the account field. All three TextWatcher
 * callbacks apply the same test. For example, account "a" with an empty password leaves the button
 * disabled.
 */
package com.velvera.collabpdf.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import java.util.Objects;

public final class LoginInputWatcher implements TextWatcher {
    public final int fieldIndex;
    public final PasswordLoginFragment loginFragment;

    public LoginInputWatcher(PasswordLoginFragment fragment, int index) {
        fieldIndex = index;
        loginFragment = fragment;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (fieldIndex == 0) {
            Button loginBtn = loginFragment.loginButton;
            Editable text = loginFragment.passwordInput.getText();
            // requireNonNull throws NullPointerException if the other field returns null text.
            String password = Objects.requireNonNull(text).toString();
            boolean enabled = s.length() != 0 && !password.isEmpty();
            loginBtn.setEnabled(enabled);
        } else {
            Button loginBtn = loginFragment.loginButton;
            Editable text = loginFragment.accountInput.getText();
            String account = Objects.requireNonNull(text).toString();
            boolean enabled = s.length() != 0 && !account.isEmpty();
            loginBtn.setEnabled(enabled);
        }
    }

    /**
     * Runs on the text as it was before the edit. Its result is overwritten by afterTextChanged,
     * which sees the final text.
     */
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        if (fieldIndex == 0) {
            Button loginBtn = loginFragment.loginButton;
            Editable text = loginFragment.passwordInput.getText();
            String updatePassword = Objects.requireNonNull(text).toString();
            boolean enabled = s.length() != 0 && !updatePassword.isEmpty();
            loginBtn.setEnabled(enabled);
        } else {
            Button loginBtn = loginFragment.loginButton;
            Editable text = loginFragment.accountInput.getText();
            String updateAccount = Objects.requireNonNull(text).toString();
            boolean enabled = s.length() != 0 && !updateAccount.isEmpty();
            loginBtn.setEnabled(enabled);
        }
    }

    public void afterTextChanged(Editable s) {
        if (fieldIndex == 0) {
            Button loginBtn = loginFragment.loginButton;
            Editable text = loginFragment.passwordInput.getText();
            String updatePassword = Objects.requireNonNull(text).toString();
            boolean enabled = s.length() != 0 && !updatePassword.isEmpty();
            loginBtn.setEnabled(enabled);
        } else {
            Button loginBtn = loginFragment.loginButton;
            Editable text = loginFragment.accountInput.getText();
            String updateAccount = Objects.requireNonNull(text).toString();
            boolean enabled = s.length() != 0 && !updateAccount.isEmpty();
            loginBtn.setEnabled(enabled);
        }
    }
}
