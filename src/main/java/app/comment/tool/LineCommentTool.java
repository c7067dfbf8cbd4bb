/*
 * Draws a straight-line comment. The first tap in mode 0 fixes the page and start point and
 * switches to mode 1. Drags then stretch a temporary comment to the finger, and a second tap
 * commits it. onDeactivate discards the temporary comment and returns to mode 0, and getPrompt
 * asks for the start or end point depending on the mode.
 */
package app.comment.tool;

import android.view.View;
import app.dialog.ToolState;
import app.dialog.ToolbarCommand;
import app.ids.Strings;
import com.velvera.collabpdf.command.ui.MouseToolView;
import com.lorvivo.util.Point2D;

import java.util.ArrayList;

public class LineCommentTool extends AnnotationTool {
    public Point2D startPoint = null;
    public Point2D lastPoint = null;

    @Override // app.comment.tool.AnnotationTool
    public final void onStart(ArrayList arrayList) {
        super.onStart(arrayList);
        MouseToolView mouseToolView = this.commentView.mouseToolView;
        ToolState toolState = mouseToolView.pointerState;
        toolState.reset();
        toolState.unitIndex = 1;
        mouseToolView.cursorPoint = null;
        mouseToolView.setVisibility(View.VISIBLE);
        mouseToolView.requestLayout();
        this.commentView.showToolbar();
        lockPage();
    }

    @Override // app.comment.tool.AnnotationTool
    public final int onPageDrag(double d, double d2, int i) {
        // Drags use the page index from the first tap; the i argument is not read. Outside mode 1,
        // the method returns 4.
        if (this.mode == 1) {
            Point2D point2D = new Point2D(d, d2);
            Point2D point2D2 = this.lastPoint;
            // A drag to the same point as last time returns 1 without touching the comment.
            if (point2D.equals(point2D2.x, point2D2.y)) {
                return 1;
            }
            this.lastPoint = point2D;
            // orderPoints receives a copy of startPoint, so the stored start point is never an
            // object passed to it.
            Point2D point2D3 = new Point2D(this.startPoint.x, this.startPoint.y);
            if (this.current == null) {
                this.current = new ShapeComment(this.pageIndex, this.commentView.getGlobalProperty(), 5);
            }
            // A commentId of 0 means no temporary comment exists yet. The first drag creates one;
            // later drags replace its three points (start, end, end, with the same end object
            // added twice) and update it.
            if (this.current.commentId == 0) {
                orderPoints(point2D3, this.lastPoint);
                this.current.points.add(point2D3);
                this.current.points.add(this.lastPoint);
                this.current.points.add(this.lastPoint);
                AnnotationShape annotationShape = this.current;
                annotationShape.commentId = this.commentView.createTempComment(annotationShape);
            } else {
                orderPoints(point2D3, this.lastPoint);
                this.current.points.clear();
                this.current.points.add(point2D3);
                this.current.points.add(this.lastPoint);
                this.current.points.add(this.lastPoint);
                this.commentView.updateTempComment(this.current);
            }
            this.commentView.refresh();
            return 1;
        }
        return 4;
    }

    @Override // app.comment.tool.AnnotationTool
    public final int onTap(double d, double d2, int i) {
        // A tap whose page index is -1 is ignored and returns 1.
        if (i == -1) {
            return 1;
        }
        int i2 = this.mode;
        if (i2 == 0) {
            this.pageIndex = i;
            Point2D point2D = new Point2D(d, d2);
            this.startPoint = point2D;
            this.lastPoint = new Point2D(point2D.x, point2D.y);
            setMode(1);
            this.commentView.getCommandToolbar().setButtonVisibility(ToolbarCommand.Undo, this.mode == 1);
        } else if (i2 == 1) {
            AnnotationShape annotationShape = this.current;
            // A second tap commits only after a drag has created the temporary comment; a tap
            // without any drag stays in mode 1 and only redraws.
            if (annotationShape != null && annotationShape.commentId != 0) {
                this.commentView.getCommentBridge().addTempCommentToComments(this.current.commentId);
                this.current = null;
                return 3;
            }
        }
        this.commentView.refresh();
        return 1;
    }

    @Override // app.comment.tool.AnnotationTool
    public final void onDeactivate() {
        AnnotationShape annotationShape = this.current;
        if (annotationShape != null) {
            annotationShape.points.clear();
            if (this.current.commentId != 0) {
                this.commentView.getCommentBridge().deleteTempComment(this.current.commentId);
                // Resetting the id to 0 makes the next drag create a fresh temporary comment,
                // while current itself is kept and reused.
                this.current.commentId = 0L;
            }
        }
        this.startPoint = null;
        setMode(0);
        // mode is 0 here, so Undo is hidden.
        this.commentView.getCommandToolbar().setButtonVisibility(ToolbarCommand.Undo, this.mode == 1);
        this.commentView.refresh();
    }

    @Override // app.comment.tool.AnnotationTool
    public final String getPrompt() {
        int i = this.mode;
        if (i != 0) {
            return i != 1 ? "" : this.commentView.getContext().getString(Strings.mouse_pick_end);
        }
        return this.commentView.getContext().getString(Strings.mouse_pick_start);
    }
}
