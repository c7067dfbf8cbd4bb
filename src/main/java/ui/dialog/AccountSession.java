package ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * Checks a name as it is typed into an {@link InputDialogFragment} (mode 1): a blank name only
 * disables the OK button; one over 80 characters or holding \ / : ? " < > | * also shows the
 * error text.
 */
public final class AccountSession implements TextWatcher {
    public final InputDialogFragment dialog;
    public final TextView errorText;
    public final Button positiveButton;
    public final int mode;

    public AccountSession(InputDialogFragment dialog, TextView errorText, Button positiveButton, int mode) {
        this.dialog = dialog;
        this.errorText = errorText;
        this.positiveButton = positiveButton;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String name = s.toString().trim();
        if (name.isEmpty()) {
            errorText.setVisibility(View.GONE);
            positiveButton.setEnabled(false);
            return;
        }
        boolean valid = name.length() <= 80 && !Pattern.compile("[\\\\/:?\"<>|*]").matcher(name).find();
        errorText.setVisibility(valid ? View.GONE : View.VISIBLE);
        positiveButton.setEnabled(valid);
    }
}
