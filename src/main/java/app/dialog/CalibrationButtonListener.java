/*
 * Handles the two buttons of ScalePresetDialog. Action 0 turns the selected preset into a scale
 * factor for the selected unit and passes it to CalibrateComment.applyCalibration on the
 * callback's editor, together with the precision and checkbox states. Any other action only
 * refreshes that editor's view. Both paths skip the editor work when the dialog has no callback,
 * and both dismiss the dialog afterwards.
 */
package app.dialog;

import android.view.View;

import app.comment.tool.CalibrateComment;
import measure.MeasureUnits;

public final class CalibrationButtonListener implements View.OnClickListener {
    public final ScalePresetDialog dialog;
    public final int action;

    public CalibrationButtonListener(ScalePresetDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    private final void onPresetOk(ScalePresetDialog dialog) {
        int position = dialog.binding.presetSpinner.getSelectedItemPosition();
        // Out-of-range positions, including -1 for no selection, return before dismiss, so nothing
        // is applied and the dialog stays open.
        if (position < 0 || position >= 30) return;

        int unitCode = dialog.selectedUnitCode();
        final var points = 0.35277777777777775d;
        double factor = points * (1d / MeasureUnits.factor(unitCode));
        double scaleFactor = ScalePresetDialog.PRESET_VALUES[position];
        scaleFactor = scaleFactor * factor;

        var session = dialog.callback;
        if (session != null) {
            // Unit code 7 always uses one decimal place and reads a fraction denominator from the
            // precision spinner; every other unit reads its decimal places from that spinner and
            // uses denominator 1.
            var decimalPlaces = unitCode == 7 ? 1 : MeasureUnits.precisionAt(dialog.binding.precisionSpinner.getSelectedItemPosition());
            var denominator = unitCode == 7 ? MeasureUnits.subdivisionAt(dialog.binding.precisionSpinner.getSelectedItemPosition()) : 1;

            // -1 when the box is hidden, otherwise 1 or 0 for its checked state
            var firstState = -1;
            var cb1 = dialog.binding.showUnitCheckBox;

            if (cb1.getVisibility() == View.VISIBLE) {
                firstState = cb1.isChecked() ? 1 : 0;
            }
            var secondState = -1;
            var cb2 = dialog.binding.areaCheckBox;
            if (cb2.getVisibility() == View.VISIBLE) {
                secondState = cb2.isChecked() ? 1 : 0;
            }

            // Each checkbox state goes in as -1, 0 or 1, so a hidden box is told apart from an
            // unchecked one.
            CalibrateComment.applyCalibration(session.editor,
                    scaleFactor, unitCode, decimalPlaces, denominator, firstState, secondState);
        }
        // Dismissed even when there is no callback, so the click always closes the dialog once the
        // position check passes.
        dialog.dismiss();
    }

    private final void onLengthOk(ScalePresetDialog dialog) {
        var session = dialog.callback;
        if (session != null) {
            session.editor.refreshView();
        }
        dialog.dismiss();
    }

    @Override
    public final void onClick(View view) {
        var dialog = this.dialog;
        // Action 0 takes the preset path; every other value takes the length path.
        switch (action) {
            case 0: {
                onPresetOk(dialog);
                break;
            }
            default: {
                onLengthOk(dialog);
                break;
            }
        }
    }
}
