/*
 * Builds the password reset form with no progress dialog. The click listeners and text watchers
 * receive this fragment and an index: 0 or 1 for the two buttons and 0 to 3 for the four inputs.
 * They reach the views through the public fields assigned here. A SpaceStrippingFilter, a
 * different class from the one the other forms use, is appended to both password fields.
 */
package com.velvera.collabpdf.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ids.Layout2;
import app.ids.ViewIds;

public class ResetPasswordFragment extends Fragment{

    public TextInputEditText phoneInput;
    public TextInputEditText verifyCodeInput;
    public TextInputEditText passwordInput;
    public TextInputEditText confirmPasswordInput;
    public Button getVerifyCodeButton;
    public Button resetPasswordButton;
    /**
     * Final reference to a flag that starts true, shared by everything holding this fragment.
     */
    public final AtomicBoolean codeRequestEnabled = new AtomicBoolean(true);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(Layout2.fragment_resetpassword, container, false);

        getVerifyCodeButton = view.findViewById(ViewIds.getVerifyCodeBtn);
        // ResetPasswordClickListener uses index 0 for requesting a code and 1 for the reset
        // button.
        getVerifyCodeButton.setOnClickListener(new ResetPasswordClickListener(this, 0));

        resetPasswordButton = view.findViewById(ViewIds.resetPwdBtn);
        resetPasswordButton.setOnClickListener(new ResetPasswordClickListener(this, 1));

        phoneInput = view.findViewById(ViewIds.phonenumber_input);
        // Watcher indexes follow field order: phone 0, code 1, password 2, confirm 3.
        phoneInput.addTextChangedListener(new ResetPasswordTextWatcher(this, 0));

        verifyCodeInput = view.findViewById(ViewIds.verifyCode_input);
        verifyCodeInput.addTextChangedListener(new ResetPasswordTextWatcher(this, 1));

        passwordInput = view.findViewById(ViewIds.password_input);
        passwordInput.addTextChangedListener(new ResetPasswordTextWatcher(this, 2));

        confirmPasswordInput = view.findViewById(ViewIds.confirm_password_input);
        confirmPasswordInput.addTextChangedListener(new ResetPasswordTextWatcher(this, 3));

        // One instance serves both password inputs.
        final SpaceStrippingFilter spaceFilter = new SpaceStrippingFilter();
        InputFilter[] filters = passwordInput.getFilters();
        // Copying into an array one slot longer keeps any filters already set, since setFilters
        // replaces the whole array; the new filter goes last.
        filters = Arrays.copyOf(filters, filters.length + 1);
        filters[filters.length - 1] = spaceFilter;
        passwordInput.setFilters(filters);
        filters = confirmPasswordInput.getFilters();
        filters = Arrays.copyOf(filters, filters.length + 1);
        filters[filters.length - 1] = spaceFilter;
        confirmPasswordInput.setFilters(filters);

        return view;
    }

}
