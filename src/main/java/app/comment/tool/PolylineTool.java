/*
 * Draws an unfinished polyline as dashed one-pixel lines in the comment color. Each point is
 * joined to the next and the last one to previewPoint, after mapping page coordinates to screen.
 */
package app.comment.tool;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import com.velvera.collabpdf.comment.AndroidDrawControllerImp;
import com.velvera.collabpdf.comment.ProxyComment;
import com.lorvivo.util.Point2D;

public final class PolylineTool extends AnnotationShape {
    public Point2D previewPoint;

    public PolylineTool(int page, ProxyComment comment) {
        super(page, comment);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, AndroidDrawControllerImp drawController) {
        paint.setColor(comment.color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);

        int count = points.size();
        for (int i = 0; i < count; i++) {
            Point2D p1 = points.get(i);
            // the last segment runs to the preview point
            Point2D p2 = i == count - 1 ? previewPoint : points.get(i + 1);
            // Zero-length segments, such as a preview still on the last point, are skipped.
            if (p1.equals(p2)) {
                continue;
            }

            // Dashes are 16 on and 4 off.
            paint.setPathEffect(new DashPathEffect(new float[]{16, 4}, 0));
            PointF s1 = drawController.page2Screen(page, p1);
            PointF s2 = drawController.page2Screen(page, p2);
            canvas.drawLine(s1.x, s1.y, s2.x, s2.y, paint);
        }
    }

    @Override
    public int getType() {
        return 6;
    }
}
