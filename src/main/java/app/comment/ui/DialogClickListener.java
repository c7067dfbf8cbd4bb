package app.comment.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ui.dialog.InputCallback;
import ui.dialog.InputDialogFragment;

/**
 * The OK button of an {@link InputDialogFragment} (mode 1): hands the trimmed name to the
 * dialog's callback and closes the dialog.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final InputDialogFragment dialog;
    public final Button button;
    public final EditText input;
    public final int mode;

    public DialogClickListener(InputDialogFragment dialog, Button button, EditText input, int mode) {
        this.dialog = dialog;
        this.button = button;
        this.input = input;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        String name = input.getText().toString().trim();
        InputCallback callback = dialog.callback;
        dialog.dismiss();
        if (callback != null) {
            callback.onInput(name);
        }
    }
}
