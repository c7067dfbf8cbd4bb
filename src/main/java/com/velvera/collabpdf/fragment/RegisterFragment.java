/*
 * Builds the registration form without a progress dialog. Listener and watcher classes receive
 * this fragment and an index: 0 or 1 for the two buttons and 0 to 3 for the four inputs. They read
 * the views through the public fields set here. A SpaceStripFilter built with 1 is appended to
 * both password fields' filters.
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

public class RegisterFragment extends Fragment {

    public TextInputEditText phoneInput;
    public TextInputEditText verifyCodeInput;
    public TextInputEditText passwordInput;
    public TextInputEditText confirmPasswordInput;
    public Button getVerifyCodeButton;
    public Button registerButton;
    public LinkRadioButton agreeRadioButton;
    /**
     * Final reference with a value that starts true; code holding this fragment shares the one
     * flag.
     */
    public final AtomicBoolean codeRequestEnabled = new AtomicBoolean(true);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(Layout2.fragment_register, container, false);

        getVerifyCodeButton = view.findViewById(ViewIds.getVerifyCodeBtn);
        // Index 0 marks the verify code button for RegisterClickListener; index 1 below marks the
        // register button.
        getVerifyCodeButton.setOnClickListener(new RegisterClickListener(this, 0));

        registerButton = view.findViewById(ViewIds.registerBtn);
        registerButton.setOnClickListener(new RegisterClickListener(this, 1));

        phoneInput = view.findViewById(ViewIds.phonenumber_input);
        // Watcher indexes match field order: phone 0, code 1, password 2, confirm 3.
        phoneInput.addTextChangedListener(new RegisterTextWatcher(this, 0));

        verifyCodeInput = view.findViewById(ViewIds.verifyCode_input);
        verifyCodeInput.addTextChangedListener(new RegisterTextWatcher(this, 1));

        passwordInput = view.findViewById(ViewIds.password_input);
        passwordInput.addTextChangedListener(new RegisterTextWatcher(this, 2));

        confirmPasswordInput = view.findViewById(ViewIds.confirm_password_input);
        confirmPasswordInput.addTextChangedListener(new RegisterTextWatcher(this, 3));

        agreeRadioButton = view.findViewById(ViewIds.agreeRadioBtn);
        // Passes variant 2 to the shared link listener; the email form passes 1.
        agreeRadioButton.setOnLinkClickListener(new RegisterLinkListener(2, this));

        // A single filter instance is added to both password fields.
        final SpaceStripFilter spaceFilter = new SpaceStripFilter(1);
        InputFilter[] filters = passwordInput.getFilters();
        // setFilters replaces the full array, so the current filters are copied into one slot more
        // and the new filter takes the last slot. With no prior filters the array becomes length
        // 1.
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
