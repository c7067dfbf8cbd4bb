/*
 * Builds the form for resetting a password by email and wires it up. Each input and button gets a
 * listener from a shared class, told apart by an index. The listeners hold this fragment and use
 * its public view fields, which are filled here first. A progress dialog instance is kept for the
 * listeners to use. One SpaceStripFilter built with 2 is appended to both password fields.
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
import ui.dialog.ProgressDialogFragment;

public class ResetEmailPasswordFragment extends Fragment{

    public TextInputEditText phoneInput;
    public TextInputEditText verifyCodeInput;
    public TextInputEditText passwordInput;
    public TextInputEditText confirmPasswordInput;
    public Button getVerifyCodeButton;
    public Button resetPasswordButton;
    /**
     * Final AtomicBoolean whose value starts true; any code holding the fragment sees the same
     * flag.
     */
    public final AtomicBoolean codeRequestEnabled = new AtomicBoolean(true);
    public ProgressDialogFragment codeSender;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(Layout2.fragment_resetemailpassword, container, false);

        // Recreated with each new view, so it never refers to a previous view's dialog.
        codeSender = new ProgressDialogFragment();

        getVerifyCodeButton = view.findViewById(ViewIds.getVerifyCodeBtn);
        // Index 0 is the verify code button and index 1 the reset button.
        getVerifyCodeButton.setOnClickListener(new ResetEmailClickListener(this, 0));

        resetPasswordButton = view.findViewById(ViewIds.resetPwdBtn);
        resetPasswordButton.setOnClickListener(new ResetEmailClickListener(this, 1));

        phoneInput = view.findViewById(ViewIds.phonenumber_input);
        // Watcher indexes follow field order: phone 0, code 1, password 2, confirm 3.
        phoneInput.addTextChangedListener(new ResetEmailPasswordTextWatcher(this, 0));

        verifyCodeInput = view.findViewById(ViewIds.verifyCode_input);
        verifyCodeInput.addTextChangedListener(new ResetEmailPasswordTextWatcher(this, 1));

        passwordInput = view.findViewById(ViewIds.password_input);
        passwordInput.addTextChangedListener(new ResetEmailPasswordTextWatcher(this, 2));

        confirmPasswordInput = view.findViewById(ViewIds.confirm_password_input);
        confirmPasswordInput.addTextChangedListener(new ResetEmailPasswordTextWatcher(this, 3));

        final SpaceStripFilter spaceFilter = new SpaceStripFilter(2);
        InputFilter[] filters = passwordInput.getFilters();
        // setFilters swaps in the whole array, so the existing filters are kept by copying them
        // into an array one longer, with the new filter at the end.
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
