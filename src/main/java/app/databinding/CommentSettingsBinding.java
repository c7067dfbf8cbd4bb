/*
 * Gives typed access to the comment property popup's views, all stored in final fields that only
 * the constructor fills. The fields form groups: twelve color buttons; a line width row and a text
 * height row, each with a title, minus and plus icons, a seek bar and a value text; measurement
 * views (calibrate spinner, area and unit check boxes, precision spinner, scale value); three
 * radio groups; and the current page text. getRoot returns the outer LinearLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.velvera.collabpdf.ui.ColorRadioButton;

/** Views of layout panel_setting, the comment property popup. */
public final class CommentSettingsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout calibrateLayout;
    public final Spinner calibrateSpinner;
    public final AppCompatCheckBox cbAreaM2;
    public final AppCompatCheckBox cbShowUnit;
    public final ColorRadioButton color1;
    /**
     * The color buttons are declared in name order (1, 10, 11, 12, 2 to 9), not number order.
     * Because all twelve share one type, an argument given in number order would still compile but
     * would store the wrong button in a field.
     */
    public final ColorRadioButton color10;
    public final ColorRadioButton color11;
    public final ColorRadioButton color12;
    public final ColorRadioButton color2;
    public final ColorRadioButton color3;
    public final ColorRadioButton color4;
    public final ColorRadioButton color5;
    public final ColorRadioButton color6;
    public final ColorRadioButton color7;
    public final ColorRadioButton color8;
    public final ColorRadioButton color9;
    public final LinearLayout lineWidthLayout;
    /**
     * Each row's minus and plus icons are kept apart from its seek bar and value text
     * (seekbarLineWidth and tvLineWidthValue), so a change made through the icons must update
     * those separately.
     */
    public final ImageView lineWidthMinus;
    public final ImageView lineWidthPlus;
    public final TextView lineWidthTitile;
    public final LinearLayout measurementContainer;
    public final LinearLayout propertyContainer;
    /**
     * Three RadioGroup fields exist, counting titleSwitcher below, and nothing in their types
     * tells them apart, so callers rely on the names alone.
     */
    public final RadioGroup radioGroup1;
    public final RadioGroup radioGroup2;
    public final SeekBar seekbarLineWidth;
    public final SeekBar seekbarTextHeight;
    public final Spinner spinnerPrecision;
    public final LinearLayout textHeightLayout;
    /**
     * Same layout of views as the line width row, here for text height.
     */
    public final ImageView textHeightMinus;
    public final ImageView textHeightPlus;
    public final TextView textHeightTitle;
    public final RadioGroup titleSwitcher;
    public final TextView tvCurrentPage;
    public final TextView tvLineWidthValue;
    public final TextView tvScaleValue;
    public final TextView tvTextHeightValue;

    /**
     * Parameters follow the field order exactly. Many are of the same type (TextView, ImageView,
     * LinearLayout, ColorRadioButton), so two swapped arguments compile without error and bind
     * views to the wrong fields.
     */
    public CommentSettingsBinding(LinearLayout rootView, LinearLayout calibrateLayout, Spinner calibrateSpinner,
                                  AppCompatCheckBox cbAreaM2, AppCompatCheckBox cbShowUnit,
                                  ColorRadioButton color1, ColorRadioButton color10, ColorRadioButton color11,
                                  ColorRadioButton color12, ColorRadioButton color2, ColorRadioButton color3,
                                  ColorRadioButton color4, ColorRadioButton color5, ColorRadioButton color6,
                                  ColorRadioButton color7, ColorRadioButton color8, ColorRadioButton color9,
                                  LinearLayout lineWidthLayout, ImageView lineWidthMinus, ImageView lineWidthPlus,
                                  TextView lineWidthTitile, LinearLayout measurementContainer,
                                  LinearLayout propertyContainer, RadioGroup radioGroup1, RadioGroup radioGroup2,
                                  SeekBar seekbarLineWidth, SeekBar seekbarTextHeight, Spinner spinnerPrecision,
                                  LinearLayout textHeightLayout, ImageView textHeightMinus, ImageView textHeightPlus,
                                  TextView textHeightTitle, RadioGroup titleSwitcher, TextView tvCurrentPage,
                                  TextView tvLineWidthValue, TextView tvScaleValue, TextView tvTextHeightValue) {
        // Each final field is assigned once, in the same order as the parameter list.
        this.rootView = rootView;
        this.calibrateLayout = calibrateLayout;
        this.calibrateSpinner = calibrateSpinner;
        this.cbAreaM2 = cbAreaM2;
        this.cbShowUnit = cbShowUnit;
        this.color1 = color1;
        this.color10 = color10;
        this.color11 = color11;
        this.color12 = color12;
        this.color2 = color2;
        this.color3 = color3;
        this.color4 = color4;
        this.color5 = color5;
        this.color6 = color6;
        this.color7 = color7;
        this.color8 = color8;
        this.color9 = color9;
        this.lineWidthLayout = lineWidthLayout;
        this.lineWidthMinus = lineWidthMinus;
        this.lineWidthPlus = lineWidthPlus;
        this.lineWidthTitile = lineWidthTitile;
        this.measurementContainer = measurementContainer;
        this.propertyContainer = propertyContainer;
        this.radioGroup1 = radioGroup1;
        this.radioGroup2 = radioGroup2;
        this.seekbarLineWidth = seekbarLineWidth;
        this.seekbarTextHeight = seekbarTextHeight;
        this.spinnerPrecision = spinnerPrecision;
        this.textHeightLayout = textHeightLayout;
        this.textHeightMinus = textHeightMinus;
        this.textHeightPlus = textHeightPlus;
        this.textHeightTitle = textHeightTitle;
        this.titleSwitcher = titleSwitcher;
        this.tvCurrentPage = tvCurrentPage;
        this.tvLineWidthValue = tvLineWidthValue;
        this.tvScaleValue = tvScaleValue;
        this.tvTextHeightValue = tvTextHeightValue;
    }

    @Override
    public View getRoot() {
        // Returns rootView itself, not propertyContainer or measurementContainer, which are inner
        // groups of the popup.
        return rootView;
    }
}
