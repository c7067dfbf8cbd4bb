package ui.dialog;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The buttons of {@link EditTextDialogFragment}: 0 cancels, 1 confirms the typed text. Either
 * way the dialog closes and its listener, if any, is told.
 */
public final class EditTextClickListener implements View.OnClickListener {
    public final EditTextDialogFragment dialog;
    public final int mode;

    public EditTextClickListener(EditTextDialogFragment dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        ResultListener listener = dialog.listener;
        switch (mode) {
            case 0: {
                dialog.dismiss();
                if (listener != null) {
                    listener.clearValue();
                }
                break;
            }
            default: {
                // The text goes on as typed: a password may begin or end with a space.
                String text = ((TextInputEditText) dialog.binding.data).getText().toString();
                dialog.dismiss();
                if (listener != null) {
                    listener.setValue(text);
                }
                break;
            }
        }
    }
}
