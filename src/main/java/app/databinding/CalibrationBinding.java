/*
 * Gives typed access to the calibration dialog's views. The constructor stores each view in a
 * final field, and getRoot hands back the outer ConstraintLayout. A nested button bar binding and
 * a separate form layout sit alongside the input fields and spinners.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import binding.ButtonBarBinding;

/** Views of layout dialog_calibration. */
public final class CalibrationBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView unitLabel;
    public final ButtonBarBinding buttonBar;
    public final EditText decimalInput;
    /**
     * Feet and inch inputs sit beside decimalInput, and each has its own hint and label view
     * declared further down.
     */
    public final EditText ftInput;
    public final EditText inInput;
    public final TextView feetHint;
    public final TextView inchHint;
    /**
     * A second ConstraintLayout, separate from root, which getRoot does not return.
     */
    public final ConstraintLayout formLayout;
    public final Spinner precisionSpinner;
    public final Spinner unitSpinner;
    public final TextView feetLabel;
    public final TextView inchLabel;
    public final TextView originalLength;

    public CalibrationBinding(ConstraintLayout root, TextView unitLabel, ButtonBarBinding buttonBar,
                              EditText decimalInput, EditText ftInput, EditText inInput, TextView feetHint,
                              TextView inchHint, ConstraintLayout formLayout, Spinner precisionSpinner,
                              Spinner unitSpinner, TextView feetLabel, TextView inchLabel, TextView originalLength) {
        // Every field is final, so each must be assigned exactly once here.
        this.root = root;
        this.unitLabel = unitLabel;
        this.buttonBar = buttonBar;
        this.decimalInput = decimalInput;
        this.ftInput = ftInput;
        this.inInput = inInput;
        this.feetHint = feetHint;
        this.inchHint = inchHint;
        this.formLayout = formLayout;
        this.precisionSpinner = precisionSpinner;
        this.unitSpinner = unitSpinner;
        this.feetLabel = feetLabel;
        this.inchLabel = inchLabel;
        this.originalLength = originalLength;
    }

    @Override
    public View getRoot() {
        // Returns the outer root, never formLayout.
        return root;
    }
}
