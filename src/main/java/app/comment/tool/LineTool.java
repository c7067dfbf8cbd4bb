/*
 * Draws straight line comments in two ways: press, drag and release on one page, or a tap to set
 * the start, page drags to move the end and a second tap on the same page to commit. Both paths
 * hold a two-point ShapeComment whose second point follows the pointer, snapped to horizontal or
 * vertical while the toolbar's orthogonal option is on. The temp comment is created only at commit
 * time and moved straight into the comment list.
 */
package app.comment.tool;

import android.view.View;
import android.view.MotionEvent;

import com.velvera.collabpdf.command.ui.MouseToolView;
import com.lorvivo.util.Point2D;

import app.ids.Strings;
import toast.ToastHelper;
import app.dialog.ToolState;
import app.dialog.ToolbarCommand;

import java.util.ArrayList;

public class LineTool extends AnnotationTool {
    @Override
    public final void onStart(ArrayList styles) {
        super.onStart(styles);
        MouseToolView view = commentView.mouseToolView;
        ToolState state = view.pointerState;
        state.reset();
        // Shows the mouse tool view with its state reset and unitIndex 2, and exposes the
        // orthogonal toggle on the toolbar.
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

        // Start and end both begin at the press point; moves then edit only the last point.
        phase = 3;
        this.pageIndex = pageIndex;
        current = new ShapeComment(pageIndex, commentView.getGlobalProperty(), 8);
        current.lineWeight = 1;
        current.addPoint(new Point2D(event.getX(), event.getY()));
        current.addPoint(new Point2D(event.getX(), event.getY()));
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
            // Example: start (100,100) and pointer (160,120) give offsets 60 and 20, so the end
            // becomes (160,100); equal offsets snap to the vertical axis.
            if (Math.abs(point.x) > Math.abs(point.y)) {
                current.updateLastPoint(event.getX(), point1.y, 10);
            }
            else {
                current.updateLastPoint(point1.x, event.getY(), 10);
            }
        }
        else {
            current.updateLastPoint(event.getX(), event.getY(), 10);
        }
        commentView.refresh();
        return 1;
    }

    @Override
    public final int onUp(MotionEvent event) {
        // An invalid line is dropped without any temp comment; resetState runs either way,
        // clearing the shape and returning to mode 0.
        if (current != null && current.isValid()) {
            current.commentId = commentView.createTempComment(current);
            commentView.getCommentBridge().addTempCommentToComments(current.commentId);
        }

        resetState();
        return 1;
    }

    @Override
    public final int onPageDrag(double x, double y, int page) {
        // Page drags apply only while a tapped line is open (mode 1) and on its own page; they
        // pass 1 as updateLastPoint's last argument where touch moves pass 10.
        if (mode != 1 || page != pageIndex) {
            return 4;
        }

        if (commentView.getCommandToolbar().isOrthogonal()) {
            Point2D point1 = current.points.get(0);
            Point2D point = new Point2D(x - point1.x, y - point1.y);
            if (Math.abs(point.x) > Math.abs(point.y)) {
                current.updateLastPoint(x, point1.y, 1);
            }
            else {
                current.updateLastPoint(point1.x, y, 1);
            }
        }
        else {
            current.updateLastPoint(x, y, 1);
        }
        commentView.refresh();
        return 1;
    }

    @Override
    public final int onTap(double x, double y, int page) {
        if (page == -1) {
            return 1;
        }

        // First tap: start and end are the tap point, and setMode(1) sends later taps to the
        // commit branch and updates the prompt.
        if (mode == 0) {
            phase = 2;
            pageIndex = page;
            current = new ShapeComment(pageIndex, commentView.getGlobalProperty(), 8);
            current.addPoint(new Point2D(x, y));
            current.addPoint(new Point2D(x, y));
            setMode(1);
        }
        else if (mode == 1 && current.isValid()) {
            // A second tap on another page keeps the line open and shows a toast instead of
            // committing.
            if (pageIndex != page) {
                ToastHelper.showToast(commentView.getContext(), Strings.cross_page_denied);
                return 1;
            }
            current.commentId = commentView.createTempComment(current);
            commentView.getCommentBridge().addTempCommentToComments(current.commentId);
            resetState();
        }

        // Undo shows only while a line is open; after a commit resetState has set mode 0, so it is
        // hidden.
        commentView.getCommandToolbar().setButtonVisibility(ToolbarCommand.Undo, mode == 1);
        commentView.refresh();
        return 1;
    }

    @Override
    public final void onCancel() {
        resetState();
        commentView.refresh();
    }

    @Override
    public final void onDeactivate() {
        resetState();
        // resetState has just set mode 0, so this always hides Undo.
        commentView.getCommandToolbar().setButtonVisibility(ToolbarCommand.Undo, mode == 1);
        commentView.refresh();
    }

    @Override
    public final String getPrompt() {
        return commentView.getContext().getString(Strings.add_line);
    }
}
