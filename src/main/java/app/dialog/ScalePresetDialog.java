/*
 * Builds a modal dialog whose layout holds three spinners (scale preset, unit, precision) and two
 * checkboxes, and fills them from the page that the comment view currently shows. onCreate
 * inflates the layout and sets the binding. It then fills the preset spinner, fills the unit
 * spinner and selects a unit from the page's measure settings, and sets the checkboxes from those
 * settings. Only after that does it fill the precision spinner and fix checkbox visibility,
 * because both depend on the selected unit. The static fields keep the preset and precision
 * choices from one dialog instance to the next, and clicks on the two buttons go to
 * CalibrationButtonListener with codes 0 and 1.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBindings;

import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.comment.MiscUtils;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Arrays;

import app.ids.Layout2;
import app.ids.Styles;
import app.ids.ViewIds;
import app.comment.tool.CommentReloadAction;
import app.databinding.AutoNumBinding;
import binding.ButtonBarBinding;
import app.pay.NumberUtil;
import measure.MeasureUnits;
import toast.ToastHelper;

/**
 * Dialog for choosing a preset scale ratio, the unit and the precision
 * of the current page.
 */
public final class ScalePresetDialog extends Dialog {

    /**
     * Supplies the dialog's context and, through its comment bridge and PDF view, the measure
     * settings of the current page.
     */
    public final PDFCommentView commentView;
    /**
     * Stays null until onCreate runs, so selectedUnitCode, updateCheckBoxVisibility and
     * populatePresetSpinner throw if they are called earlier.
     */
    public AutoNumBinding binding;
    public CommentReloadAction callback;

    // Remember last selections (static so they persist across dialog instances)
    // Unit used when the page reports unit type 1
    public static int defaultUnit = 1;
    /**
     * Static, so it carries over into the next dialog; onCreate resets it to 0 when it lies
     * outside 0 to 29.
     */
    public static int selectedPresetIdx;
    /**
     * Applied only when it fits the precision list just built, so moving between the two lists
     * never selects a missing row.
     */
    public static int selectedPrecisionIdx;

    // Scale ratio labels and their matching scale factors
    public static final String[] PRESET_LABELS = {
            "1:10", "1:20", "1:25", "1:30", "1:40", "1:50",
            "1:100", "1:150", "1:200", "1:300", "1:400", "1:500", "1:1000",
            "1/32″= 1′0″", "1/16″= 1′0″", "3/32″= 1′0″",
            "1/8″= 1′0″", "3/16″= 1′0″", "1/4″= 1′0″", "3/8″= 1′0″",
            "1/2″= 1′0″", "3/4″= 1′0″", "1″= 1′0″", "1-1/2″= 1′0″",
            "1″= 10′", "1″= 20′", "1″= 30′", "1″= 40′", "1″= 50′", "1″= 60′"
    };
    /**
     * Parallel to PRESET_LABELS, with 30 entries each, so a label and its factor share an index;
     * for example index 5 "1:50" gives 50, index 18 "1/4″= 1′0″" gives 48 (12 in / 0.25 in), and
     * index 24 "1″= 10′" gives 120 (10 ft = 120 in).
     */
    public static final int[] PRESET_VALUES = {
            10, 20, 25, 30, 40, 50, 100, 150, 200, 300, 400, 500, 1000,
            384, 192, 128, 96, 64, 48, 32, 24, 16, 12, 8,
            120, 240, 360, 480, 600, 720
    };

    /**
     * Because the dialog is not cancelable, neither the back key nor a touch outside it dismisses
     * the dialog.
     */
    public ScalePresetDialog(PDFCommentView view) {
        super(view.getContext(), Styles.TransparentDialogTheme);
        this.commentView = view;
        setCancelable(false);
    }

    // -----------------------------------------------------------------------
    // Convert unit spinner index → unit code
    // -----------------------------------------------------------------------
    public final int selectedUnitCode() {
        // Position -1 (nothing selected) and any position above 6 both fall to code 1; for
        // example, position 3 gives 9. With the three entries that onCreate installs, a real
        // selection yields only 2, 5 or 6.
        switch (binding.unitSpinner.getSelectedItemPosition()) {
            case 0: return 2;
            case 1: return 5;
            case 2: return 6;
            case 3: return 9;
            case 4: return 8;
            case 5: return 7;
            case 6: return 11;
            default: return 1;
        }
    }

    /**
     * Uses the selected unit to override whatever visibility onCreate set from the page info, but
     * leaves the checked state alone. For example, code 5 hides the area box even when the page
     * marked it as shown.
     */
    public final void updateCheckBoxVisibility() {
        int unit = selectedUnitCode();
        AppCompatCheckBox areaCheckBox = binding.areaCheckBox;
        AppCompatCheckBox showUnitCheckBox = binding.showUnitCheckBox;
        // Area checkbox only shown for unit code 2
        if (unit == 2) {
            areaCheckBox.setVisibility(View.VISIBLE);
        } else {
            areaCheckBox.setVisibility(View.GONE);
        }
        // Show-unit checkbox hidden for unit codes 1 and 7
        if (unit == 1 || unit == 7) {
            showUnitCheckBox.setVisibility(View.GONE);
        } else {
            showUnitCheckBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Despite its name, this fills the precision spinner. Unit code 7 gets the feet-and-inch list
     * and every other code gets the decimal list, so it has to be rerun whenever the unit changes.
     */
    public final void populatePresetSpinner() {
        // Build the precision list for the currently selected unit
        int unit = selectedUnitCode();
        ArrayList<String> values = new ArrayList<>();
        if (unit == 7) {
            values.addAll(Arrays.asList(MeasureUnits.FEET_INCH_UNITS));
        } else {
            values.addAll(Arrays.asList(MeasureUnits.DECIMAL_UNITS));
        }
        Spinner precisionSpinner = binding.precisionSpinner;
        ArrayAdapter<String> presetAdapter = new UnitSpinnerAdapter(
                this, getContext(), Layout2.spinner_item, values, values, precisionSpinner, 0);
        presetAdapter.setDropDownViewResource(Layout2.spinner_dropdown_item);
        precisionSpinner.setAdapter(presetAdapter);
        (binding.precisionSpinner).setOnItemSelectedListener(new IndexedItemSelectedListener(2));
        // The new list can be shorter than the one the index was saved from, so an out-of-range
        // index leaves the adapter's default selection in place.
        if (selectedPrecisionIdx >= 0 && selectedPrecisionIdx < values.size()) {
            (binding.precisionSpinner).setSelection(selectedPrecisionIdx);
        }
    }

    // Finds a required child view or fails with the missing resource name
    private static View requireView(View root, int id) {
        // Searches the inflated root rather than the window, because setContentView has not been
        // called yet.
        View view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No parent is given here, and the root must be a ScrollView, or the cast below throws
        // ClassCastException.
        View root = getLayoutInflater().inflate(Layout2.dialog_scale_preset, null, false);
        AppCompatCheckBox areaBox = (AppCompatCheckBox) requireView(root, ViewIds.cb_area_m2);
        AppCompatCheckBox showUnitBox = (AppCompatCheckBox) requireView(root, ViewIds.cb_show_unit);
        ButtonBarBinding buttonBar = ButtonBarBinding.bind(requireView(root, ViewIds.confirm_button));
        Spinner precisionView = (Spinner) requireView(root, ViewIds.spinner_precision);
        Spinner presetView = (Spinner) requireView(root, ViewIds.spinner_preset);
        Spinner unitView = (Spinner) requireView(root, ViewIds.spinner_unit);
        ScrollView scrollView = (ScrollView) root;
        // Created before any spinner setup, since each later step reaches its views through this
        // binding.
        binding = new AutoNumBinding(scrollView, areaBox, showUnitBox, buttonBar,
                precisionView, presetView, unitView);
        setContentView(scrollView);

        // --- Preset spinner (scale ratios) ---
        // Show only the first 12 presets
        ArrayList<String> presetDisplayed = new ArrayList<>();
        // This covers "1:10" through "1:500"; "1:1000" and the imperial labels are not offered.
        presetDisplayed.addAll(Arrays.asList(PRESET_LABELS).subList(0, 12));
        Spinner presetSpinner = binding.presetSpinner;
        ArrayAdapter<String> presetAdapter = new UnitSpinnerAdapter(
                this, getContext(), Layout2.spinner_item, presetDisplayed, presetDisplayed,
                presetSpinner, 0);
        presetAdapter.setDropDownViewResource(Layout2.spinner_dropdown_item);
        presetSpinner.setAdapter(presetAdapter);
        (binding.presetSpinner).setOnItemSelectedListener(new IndexedItemSelectedListener(1));
        // An index left out of range falls back to the first preset before it is applied.
        if (selectedPresetIdx < 0 || selectedPresetIdx >= 30) {
            selectedPresetIdx = 0;
        }
        (binding.presetSpinner).setSelection(selectedPresetIdx);

        // --- Unit spinner ---
        ArrayList<String> uiUnits = new ArrayList<>(
                Arrays.asList(MeasureUnits.ALL_UNITS).subList(0, 3));
        // Only the first three entries of ALL_UNITS are listed, which matches spinner positions 0
        // to 2 in selectedUnitCode.
        Spinner unitSpinner = binding.unitSpinner;
        ArrayAdapter<String> unitAdapter = new UnitSpinnerAdapter(
                this, getContext(), Layout2.spinner_item, uiUnits, uiUnits, unitSpinner, 0);
        unitAdapter.setDropDownViewResource(Layout2.spinner_dropdown_item);
        unitSpinner.setAdapter(unitAdapter);
        binding.unitSpinner.setOnItemSelectedListener(new SpinnerSelectListener(1, this));

        // Pre-select unit based on the page's measure unit
        PDFCommentView cv = commentView;
        // Index 0 holds the page's unit, index 1 the show-unit flag and index 2 the area flag; the
        // code assumes at least three entries.
        int[] pageInfo = cv.getCommentBridge().getOtherMeasureSettings(cv.pdfView.getCurrentPage());
        int pageMeasureUnit = MiscUtils.unitCode(pageInfo[0]);
        // A page unit code of 1 is replaced by the static defaultUnit before it goes through
        // NumberUtil.decrement_1.
        int unitType = NumberUtil.decrement_1(pageMeasureUnit == 1 ? defaultUnit : pageMeasureUnit);
        // Map unit type to a one-based spinner position
        int spinnerPos;
        // Maps the unit type to a one-based position, and unknown types give 0. For example, type
        // 4 gives 2, which becomes row 1 below.
        switch (unitType) {
            case 1:  spinnerPos = 1; break;
            case 4:  spinnerPos = 2; break;
            case 5:  spinnerPos = 3; break;
            case 6:  spinnerPos = 6; break;
            case 7:  spinnerPos = 5; break;
            case 8:  spinnerPos = 4; break;
            case 10: spinnerPos = 7; break;
            default: spinnerPos = 0; break;
        }
        int position = spinnerPos - 1;
        // Type 5 gives 3, which becomes row 2, but types 6, 7, 8 and 10 land past the three rows.
        // Those, like unknown types at -1, are reset to row 0.
        if (position < 0 || position >= uiUnits.size()) {
            position = 0;
        }
        binding.unitSpinner.setSelection(position);

        // Setup checkboxes from page info
        int showUnit = pageInfo[1];
        int showArea = pageInfo[2];
        AppCompatCheckBox showUnitCheckBox = binding.showUnitCheckBox;
        // A flag of -1 hides and unchecks the box, 0 leaves it unchecked, and any other value
        // checks it.
        if (showUnit == -1) {
            showUnitCheckBox.setChecked(false);
            showUnitCheckBox.setVisibility(View.GONE);
        } else {
            showUnitCheckBox.setVisibility(View.VISIBLE);
            showUnitCheckBox.setChecked(showUnit != 0);
        }
        AppCompatCheckBox areaCheckBox = binding.areaCheckBox;
        if (showArea == -1) {
            areaCheckBox.setChecked(false);
            areaCheckBox.setVisibility(View.GONE);
        } else {
            areaCheckBox.setVisibility(View.VISIBLE);
            areaCheckBox.setChecked(showArea != 0);
        }

        // Must come after the unit selection above, because it reads the selected unit to choose
        // the precision list.
        populatePresetSpinner();
        // Runs after the page-based checkbox setup on purpose, so the unit's visibility rules win
        // over pageInfo.
        updateCheckBoxVisibility();

        // --- Buttons ---
        ((MaterialButton) binding.buttonBar.positiveButton)
                .setOnClickListener(new CalibrationButtonListener(this, 0));
        ((MaterialButton) binding.buttonBar.negativeButton)
                .setOnClickListener(new CalibrationButtonListener(this, 1));

        // Size the dialog
        Window window = getWindow();
        // getWindow can return null, in which case the dialog keeps its theme's default size.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // A fixed 310 dp width is converted to pixels, and the height follows the content.
            lp.width  = ToastHelper.dpToPx(310);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }
}
