/*
 * setTemplate stores the template, stamps captureTime and drops the cached StaticLayout. The next
 * onDraw rebuilds that layout through layoutText and buildText, then updateBox turns watermarkX
 * and watermarkY into boxRect and closeRect, clamping the position in place. onTouchEvent
 * hit-tests against those rects as last drawn, so no touch is taken before the first draw with a
 * template. A drag feeds new positions back through setWatermarkPosition, which redraws and clamps
 * again; a release without a drag goes to the close listener when it began on the close mark, or
 * else to the click listener.
 */
package com.velvera.collabpdf.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.watermark2.WatermarkClickListener;
import app.watermark2.WatermarkCloseListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Overlay as large as the photo or preview under it. It draws the template's visible fields as a
 * box at (watermarkX, watermarkY), in this view's pixels; the box can be dragged, tapped, and
 * closed through the mark in its corner. Without a template nothing is drawn.
 */
public class DraggableWatermarkView extends View {
    /** Text size in sp at scale 1.0. */
    public static final float TEXT_SIZE_SP = 13f;
    public static final float PADDING_DP = 8f;
    public static final float MARGIN_DP = 16f;
    public static final float CLOSE_SIZE_DP = 20f;

    /** The time shown for capture_time, stamped when the template is set. */
    public String captureTime = "";

    private WatermarkTemplate template;
    /**
     * Negative until placed. updateBox writes the clamped position back on every draw, so the
     * getters return the position as last drawn.
     */
    private float watermarkX = -1f;
    private float watermarkY = -1f;
    private boolean showCloseButton = true;
    private WatermarkClickListener clickListener;
    private WatermarkCloseListener closeListener;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint closePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF boxRect = new RectF();
    private final RectF closeRect = new RectF();
    /**
     * Built lazily in onDraw and set to null only by setTemplate, so calling setTemplate again
     * picks up changes to the template's color, scale or width.
     */
    private StaticLayout textLayout;
    /**
     * Distance in pixels a finger must move from the down point before a press becomes a drag.
     */
    private final int touchSlop;

    /**
     * Down point and box corner at gesture start; while dragging, the box follows as startX + dx,
     * startY + dy.
     */
    private float downX;
    private float downY;
    private float startX;
    private float startY;
    private boolean dragging;
    /**
     * Set on ACTION_DOWN; pressedClose implies pressedBox, because closeRect lies inside boxRect.
     */
    private boolean pressedBox;
    private boolean pressedClose;

    public DraggableWatermarkView(Context context) {
        this(context, null);
    }

    public DraggableWatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Half-transparent white keeps dark text readable on any photo.
        backgroundPaint.setColor(0x99FFFFFF);
        closePaint.setColor(Color.DKGRAY);
        closePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        closePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public WatermarkTemplate getTemplate() {
        return template;
    }

    /**
     * Shows the template, or nothing when null, and stamps the capture time shown with it.
     */
    public void setTemplate(WatermarkTemplate template) {
        this.template = template;
        // Stamped here rather than in onDraw, so the shown time stays fixed across redraws until
        // the template is set again.
        captureTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
        textLayout = null;
        requestLayout();
        invalidate();
    }

    public float getWatermarkX() {
        return watermarkX;
    }

    public float getWatermarkY() {
        return watermarkY;
    }

    /**
     * A negative position means "not placed yet": the box then goes to the lower left corner.
     */
    public void setWatermarkPosition(float x, float y) {
        watermarkX = x;
        watermarkY = y;
        invalidate();
    }

    public void setShowCloseButton(boolean show) {
        showCloseButton = show;
        invalidate();
    }

    public void setOnWatermarkClickListener(WatermarkClickListener listener) {
        clickListener = listener;
    }

    public void setOnWatermarkCloseListener(WatermarkCloseListener listener) {
        closeListener = listener;
    }

    /** One line a visible field, "title：content"; capture_time shows captureTime. */
    public String buildText() {
        StringBuilder builder = new StringBuilder();
        List<WatermarkField> fields = template.getFields();
        if (fields == null) {
            return "";
        }
        for (WatermarkField field : fields) {
            if (field == null || !field.isVisible()) {
                continue;
            }
            String content = field.getContent() != null ? field.getContent() : "";
            // The capture_time field shows the stamped time in place of its stored content.
            if (WatermarkField.FIELD_CAPTURE_TIME.equals(field.getKey())) {
                content = captureTime;
            }
            // A newline goes before every line but the first, so the text has no trailing break.
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(field.getTitle() != null ? field.getTitle() : "").append('：').append(content);
        }
        return builder.toString();
    }

    /** Lays out the text for the template's color, scale and width (dp); null without template. */
    private StaticLayout layoutText() {
        if (template == null) {
            return null;
        }
        float density = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        textPaint.setColor(template.getTextColor());
        textPaint.setTextSize(TEXT_SIZE_SP * scaledDensity * template.getScale());
        // Text width is the template width in px less the padding on both sides, and at least 1:
        // 200 dp at density 2 gives 400 - 32 = 368 px.
        int width = Math.max(1, Math.round(template.getWatermarkWidth() * density - 2 * PADDING_DP * density));
        String text = buildText();
        return StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build();
    }

    /** Keeps the box inside this view, placing an unplaced box at the lower left. */
    private void updateBox() {
        float density = getResources().getDisplayMetrics().density;
        float padding = PADDING_DP * density;
        float boxWidth = textLayout.getWidth() + 2 * padding;
        float boxHeight = textLayout.getHeight() + 2 * padding;
        // An unplaced box goes one margin in from the left and bottom edges: with density 2, a
        // view 1000 px tall and a box 120 px tall, it lands at (32, 848).
        if (watermarkX < 0 || watermarkY < 0) {
            watermarkX = MARGIN_DP * density;
            watermarkY = getHeight() - boxHeight - MARGIN_DP * density;
        }
        // Clamping keeps the box inside the view; a box wider than the view gets x = 0, since max
        // is applied last.
        watermarkX = Math.max(0, Math.min(watermarkX, getWidth() - boxWidth));
        watermarkY = Math.max(0, Math.min(watermarkY, getHeight() - boxHeight));
        boxRect.set(watermarkX, watermarkY, watermarkX + boxWidth, watermarkY + boxHeight);
        float close = CLOSE_SIZE_DP * density;
        // The close mark is a square of CLOSE_SIZE_DP at the box's top right corner.
        closeRect.set(boxRect.right - close, boxRect.top, boxRect.right, boxRect.top + close);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (template == null) {
            return;
        }
        if (textLayout == null) {
            textLayout = layoutText();
        }
        // Runs on every draw, so the box follows the current view size and position.
        updateBox();
        float padding = PADDING_DP * getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(boxRect, padding / 2, padding / 2, backgroundPaint);
        canvas.save();
        canvas.translate(boxRect.left + padding, boxRect.top + padding);
        textLayout.draw(canvas);
        canvas.restore();
        if (showCloseButton) {
            // Each stroke of the X is inset a quarter of the square from its edges.
            float inset = closeRect.width() / 4;
            canvas.drawLine(closeRect.left + inset, closeRect.top + inset, closeRect.right - inset, closeRect.bottom - inset, closePaint);
            canvas.drawLine(closeRect.right - inset, closeRect.top + inset, closeRect.left + inset, closeRect.bottom - inset, closePaint);
        }
    }

    /**
     * Touches outside the box fall through to the views below (the preview's tap to focus).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (template == null || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedClose = showCloseButton && closeRect.contains(event.getX(), event.getY());
                pressedBox = boxRect.contains(event.getX(), event.getY());
                // Returning false refuses the gesture, so the views below receive it.
                if (!pressedBox) {
                    return false;
                }
                downX = event.getX();
                downY = event.getY();
                startX = boxRect.left;
                startY = boxRect.top;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Once past the slop, the gesture stays a drag until up or cancel; with a slop of
                // 8, a move of (6, 8) has length 10 and starts it.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Only the lower bound is clamped here; updateBox clamps the far side on the
                    // redraw.
                    setWatermarkPosition(Math.max(0, startX + dx), Math.max(0, startY + dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A drag never counts as a tap, even when it ends over the close mark.
                if (!dragging) {
                    if (pressedClose) {
                        if (closeListener != null) {
                            closeListener.onWatermarkClose();
                        }
                    } else if (clickListener != null) {
                        clickListener.onWatermarkClick();
                    }
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the drag without any listener call; the position moved so far stays.
                dragging = false;
                return true;
            default:
                // Other actions, such as extra pointers, are kept while the gesture began on the
                // box.
                return pressedBox;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
