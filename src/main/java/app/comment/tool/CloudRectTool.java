/*
 * Builds a cloud-rectangle comment by dragging: a press fixes the first corner on a page, moves
 * stretch the opposite corner and keep a temp comment in step, and release commits that temp
 * comment.
 */
package app.comment.tool;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.lorvivo.util.Point2D;

import java.util.ArrayList;

import app.ids.Strings;

public class CloudRectTool extends AnnotationTool {
    @Override
    public final void draw(Canvas canvas) {
        commentView.drawOverlay(canvas, current);
    }

    @Override
    public final void onStart(ArrayList cmd) {
        super.onStart(cmd);
        commentView.showToolbar();
    }

    @Override
    public final int onDown(MotionEvent e) {
        if (!isSinglePointer(e)) { return 4; }
        int page = commentView.pdfView.pageAt(e.getX(), e.getY());
        if (page == -1) { return 1; }

        pageIndex = page;
        // Type 3 shape with line weight 1; its point list restarts from the press point in screen
        // coordinates.
        current = new TypedShape(page, commentView.getGlobalProperty(), 3);
        current.lineWeight = 1;
        current.points.clear();
        current.points.add(new Point2D(e.getX(), e.getY()));
        return 1;
    }

    @Override
    public final int onMove(MotionEvent e) {
        if (!isSinglePointer(e)) { return 4; }
        float x = e.getX(), y = e.getY();
        int page = commentView.pdfView.pageAt(x, y);
        if (!isOnPage(page)) { return 1; }
        if (current == null) { return 1; }

        // The first accepted move adds a second point via addPointSpaced; later moves only replace
        // it, so the shape keeps two points.
        if (current.points.size() < 2) {
            if (!current.addPointSpaced(e.getX(), e.getY(), 10.0f)) {
                return 1;
            }
        } else {
            if (!current.updateLastPoint(e.getX(), e.getY(), 10.0f)) {
                return 1;
            }
        }
        // The temp comment is created lazily on the first accepted move, so a press with no drag
        // never creates one and onUp then commits nothing.
        if (current.commentId == 0L) {
            current.commentId = commentView.createTempComment(current);
        } else {
            commentView.updateTempComment(current);
        }
        commentView.refresh();
        return 1;
    }

    @Override
    public final int onUp(MotionEvent e) {
        if (current == null || current.commentId == 0L) { return 1; }
        commentView.getCommentBridge().addTempCommentToComments(current.commentId);
        current = null;
        return 3;
    }

    @Override
    public final void onCancel() {
        if (current != null && current.commentId != 0L) {
            commentView.getCommentBridge().deleteTempComment(current.commentId);
            current.commentId = 0L;
        }
        // current stays set with an empty point list; the next onDown replaces it.
        if (current != null) {
            current.points.clear();
        }
        setMode(0);
        commentView.refresh();
    }

    @Override
    public final String getPrompt() {
        return commentView.getContext()
                .getString(Strings.add_rect_coloud_prompt);
    }
}
