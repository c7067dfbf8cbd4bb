/*
 * Handles the calibration dialog's buttons. Mode 0 validates the entered length, either one
 * decimal field or separate feet and inch fields, converts it to a number, divides it by the
 * dialog's lengthPoints and passes the ratio with the chosen unit and precision to
 * CalibrateComment.applyCalibration. Invalid input only shows a toast and keeps the dialog open.
 * Any other mode refreshes the editor view and dismisses.
 */
package app.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.velvera.collabpdf.util.CollabUtil;

import app.comment.tool.CalibrateComment;
import app.comment.tool.CommentReloadAction;
import app.ids.Strings;
import measure.MeasureUnits;
import toast.ToastHelper;

public final class CalibrationDialogClick implements View.OnClickListener {
    /**
     * 0 selects the confirm path; every other value takes the cancel path.
     */
    public final int mode;
    public final CalibrationDialog dialog;
    public CalibrationDialogClick(CalibrationDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                boolean isValid = false;
                if (!dialog.isFractionalFeetInch()) {
                    try {
                        double length = CollabUtil.readDouble(dialog.binding.decimalInput);
                        // The accepted range is 1.0E-4 to 1.0E7 inclusive; anything readDouble
                        // cannot parse lands in the catch and stays invalid.
                        if (!(length < 1.0E-4) && !(length > 1.0E7)) {
                            isValid = true;
                            (dialog.binding.decimalInput).setError(null);
                        }
                    } catch (Exception e) {
                        isValid = false;
                    }
                } else {
                    String feetStr = dialog.binding.ftInput.getText().toString();
                    String inchStr = dialog.binding.inInput.getText().toString();
                    // Both fields empty is rejected; either one alone may be empty and then counts
                    // as zero.
                    boolean isInputEmpty = feetStr.isEmpty() && inchStr.isEmpty();
                    if (!isInputEmpty) {
                        boolean feetValid = true;
                        if (!feetStr.isEmpty()) {
                            try {
                                // Feet must be a non-negative integer within int range, so "-2" or
                                // "1.5" fails.
                                int feet = Integer.parseInt(feetStr);
                                if (feet < 0) {
                                    feetValid = false;
                                }
                            } catch (NumberFormatException e) {
                                feetValid = false;
                            }
                        }

                        if (feetValid) {
                            // Inches: whole number, fraction, or whole number with fraction.
                            boolean inchValid = true;
                            if (inchStr != null && !inchStr.isEmpty()) {
                                // Accepts a whole number ("12"), a whole number with a fraction
                                // ("1-1/4") or a bare fraction ("3/8"); spaces or decimals such as
                                // "1.5" fail.
                                String pattern = "^\\d+(-\\d+/\\d+)?$|^\\d+/\\d+$";
                                if (!inchStr.matches(pattern)) {
                                    inchValid = false;
                                } else if (inchStr.contains("/")) {
                                    // pattern is reused to hold the denominator text; a
                                    // denominator of exactly "0", as in "3/0" or "1-1/0", is
                                    // rejected.
                                    pattern = inchStr.split("/")[1];
                                    if ("0".equals(pattern)) {
                                        inchValid = false;
                                    }
                                }
                            }

                            if (inchValid) {
                                isValid = true;
                                dialog.binding.ftInput.setError(null);
                                dialog.binding.inInput.setError(null);
                            }
                        }
                    }
                }

                if (isValid) {
                    double finalLengthInches;
                    // The values are re-read from the same fields that just passed validation.
                    if (!dialog.isFractionalFeetInch()) {
                        finalLengthInches = CollabUtil.readDouble(dialog.binding.decimalInput);
                    } else {
                        String feetText = dialog.binding.ftInput.getText().toString();
                        // Empty feet counts as 0; validation already confirmed that the text
                        // parses.
                        int feet = feetText.isEmpty() ? 0 : Integer.parseInt(feetText);
                        String inchesFracStr = dialog.binding.inInput.getText().toString();
                        double inches = 0.0;
                        if (!inchesFracStr.isEmpty()) {
                            try {
                                String[] parts;
                                if (inchesFracStr.contains("-")) {
                                    // Example: "1-1/4" splits into "1" and "1/4", giving 1 + 1/4 =
                                    // 1.25 inches.
                                    parts = inchesFracStr.split("-");
                                    if (parts.length == 2) {
                                        int wholeInches = Integer.parseInt(parts[0]);
                                        parts = parts[1].split("/");
                                        if (parts.length == 2) {
                                            double fraction = Double.parseDouble(parts[0]) / Double.parseDouble(parts[1]);
                                            inches = (double)wholeInches + fraction;
                                        } else {
                                            inches = (double)wholeInches;
                                        }
                                    } else {
                                        inches = 0.0;
                                    }
                                } else if (inchesFracStr.contains("/")) {
                                    parts = inchesFracStr.split("/");
                                    // Example: "3/8" gives 0.375 inches.
                                    inches = Double.parseDouble(parts[0]) / Double.parseDouble(parts[1]);
                                } else {
                                    inches = Double.parseDouble(inchesFracStr);
                                }
                            } catch (Exception e) {
                                androidx.camera.core.processing.util.CommonUtils.logError("parseFractionToDecimal: ", e, "c");
                                // A parse failure is logged and the inches fall back to 0 instead
                                // of aborting the save.
                                inches = 0.0;
                            }
                        }

                        // The feet-inch total is expressed in feet: 1 ft 1-1/4 in gives 1 + 1.25 /
                        // 12 ≈ 1.1042.
                        finalLengthInches = (double)feet + inches / 12.0;
                    }

                    // Length per point; for instance a length of 2.0 over 144 points gives about
                    // 0.01389.
                    double calibrationRatio = finalLengthInches / dialog.lengthPoints;
                    // Without a session the ratio is discarded, but the dialog still closes.
                    if (dialog.session != null) {
                        int unitForSave = dialog.getUnitCode();
                        CommentReloadAction session = dialog.session;
                        // For unit code 7 the precision is fixed at 1 and the spinner position
                        // picks the subdivision; for other units the spinner picks the precision
                        // and the subdivision is 1.
                        int precision = unitForSave == 7 ? 1 : MeasureUnits.precisionAt(dialog.binding.precisionSpinner.getSelectedItemPosition());
                        int subDivision = unitForSave == 7 ? MeasureUnits.subdivisionAt(dialog.binding.precisionSpinner.getSelectedItemPosition()) : 1;
                        CalibrateComment.applyCalibration(session.editor, calibrationRatio, unitForSave, precision, subDivision, -1, -1);
                    }

                    dialog.dismiss();
                } else {
                    // The feet-inch mode uses a fixed English example; the decimal mode uses a
                    // string resource.
                    String message = dialog.isFractionalFeetInch() ? "Invalid input. Example: 1 ft 1-1/4 in" : dialog.getContext().getString(Strings.set_calibration_invalid_input);
                    ToastHelper.showToast(dialog.getContext(), message, false);
                }
                break;
            default:
                CommentReloadAction calibrateAction = dialog.session;
                if (calibrateAction != null) {
                    calibrateAction.editor.refreshView();
                }

                dialog.dismiss();
                break;
        }
    }
}
