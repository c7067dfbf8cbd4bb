/*
 * Draws a round color swatch with a thin white ring, fills it through setColor, and places an
 * indicator drawable beneath the ring while selected. A click calls selectExclusively, which
 * clears sibling ColorRadioButtons in a RadioGroup parent and then selects this one. Every
 * setSelected call stores the flag and rebuilds the background, so the picture follows the flag.
 */
package com.velvera.collabpdf.ui;

import toast.ToastHelper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.ids.DrawableRes;

/**
 * displays a small colored circle with a ring indicator
 * when selected, acts as a mutually exclusive radio button
 */
public class ColorRadioButton extends AppCompatImageView {
    public static final int NONE = 0;

    /**
     * Own copy of the selection state, set only in setSelected; isSelected returns it and
     * updateBackground reads it.
     */
    public boolean selected;
    public GradientDrawable ringDrawable;
    public Drawable indicatorDrawable;

    public ColorRadioButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public ColorRadioButton(Context context) {
        super(context);
        init();
    }

    public final void init() {
        setClickable(true);
        setFocusable(true);

        ringDrawable = new GradientDrawable();
        ringDrawable.setShape(GradientDrawable.OVAL);
        // The ring is an oval with a 1 dp white stroke and no fill until setColor gives it one.
        ringDrawable.setStroke(ToastHelper.dpToPx(1), Color.WHITE);

        indicatorDrawable = ContextCompat.getDrawable(
                getContext(),
                DrawableRes.circle_selected_indicator
        );

        int padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                3,
                getResources().getDisplayMetrics()
        );

        // The int cast truncates the 3 dp to whole pixels, e.g. at density 2.625 it is 7.875 and
        // so 7 px on each side.
        setPadding(padding, padding, padding, padding);
        setBackground(ringDrawable);

        // Every click goes through selectExclusively, so tapping a selected button leaves it
        // selected rather than clearing it.
        setOnClickListener(e -> selectExclusively());
    }

    public final void updateBackground() {
        int inset = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                3,
                getResources().getDisplayMetrics()
        );

        if (selected) {
            // Selected: the indicator fills the whole bounds as the bottom layer and the ring is
            // drawn over it inset by 3 dp, so the indicator stays visible in the margin around the
            // ring.
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{indicatorDrawable, ringDrawable});
            layerDrawable.setLayerInset(1, inset, inset, inset, inset);
            setBackground(layerDrawable);
        } else {
            // Unselected: only the ring, with the same inset, so the swatch keeps its size and
            // position in both states.
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{ringDrawable});
            layerDrawable.setLayerInset(0, inset, inset, inset, inset);
            setBackground(layerDrawable);
        }
    }

    /**
     * sets the fill color inside the ring using setColor,
     * without affecting the outer ring or selection indicator
     */
    public void setColor(int color) {
        ringDrawable.setColor(color);
        updateBackground();
    }

    /**
     * programmatically selects this button and deselects all siblings
     * within the same RadioGroup
     */
    public final void selectExclusively() {
        // Only ColorRadioButton children of a RadioGroup parent are cleared; with any other parent
        // just this button is selected, and the RadioGroup's own checked id is not changed.
        ViewParent parent = getParent();
        if (parent instanceof RadioGroup) {
            ViewGroup radioGroup = (RadioGroup) parent;
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                View child = radioGroup.getChildAt(i);
                if (child instanceof ColorRadioButton && child != this) {
                    ((ColorRadioButton) child).setSelected(false);
                }
            }
        }
        setSelected(true);
    }

    @Override
    public void setSelected(boolean isSelected) {
        // super keeps the View's selected state in step, and the flag is stored before
        // updateBackground reads it.
        super.setSelected(isSelected);
        this.selected = isSelected;
        updateBackground();
    }

    @Override
    public final boolean isSelected() {
        return selected;
    }
}
