/*
 * Builds a rectangular area comment through three modes. A tap in mode 0 records the first corner
 * and enters mode 1. In mode 1, drags add and then move a second point, and a tap with two points
 * creates a temporary comment and enters mode 2. A final tap in mode 2 hands the comment to the
 * bridge. draw previews the shape locally until the temporary comment exists and then lets the
 * view draw it. onPause shows the area and perimeter reported for that comment.
 */
package app.comment.tool;

import android.graphics.Canvas;
import android.view.View;

import com.velvera.collabpdf.command.ui.MouseToolView;
import com.lorvivo.util.Point2D;

import java.util.ArrayList;

import app.dialog.ToolState;
import app.ids.Strings;

public class RectAreaTool extends AnnotationTool {

    public Point2D cursorPoint = null; // The cursor position in page coordinates.

    @Override
    public final void onPause() {
        // Info text is set only when exactly two strings come back, area first and perimeter
        // second.
        String[] strings = commentView.getCommentBridge().getTempCommentInfo(current.commentId);
        if (strings.length == 2) {
            String info = commentView.getContext().getString(Strings.comment_area) + strings[0] + "   ";
            info += commentView.getContext().getString(Strings.comment_perimeter) + strings[1];
            commentView.getCommandToolbar().setInfoText(info);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if (current == null) {
            return;
        }

        if (current.commentId != 0) {
            // The comment has been created; let the view draw it
            commentView.drawOverlay(canvas, current);
        } else {
            // Draw the current area comment
            current.draw(canvas, paint, commentView.drawController);
        }
    }

    @Override
    public final void onStart(ArrayList<String> arrayList) {
        super.onStart(arrayList);
        MouseToolView view = commentView.mouseToolView;
        ToolState state = view.pointerState;
        state.reset();
        state.unitIndex = 1;
        view.cursorPoint = null;
        view.setVisibility(View.VISIBLE);
        view.requestLayout();
        commentView.showToolbar();

        lockPage();
    }

    @Override
    public final int onPageDrag(double x, double y, int page) {
        if (current == null || current.points.isEmpty()) {
            return 4;
        }

        cursorPoint = new Point2D(x, y);

        // In mode 1 the first drag adds the second point and later drags move it, so there are at
        // most two points before the closing tap.
        if (mode == 1) {
            // update the temporary comment
            if (current.points.size() > 1) {
                current.updateLastPoint(cursorPoint.x, cursorPoint.y, 1.0f);
            } else {
                current.addPoint(cursorPoint);
            }
        } else if (mode == 2) {
            // In mode 2 drags move the last point and pass the change to the temporary comment.
            current.updateLastPoint(cursorPoint.x, cursorPoint.y, 0.0f);
            commentView.updateTempComment(current);
        }

        commentView.refresh();
        return 1;
    }

    @Override
    public final int onTap(double x, double y, int page) {
        // A tap off any page (page -1) returns 1 and changes nothing.
        if (page == -1) {
            return 1;
        }

        if (mode == 0) {
            // Set the first point.
            pageIndex = page;
            cursorPoint = new Point2D(x, y);

            // Start the rectangle at the first point.
            if (current == null) {
                current = new ShapeComment(pageIndex, commentView.getGlobalProperty(), 11);
                current.addPoint(cursorPoint);
            }
            setMode(1);
        } else if (mode == 1) {
            // Set the second point to define the rectangle.
            if (current.points.size() == 2) {
                cursorPoint = new Point2D(x, y);
                current.updateLastPoint(cursorPoint.x, cursorPoint.y, 1.0f);
                // create the current rect area as a temp comment.
                current.addPoint(cursorPoint);
                // The temporary comment must exist before onPause, which reads its area and
                // perimeter by id.
                current.commentId = commentView.createTempComment(current);
                commentView.getCommandToolbar().setComplete();
                onPause();
                setMode(2);
            }
        } else if (mode == 2) {
            // The bridge takes the temporary comment, and current is cleared; returning 3 ends
            // this tap.
            if (current != null && current.commentId != 0) {
                // open the comment dialog for the temporary comment
                commentView.getCommentBridge().addTempCommentToComments(current.commentId);
                current = null;
                return 3;
            }
        }

        commentView.refresh();
        return 1;
    }

    @Override
    public final String getPrompt() {
        // The prompt follows the mode: picking the start corner, picking the end corner, or
        // placing the area.
        switch (mode) {
            case 0:
                return commentView.getContext().getString(Strings.mouse_pick_start_corner);
            case 1:
                return commentView.getContext().getString(Strings.mouse_pick_end_corner);
            case 2:
                return commentView.getContext().getString(Strings.place_area);
            default:
                return "";
        }
    }
}
