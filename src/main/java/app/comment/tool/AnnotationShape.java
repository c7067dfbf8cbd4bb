/*
 * Holds one annotation under construction: its page, the ProxyComment that supplies color and line
 * width, and the ordered points that drawing tools append or move as the user taps and drags.
 * Subclasses supply a type code and may override draw, which is empty here. The point helpers test
 * closeness per axis, a square box rather than a distance, so a tool can ignore tiny movements and
 * skip a redraw.
 */
package app.comment.tool;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velvera.collabpdf.comment.AndroidDrawControllerImp;
import com.velvera.collabpdf.comment.ProxyComment;
import com.lorvivo.util.Point2D;

import lists.ListUtil;

import java.util.ArrayList;

public abstract class AnnotationShape {
    public final ProxyComment comment;
    public final ArrayList<Point2D> points = new ArrayList<>();
    public final ArrayList<Double> auxPoints = new ArrayList<>();
    public int page;
    public int lineWeight = 2;
    /**
     * Zero means no temporary comment exists yet; the tools test for non-zero before updating or
     * deleting one.
     */
    public long commentId = 0;

    public AnnotationShape(int page, ProxyComment comment) {
        this.comment = comment;
        this.page = page;
    }

    public final void addPoint(Point2D point) {
        points.add(point);
    }

    // appends a point unless it lies within spacing of the last one
    public final boolean addPointSpaced(double x, double y, float spacing) {
        if (!points.isEmpty()) {
            Point2D last = ListUtil.fromEnd(points, 1);
            // Example with spacing 1 and last point (100,100): (100.5,100.8) is rejected, but
            // (100.5,103) is added because its y offset reaches 1.
            if (Math.abs(last.x - x) < spacing && Math.abs(last.y - y) < spacing) {
                return false;
            }
        }

        points.add(new Point2D(x, y));
        return true;
    }

    public void draw(Canvas canvas, Paint paint, AndroidDrawControllerImp drawController) {
    }

    public final float getScreenLineWidth(AndroidDrawControllerImp drawController) {
        float screenWidth = drawController.pageLength2ScreenF(page, comment.lineWidth);
        return Math.max(screenWidth, 1);
    }

    public abstract int getType();

    // false when the last two points coincide
    public final boolean isValid() {
        if (points.size() > 1) {
            Point2D point1 = ListUtil.fromEnd(points, 1);
            Point2D point2 = ListUtil.fromEnd(points, 2);
            if (Math.abs(point1.x - point2.x) < 1 && Math.abs(point1.y - point2.y) < 1) {
                return false;
            }
        }

        return true;
    }

    // replaces the last point unless the new one lies within threshold of it
    public final boolean updateLastPoint(double x, double y, float threshold) {
        if (!points.isEmpty()) {
            Point2D point = ListUtil.fromEnd(points, 1);
            if (Math.abs(point.x - x) < threshold && Math.abs(point.y - y) < threshold) {
                // A threshold of 0 never passes this test, so the last point is always replaced.
                return false;
            }
            else {
                points.remove(points.size() - 1);
            }
        }

        points.add(new Point2D(x, y));
        return true;
    }
}
