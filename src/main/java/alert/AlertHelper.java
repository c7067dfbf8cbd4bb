package alert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;
import ui.dialog.ActionCallback;
import ui.dialog.MessageDialogFragment;

/**
 * Confirmation dialogs that list what they are about to act on.
 */
public final class AlertHelper {
    private AlertHelper() {
    }

    /**
     * Asks to delete the named files (or one folder, when isFolder is set); onConfirm runs on
     * the delete button, and cancel just closes the dialog.
     */
    public static void showFileNames(Context context, ArrayList names, ActionCallback onConfirm, boolean isFolder) {
        View listLayout = LayoutInflater.from(context).inflate(Layout2.delete_file_alertdialog, null);
        ListView list = listLayout.findViewById(ViewIds.deleteFileAlertDialogList);
        list.setAdapter(new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1, names));

        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.titleText = context.getString(isFolder ? Strings.delete_folder : Strings.delete_file);
        dialog.messageText = context.getString(isFolder ? Strings.confirm_delete_folder : Strings.confirm_delete_file);
        dialog.contentView = listLayout;
        dialog.positiveText = context.getString(Strings.delete);
        dialog.positiveCallback = onConfirm;
        dialog.negativeText = context.getString(Strings.cancel);
        dialog.negativeCallback = null;
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "delete_files");
    }
}
