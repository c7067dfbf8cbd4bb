/*
 * Gives typed access to the views of whichever of three ScrollView layouts was inflated. The
 * constructor that is called decides which group of fields is filled and what type records: 0 for
 * the scale preset form, 1 for the numbering form, and the caller's own value for the login form.
 * Fields of the other groups stay null, so code reading them should check type first. getRoot
 * returns the shared ScrollView in every case.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.velvera.collabpdf.ui.LinkRadioButton;

import binding.ButtonBarBinding;

/**
 * One binding class for three layouts whose root is a ScrollView, chosen by constructor: the scale
 * preset dialog, the auto-numbering dialog and the e-mail login page (type 2). Only the fields of
 * the layout that was bound are set.
 */
public final class AutoNumBinding implements ViewBinding {
    public final ScrollView root;
    /**
     * type is the only marker of which field group is usable; it is fixed by each constructor and
     * never changes afterwards.
     */
    public final int type;
    /**
     * Not final, because the login constructor never sets it and leaves it null.
     */
    public ButtonBarBinding buttonBar;
    // dialog_scale_preset
    public AppCompatCheckBox areaCheckBox;
    public AppCompatCheckBox showUnitCheckBox;
    public Spinner precisionSpinner;
    public Spinner presetSpinner;
    public Spinner unitSpinner;
    // dialog_autonum
    public EditText numberInput;
    public EditText prefixInput;
    public Spinner borderSpinner;
    public Spinner leaderSpinner;
    public EditText suffixInput;
    // e-mail login
    public TextInputEditText accountInput;
    public LinkRadioButton agreeRadioButton;
    public TextView forgetPasswordButton;
    public Button loginButton;
    public TextInputEditText passwordInput;
    public Button registerButton;

    /**
     * Scale preset form: sets type to 0 and leaves the numbering and login fields null.
     */
    public AutoNumBinding(ScrollView root, AppCompatCheckBox areaCheckBox, AppCompatCheckBox showUnitCheckBox,
                          ButtonBarBinding buttonBar, Spinner precisionSpinner, Spinner presetSpinner,
                          Spinner unitSpinner) {
        this.root = root;
        this.type = 0;
        this.areaCheckBox = areaCheckBox;
        this.showUnitCheckBox = showUnitCheckBox;
        this.buttonBar = buttonBar;
        this.precisionSpinner = precisionSpinner;
        this.presetSpinner = presetSpinner;
        this.unitSpinner = unitSpinner;
    }

    /**
     * Numbering form: sets type to 1 and shares buttonBar with the scale preset form, but none of
     * its other views.
     */
    public AutoNumBinding(ScrollView root, ButtonBarBinding buttonBar, EditText numberInput, EditText prefixInput,
                          Spinner borderSpinner, Spinner leaderSpinner, EditText suffixInput) {
        this.root = root;
        this.type = 1;
        this.buttonBar = buttonBar;
        this.numberInput = numberInput;
        this.prefixInput = prefixInput;
        this.borderSpinner = borderSpinner;
        this.leaderSpinner = leaderSpinner;
        this.suffixInput = suffixInput;
    }

    /**
     * Login form: type is taken from the argument rather than fixed, so the caller decides the
     * value that marks it. buttonBar stays null here.
     */
    public AutoNumBinding(ScrollView root, TextInputEditText accountInput, LinkRadioButton agreeRadioButton,
                          TextView forgetPasswordButton, Button loginButton, TextInputEditText passwordInput,
                          Button registerButton, int type) {
        this.root = root;
        this.type = type;
        this.accountInput = accountInput;
        this.agreeRadioButton = agreeRadioButton;
        this.forgetPasswordButton = forgetPasswordButton;
        this.loginButton = loginButton;
        this.passwordInput = passwordInput;
        this.registerButton = registerButton;
    }

    @Override
    public View getRoot() {
        // The same ScrollView is returned whichever constructor built the object.
        return root;
    }
}
