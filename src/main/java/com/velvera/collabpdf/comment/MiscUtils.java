package com.velvera.collabpdf.comment;

import android.widget.TextView;

/**
 * Small static helpers: text-flag bits of the comment engine, the engine's unit numbering, and the
 * text of an input field.
 */
public final class MiscUtils {
    private MiscUtils() {
    }

    /** True when bit number {@code bit} of flags is set. */
    public static boolean hasFlag(int flags, int bit) {
        return (flags & (1 << bit)) != 0;
    }

    /**
     * Maps the engine's unit number (-1 for none, then 0, 1, ...) to the unit code used by the
     * dialogs, which starts at 1 for no unit. It is the inverse of
     * CommentModifyBridge.addCalibration.
     */
    public static int unitCode(int nativeUnit) {
        return nativeUnit + 2;
    }

    /** The field's text with surrounding blanks removed. */
    public static String textOf(TextView view) {
        return view.getText().toString().trim();
    }
}
