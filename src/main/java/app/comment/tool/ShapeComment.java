/*
 * Shape preview drawn from a list of points. Its mode is fixed at construction and selects both
 * the drawing in draw and the comment type from getType. Only modes 5, 7, 8, 9, 10 and 11 have
 * drawing code; other modes draw nothing. Mode 10 always draws its points as they are, without
 * page-to-screen conversion. Modes 7, 8 and 9 do the same only when lineWeight is 1.
 */
package app.comment.tool;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.velvera.collabpdf.comment.AndroidDrawControllerImp;
import com.velvera.collabpdf.comment.ProxyComment;
import com.lorvivo.util.Point2D;
import geometry.BoundingBox;

import java.util.ArrayList;

public final class ShapeComment extends AnnotationShape {

  /**
   * Set once in the constructor, so a shape never changes how it draws or which type it reports.
   */
  public final int mode;

  public ShapeComment(int pageIndex, ProxyComment comment, int mode) {
    super(pageIndex, comment);
    this.mode = mode;
  }


  @Override
  public void draw(Canvas canvas, Paint paint, AndroidDrawControllerImp imp) {
    ArrayList points = this.points;
    ProxyComment comment = this.comment;
    int page = this.page;
    switch (this.mode) {
      // 虚线
      case 5:
        paint.setColor(comment.color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        // Mode 5 draws each neighbouring pair with a fixed width of 1 and skips identical pairs;
        // three points give at most two dashed segments.
        for (int i3 = 0; i3 < points.size() - 1; i3++) {
          Point2D point1 = (Point2D) points.get(i3);
          Point2D point2 = (Point2D) points.get(i3 + 1);
          if (!point1.equals(point2)) {
            float[] intervals = {16, 4};
            paint.setPathEffect(new DashPathEffect(intervals, 0));
            PointF pointF1 = imp.page2Screen(page, point1);
            PointF pointF2 = imp.page2Screen(page, point2);
            canvas.drawLine(pointF1.x, pointF1.y, pointF2.x, pointF2.y, paint); //直线
          }
        }
        break;
      case 7:  // 椭圆
        // Exactly two points are needed as opposite corners; with fewer or more, nothing is drawn.
        if (points.size() == 2) {
          Point2D point1 = (Point2D) points.get(0);
          Point2D point2 = (Point2D) points.get(1);
          paint.setColor(comment.color);
          paint.setStyle(Paint.Style.STROKE);
          paint.setStrokeWidth(getScreenLineWidth(imp));
          // A lineWeight of 1 takes the points as screen coordinates already; any other value
          // converts the box from page to screen.
          if (this.lineWeight == 1) {
            canvas.drawOval(new RectF((float) point1.x, (float) point1.y, (float) point2.x, (float) point2.y), paint);
          } else {
            RectF rect = imp.page2Screen(page, new BoundingBox(point1.x, point1.y, point2.x, point2.y));
            canvas.drawOval(rect, paint);
          }
        }
        break;
      case 8:  // 折线段
        paint.setColor(comment.color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getScreenLineWidth(imp));
        // n points give n-1 segments; a single point draws nothing.
        for (int i8 = 0; i8 < points.size() - 1; i8++) {
          Point2D point1 = (Point2D) points.get(i8);
          Point2D point2 = (Point2D) points.get(i8 + 1);
          if (this.lineWeight == 1) {
            canvas.drawLine((float) point1.x, (float) point1.y, (float) point2.x, (float) point2.y, paint); //直线
          } else {
            PointF pointF1 = imp.page2Screen(page, point1);
            PointF pointF2 = imp.page2Screen(page, point2);
            canvas.drawLine(pointF1.x, pointF1.y, pointF2.x, pointF2.y, paint); //直线
          }
        }
        break;
      case 9:  // 矩形
        if (points.size() == 2) {
          Point2D point1 = (Point2D) points.get(0);
          Point2D point2 = (Point2D) points.get(1);
          paint.setColor(comment.color);
          paint.setStyle(Paint.Style.STROKE);
          paint.setStrokeWidth(getScreenLineWidth(imp));
          if (this.lineWeight == 1) {
            canvas.drawRect(new RectF((float) point1.x, (float) point1.y, (float) point2.x, (float) point2.y), paint);
          } else {
            RectF rect = imp.page2Screen(page, new BoundingBox(point1.x, point1.y, point2.x, point2.y));
            canvas.drawRect(rect, paint);
          }
        }
        break;
      case 10:  // 路径
        // At least two points are needed; the path joins them in list order.
        if (points.size() >= 2) {
          paint.setStyle(Paint.Style.STROKE);
          paint.setStrokeWidth(getScreenLineWidth(imp));
          paint.setColor(comment.color);
          Path path = new Path();
          path.moveTo((float) ((Point2D) points.get(0)).x, (float) ((Point2D) points.get(0)).y);
          for (int i12 = 1; i12 < points.size(); i12++) {
            path.lineTo((float) ((Point2D) points.get(i12)).x, (float) ((Point2D) points.get(i12)).y);
          }
          canvas.drawPath(path, paint);
        }
        break;
      case 11: // 半透明填充的矩形
        if (points.size() == 2) {
          Point2D point1 = (Point2D) points.get(0);
          Point2D point2 = (Point2D) points.get(1);
          paint.setColor(comment.color);
          paint.setStyle(Paint.Style.FILL);
          // setAlpha comes after setColor because setColor also replaces the alpha. The fill is
          // drawn at 50 of 255, about 20% opacity.
          paint.setAlpha(50);
          RectF rect = imp.page2Screen(page, new BoundingBox(point1.x, point1.y, point2.x, point2.y));
          canvas.drawRect(rect, paint);
          // Alpha returns to 255 so the outline over the same rectangle is drawn fully opaque in
          // the comment colour.
          paint.setAlpha(255);
          paint.setStyle(Paint.Style.STROKE);
          paint.setStrokeWidth(getScreenLineWidth(imp));
          canvas.drawRect(rect, paint);
        }
        break;
    }
  }

  @Override
  public final int getType() {
    // Modes 0 to 10 map to fixed types. Mode 11 and any other value fall through to 8, so the
    // half-filled rectangle reports type 8.
    switch (this.mode) {
      case 0:
        return 26;
      case 1:
        return 21;
      case 2:
        return 12;
      case 3:
        return 13;
      case 4:
        return 22;
      case 5:
        return 3;
      case 6:
        return 20;
      case 7:
        return 15;
      case 8:
        return 23;
      case 9:
        return 14;
      case 10:
        return 16;
    }
    return 8; // 默认类型
  }
}
