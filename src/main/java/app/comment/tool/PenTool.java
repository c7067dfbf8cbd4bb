/*
 * Records a freehand stroke by touch. onDown starts a type-10 ShapeComment when idle and sets mode
 * 1, onMove appends points while in mode 1, and onUp hands a stroke of two or more points to the
 * comment bridge and returns to mode 0. A stroke of a single point is dropped. No temporary
 * comment is used; the shape lives in current until release.
 */
package app.comment.tool;

import android.view.MotionEvent;

import com.velvera.collabpdf.comment.PDFCommentView;
import com.lorvivo.util.Point2D;

import lists.ListUtil;
import app.ids.Strings;

import java.util.ArrayList;

public class PenTool extends AnnotationTool {
    @Override
    public final void onStart(ArrayList styles) {
        super.onStart(styles);
        commentView.showToolbar();
    }

    @Override
    public final int onDown(MotionEvent event) {
    	if (!isSinglePointer(event)) {
    		return 4;
    	}

        int pageIndex = commentView.pdfView.pageAt(event.getX(), event.getY());
        if (pageIndex == -1) {
            return 1;
        }

        // The mode check keeps a second down event during a stroke from starting a new one.
        if (mode == 0) {
            this.pageIndex = pageIndex;
            current = new ShapeComment(pageIndex, commentView.getGlobalProperty(), 10);
            current.lineWeight = 1;
            current.addPoint(new Point2D(event.getX(), event.getY()));
            setMode(1);
        }

        commentView.refresh();
        return 1;
    }

    @Override
    public final int onMove(MotionEvent event) {
    	if (!isSinglePointer(event)) {
    		return 4;
    	}

    	if (!isOnPage(commentView.pdfView.pageAt(event.getX(), event.getY()))) {
    		return 1;
    	}

        if (mode == 1) {
            Point2D newPoint = new Point2D(event.getX(), event.getY());
            Point2D lastPoint = ListUtil.fromEnd(current.points, 1);
            double dx = lastPoint.x - newPoint.x;
            double dy = lastPoint.y - newPoint.y;
            // Spacing here is Euclidean, unlike the per-axis tests in AnnotationShape; from (0,0)
            // a move to (3,4) is exactly 5 and is skipped, while (4,4) at about 5.66 is kept.
            double distance = Math.sqrt(dy * dy + dx * dx);
            // skip points too close to the previous one
            if (distance > 5) {
                current.points.add(newPoint);
                commentView.refresh();
            }
        }
        
        return 1;
    }

    @Override
    public final int onUp(MotionEvent event) {
        if (current != null) {
            if (current.points.size() > 1) {
                if (current != null) {
                    PDFCommentView view = commentView;
                    // The stroke is converted by the view and sent with the zoom factor of its
                    // page.
                    Point2D[] strokePoints = view.toPoints(current);
                    double zoomFactor = view.drawController.zoomFactor(current.page);
                    view.getCommentBridge().addTempDrawObjToComments(current, strokePoints, zoomFactor);
                    current = null;
                }
                commentView.refresh();
            }
            else {
                current = null;
            }
        }

        setMode(0);
        return 1;
    }

    @Override
    public final void onCancel() {
        if (current != null) {
            current.points.clear();
        }

        setMode(0);
        commentView.refresh();
    }

    @Override
    public final String getPrompt() {
        return commentView.getContext().getString(Strings.add_draw_with_pen_prompt);
    }
}
