/*
 * Builds the account-and-password login screen and wires its views to helper objects.
 * LoginLinkListener handles the agreement links, a LoginInputWatcher on each input gates the login
 * button, ClickHandler(8) handles login, and NavigationClickListener serves the forgot-password
 * and register buttons. The fragment also holds state written by other classes:
 * AccountResponseHandler sets user and closes loadingDialog, and LoginLinkListener sets
 * agreeState.
 */
package com.velvera.collabpdf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.velvera.collabpdf.data.account.User;
import com.velvera.collabpdf.ui.LinkRadioButton;
import com.google.android.material.textfield.TextInputEditText;

import ui.dialog.ProgressDialogFragment;
import app.listeners.ClickHandler;
import app.ids.Layout2;
import app.ids.ViewIds;

public class PasswordLoginFragment extends Fragment {
    public static final int DEFAULT_MODE = 0;

    public LinkRadioButton agreeRadio;
    public TextInputEditText accountInput;
    public TextInputEditText passwordInput;
    public Button loginButton;
    public User user;
    /**
     * Starts at 0 and is set only through LoginLinkListener.onAgreeChanged.
     */
    public int agreeState = 0;
    /**
     * A single dialog instance lives for the whole life of the fragment; AccountResponseHandler
     * checks isAdded before closing it.
     */
    public final ProgressDialogFragment loadingDialog = new ProgressDialogFragment();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(Layout2.fragment_accountlogin, container, false);
        agreeRadio = v.findViewById(ViewIds.agreeRadioBtn);
        agreeRadio.setOnLinkClickListener(new LoginLinkListener(this));
        accountInput = v.findViewById(ViewIds.account_input);
        // DEFAULT_MODE 0 marks the account field's watcher, which checks against the password
        // input.
        accountInput.addTextChangedListener(new LoginInputWatcher(this, DEFAULT_MODE));
        passwordInput = v.findViewById(ViewIds.password_input);
        passwordInput.addTextChangedListener(new LoginInputWatcher(this, 1));
        loginButton = v.findViewById(ViewIds.loginBtn);
        loginButton.setOnClickListener(new ClickHandler(8, this));
        ((TextView) v.findViewById(ViewIds.forgetPasswordBtn)).setOnClickListener(new NavigationClickListener(2));
        ((TextView) v.findViewById(ViewIds.registerBtn)).setOnClickListener(new NavigationClickListener(3));
        return v;
    }

}
