/*
 * Wraps a PDFView for native drawing code. The constructor registers the object with native code
 * and keeps the returned handle, which only release frees. Point and rectangle conversions, page
 * lookup at a screen point, per-page zoom and a page-to-screen affine transform are all computed
 * from the wrapped view's current state, so results change as the view scrolls or zooms.
 */
package com.velvera.collabpdf.comment;

import android.graphics.PointF;
import android.graphics.RectF;

import com.github.barteksc.pdfviewer.PDFView;
import com.lorvivo.util.Point2D;

import geometry.BoundingBox;

public class AndroidDrawControllerImp {
    public AndroidDrawControllerImp(PDFView  pdf_view) {
        mPdfView = pdf_view;
        mNativeController = nativeNewJniController(this);
    }

    public long getNativeController(){
        return mNativeController;
    }
    public float[] getPageTranslation(int page_num){
        return mPdfView.w(page_num);
    }
    public double[] page2Screen(int page_num, double x, double y) {
        return mPdfView.M(page_num, x, y);
    }
    public PointF page2Screen(int page_num, Point2D point) {
        return mPdfView.L( page_num, point);
    }
    /**
     * Both corners are converted and then ordered per axis, because a flipped page y axis can swap
     * them; e.g. lt (10, 200) and rb (50, 100) give RectF(10, 100, 50, 200).
     */
    public RectF page2Screen(int page_num, BoundingBox rect) {
        final var lt = mPdfView.M(page_num, rect.left, rect.top);
        final var rb = mPdfView.M(page_num, rect.right, rect.bottom);
        return new RectF(lt[0] < rb[0] ? (float) lt[0] : (float) rb[0],
                lt[1] < rb[1] ? (float) lt[1] : (float) rb[1],
                rb[0] > lt[0] ? (float) rb[0] : (float) lt[0],
                rb[1] > lt[1] ? (float) rb[1] : (float) lt[1]);
    }
    public int pageAtScreenPoint(float x, float y) {
        var view_pos = mPdfView.v(x, y);
        return mPdfView.G_3.a(view_pos);
    }
    /**
     * Scales a page-space length by the page's zoom factor, e.g. 12 at factor 1.5 gives 18.
     */
    public double pageLength2Screen(int page_num, double page_len) {return page_len*zoomFactor(page_num);}
    public float pageLength2ScreenF(int page_num, double page_len) {return (float)(page_len*zoomFactor(page_num));}
    public void release() {
        nativeDeleteJniController(mNativeController);
    }
    public int[] viewPortSize() {return new int[]{mPdfView.getWidth(), mPdfView.getHeight()};}
    /**
     * Returns {a, b, c, d, e, f} in the order AndroidDrawerImp.transform takes them, with d
     * negated so page y grows upward while screen y grows downward; e.g. scale 2, offset (10, 20),
     * zoom 2 and b of 100 give {2, 0, 0, -2, 10, 220}.
     */
    public double[] worldTransform(int page_num) {
        final var offset = getPageTranslation(page_num);
        final var scale = zoomFactor(page_num);
        final var offset_x = offset[0];
        final var offset_y = offset[1]+ mPdfView.getZoom()*mPdfView.G_3.g(page_num).b;
        return new double[]{scale, 0.0,0.0,-scale,offset_x,offset_y};
    }
    public double zoomFactor(int page_num) {return mPdfView.U(page_num);}

    private final PDFView mPdfView;
    private final long mNativeController;
    private native long nativeNewJniController(AndroidDrawControllerImp impl);
    private native void nativeDeleteJniController(long nativeController);
}
