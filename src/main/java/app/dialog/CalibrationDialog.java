/*
 * Shows a measured length, held in points, in a chosen unit, and lets the user pick the unit and
 * precision for calibration. onCreate finds and checks every required view, builds
 * CalibrationBinding, fills the unit spinner and preselects the page's unit. It then calls
 * setupPrecisionSpinner and updateLengthText and attaches the listeners. binding stays null until
 * then, so those helpers and getUnitCode must not run earlier. The static defaultUnit and
 * selectedPrecision carry choices from one dialog to the next; selectedPrecision is written by
 * IndexedItemSelectedListener(0).
 */
package app.dialog;

import android.text.InputType;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.comment.tool.CommentReloadAction;
import app.ids.Layout2;
import app.ids.Strings;
import app.ids.Styles;
import app.ids.ViewIds;
import app.pay.NumberUtil;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.comment.MiscUtils;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;

import app.databinding.CalibrationBinding;
import measure.MeasureUnits;
import numeric.MathUtils;
import tasks.ActionRunnable;
import binding.ButtonBarBinding;

public final class CalibrationDialog extends Dialog {
    /**
     * Used in place of the page's unit code when that code is 1, before the spinner position is
     * chosen in onCreate.
     */
    public static int defaultUnit = 1;
    /**
     * Index into whichever precision list was last shown; it is shared by every dialog and
     * restored only when it fits the current list.
     */
    public static int selectedPrecision = 0;
    public final PDFCommentView commentView;
    /**
     * Divided by 72 to give inches in updateLengthText; a negative value keeps its sign in the
     * feet-and-inches text.
     */
    public final double lengthPoints;
    /**
     * Null until onCreate builds it.
     */
    public CalibrationBinding binding;
    public CommentReloadAction session;

    public CalibrationDialog(PDFCommentView commentView, double lengthPoints) {
        super(commentView.getContext(), Styles.TransparentDialogTheme);
        this.lengthPoints = lengthPoints;
        this.commentView = commentView;
    }

    /**
     * Maps the unit spinner position to a unit code: position 0 and any position not listed give
     * 1, and position 6 gives 7, the feet-and-inches code.
     */
    public final int getUnitCode() {
        switch (binding.unitSpinner.getSelectedItemPosition()) {
            case 1:
                return 2;
            case 2:
                return 5;
            case 3:
                return 6;
            case 4:
                return 9;
            case 5:
                return 8;
            case 6:
                return 7;
            case 7:
                return 11;
            default:
                return 1;
        }
    }

    public final boolean isFractionalFeetInch() {
        return getUnitCode() == 7;
    }

    /**
     * Refills the precision spinner with the fraction list for code 7 or the decimal list
     * otherwise, so the list matches the unit only as of the last call.
     */
    public final void setupPrecisionSpinner() {
        var units = new ArrayList<>(Arrays.asList(isFractionalFeetInch() ? MeasureUnits.FEET_INCH_UNITS : MeasureUnits.DECIMAL_UNITS));
        var adapter = new ArrayAdapter<>(getContext(), Layout2.spinner_item, units);
        adapter.setDropDownViewResource(Layout2.spinner_dropdown_item);
        binding.precisionSpinner.setAdapter(adapter);
        binding.precisionSpinner.setOnItemSelectedListener(new IndexedItemSelectedListener(0));
        // A stored index from the other list may not fit this one; in that case the spinner keeps
        // its first entry.
        if (selectedPrecision >= 0 && selectedPrecision < units.size()) {
            binding.precisionSpinner.setSelection(selectedPrecision);
        }
    }

    /**
     * Codes 8, 9 and 11 print inches with two decimals, and code 7 prints feet and inches rounded
     * to quarter inches. Every other code prints millimetres with two decimals.
     */
    public final void updateLengthText() {
        var text = "";
        var flag = getUnitCode();
        if (flag != 8 && flag != 9 && flag != 11) {
            if (isFractionalFeetInch()) {
                // Feet and inches, with the inch remainder rounded to quarters
                var inches = lengthPoints / 72.0;
                // The sign is stripped here and written once in front, so feet, inches and
                // quarters are all computed from the magnitude.
                boolean isNegative = inches < 0;
                inches = Math.abs(inches);
                int totalFeet = (int) (inches / 12);
                double remainInches = inches % 12;
                int integerInches = (int) remainInches;
                int fractionQuarter = (int) Math.round((remainInches - integerInches) * 4);
                int displayDenom = 4;

                var r2 = integerInches;
                // Rounding can reach a full 4 quarters, which becomes one more whole inch.
                if (fractionQuarter == 4) {
                    r2 += 1;
                    fractionQuarter = 0;
                }

                // That carry can make 12 inches: 11.9 inches gives 11 plus 4 quarters, so a foot
                // is moved across and the inches wrap to 0.
                if (r2 >= 12) {
                    totalFeet += r2 / 12;
                    r2 %= 12;
                }

                // Numerator and denominator are divided by the same MathUtils.gcd value to shorten
                // the fraction; this is skipped when there is no fraction.
                if (fractionQuarter > 0) {
                    int gcd = MathUtils.gcd(fractionQuarter, 4);
                    fractionQuarter /= gcd;
                    displayDenom /= gcd;
                }

                var sb = new StringBuilder();
                if (isNegative) {
                    sb.append("-");
                }

                if (totalFeet > 0) {
                    sb.append(totalFeet).append("'");
                }

                // The inch part has the form whole-num/den followed by two apostrophes, with the
                // hyphen only when both pieces are present; it is left out when both are zero.
                if (r2 > 0 || fractionQuarter > 0) {
                    if (r2 > 0) {
                        sb.append(r2);
                    }
                    if (fractionQuarter > 0) {
                        if (r2 > 0) {
                            sb.append("-");
                        }
                        sb.append(fractionQuarter).append("/").append(displayDenom);
                    }
                    sb.append("''");
                }

                // Covers a zero length and any positive length under 1/8 inch, which rounds to no
                // quarters and would otherwise leave the text empty.
                if (sb.length() == 0) {
                    sb.append("0");
                }
                text = sb.toString();
            } else {
                final var MM_PER_INCH = 25.4;
                final var POINTS_PER_INCH = 72;

                // Example: 72 points is 1 inch, shown as 25.40 mm.
                var mm = lengthPoints / POINTS_PER_INCH * MM_PER_INCH;
                // String.format uses the default locale, so the decimal separator can be a comma.
                text = String.format("%.2f mm", mm);
            }
        } else {
            // Example: 144 points gives 2.00 in.
            text = String.format("%.2f in", lengthPoints / 72);
        }
        binding.originalLength.setText(text);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        var root = getLayoutInflater().inflate(Layout2.dialog_calibration, null, false);
        var i = ViewIds.barrier_bottom;
        var view = ViewBindings.findChildViewById(root, i);
        var barrierBottom = (Barrier) view;
        if (barrierBottom == null)
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(i));
        i = ViewIds.calibrate_length_title;
        view = ViewBindings.findChildViewById(root, i);
        var tvTitle = (TextView) view;
        if (tvTitle == null)
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(i));
        i = ViewIds.confirm_button;
        view = ViewBindings.findChildViewById(root, i);
        var buttonBar = view;
        if (buttonBar != null) {
            // The confirm_button id is an included button bar, bound as a whole to reach
            // positiveButton and negativeButton.
            var actionBar = ButtonBarBinding.bind(buttonBar);
            i = ViewIds.et_decimal_length;
            view = ViewBindings.findChildViewById(root, i);
            var etDecimalLength = (EditText) view;
            if (etDecimalLength == null)
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(i));
            i = ViewIds.et_ft;
            view = ViewBindings.findChildViewById(root, i);
            var etFt = (EditText) view;
            if (etFt == null)
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(i));
            i = ViewIds.et_in;
            view = ViewBindings.findChildViewById(root, i);
            var etIn = (EditText) view;
            if (etIn == null)
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(i));
            i = ViewIds.fraction_input_hint1;
            view = ViewBindings.findChildViewById(root, i);
            var fractionInputHint1 = (TextView) view;
            if (fractionInputHint1 == null)
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(i));
            i = ViewIds.fraction_input_hint2;
            view = ViewBindings.findChildViewById(root, i);
            var fractionInputHint2 = (TextView) view;
            if (fractionInputHint2 == null)
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(i));
            // The root itself serves as both the binding's root and its container view.
            var contentContainer2 = (ConstraintLayout) root;
            i = ViewIds.precision_title;
            view = ViewBindings.findChildViewById(root, i);
            var precisionTitle = (TextView) view;
            if (precisionTitle != null) {
                i = ViewIds.spinner_precision;
                view = ViewBindings.findChildViewById(root, i);
                var precisionSpinner = (Spinner) view;
                if (precisionSpinner != null) {
                    i = ViewIds.spinner_unit;
                    view = ViewBindings.findChildViewById(root, i);
                    var unitSpinner = (Spinner) view;
                    if (unitSpinner != null) {
                        i = ViewIds.title;
                        view = ViewBindings.findChildViewById(root, i);
                        var tvTitle2 = (TextView) view;
                        if (tvTitle2 != null) {
                            i = ViewIds.tv_ft_label;
                            view = ViewBindings.findChildViewById(root, i);
                            var tvFtLabel = (TextView) view;
                            if (tvFtLabel != null) {
                                i = ViewIds.tv_in_label;
                                view = ViewBindings.findChildViewById(root, i);
                                var tvInLabel = (TextView) view;
                                if (tvInLabel != null) {
                                    i = ViewIds.tv_original_length;
                                    view = ViewBindings.findChildViewById(root, i);
                                    var tvOriginalLength = (TextView) view;
                                    if (tvOriginalLength != null) {
                                        i = ViewIds.tv_original_title;
                                        view = ViewBindings.findChildViewById(root, i);
                                        var tvOriginalTitle = (TextView) view;
                                        if (tvOriginalTitle != null) {
                                            // binding is set before any helper below reads it.
                                            binding = new CalibrationBinding(contentContainer2,
                                                    tvTitle, actionBar, etDecimalLength, etFt, etIn,
                                                    fractionInputHint1, fractionInputHint2,
                                                    contentContainer2, precisionSpinner, unitSpinner,
                                                    tvFtLabel, tvInLabel, tvOriginalLength);
                                            setContentView(contentContainer2);
                                            // The list holds a no-unit entry plus the first three
                                            // of ALL_UNITS, so only positions 0 to 3 exist.
                                            var units = new ArrayList<>();
                                            units.add(getContext().getString(Strings.no_unit));
                                            units.addAll(Arrays.asList(MeasureUnits.ALL_UNITS).subList(0, 3));
                                            var adapter = new ArrayAdapter<>(getContext(), Layout2.spinner_item, units);
                                            adapter.setDropDownViewResource(Layout2.spinner_dropdown_item);
                                            binding.unitSpinner.setAdapter(adapter);
                                            // The page unit comes from the first measure setting
                                            // of the current page, converted by
                                            // MiscUtils.unitCode.
                                            int unit = MiscUtils.unitCode(commentView.getCommentBridge().getOtherMeasureSettings(commentView.pdfView.getCurrentPage())[0]);
                                            // A code of 1 is replaced by defaultUnit, and
                                            // NumberUtil.decrement_1 then gives the value matched
                                            // below.
                                            unit = NumberUtil.decrement_1(unit == 1 ? defaultUnit : unit);

                                            // Position of the page's unit in the unit spinner
                                            int selection = switch (unit) {
                                                case 1 -> 1;
                                                case 4 -> 2;
                                                case 5 -> 3;
                                                case 6 -> 6;
                                                case 7 -> 5;
                                                case 8 -> 4;
                                                case 10 -> 7;
                                                default -> 0;
                                            };
                                            // Matches outside the four entries, such as 6, 5, 4 or
                                            // 7, fall back to 0, the no-unit entry.
                                            if (selection < 0 || selection >= units.size()) {
                                                selection = 0;
                                            }

                                            binding.unitSpinner.setSelection(selection);
                                            // The key listener
                                            // then limits entry to digits, minus and slash.
                                            binding.decimalInput.setInputType(InputType.TYPE_CLASS_PHONE);
                                            binding.decimalInput.setKeyListener(DigitsKeyListener.getInstance("0123456789-/"));
                                            // Runs after the unit selection so the precision list
                                            // and the length text follow the preselected unit.
                                            setupPrecisionSpinner();
                                            updateLengthText();
                                            // Attached only after the initial selection and the
                                            // setup calls above.
                                            binding.unitSpinner.setOnItemSelectedListener(new SpinnerSelectListener(0, this));
                                            // The feet input takes digits and the default locale's
                                            // decimal separator.
                                            binding.ftInput.setKeyListener(DigitsKeyListener.getInstance("0123456789" + DecimalFormatSymbols.getInstance().getDecimalSeparator()));
                                            // Watcher indexes are 0 for feet, 1 for inches and 2
                                            // for the decimal field.
                                            binding.ftInput.addTextChangedListener(new IndexedTextWatcher(0));
                                            binding.inInput.addTextChangedListener(new IndexedTextWatcher(1));
                                            binding.decimalInput.addTextChangedListener(new IndexedTextWatcher(2));
                                            // The positive button passes 0 and the negative button
                                            // passes 1 to CalibrationDialogClick.
                                            binding.buttonBar.positiveButton.setOnClickListener(new CalibrationDialogClick(this, 0));
                                            binding.buttonBar.negativeButton.setOnClickListener(new CalibrationDialogClick(this, 1));

                                            // Returning here is the only way out of onCreate
                                            // without an exception.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when a nested check finds null; the view whose id is in i is the one missing.
        String missingId = root.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onStart() {
        super.onStart();
        EditText editText;
        if (binding.ftInput.getVisibility() == View.VISIBLE) {
            editText = binding.ftInput;
        } else {
            editText = binding.inInput;
        }
        editText.requestFocus();
        editText.postDelayed(new ActionRunnable(26, this, editText), 200L);
    }
}
