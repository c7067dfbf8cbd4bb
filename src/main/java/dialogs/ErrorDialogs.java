package dialogs;

import androidx.appcompat.app.AppCompatActivity;

import app.ids.Strings;
import ui.dialog.MessageDialogFragment;

/**
 * Shows an error message in the app's message dialog, with a single button that only closes it.
 */
public final class ErrorDialogs {
    private ErrorDialogs() {
    }

    public static void show(AppCompatActivity activity, String message) {
        // A finishing or destroyed activity can no longer show dialogs.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.titleText = activity.getString(Strings.info);
        dialog.messageText = message;
        dialog.positiveText = activity.getString(Strings.determine);
        dialog.show(activity.getSupportFragmentManager(), "error");
    }
}
