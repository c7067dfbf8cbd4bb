/*
 * Keeps spaces out of an edit field. Inserted text that contains a space is replaced by the same
 * text without spaces, so "ab c" becomes "abc"; returning null accepts any other input as typed.
 */
package com.velvera.collabpdf.fragment;

import android.text.InputFilter;
import android.text.Spanned;

public final class SpaceStrippingFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence newChar, int i, int j, Spanned spanned, int k, int l) {
        if (newChar != null && newChar.toString().contains(" ")) {
            return newChar.toString().replace(" ", "");
        }
        return null;
    }
}
