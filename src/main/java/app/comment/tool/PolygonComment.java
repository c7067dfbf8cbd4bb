/*
 * Draws the preview of a polygon still being built, from its stored page points plus the live
 * cursorPoint, each mapped through page2Screen. With two or more points it fills the closed
 * outline faintly and then strokes it. With a single point it draws one line to the cursor. With
 * no cursor or no points nothing is drawn.
 */
package app.comment.tool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.velvera.collabpdf.comment.AndroidDrawControllerImp;
import com.velvera.collabpdf.comment.ProxyComment;
import com.lorvivo.util.Point2D;

public final class PolygonComment extends AnnotationShape {

    /**
     * Set by PolygonTool before each draw; while it is null nothing is drawn.
     */
    public Point2D cursorPoint; // The current mouse position

    public PolygonComment(int pageIndex, ProxyComment global) {
        super(pageIndex, global);
    }

    @Override
    public final int getType() {
        return 9;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint, AndroidDrawControllerImp controller) {
        int size = points.size();
        if (size > 1 && cursorPoint != null) {
            Path path = new Path();

            PointF start = controller.page2Screen(page, points.get(0));
            path.moveTo(start.x, start.y);

            for (int i = 1; i < points.size(); i++) {
                PointF next = controller.page2Screen(page, points.get(i));
                path.lineTo(next.x, next.y);
            }

            PointF last = controller.page2Screen(page, cursorPoint);
            path.lineTo(last.x, last.y);

            // close adds the edge from the cursor back to the first point, so two corners plus the
            // cursor already show a triangle.
            path.close();

            paint.setColor(comment.color);
            paint.setStyle(Paint.Style.FILL);
            // Alpha 50 out of 255 gives a faint fill; alpha is set back to 255 before stroking
            // because the paint is shared.
            paint.setAlpha(50);
            canvas.drawPath(path, paint);

            paint.setAlpha(255);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(getScreenLineWidth(controller));
            canvas.drawPath(path, paint);
        } else if (points.size() == 1 && cursorPoint != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(getScreenLineWidth(controller));

            PointF start = controller.page2Screen(page, points.get(0));
            PointF end = controller.page2Screen(page, cursorPoint);
            canvas.drawLine(start.x, start.y, end.x, end.y, paint);
        }
    }
}
