/*
 * Builds an AlertDialog around a custom layout with its own title, text field, error text and
 * buttons, used in place of the builder's buttons. The title, default text and callback come
 * through the constructor and are kept in fields, not in arguments. An AccountSession watcher and
 * a DialogClickListener both get the positive button, and the watcher also gets the error text. OK
 * starts disabled, and whether typing enables it rests with the watcher.
 */
package ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.comment.ui.DialogClickListener;
import app.handlers.MultiClickListener;
import app.ids.ColorRes;
import app.ids.Layout2;
import app.ids.ViewIds;

public final class InputDialogFragment extends DialogFragment {
   public final InputCallback callback;
   public final String defaultText;
   public final String title;
   
   /** The framework's constructor, for a dialog rebuilt after a turn or restore: no title, and OK only closes it. */
   public InputDialogFragment() {
      this(null, null, null);
   }

   public InputDialogFragment(String title, String defaultText, InputCallback callback) {
      this.title = title;
      this.defaultText = defaultText;
      this.callback = callback;
   }
   
   @NonNull
   @Override
   public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());
      // The view is inflated with a null parent because the AlertDialog supplies the container
      // once setView is called.
      View view = requireActivity().getLayoutInflater().inflate(Layout2.input_dialog, null);
      
      TextView titleText = view.findViewById(ViewIds.input_dialog_title);
      titleText.setText(title);
      
      TextInputLayout inputLayout = view.findViewById(ViewIds.input_layout);
      TextInputEditText inputEditText = view.findViewById(ViewIds.folder_name_input);
      TextView errorText = view.findViewById(ViewIds.error_text);
      
      Button positiveButton = view.findViewById(ViewIds.positive_button);
      Button negativeButton = view.findViewById(ViewIds.negative_button);
      
      // A null or empty default leaves the field blank.
      if (defaultText != null && !defaultText.isEmpty()) {
         inputEditText.setText(defaultText);
      }
      // The watcher is added after the default text is set, so setting that text does not trigger
      // it.
      inputEditText.addTextChangedListener(new AccountSession(this,
               errorText,
               positiveButton,
               1));
      
      // Set the stroke color to brand color
      inputLayout.setBoxStrokeColorStateList(ColorStateList.valueOf(
               ContextCompat.getColor(getContext(), ColorRes.brand)));
      
      positiveButton.setOnClickListener(new DialogClickListener(this, positiveButton, inputEditText, 1));
      negativeButton.setOnClickListener(new MultiClickListener(11, this, negativeButton));
      
      dialogBuilder.setView(view);
      // OK is disabled after the watcher is attached, so a prefilled default still leaves it off
      // until the text is edited.
      positiveButton.setEnabled(false);
      
      return dialogBuilder.create();
   }
}
