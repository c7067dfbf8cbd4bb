package app.runnables;

import android.widget.ProgressBar;
import android.widget.TextView;

import ui.dialog.ProgressDialogFragment;

/**
 * Work handed to the main thread. Kind 5 shows a progress value, in percent, on a
 * {@link ProgressDialogFragment}'s bar and percent text.
 */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final int value;
    public final int kind;

    public DispatchRunnable(Object target, int value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        ProgressDialogFragment dialog = (ProgressDialogFragment) target;
        // Progress can arrive before the dialog's views exist, or after it is gone.
        if (dialog.binding == null) {
            return;
        }
        ((ProgressBar) dialog.binding.holder).setProgress(value);
        ((TextView) dialog.binding.owner).setText(value + "%");
    }
}
