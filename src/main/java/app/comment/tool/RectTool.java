/*
 * Lets the user drag out a rectangle on one page with a touch gesture: the down position is the
 * fixed first point and moves update the second, ignoring changes under 10 units on both axes. The
 * shape stays local during the drag. Release registers a temporary comment and commits it at once,
 * returning 3, or drops the shape if the drag was under one unit.
 */
package app.comment.tool;

import android.view.MotionEvent;

import com.lorvivo.util.Point2D;

import app.ids.Strings;

import java.util.ArrayList;

public class RectTool extends AnnotationTool {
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

        phase = 3;
        this.pageIndex = pageIndex;
        // In the shape built here, type code 9 is the only difference from the ellipse tool.
        current = new ShapeComment(pageIndex, commentView.getGlobalProperty(), 9);
        current.lineWeight = 1;
        current.addPoint(new Point2D(event.getX(), event.getY()));
        // Starting with two equal points gives onMove a second point to replace.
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

        if (current.updateLastPoint(event.getX(), event.getY(), 10)) {
            commentView.refresh();
        }

        return 1;
    }

    @Override
    public final int onUp(MotionEvent event) {
        if (current != null && current.isValid()) {
            current.commentId = commentView.createTempComment(current);
            commentView.getCommentBridge().addTempCommentToComments(current.commentId);
            resetState();
            return 3;
        }

        resetState();
        return 1;
    }

    @Override
    public final void onCancel() {
        resetState();
        commentView.refresh();
    }

    @Override
    public final String getPrompt() {
        return commentView.getContext().getString(Strings.add_rect);
    }
}
