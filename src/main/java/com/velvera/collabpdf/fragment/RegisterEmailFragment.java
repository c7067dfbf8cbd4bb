/*
 * Builds the email registration form and wires it up. Each input and button gets a listener from a
 * shared class, told apart by an index: 0 to 3 for the text watchers and 0 or 1 for the click
 * listeners. The listeners hold this fragment and reach the views through its public fields, which
 * are assigned here before any of them can fire. Both password fields also get one
 * SpaceStripFilter appended to their existing filters.
 */
package com.velvera.collabpdf.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.velvera.collabpdf.ui.LinkRadioButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ids.Layout2;
import app.ids.ViewIds;
import ui.dialog.ProgressDialogFragment;

public class RegisterEmailFragment extends Fragment{

    public TextInputEditText phoneInput;
    public TextInputEditText verifyCodeInput;
    public TextInputEditText passwordInput;
    public TextInputEditText confirmPasswordInput;
    public Button getVerifyCodeButton;
    public Button registerButton;
    public LinkRadioButton agreeRadioButton;
    /**
     * The reference is final, so every holder of this fragment reads the same flag; its value
     * starts as true.
     */
    public final AtomicBoolean codeRequestEnabled = new AtomicBoolean(true);
    public ProgressDialogFragment codeSender;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(Layout2.fragment_register_email, container, false);

        // A fresh progress dialog is created each time the view is built, so it never belongs to
        // an old view.
        codeSender = new ProgressDialogFragment();

        getVerifyCodeButton = view.findViewById(ViewIds.getVerifyCodeBtn);
        // Mode 0 is the verify code button and mode 1 the register button; the listener branches
        // on this value.
        getVerifyCodeButton.setOnClickListener(new RegisterEmailClickListener(this, 0));

        registerButton = view.findViewById(ViewIds.registerBtn);
        registerButton.setOnClickListener(new RegisterEmailClickListener(this, 1));

        phoneInput = view.findViewById(ViewIds.phonenumber_input);
        // Watcher indexes follow the field order: phone 0, code 1, password 2, confirm 3.
        phoneInput.addTextChangedListener(new RegisterEmailTextWatcher(this, 0));

        verifyCodeInput = view.findViewById(ViewIds.verifyCode_input);
        verifyCodeInput.addTextChangedListener(new RegisterEmailTextWatcher(this, 1));

        passwordInput = view.findViewById(ViewIds.password_input);
        passwordInput.addTextChangedListener(new RegisterEmailTextWatcher(this, 2));

        confirmPasswordInput = view.findViewById(ViewIds.confirm_password_input);
        confirmPasswordInput.addTextChangedListener(new RegisterEmailTextWatcher(this, 3));

        agreeRadioButton = view.findViewById(ViewIds.agreeRadioBtn);
        // Link listener variant 1 belongs to this form; the other registration form passes 2.
        agreeRadioButton.setOnLinkClickListener(new RegisterLinkListener(1, this));

        // One filter instance serves both password fields.
        final SpaceStripFilter spaceFilter = new SpaceStripFilter(0);
        InputFilter[] filters = passwordInput.getFilters();
        // setFilters replaces the whole array, so the existing filters are copied into an array
        // one slot longer and the new filter goes last. A field with one filter ends up with two,
        // the SpaceStripFilter at index 1.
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
