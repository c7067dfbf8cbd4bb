// A stand-in for the PDF view library's AnimationManager: flings the document of a PDFView.
package pdfgesture;

import android.widget.OverScroller;

import com.github.barteksc.pdfviewer.PDFView;

public class ScrollAnimator {
    public final PDFView pdfView;
    public final OverScroller scroller;
    public boolean flinging;

    public ScrollAnimator(PDFView pdfView) {
        this.pdfView = pdfView;
        this.scroller = new OverScroller(pdfView.getContext());
    }

    public void startFling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        stopAll();
        flinging = true;
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        pdfView.postInvalidateOnAnimation();
    }

    /** Called from PDFView.computeScroll while a fling runs. */
    public void computeFling() {
        if (!flinging) return;
        if (scroller.computeScrollOffset()) {
            pdfView.K(scroller.getCurrX(), scroller.getCurrY());
            pdfView.I();
            pdfView.postInvalidateOnAnimation();
        } else {
            // Unlike the library's AnimationManager, a finished fling here does not hide the
            // scroll handle.
            flinging = false;
            pdfView.I();
        }
    }

    public void stopAll() {
        flinging = false;
        scroller.forceFinished(true);
    }
}
