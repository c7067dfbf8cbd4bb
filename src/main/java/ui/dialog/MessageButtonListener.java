/*
 * Click handler for MessageDialogFragment's buttons. Mode 0 runs positiveCallback, mode 1 runs
 * negativeCallback, and mode 2 or any other value runs nothing. Every mode then dismisses the
 * fragment.
 */
package ui.dialog;

import android.view.View;

import androidx.fragment.app.DialogFragment;

public final class MessageButtonListener implements View.OnClickListener {
    public final MessageDialogFragment fragment;
    public final int mode;
    
    public MessageButtonListener(MessageDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                // Callbacks are read at click time, so one assigned after the view was built still
                // runs; a null callback is skipped and the dialog still closes.
                ActionCallback positiveCallback = fragment.positiveCallback;
                if (positiveCallback != null) {
                    positiveCallback.perform();
                }
                fragment.dismiss();
                break;
            }
            case 1: {
                ActionCallback negativeCallback = fragment.negativeCallback;
                if (negativeCallback != null) {
                    negativeCallback.perform();
                }
                fragment.dismiss();
                break;
            }
            case 2:
            default: {
                DialogFragment dialog = fragment;
                dialog.dismiss();
                break;
            }
        }
    }
}
