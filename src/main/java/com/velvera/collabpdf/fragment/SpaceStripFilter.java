/*
 * Works on inserted text only: Android passes each insertion as source, and this filter either
 * replaces it with a space-free string or leaves it unchanged, never touching the text already in
 * the field.
 */
package com.velvera.collabpdf.fragment;

import android.text.InputFilter;
import android.text.Spanned;

// Removes spaces from entered text; every mode behaves the same
public final class SpaceStripFilter implements InputFilter {
    public final int mode;

    public SpaceStripFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        switch (mode) {
            case 0:
                return source != null && source.toString().contains(" ") ? source.toString().replace(" ", "")
                        : null;
            case 1:
                return source != null && source.toString().contains(" ") ? source.toString().replace(" ", "")
                        : null;
            default:
                return source != null && source.toString().contains(" ") ? source.toString().replace(" ", "")
                        : null;
        }
    }
}
