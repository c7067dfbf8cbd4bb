/*
 * Lets the user draw a straight arrow in two ways. With a touch drag, onDown, onMove and onUp
 * build and finish it. With the pointer view, a first tap fixes the start, onPageDrag moves the
 * end, and a second tap on the same page commits it. Both paths build a two-point ShapeComment of
 * type 6 and register a temporary comment at once, updating it as the end moves. A valid arrow is
 * moved into the comments; otherwise, or on cancel or deactivation, the temporary comment is
 * deleted and its id zeroed. When the Orthogonal button is on, the end snaps to horizontal or
 * vertical.
 */
package app.comment.tool;

import android.view.View;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.velvera.collabpdf.command.ui.MouseToolView;
import com.lorvivo.util.Point2D;

import app.ids.Strings;
import toast.ToastHelper;
import app.dialog.ToolState;
import app.dialog.ToolbarCommand;

import java.util.ArrayList;

public class ArrowTool extends AnnotationTool {
    @Override
    public final void draw(Canvas canvas) {
        commentView.drawOverlay(canvas, current);
    }

    @Override
    public final void onStart(ArrayList styles) {
        super.onStart(styles);
        MouseToolView view = commentView.mouseToolView;
        ToolState state = view.pointerState;
        state.reset();
        state.unitIndex = 2;
        view.cursorPoint = null;
        view.setVisibility(View.VISIBLE);
        view.requestLayout();
        commentView.showToolbar();
        commentView.getCommandToolbar().setButtonVisibility(ToolbarCommand.Orthogonal, true);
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

        phase = 3;
        this.pageIndex = pageIndex;
        // Both points start equal: the first stays fixed as the tail and the second is the end
        // that updateLastPoint moves, so isValid stays false until the drag covers at least one
        // unit.
        current = new ShapeComment(pageIndex, commentView.getGlobalProperty(), 6);
        current.lineWeight = 1;
        current.addPoint(new Point2D(event.getX(), event.getY()));
        current.addPoint(new Point2D(event.getX(), event.getY()));
        // The temporary comment is created right away so the arrow is shown while dragging; its id
        // is later committed or deleted.
        current.commentId = commentView.createTempComment(current);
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
    	
        if (current == null || current.points.isEmpty()) {
            return 1;
        }

        if (commentView.getCommandToolbar().isOrthogonal()) {
            // snap to the axis with the larger offset from the start point
            Point2D point1 = current.points.get(0);
            Point2D point = new Point2D(event.getX() - point1.x, event.getY() - point1.y);
            // Example: start (100,100) and touch (150,120) give offsets 50 and 20, so the end
            // becomes (150,100); equal offsets snap vertically.
            if (Math.abs(point.x) > Math.abs(point.y)) {
                current.updateLastPoint(event.getX(), point1.y, 10);
            }
            else {
                current.updateLastPoint(point1.x, event.getY(), 10);
            }
            commentView.updateTempComment(current);
            commentView.refresh();
        }
        else if (current.updateLastPoint(event.getX(), event.getY(), 10)) {
            commentView.updateTempComment(current);
            commentView.refresh();
        }

        return 1;
    }

    @Override
    public final int onUp(MotionEvent event) {
        // An arrow whose end stayed within one unit of its start on both axes is discarded rather
        // than committed.
        if (current != null && current.isValid()) {
            commentView.updateTempComment(current);
            commentView.getCommentBridge().addTempCommentToComments(current.commentId);
        }
        else if (current != null && current.commentId != 0) {
            commentView.getCommentBridge().deleteTempComment(current.commentId);
            current.commentId = 0;
        }

        resetState();
        return 1;
    }

    @Override
    public final int onPageDrag(double x, double y, int page) {
        // Drags count only after a first tap has set mode 1, and only on the page where that tap
        // started the arrow.
        if (mode != 1 || page != pageIndex) {
            return 1;
        }

        if (commentView.getCommandToolbar().isOrthogonal()) {
            Point2D point1 = current.points.get(0);
            Point2D point = new Point2D(x - point1.x, y - point1.y);
            if (Math.abs(point.x) > Math.abs(point.y)) {
                // A threshold of 1 here, against 10 for touch moves, lets the pointer end track
                // almost every drag step.
                current.updateLastPoint(x, point1.y, 1);
            }
            else {
                current.updateLastPoint(point1.x, y, 1);
            }
        }
        else {
            current.updateLastPoint(x, y, 1);
        }
        commentView.updateTempComment(current);
        commentView.refresh();
        return 1;
    }

    @Override
    public final int onTap(double x, double y, int page) {
        if (page == -1) {
            return 1;
        }

        if (mode == 0) {
            phase = 2;
            pageIndex = page;
            current = new ShapeComment(pageIndex, commentView.getGlobalProperty(), 6);
            current.lineWeight = 2;
            current.addPoint(new Point2D(x, y));
            current.addPoint(new Point2D(x, y));
            current.commentId = commentView.createTempComment(current);
            setMode(1);
        }
        else if (mode == 1 && current.isValid()) {
            if (pageIndex != page) {
                ToastHelper.showToast(commentView.getContext(), Strings.cross_page_denied);
                return 1;
            }
            commentView.getCommentBridge().addTempCommentToComments(current.commentId);
            resetState();
        }

        // Undo is offered only while an arrow is pending after the first tap.
        commentView.getCommandToolbar().setButtonVisibility(ToolbarCommand.Undo, mode == 1);
        commentView.refresh();
        return 1;
    }

    @Override
    public final void onCancel() {
        if (current != null && current.commentId != 0) {
            commentView.getCommentBridge().deleteTempComment(current.commentId);
            current.commentId = 0;
        }
        resetState();
        commentView.refresh();
    }

    @Override
    public final void onDeactivate() {
        if (current != null) {
            current.points.clear();
            if (current.commentId != 0) {
                commentView.getCommentBridge().deleteTempComment(current.commentId);
                current.commentId = 0;
            }
        }
        setMode(0);
        commentView.getCommandToolbar().setButtonVisibility(ToolbarCommand.Undo, mode == 1);
        commentView.refresh();
    }

    @Override
    public final String getPrompt() {
        return commentView.getContext().getString(Strings.add_arrow);
    }
}
