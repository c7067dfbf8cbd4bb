package ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;

import java.io.File;

import app.handlers.MultiClickListener;
import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;

/**
 * Asks for a name. defaultText 1 names a new folder in the folder title; 2 renames the file or
 * folder at the path title. The checked name goes to the host activity's NameInputCallback.
 */
public final class NameInputDialog extends DialogFragment {
    public int defaultText;
    public String title;
    public NameInputCallback callback;

    /** The framework's constructor, for a dialog rebuilt after a turn or restore. */
    public NameInputDialog() {
    }

    /** Mode and path go in the arguments, so a rebuilt dialog keeps them. */
    public NameInputDialog(int defaultText, String title) {
        Bundle arguments = new Bundle();
        arguments.putInt("defaultText", defaultText);
        arguments.putString("title", title);
        setArguments(arguments);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        defaultText = requireArguments().getInt("defaultText");
        title = requireArguments().getString("title");
        if (context instanceof NameInputCallback) {
            callback = (NameInputCallback) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());
        View view = requireActivity().getLayoutInflater().inflate(Layout2.input_dialog, null);

        TextView titleText = view.findViewById(ViewIds.input_dialog_title);
        TextInputEditText nameEdit = view.findViewById(ViewIds.folder_name_input);
        if (defaultText == 2) {
            titleText.setText(Strings.rename);
            // Starts from the current name, so a small change needs little typing.
            nameEdit.setText(new File(title).getName());
        } else {
            titleText.setText(Strings.new_folder);
        }

        Button positiveButton = view.findViewById(ViewIds.positive_button);
        Button negativeButton = view.findViewById(ViewIds.negative_button);
        positiveButton.setOnClickListener(new MultiClickListener(10, this, nameEdit));
        negativeButton.setOnClickListener(v -> dismiss());

        dialogBuilder.setView(view);
        return dialogBuilder.create();
    }
}
