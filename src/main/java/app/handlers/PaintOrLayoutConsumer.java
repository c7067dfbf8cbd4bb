package app.handlers;

import android.graphics.Paint;

import androidx.core.util.Consumer;

import com.velvera.collabpdf.activity.DrawingViewActivity;

import app.ids.ColorRes;

/**
 * Kinds 0 to 2 take a Paint and need target to be a DrawingViewActivity; a mismatch throws
 * ClassCastException.
 */
public final class PaintOrLayoutConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public PaintOrLayoutConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object v) {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            // Kinds 0, 1 and 2 differ only in the color resource applied.
            case 0: {
                Paint paint = (Paint) v;
                paint.setColor(((DrawingViewActivity) target).getColor(ColorRes.selected_text_color));
                return;
            }
            case 1: {
                Paint paint = (Paint) v;
                paint.setColor(((DrawingViewActivity) target).getColor(ColorRes.search_result_color));
                return;
            }
            case 2: {
                Paint paint = (Paint) v;
                paint.setColor(((DrawingViewActivity) target).getColor(ColorRes.search_selected_color));
                return;
            }
        }
    }
}
