/*
 * Routes touch and gesture events on the PDF page to the active comment tool before the base page
 * handler scrolls, flings or zooms. The tool's onDown, onUp, onMove or onDown2 turns each event
 * into a result, which goes to the CommentToolManager's handleAction. When that returns true, the
 * event is consumed and any running fling is stopped. While the tool reports isPhaseDrawing, none
 * of these tool calls are made and events fall through to the base handler. Two flags carry state
 * between onTouch and the detector callbacks: tapSuppressed hides taps after the tool consumed the
 * lift, and longPressHandled keeps the tool from seeing the lift that ends a long press.
 */
package app.comment.tool;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.velvera.collabpdf.comment.PDFCommentView;
import com.github.barteksc.pdfviewer.PDFView;
import pdfgesture.PageTouchHandler;
import pdfgesture.ScrollAnimator;

import java.util.HashSet;

public final class CommentGestureListener extends PageTouchHandler {
    /**
     * Set when a long press reached the base handler. It blocks the next ACTION_UP from going to
     * the tool, and it is cleared by the next DOWN or UP that reaches the end of onTouch.
     */
    public boolean longPressHandled = false;
    /**
     * Starts true, so taps are ignored until onTouch has seen a first event.
     */
    public boolean tapSuppressed = true;
    public final CommentToolManager controller;

    public CommentGestureListener(PDFView pDFView, PDFCommentView pDFCommentView) {
        super(pDFView, pDFView.E);
        this.controller = new CommentToolManager(pDFCommentView, 0);
    }

    @Override // pdfgesture.PageTouchHandler
    public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override // pdfgesture.PageTouchHandler
    public final boolean onDown(MotionEvent motionEvent) {
        super.onDown(motionEvent);
        return true;
    }

    @Override // pdfgesture.PageTouchHandler
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        if (motionEvent == null) {
            return true;
        }
        return super.onFling(motionEvent, motionEvent2, f, f2);
    }

    @Override // pdfgesture.PageTouchHandler
    public final void onLongPress(MotionEvent motionEvent) {
        CommentToolManager commentToolManager = this.controller;
        // A long press is passed on only when the select tool or no tool is active and no comment
        // is selected.
        if (commentToolManager.isViewTool() && ((HashSet) ((PDFCommentView) commentToolManager.pdfView).cache.target).isEmpty()) {
            super.onLongPress(motionEvent);
            this.longPressHandled = true;
        }
    }

    @Override // pdfgesture.PageTouchHandler
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        super.onScale(scaleGestureDetector);
        return true;
    }

    @Override // pdfgesture.PageTouchHandler
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Only marks scaling; the base onScaleBegin is not called.
        this.scaling = true;
        return true;
    }

    @Override // pdfgesture.PageTouchHandler
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        boolean z;
        if (this.scrolling) {
            CommentToolManager commentToolManager = this.controller;
            if (commentToolManager != null) {
                // During a scroll, a tool that is not in its drawing phase is cancelled and the
                // manager is sent code 4, the same code onTouch sends on ACTION_CANCEL. If that is
                // handled, the page does not scroll.
                if (((AnnotationTool) commentToolManager.tool).isPhaseDrawing()) {
                    z = false;
                } else {
                    ((AnnotationTool) commentToolManager.tool).onCancel();
                    z = commentToolManager.handleAction(4);
                }
                if (z) {
                    return true;
                }
            }
        }
        super.onScroll(motionEvent, motionEvent2, f, f2);
        return true;
    }

    @Override // pdfgesture.PageTouchHandler
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override // pdfgesture.PageTouchHandler
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        if (this.tapSuppressed) {
            return true;
        }
        CommentToolManager commentToolManager = this.controller;
        if (((AnnotationTool) commentToolManager.tool).isPhaseDrawing() ? false : commentToolManager.handleAction(((AnnotationTool) commentToolManager.tool).onDown2(motionEvent))) {
            return true;
        }
        super.onSingleTapConfirmed(motionEvent);
        return true;
    }

    @Override // pdfgesture.PageTouchHandler
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        if (this.tapSuppressed) {
            return true;
        }
        return false;
    }

    @Override // pdfgesture.PageTouchHandler
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean z;
        if (motionEvent == null) {
            return true;
        }
        // Any non-null event re-enables taps; the UP branch below sets suppression again when the
        // tool consumed the lift.
        this.tapSuppressed = false;
        PDFView pDFView = this.pdfView;
        if (view != pDFView) {
            return super.onTouch(view, motionEvent);
        }
        CommentToolManager commentToolManager = this.controller;
        // The tool sees events only when one is set, no scroll is under way and the view's G_3 is
        // non-null. A consumed DOWN also stops any fling in progress.
        if (((AnnotationTool) commentToolManager.tool) != null && !this.scrolling && pDFView.G_3 != null) {
            if (motionEvent.getAction() != MotionEvent.ACTION_DOWN ? false : !((AnnotationTool) commentToolManager.tool).isPhaseDrawing() && commentToolManager.handleAction(((AnnotationTool) commentToolManager.tool).onDown(motionEvent))) {
                ScrollAnimator animator = pDFView.E;
                animator.flinging = false;
                animator.scroller.forceFinished(true);
                return true;
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP && !this.longPressHandled) {
                z = ((AnnotationTool) commentToolManager.tool).isPhaseDrawing() ? false : commentToolManager.handleAction(((AnnotationTool) commentToolManager.tool).onUp(motionEvent));
                if (z) {
                    // Suppressing taps here stops onSingleTapUp and onSingleTapConfirmed from
                    // reacting a second time to the lift the tool just used.
                    this.tapSuppressed = true;
                }
                if (z) {
                    ScrollAnimator animator2 = pDFView.E;
                    animator2.flinging = false;
                    animator2.scroller.forceFinished(true);
                    // The gesture detector still receives the UP, although the base handler's
                    // onTouch is skipped.
                    this.gestureDetector.onTouchEvent(motionEvent);
                    return true;
                }
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                z = ((AnnotationTool) commentToolManager.tool).isPhaseDrawing() ? false : commentToolManager.handleAction(((AnnotationTool) commentToolManager.tool).onMove(motionEvent));
                if (z) {
                    ScrollAnimator animator3 = pDFView.E;
                    animator3.flinging = false;
                    animator3.scroller.forceFinished(true);
                    return true;
                }
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                if (commentToolManager.handleAction(4)) {
                    ScrollAnimator animator4 = pDFView.E;
                    animator4.flinging = false;
                    animator4.scroller.forceFinished(true);
                    return true;
                }
            }
            // This is reached only when no branch above consumed the event, so a handled DOWN or
            // UP leaves longPressHandled as it was.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                this.longPressHandled = false;
            }
            return super.onTouch(view, motionEvent);
        }
        return super.onTouch(view, motionEvent);
    }
}
