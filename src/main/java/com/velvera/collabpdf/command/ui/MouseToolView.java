package com.velvera.collabpdf.command.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorvivo.util.Point2D;
import com.velvera.collabpdf.comment.PDFCommentView;

import app.comment.tool.AnnotationTool;
import app.dialog.MouseToolListener;
import app.dialog.SnapPointListener;
import app.dialog.ToolState;
import app.ids.UiMessageHandler;

/**
 * The "mouse" of the comment tools: a cross-hair cursor above the page that the finger drags from
 * a distance, so a point can be placed precisely. Dragging reports the cursor's page position to
 * the current tool as onPageDrag; lifting the finger reports it as onTap, whose answer the controller
 * acts on as for a touch (3: the tool is done). While the finger holds the cursor at an edge of the
 * view, the page is nudged in that direction every 200 ms.
 */
public class MouseToolView extends View {
    /** Edge codes, as UiMessageHandler receives them: the message code is the edge code minus 1. */
    public static final int EDGE_LEFT = 2;
    public static final int EDGE_TOP = 3;
    public static final int EDGE_RIGHT = 4;
    public static final int EDGE_BOTTOM = 5;

    private static final float EDGE_MARGIN = 24f;
    private static final int NUDGE_STEP = 20;

    public final ToolState pointerState = new ToolState();
    /** The drawing point the cursor snapped to, if any. */
    public FeaturePoint cursorPoint;
    public PDFCommentView commentView;
    public MouseToolListener mouseToolListener;
    public SnapPointListener snapPointListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final UiMessageHandler handler = new UiMessageHandler(this, Looper.getMainLooper(), 1);
    private float lastX;
    private float lastY;

    public MouseToolView(Context context) {
        super(context);
    }

    public MouseToolView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MouseToolView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCommentView(PDFCommentView commentView) {
        this.commentView = commentView;
    }

    public void setOnMouseToolListener(MouseToolListener listener) {
        this.mouseToolListener = listener;
    }

    public void setOnSnapPointListener(SnapPointListener listener) {
        this.snapPointListener = listener;
    }

    /** True when the cursor lies within the edge margin on the side given by the edge code. */
    public boolean isEdgeReached(int edge) {
        switch (edge) {
            case EDGE_LEFT:
                return pointerState.originX <= EDGE_MARGIN;
            case EDGE_TOP:
                return pointerState.originY <= EDGE_MARGIN;
            case EDGE_RIGHT:
                return pointerState.originX >= getWidth() - EDGE_MARGIN;
            case EDGE_BOTTOM:
                return pointerState.originY >= getHeight() - EDGE_MARGIN;
            default:
                return false;
        }
    }

    /** Moves the page one step so that the content beyond the given edge comes into view. */
    public void nudge(int edge) {
        if (mouseToolListener == null) return;
        switch (edge) {
            case EDGE_LEFT:
                mouseToolListener.scrollBy(NUDGE_STEP, 0);
                break;
            case EDGE_TOP:
                mouseToolListener.scrollBy(0, NUDGE_STEP);
                break;
            case EDGE_RIGHT:
                mouseToolListener.scrollBy(-NUDGE_STEP, 0);
                break;
            case EDGE_BOTTOM:
                mouseToolListener.scrollBy(0, -NUDGE_STEP);
                break;
            default:
                break;
        }
        updateSnapPoint();
    }

    /** Reports the cursor's current page position to the tool again, e.g. after the page moved. */
    public void updateSnapPoint() {
        if (pointerState.visible) {
            reportToTool(false);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A new session starts with the cursor in the middle of the view.
        if (!pointerState.visible) {
            pointerState.originX = (right - left) / 2f;
            pointerState.originY = (bottom - top) / 2f;
            pointerState.visible = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pointerState.locked = true;
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                pointerState.originX = clamp(pointerState.originX + event.getX() - lastX, getWidth());
                pointerState.originY = clamp(pointerState.originY + event.getY() - lastY, getHeight());
                lastX = event.getX();
                lastY = event.getY();
                reportToTool(false);
                for (int edge = EDGE_LEFT; edge <= EDGE_BOTTOM; edge++) {
                    if (isEdgeReached(edge) && !handler.hasMessages(edge - 1)) {
                        handler.sendEmptyMessageDelayed(edge - 1, 200L);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                pointerState.locked = false;
                reportToTool(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                pointerState.locked = false;
                return true;
            default:
                return true;
        }
    }

    private static float clamp(float v, int max) {
        return Math.max(0, Math.min(v, max));
    }

    private void reportToTool(boolean tap) {
        if (commentView == null || commentView.controller == null || commentView.drawController == null) return;
        AnnotationTool tool = (AnnotationTool) commentView.controller.tool;
        if (tool == null) return;
        float sx = pointerState.originX + getLeft();
        float sy = pointerState.originY + getTop();
        int page = commentView.drawController.pageAtScreenPoint(sx, sy);
        if (!tool.isOnPage(page)) return;
        Point2D pdf = commentView.toPdfPoint(sx, page, sy);
        if (tap) {
            commentView.controller.handleAction(tool.onTap(pdf.x, pdf.y, page));
        } else {
            tool.onPageDrag(pdf.x, pdf.y, page);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = pointerState.originX;
        float y = pointerState.originY;
        int color = commentView != null ? commentView.getGlobalProperty().color : 0xFFFF0000;
        paint.setColor(color);
        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(x - 30, y, x - 6, y, paint);
        canvas.drawLine(x + 6, y, x + 30, y, paint);
        canvas.drawLine(x, y - 30, x, y - 6, paint);
        canvas.drawLine(x, y + 6, x, y + 30, paint);
        if (pointerState.unitIndex == 2) {
            // Text anchor: a small box at the cursor
            canvas.drawRect(x - 4, y - 4, x + 4, y + 4, paint);
        }
    }
}
