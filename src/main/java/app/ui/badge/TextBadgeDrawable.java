/*
 * Draws a badge: a MaterialShapeDrawable shape with one line of text centered on it.
 * onBoundsChange rebuilds the shape's edge treatment whenever the bounds change. draw scales
 * around a pivot, shifts by the same computeXOffset plus a fixed upward offset, then paints the
 * shape and the text. The x offset keeps the badge within visibleRect, so visibleRect, edgeInset
 * and edgeMargin should be set before the bounds are assigned.
 */
package app.ui.badge;

import textdrawable.TextHelper;
import textdrawable.TooltipDelegate;

import helper.StateHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import appearance.TextAppearance;

import shape.AbsoluteCornerSize;
import shape.EdgeTreatment;
import shape.MaterialShapeDrawable;
import shape.ShapeAppearanceBuilder;

public final class TextBadgeDrawable extends MaterialShapeDrawable implements TooltipDelegate {

    public final Context context;
    /**
     * Reused by every draw to read the text paint's metrics.
     */
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    public final TextHelper textHelper =
            new TextHelper(this);
    public final StateHelper stateHelper =
            new StateHelper(1, this);

    public CharSequence text;

    public int minHeight;
    public int minWidth;
    public int edgeInset;
    public int edgeMargin;

    public int horizontalPadding;
    public int cornerRadius;
    public final Rect visibleRect = new Rect();

    public float scaleX = 1;

    public float scaleY = 1;

    public float pivotY = 0.5f;

    /**
     * Applied to the text only, and only while a text appearance is set.
     */
    public float alpha = 1;

    public TextBadgeDrawable(Context context, int defStyleRes) {
        super(context, null, 0, defStyleRes);
        this.context = context;
        TextPaint textPaint = textHelper.textPaint;
        textPaint.density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The offset is the negated x shift, clamped to ±(width − radius·√2)/2. For example, width 40
     * and radius 10 give ±12.93, so a shift of −20 yields 12.93.
     */
    public EdgeTreatment buildShapeModel() {
        float keepInsideViewX = -computeXOffset();
        float cornerDiagonalLength =
                (float) (getBounds().width() - (cornerRadius * Math.sqrt(2))) / 2.0f;
        float edgeTreatmentOffset =
                Math.max(keepInsideViewX, -cornerDiagonalLength);
        edgeTreatmentOffset = Math.min(edgeTreatmentOffset, cornerDiagonalLength);
        return new EdgeTreatment(
                new AbsoluteCornerSize(cornerRadius), edgeTreatmentOffset);
    }

    /**
     * Right overflow is checked first. For example, visibleRect.right 100, bounds.right 110,
     * edgeInset 2 and edgeMargin 3 give −15, moving the badge 15 to the left. The margin is
     * subtracted on the right but added on the left.
     */
    public float computeXOffset() {
        if ((visibleRect.right - getBounds().right - edgeInset - edgeMargin) < 0) {
            return (visibleRect.right - getBounds().right - edgeInset - edgeMargin);
        }
        if ((visibleRect.left - getBounds().left - edgeInset + edgeMargin) > 0) {
            return (visibleRect.left - getBounds().left - edgeInset + edgeMargin);
        }
        return 0f;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) Math.max(
                textHelper.textPaint.getTextSize(), minHeight
        );
    }

    @Override
    public int getIntrinsicWidth() {
        // Null text leaves the width at max(2·padding, minWidth).
        final float textWidth = text == null ? 0 : textHelper.measureText(text.toString());
        return (int) Math.max(
                horizontalPadding * 2 + textWidth, minWidth
        );
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        ShapeAppearanceBuilder builder = drawableState.shapeAppearanceModel.toBuilder();
        builder.edgeTreatment = buildShapeModel();
        this.setShapeAppearanceModel(builder.build());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        float xOffset = computeXOffset();
        // The offset is −(√2 − 1)·radius, about −4.14 for radius 10, and lifts the shape and text
        // together.
        float yOffset = (float) -(Math.sqrt(2) * cornerRadius - cornerRadius);
        canvas.scale(scaleX, scaleY,
                getBounds().left + getBounds().width() * 0.5f,
                getBounds().top + getBounds().height() * pivotY);
        canvas.translate(xOffset, yOffset);
        super.draw(canvas);

        if (text != null) {
            Rect bounds = getBounds();
            float centerY = bounds.centerY();
            TextPaint textPaint = textHelper.textPaint;

            textPaint.getFontMetrics(fontMetrics);
            // Putting the baseline half of descent plus ascent below the center puts the glyphs'
            // middle on the center. For example, centerY 20, ascent −12 and descent 4 give a
            // baseline of 24.
            float textBaseline =
                    (int)
                            (centerY - ((fontMetrics.descent + fontMetrics.ascent) / 2));
            TextAppearance textAppearance = textHelper.textAppearance;
            if (textAppearance != null) {
                textPaint.drawableState = getState();
                textHelper.textAppearance.updateDrawState(context, textPaint, textHelper.spec);
                textPaint.setAlpha((int) (255 * alpha));
            }
            canvas.drawText(
                    text, 0, text.length(), bounds.centerX(), textBaseline, textPaint);
        }

        // Undoes the scale and translate so later drawing on the canvas is unaffected.
        canvas.restore();
    }
}
