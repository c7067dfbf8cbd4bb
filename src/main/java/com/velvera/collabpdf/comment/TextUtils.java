/*
 * Measures text and splits it into lines using one static TextPaint that every method shares. Each
 * call sets the size, and possibly the typeface, on that paint before measuring, and these
 * settings persist between calls. A measureText call with no font name therefore reuses whatever
 * typeface an earlier call installed. createTypeFace supplies the typeface for both paths and
 * falls back to the default typeface.
 */
package com.velvera.collabpdf.comment;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;

public class TextUtils {
    private static final String TAG = TextUtils.class.getSimpleName();

    private static final TextPaint sPaint = new TextPaint();

    static {
        sPaint.setAntiAlias(true);
        // 0 turns font hinting off, and letter spacing is zeroed so widths come only from the
        // glyphs.
        sPaint.setHinting(0);
        sPaint.setLetterSpacing(0);
    }

    public static float[] measureText(byte[] text, float textSize, @Nullable String fontName) {
        try {
            // The bytes are read as UTF-32, four per code point. If that charset is unavailable, a
            // fixed two-element {100, 100} is returned instead of the four measurements.
            String str = new String(text, "UTF-32");
            return measureText(str, textSize, fontName);
        }catch (UnsupportedEncodingException err) {
           Log.e("measureText", "Exception: " + err);
        }

        return new float[]{100.f, 100.f};
    }

    /**
     * @return 0: textWidth, <br>
     *         1: textAscend, <br>
     *         2: textDescend, <br>
     *         3: textLeading <br>
     */
    public static float[] measureText(String text, float textSize, @Nullable String fontName) {
        sPaint.setTextSize(textSize);
        if (fontName != null && !fontName.isEmpty()) {
            Typeface typeface = createTypeFace(fontName);
            if (typeface != null) {
                sPaint.setTypeface(typeface);
            }
        }

        Paint.FontMetrics fontMetrics = sPaint.getFontMetrics();
        float textWidth = sPaint.measureText(text);

        return new float[] {
                textWidth,
                Math.abs(fontMetrics.ascent),
                Math.abs(fontMetrics.descent),
                fontMetrics.leading
        };
    }

    /**
     * @param text Mulit-lines text <br>
     * @param frameWidth px <br>
     * @return
     * i % 2 == 0 , indicate the start index of line-char
     * i % 2 == 1 , indicate the length of line-char
     */
    public static int[] breakText(String fontName, String text, float textSize, float frameWidth) {
        Typeface typeface = createTypeFace(fontName);
        if (typeface != null) {
            sPaint.setTypeface(typeface);
        }
        sPaint.setTextSize(textSize);

        // frameWidth is truncated to whole pixels before wrapping.
        StaticLayout staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), sPaint, (int) frameWidth)
                .setIncludePad(true)
                .build();

        int[] ret = new int[staticLayout.getLineCount() * 2];
        for (int i = 0; i < staticLayout.getLineCount(); ++i) {
            ret[i * 2] = staticLayout.getLineStart(i);
            // Each line yields a start offset and a length. For "ab\ncd" the pairs are 0,3 and
            // 3,2, with the newline counted in the first line.
            ret[i * 2 + 1] = staticLayout.getLineEnd(i) - staticLayout.getLineStart(i);
        }

        return ret;
    }

    public static Typeface createTypeFace(String fontName) {
        Typeface typeface = null;
        try {
            typeface = Typeface.create(fontName, Typeface.NORMAL);
            if (typeface == null) {
                Log.e(TAG, "Typeface.create failed: " + fontName);
            }
        }catch (Exception err) {
            Log.e(TAG, "createTypeFace: ", err);
        }

        if (typeface == null) {
            // Never returns null: any exception or null result from Typeface.create ends in
            // Typeface.DEFAULT.
            typeface = Typeface.DEFAULT;
        }

        return typeface;
    }
}
