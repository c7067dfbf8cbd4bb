/*
 * Builds the phone-and-verification-code login screen. Its views and state sit in public fields
 * shared with its helpers. LoginButtonClickListener reads the inputs, the agreement radio,
 * codeRequestReady and loadingDialog. AgreementLinkHandler handles the radio's links and writes
 * agreementState.
 */
package com.velvera.collabpdf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ids.Layout2;
import app.ids.ViewIds;
import com.velvera.collabpdf.data.account.User;
import com.velvera.collabpdf.ui.LinkRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import ui.dialog.ProgressDialogFragment;

import java.util.concurrent.atomic.AtomicBoolean;

public class SmsLoginFragment extends Fragment {

    public static final int DEFAULT_MODE = 0;
    /**
     * Written by AgreementLinkHandler.onAgreeChanged. The click listener checks
     * agreementRadio.isChecked() directly instead.
     */
    public int agreementState;
    public TextInputEditText phoneInput;
    public TextInputEditText verifyCodeInput;
    public Button loginButton;
    public Button getVerifyCodeButton;
    /**
     * It starts true so the first code request can be sent. LoginButtonClickListener sends only
     * while it is true and clears it when sending.
     */
    public final AtomicBoolean codeRequestReady = new AtomicBoolean(true);
    public LinkRadioButton agreementRadio;
    /**
     * It is final and created once per fragment instance, so repeated logins show the same dialog.
     */
    public final ProgressDialogFragment loadingDialog = new ProgressDialogFragment();
    public User tokenUser;

    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view = inflater.inflate(Layout2.fragment_smslogin, container, false);
        phoneInput = view.findViewById(ViewIds.phonenumber_input);
        // Index 0 marks the phone watcher and index 1 the code watcher.
        phoneInput.addTextChangedListener(new SmsLoginInputWatcher(this,0));
        verifyCodeInput = view.findViewById(ViewIds.verifyCode_input);
        verifyCodeInput.addTextChangedListener(new SmsLoginInputWatcher(this,1));
        getVerifyCodeButton = view.findViewById(ViewIds.getVerifyCodeBtn);
        // Mode 0 requests a verification code, and mode 1 below submits the login.
        getVerifyCodeButton.setOnClickListener(
                new LoginButtonClickListener(
                        this,
                        0
                )
        );
        loginButton = view.findViewById(ViewIds.loginBtn);
        loginButton.setOnClickListener(
                new LoginButtonClickListener(
                        this,
                        1
                )
        );
        agreementRadio = view.findViewById(ViewIds.linkRadioBtn);
        agreementRadio.setOnLinkClickListener(new AgreementLinkHandler(this));
        return view;
    }

}
