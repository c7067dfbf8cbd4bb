/*
 * Builds a text-entry dialog from its arguments Bundle: title, hint, default text, cancelable
 * flag, input type and maximum length. onCreateView binds the views into a CommentPanelHolder,
 * configures the field, adds a TextChangeWatcher, and attaches EditTextClickListener modes 0 and 1
 * to the negative and positive buttons. onStart then sizes the window, colors the box stroke with
 * the brand color, focuses the field and posts an ActionRunnable to run 200 ms later. onStart
 * reads binding, so it depends on onCreateView having returned normally.
 */
package ui.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import binding.ButtonBarBinding;
import annotation.panel.CommentPanelHolder;
import app.ids.ColorRes;
import app.ids.Layout2;
import app.ids.ViewIds;
import tasks.ActionRunnable;
import app.text.TextChangeWatcher;

public class EditTextDialogFragment extends DialogFragment {
   public CommentPanelHolder binding;
   public ResultListener listener;
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      LayoutInflater layoutInflater = getLayoutInflater();
      // The view is inflated with no parent, so the root's XML layout params are not resolved
      // against the container.
      View view = layoutInflater.inflate(Layout2.edit_text, null, false);
      int viewId = ViewIds.buttons;
      // Each required child is looked up in turn and viewId records the last ID tried, so any null
      // lookup falls through to the exception that names that ID.
      View ViewBinding = ViewBindings.findChildViewById(view, viewId);
      if (ViewBinding != null) {
         ButtonBarBinding buttonBarBinding = ButtonBarBinding.bind(ViewBinding);
         viewId = ViewIds.text_input_editText;
         TextInputEditText textInputEditText = ViewBindings.findChildViewById(view, viewId);
         if (textInputEditText != null) {
            viewId = ViewIds.textInputLayout;
            TextInputLayout textInputLayout = ViewBindings.findChildViewById(view, viewId);
            if (textInputLayout != null) {
               viewId = ViewIds.title;
               TextView textView = ViewBindings.findChildViewById(view, viewId);
               if (textView != null) {
                  // The casts below rely on this slot order: owner is the title, binding is the
                  // input layout, data is the edit text, holder is the button bar and source is
                  // the root.
                  binding = new CommentPanelHolder((ConstraintLayout) view, buttonBarBinding, textInputEditText, textInputLayout, textView, 7);
         
                  Bundle args = getArguments();
                  // With no arguments the view is returned unconfigured: default input type, no
                  // watcher, and no button listeners.
                  if (args != null) {
                     if (args.containsKey("arg_title")) {
                        ((TextView) binding.owner).setText(args.getString("arg_title"));
                     }
                     // Set hint
                     if (args.containsKey("arg_hint")) {
                        ((TextInputLayout) binding.binding).setHint(args.getString("arg_hint"));
                     }
         
                     // Set default text
                     if (args.containsKey("arg_default_text")) {
                        // getString gives null when the key maps to null; setText accepts that,
                        // but the cursor is moved only for a real string.
                        String defaultText = args.getString("arg_default_text");
                        ((TextInputEditText) binding.data).setText(defaultText);
                        
                        if (defaultText != null) {
                           // Move cursor to the end of the text
                           ((TextInputEditText) binding.data).setSelection(defaultText.length());
                        }
                     }
                     if (args.containsKey("arg_cancelable")) {
                        setCancelable(args.getBoolean("arg_cancelable"));
                     }
         
                     // Set input type
                     int inputType = args.getInt("arg_input_type", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                     ((TextInputEditText) binding.data).setInputType(inputType);
         
                     // A multi-line field stays multi-line only with the flag set. A passed
                     // TYPE_CLASS_TEXT with no flags gives a one-line field, while the default
                     // includes the flag.
                     if ((inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) == 0) {
                        ((TextInputEditText) binding.data).setSingleLine(true);
                     }
         
                     // If a password input type is set, apply password filters
                     int inputVariation = inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
                     
                     // The mask keeps only the class and variation bits, so flags don't prevent a
                     // match. For example, TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD |
                     // TYPE_TEXT_FLAG_MULTI_LINE still counts as a password.
                     if (inputVariation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                              || inputVariation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                              || inputVariation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
         
                        ((TextInputLayout) binding.binding).setEndIconMode(
                                 TextInputLayout.END_ICON_PASSWORD_TOGGLE
                        );
         
                        ((TextInputEditText) binding.data).setTransformationMethod(PasswordTransformationMethod.getInstance());
                        
                        // Existing filters are copied into a list so the 64-character cap is added
                        // alongside them rather than replacing them.
                        List<InputFilter> filters = new ArrayList<>(Arrays.asList(((TextInputEditText) binding.data).getFilters()));
                        filters.add(new InputFilter.LengthFilter(64));
                        ((TextInputEditText) binding.data).setFilters(filters.toArray(new InputFilter[0]));
                     } else {
                        ((TextInputLayout) binding.binding).setEndIconMode(TextInputLayout.END_ICON_NONE);
                     }
         
                     // Enable OK button only when the text is not blank
                     TextChangeWatcher EditTextWatcher = new TextChangeWatcher(3, this);
                     ((TextInputEditText) binding.data).addTextChangedListener(EditTextWatcher);
                     ((MaterialButton) ((ButtonBarBinding) binding.holder).positiveButton).setEnabled(!((TextInputEditText) binding.data).getText().toString().trim().isEmpty());
         
                     // Limit maximum length
                     if (args.containsKey("arg_max_length")) {
                        // This replaces the whole filter array with one length filter. A max
                        // length of 20 on a password field therefore leaves a 20 cap in place of
                        // the 64 one.
                        int mxFilters = args.getInt("arg_max_length");
                        ((TextInputEditText) binding.data).setFilters(new InputFilter[]{new InputFilter.LengthFilter(mxFilters)});
                     }
         
                     ((MaterialButton) ((ButtonBarBinding) binding.holder).negativeButton).setOnClickListener(
                              new EditTextClickListener(this, 0));
         
                     ((MaterialButton) ((ButtonBarBinding) binding.holder).positiveButton).setOnClickListener(
                              new EditTextClickListener(this, 1));
                  }
                  
                  // The root is returned only after the arguments are applied; the exception below
                  // is reached only when a lookup failed.
                  return (ConstraintLayout) binding.source;
               }
            }
         }
      }
      
      // getResourceName turns the numeric ID into its package:type/name form for the message.
      String missingId = view.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
   
   @Override
   public void onStart() {
      super.onStart();
      // Width is 80% of the screen, capped at 500 dp. For example, a 1080 px screen at density 3
      // gives min(864, 1500) = 864 px.
      if (getDialog() != null && getDialog().getWindow() != null) {
         WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
         layoutParams.width = Math.min((int) (getResources().getDisplayMetrics().widthPixels * 0.8),
                  (int) (getResources().getDisplayMetrics().density * 500));
         // Multi-line fields get a fixed height of 20% of the screen height, for example 480 px on
         // a 2400 px screen; single-line fields keep their natural height.
         if ((((TextInputEditText) binding.data).getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0) {
            ((TextInputEditText) binding.data).setMinHeight((int) (getResources().getDisplayMetrics().heightPixels * 0.2));
            ((TextInputEditText) binding.data).setMaxHeight((int) (getResources().getDisplayMetrics().heightPixels * 0.2));
         }
         // The changed width takes effect only once the attributes are set back on the window.
         getDialog().getWindow().setAttributes(layoutParams);
      }
      
      // The same context supplies the brand color and is passed to the delayed runnable.
      Context theme = requireContext();
      ((TextInputLayout) binding.binding).setBoxStrokeColorStateList(
               ColorStateList.valueOf(ContextCompat.getColor(theme, ColorRes.brand))
      );
      
      ((TextInputEditText) binding.data).requestFocus();
      ((TextInputEditText) binding.data).postDelayed(new ActionRunnable(29, this, theme), 200);
   }
}
