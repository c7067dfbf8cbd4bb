/*
 * Builds an account-and-password login screen. It inflates a layout, resolves every required child
 * view in a fixed order, and packs the views into an AutoNumBinding. It then wires text watchers,
 * the agreement link listener, a login action and two navigation buttons. If any view is missing,
 * it throws instead of returning a partly wired screen. LoginSuccessHandler later reads
 * selectedIndex and dismisses loadingDialog from this fragment.
 */
package com.velvera.collabpdf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import app.ids.Layout2;
import app.ids.ViewIds;
import app.databinding.AutoNumBinding;
import com.velvera.collabpdf.data.account.User;
import com.velvera.collabpdf.ui.LinkRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import ui.dialog.ProgressDialogFragment;

public class EmailLoginFragment extends Fragment {

    /**
     * Assigned only after every lookup succeeds, so it stays null if onCreateView throws.
     */
    public AutoNumBinding binding;
    public static final int DEFAULT_MODE = 0;
    /**
     * LoginSuccessHandler reads this: 0 takes the user's endTime, and any n > 0 takes ents[n -
     * 1].authorityEndTime.
     */
    public int selectedIndex = DEFAULT_MODE;
    /**
     * Created in onCreateView, and dismissed by LoginSuccessHandler.onPrepare once login succeeds.
     */
    public ProgressDialogFragment loadingDialog;
    public User tokenUser;

    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View rootView = getLayoutInflater().inflate(Layout2.fragment_login_email, container, false);
        // id of the view currently looked up, reported if it is missing
        int viewId = ViewIds.account_input;
        // Any missing view breaks out of this labeled block to the throw below, and viewId still
        // holds the failing id. For example, if loginBtn is absent, the message names loginBtn.
        lookup:
        {
            TextInputEditText accountInput = ViewBindings.findChildViewById(rootView, viewId);
            if (accountInput == null) {
                break lookup;
            }
            // The two TextInputLayout views must exist for the screen to build, even though they
            // are not passed into the binding.
            viewId = ViewIds.account_input_layout;
            TextInputLayout accountInputLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (accountInputLayout == null) {
                break lookup;
            }
            viewId = ViewIds.agreeRadioBtn;
            LinkRadioButton agreeRadioButton = ViewBindings.findChildViewById(rootView, viewId);
            if (agreeRadioButton == null) {
                break lookup;
            }
            viewId = ViewIds.forgetPasswordBtn;
            TextView forgetPasswordButton = ViewBindings.findChildViewById(rootView, viewId);
            if (forgetPasswordButton == null) {
                break lookup;
            }
            viewId = ViewIds.loginBtn;
            Button loginButton = ViewBindings.findChildViewById(rootView, viewId);
            if (loginButton == null) {
                break lookup;
            }
            viewId = ViewIds.password_input;
            TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, viewId);
            if (passwordInput == null) {
                break lookup;
            }
            viewId = ViewIds.password_input_layout;
            TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (passwordInputLayout == null) {
                break lookup;
            }
            viewId = ViewIds.registerBtn;
            Button registerButton = ViewBindings.findChildViewById(rootView, viewId);
            if (registerButton == null) {
                break lookup;
            }
            // The cast requires the layout's root to be a ScrollView, otherwise it throws
            // ClassCastException.
            binding = new AutoNumBinding(
                    (ScrollView) rootView,
                    accountInput,
                    agreeRadioButton,
                    forgetPasswordButton,
                    loginButton,
                    passwordInput,
                    registerButton,
                    2
            );
            agreeRadioButton.setOnLinkClickListener(new EmailLoginLinkListener(this));
            loadingDialog = new ProgressDialogFragment();
            // The second argument tells the shared RegisterInputWatcher which field changed: 0 is
            // the account input and 1 is the password input.
            binding.accountInput.addTextChangedListener(new RegisterInputWatcher(this,0));
            binding.passwordInput.addTextChangedListener(new RegisterInputWatcher(this,1));
            binding.loginButton.setOnClickListener(new ActionClickListener(this, 3));
            // The numeric codes choose the navigation targets inside NavClickListener.
            binding.forgetPasswordButton.setOnClickListener(new NavClickListener(9));
            binding.registerButton.setOnClickListener(new NavClickListener(10));
            return binding.root;
        }
        // This line is reached only through a break, so it turns the failing id into its resource
        // name for the exception message.
        String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
