/*
 * Shows a form for auto-numbering options: a start number, a prefix, a suffix and two spinners
 * filled from string-array resources. onCreate inflates the layout, finds each required view or
 * throws, builds the binding, then fills the fields from the shared static DEFAULTS. The confirm
 * and cancel buttons get DialogButtonClick listeners with modes 0 and 1. The confirm listener
 * writes the edited values back into DEFAULTS, so the next dialog opens with them.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import java.util.Arrays;
import java.util.List;

import app.ids.BorderLeaderIds;
import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;
import app.watermark2.DialogHolder;
import binding.ButtonBarBinding;
import app.databinding.AutoNumBinding;
import toast.ToastHelper;

public final class AutoNumDialog extends Dialog {
   /**
    * One shared instance for every dialog: onCreate reads it and the confirm click overwrites its
    * fields, so edits persist while the class stays loaded.
    */
   public static final AutoNumSettings DEFAULTS;
   /**
    * Null until onCreate has found all views; the click listeners read the inputs through it.
    */
   public AutoNumBinding binding;
   /**
    * May stay null; the click listeners then skip the tool update and still dismiss.
    */
   public DialogHolder callback;

   static {
       DEFAULTS = new AutoNumSettings();
       DEFAULTS.number = 1;
       DEFAULTS.prefix = "";
       DEFAULTS.suffix = "";
       DEFAULTS.borderIndex = 0;
       DEFAULTS.leaderIndex = 0;

   }

   public AutoNumDialog(Context context, int themeResId) {
      super(context, themeResId);
   }

   /**
    * Builds a SpinnerAdapter over the resource array, passing the same list as both its adapter
    * objects and its display items, and hands it the spinner so dropdown rows can mark the current
    * selection.
    */
   public final void populateSpinner(Spinner spinner, int arrayResId) {
      List<String> spinnerItems = Arrays.asList(this.getContext().getResources().getStringArray(arrayResId));
      ArrayAdapter<String> adapter = new SpinnerAdapter(this.getContext(), Layout2.spinner_item, spinnerItems, spinnerItems, spinner);
      adapter.setDropDownViewResource(Layout2.spinner_dropdown_item);
      spinner.setAdapter(adapter);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Inflated without a parent; the root must be a ScrollView or the cast further down throws
      // ClassCastException.
      View rootView = this.getLayoutInflater().inflate(Layout2.dialog_autonum, null, false);
      // id is reassigned before each lookup so that, on failure, the exception names the first
      // view found missing.
      int id = ViewIds.confirm_button;
      View buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar != null) {
         ButtonBarBinding binding1 = ButtonBarBinding.bind(buttonBar);
         id = ViewIds.num;
         EditText numInput = (EditText)ViewBindings.findChildViewById(rootView, id);
         if (numInput != null) {
            id = ViewIds.prefix;
            EditText prefixInput = (EditText)ViewBindings.findChildViewById(rootView, id);
            if (prefixInput != null) {
               id = ViewIds.spinner_border;
               Spinner borderSpinner = (Spinner)ViewBindings.findChildViewById(rootView, id);
               if (borderSpinner != null) {
                  id = ViewIds.spinner_leader;
                  Spinner leaderSpinner = (Spinner)ViewBindings.findChildViewById(rootView, id);
                  if (leaderSpinner != null) {
                     id = ViewIds.suffix;
                     EditText suffixInput = (EditText)ViewBindings.findChildViewById(rootView, id);
                     if (suffixInput != null) {
                        ScrollView scrollView = (ScrollView)rootView;
                        this.binding = new AutoNumBinding(scrollView, binding1, numInput, prefixInput, borderSpinner, leaderSpinner, suffixInput);
                        this.setContentView(scrollView);
                        // settings is DEFAULTS itself, not a copy, so the clamp below also changes
                        // the shared value: a stored 1234567 is shown and kept as 999999.
                        AutoNumSettings settings = DEFAULTS;
                        if (settings.number > 999999) {
                           settings.number = 999999;
                        }

                        this.binding.numberInput.setText(String.valueOf(settings.number));
                        this.binding.prefixInput.setText(settings.prefix);
                        this.binding.suffixInput.setText(settings.suffix);
                        // Each spinner is filled before setSelection, since the stored index
                        // refers to adapter positions.
                        this.populateSpinner(this.binding.borderSpinner, BorderLeaderIds.num_borders);
                        (this.binding.borderSpinner).setSelection(settings.borderIndex);
                        this.populateSpinner(this.binding.leaderSpinner, BorderLeaderIds.num_leaders);
                        (this.binding.leaderSpinner).setSelection(settings.leaderIndex);
                        ((MaterialButton)this.binding.buttonBar.positiveButton).setText(Strings.num_do);
                        ((MaterialButton)this.binding.buttonBar.positiveButton).setOnClickListener(new DialogButtonClick(this, 0));
                        ((MaterialButton)this.binding.buttonBar.negativeButton).setOnClickListener(new DialogButtonClick(this, 1));
                        Window window = this.getWindow();
                        if (window != null) {
                           WindowManager.LayoutParams attributes = window.getAttributes();
                           // Width is 310 dp converted to pixels; -2 is
                           // WindowManager.LayoutParams.WRAP_CONTENT, so the height follows the
                           // content.
                           attributes.width = ToastHelper.dpToPx(310);
                           attributes.height = -2;
                           window.setAttributes(attributes);
                        }

                        return;
                     }
                  }
               }
            }
         }
      }

      // Reached only when a lookup returned null; getResourceName turns the id of the missing view
      // into its resource name.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }

}
