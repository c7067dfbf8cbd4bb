/*
 * Routes spinner selection events to one of four kinds of target chosen by mode, casting target to
 * that kind's type, so a mismatched pair throws ClassCastException on the first selection. For the
 * calibration and scale-preset dialogs, a selection refreshes dependent widgets and stores the
 * chosen unit in the dialog class's static defaultUnit, forcing the precision spinner to position
 * 2 for unit code 7. For a comment panel, the selected position is written into the page settings.
 * Clearing the selection does nothing in any mode.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvera.collabpdf.comment.PageSettings;
import com.velvera.collabpdf.comment.ProxyComment;

import annotation.panel.CommentPanelHolder;
import app.comment.ui.AdjustCallback;
import app.watermark2.DeferredAction;

public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
   /**
    * Mode picks the target type: 0 is CalibrationDialog, 1 is ScalePresetDialog, 2 is
    * CommentPanelHolder, and any other value is UnitSpinnerAdapter.
    */
   public final int mode;
   /**
    * Held untyped; each branch casts it to the type its mode expects.
    */
   public final Object target;

   public SpinnerSelectListener(int mode, Object target) {
      this.mode = mode;
      this.target = target;
   }

   private final void nothingSelectedInCalibration(AdapterView parent) {
   }

   private final void nothingSelectedInScalePreset(AdapterView parent) {
   }

   private final void nothingSelectedInPanel(AdapterView parent) {
   }

   private final void nothingSelectedInAdapter(AdapterView parent) {
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      switch (mode) {
         // Listed first but, as with any switch default, runs only for modes other than 0, 1 and
         // 2.
         default: {
            ((UnitSpinnerAdapter)target).notifyDataSetChanged();
            break;
         }
         case 0: {
            CalibrationDialog calibrationDialog = (CalibrationDialog)target;
            // The length text and precision choices are rebuilt for the new unit before the input
            // fields are switched.
            calibrationDialog.updateLengthText();
            calibrationDialog.setupPrecisionSpinner();
            // Swaps the single decimal field and its unit label for separate feet and inch fields
            // with their hints, or back.
            if (calibrationDialog.isFractionalFeetInch()) {
               calibrationDialog.binding.feetHint.setVisibility(View.VISIBLE);
               calibrationDialog.binding.inchHint.setVisibility(View.VISIBLE);
               calibrationDialog.binding.unitLabel.setVisibility(View.GONE);
               calibrationDialog.binding.decimalInput.setVisibility(View.GONE);
               calibrationDialog.binding.ftInput.setVisibility(View.VISIBLE);
               calibrationDialog.binding.feetLabel.setVisibility(View.VISIBLE);
               calibrationDialog.binding.inInput.setVisibility(View.VISIBLE);
               calibrationDialog.binding.inchLabel.setVisibility(View.VISIBLE);
            } else {
               calibrationDialog.binding.feetHint.setVisibility(View.GONE);
               calibrationDialog.binding.inchHint.setVisibility(View.GONE);
               calibrationDialog.binding.unitLabel.setVisibility(View.VISIBLE);
               calibrationDialog.binding.decimalInput.setVisibility(View.VISIBLE);
               calibrationDialog.binding.ftInput.setVisibility(View.GONE);
               calibrationDialog.binding.feetLabel.setVisibility(View.GONE);
               calibrationDialog.binding.inInput.setVisibility(View.GONE);
               calibrationDialog.binding.inchLabel.setVisibility(View.GONE);
            }

            View formLayout = calibrationDialog.binding.formLayout;
            // View.post queues the action on the UI thread, so it runs after this callback returns
            // and after the visibility changes above.
            formLayout.post(new DeferredAction(1, formLayout));
            // Stored in a static field shared by every instance of the dialog class.
            CalibrationDialog.defaultUnit = calibrationDialog.getUnitCode();
            int unitCode = CalibrationDialog.defaultUnit;
            if (unitCode == 7) {
               calibrationDialog.binding.precisionSpinner.setSelection(2);
            }
            break;
         }
         case 1: {
            ScalePresetDialog scalePresetDialog = ScalePresetDialog.class.cast(target);
            scalePresetDialog.populatePresetSpinner();
            scalePresetDialog.updateCheckBoxVisibility();
            ScalePresetDialog.defaultUnit = scalePresetDialog.selectedUnitCode();
            int unitCode = ScalePresetDialog.defaultUnit;
            if (unitCode == 7) {
               scalePresetDialog.binding.precisionSpinner.setSelection(2);
            }
            break;
         }
         case 2: {
            if (position >= 0) {
               CommentPanelHolder commentPanelHolder = CommentPanelHolder.class.cast(target);
               PageSettings setting = ((ProxyComment)commentPanelHolder.data).pageSettings;
               // Writes only on change; the spinner position itself becomes marginBottom, e.g. the
               // third entry stores 2, and the owner, when set, gets onAdjustAbort.
               if (setting.marginBottom != position) {
                  setting.marginBottom = position;
                  AdjustCallback adjustCallback = (AdjustCallback)commentPanelHolder.owner;
                  if (adjustCallback != null) {
                     adjustCallback.onAdjustAbort();
                     break;
                  }
                  break;
               }
            }
         }
      }
   }

   @Override
   public final void onNothingSelected(AdapterView parent) {
      switch (mode) {
         case 3: {
            break;
         }
         case 0: {
            break;
         }
         case 2: {
            break;
         }
         case 1: {
            break;
         }
      }
   }
}
