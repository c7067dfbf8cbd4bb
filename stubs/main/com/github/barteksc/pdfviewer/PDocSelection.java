// A stand-in for PDocSelection of the com.github.barteksc.pdfviewer fork: the overlay that paints the text selection, its handles and the search matches of a PDFView.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.viewer.SelectionCallbacks;
import search.PageMatches;
import search.SearchMatch;

public class PDocSelection extends View {
    public final SelectionCallbacks a;
    public PDFView pdfView;
    /** Start and end handle drawables. */
    public Drawable k;
    public Drawable l;
    /** Colour of the selected text highlight; 0 keeps the paint's colour. */
    public int e;
    /** Handle size in pixels; 0 uses the drawable's own size. */
    public int d;
    /** Paints of the selected text, of all search matches and of the current match. */
    public final Paint f_3 = new Paint();
    public final Paint h = new Paint();
    public final Paint g = new Paint();

    public PDocSelection(Context context) {
        this(context, null);
    }

    public PDocSelection(Context context, AttributeSet attrs) {
        super(context, attrs);
        a = new SelectionCallbacks(this);
        f_3.setColor(0x6633B5E5);
        h.setColor(0x66FFEB3B);
        g.setColor(0x99FF9800);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PDFView view = pdfView;
        if (view == null || view.G_3 == null) return;
        // Translucent highlights: the colours the host sets are drawn at a fixed alpha.
        for (PageMatches matches : view.u.values()) {
            if (matches.matches == null) continue;
            for (SearchMatch match : matches.matches) {
                Paint paint = match == view.v ? g : h;
                drawBoxes(canvas, view, match.page, match.rects, paint);
            }
        }
        if (view.getHasSelection()) {
            if (e != 0) {
                f_3.setColor(e);
            }
            drawBoxes(canvas, view, view.selectionPage, view.selectionRects, f_3);
            RectF first = view.toViewRect(view.selectionPage, view.selectionRects.get(0));
            RectF last = view.toViewRect(view.selectionPage, view.selectionRects.get(view.selectionRects.size() - 1));
            drawHandle(canvas, k, first.left, first.bottom, true);
            drawHandle(canvas, l, last.right, last.bottom, false);
        }
    }

    private void drawBoxes(Canvas canvas, PDFView view, int page, java.util.List<RectF> boxes, Paint paint) {
        if (boxes == null || page < 0 || page >= view.G_3.d) return;
        int alpha = Color.alpha(paint.getColor());
        if (alpha == 255) {
            paint.setAlpha(0x66);
        }
        for (RectF box : boxes) {
            canvas.drawRect(view.toViewRect(page, box), paint);
        }
    }

    private void drawHandle(Canvas canvas, Drawable drawable, float x, float y, boolean start) {
        if (drawable == null) return;
        int width = d > 0 ? d : drawable.getIntrinsicWidth();
        int height = d > 0 ? d : drawable.getIntrinsicHeight();
        int left = (int) (start ? x - width : x);
        drawable.setBounds(left, (int) y, left + width, (int) y + height);
        drawable.draw(canvas);
    }
}
