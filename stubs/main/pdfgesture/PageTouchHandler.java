// A stand-in for the PDF view library's DragPinchManager: turns touches on a PDFView into scroll, fling, zoom, taps and text selection.
package pdfgesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;

public class PageTouchHandler implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
        ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {
    public final PDFView pdfView;
    public final ScrollAnimator animationManager;
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleGestureDetector;
    public boolean scrolling;
    public boolean scaling;

    public PageTouchHandler(PDFView pdfView, ScrollAnimator animationManager) {
        this.pdfView = pdfView;
        this.animationManager = animationManager;
        gestureDetector = new GestureDetector(pdfView.getContext(), this);
        gestureDetector.setOnDoubleTapListener(this);
        scaleGestureDetector = new ScaleGestureDetector(pdfView.getContext(), this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = scaleGestureDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        if (event.getAction() == MotionEvent.ACTION_UP && scrolling) {
            scrolling = false;
            pdfView.I();
        }
        return handled;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A tap clears the text selection, else follows a link under it.
        if (pdfView.getHasSelection()) {
            pdfView.k();
        } else {
            pdfView.handleLinkAt(e.getX(), e.getY());
        }
        pdfView.performClick();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (pdfView.Q != null && !pdfView.Q.enableDoubleTap) return false;
        // Double tap steps the zoom 1 -> 2.5 -> 1.
        float target = pdfView.getZoom() < 2.5f ? 2.5f : 1f;
        // The zoom here only toggles between 2.5 and 1. The library's DragPinchManager instead
        // steps to the view's mid zoom, then to its max zoom, then resets the zoom, and it
        // animates each step.
        pdfView.zoomCenteredTo(target, e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        animationManager.stopAll();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (pdfView.Q != null && !pdfView.Q.enableSwipe) return false;
        scrolling = true;
        pdfView.J(pdfView.I - distanceX, pdfView.J - distanceY, true);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        pdfView.selectWordAt(e.getX(), e.getY());
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (pdfView.Q != null && !pdfView.Q.enableSwipe) return false;
        if (pdfView.G_3 == null) return false;
        // One page at a time: a vertical fling at the page's edge turns the page.
        if (!pdfView.V && Math.abs(velocityY) > Math.abs(velocityX)) {
            float pageBottom = pdfView.w(pdfView.getCurrentPage())[1] + pdfView.G_3.g(pdfView.getCurrentPage()).b * pdfView.getZoom();
            float pageTop = pdfView.w(pdfView.getCurrentPage())[1];
            if (velocityY < 0 && pageBottom <= pdfView.getHeight() + 1 && pdfView.turnPage(1)) return true;
            if (velocityY > 0 && pageTop >= -1 && pdfView.turnPage(-1)) return true;
        }
        int minX = Math.min(0, (int) (pdfView.getWidth() - pdfView.G_3.getMaxWidth() * pdfView.getZoom()));
        int minY = Math.min(0, (int) (pdfView.getHeight() - pdfView.G_3.getDocumentLength() * pdfView.getZoom()));
        animationManager.startFling((int) pdfView.I, (int) pdfView.J, (int) velocityX, (int) velocityY, minX, 0, minY, 0);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The new zoom here has no bounds. The library's DragPinchManager clamps the scale factor
        // so that the zoom stays between its minimum and maximum.
        pdfView.zoomCenteredTo(pdfView.getZoom() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        scaling = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        scaling = false;
        pdfView.I();
    }
}
