/*
 * Builds a polygon comment from taps, using modes stored in the shared mode field. In mode 0 taps
 * add corners; once more than two exist the tool enters mode 1, where Complete is shown. canExit
 * closes the shape into a temporary comment and enters mode 2, and a further tap turns it into a
 * real comment. onPageDrag keeps cursorPoint at the pointer for the preview and, in mode 2, moves
 * the last point of the temporary comment. onDeactivate takes back the last corner, and onPause
 * shows area and perimeter in the toolbar.
 */
package app.comment.tool;

import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;

import com.velvera.collabpdf.activity.GuideActivity;
import com.velvera.collabpdf.command.ui.MouseToolView;
import com.lorvivo.util.Point2D;

import java.util.ArrayList;

import app.dialog.ToolState;
import app.dialog.ToolbarCommand;
import app.ids.Strings;
import settings.AppSettings;
import toast.ToastHelper;

/**
 * A class to create comments by polygon.
 */
public class PolygonTool extends AnnotationTool {

    public Point2D cursorPoint = null; // The cursor position in page coordinates

    /**
     * The info text is set only when the bridge returns exactly two strings, area first and
     * perimeter second; otherwise the toolbar keeps its old text.
     */
    @Override
    public final void onPause() {
        // get area and perimeter
        String[] strings = commentView.getCommentBridge().getTempCommentInfo(current.commentId);
        if (strings.length == 2) {
            // show it in the toolbar
            String info = commentView.getContext().getString(Strings.comment_area) + strings[0] + "   ";
            info += commentView.getContext().getString(Strings.comment_perimeter) + strings[1];
            commentView.getCommandToolbar().setInfoText(info);
        }
    }

    /**
     * Complete shows only in mode 1, and Undo only while at least one corner exists; current must
     * be non-null here.
     */
    public final void updateButtons() {
        commentView.getCommandToolbar().setButtonVisibility(ToolbarCommand.Complete, mode == 1);
        commentView.getCommandToolbar().setButtonVisibility(ToolbarCommand.Undo, !current.points.isEmpty());
    }

    @Override
    public final void draw(Canvas canvas) {
        if (current == null) {
            return;
        }

        // A nonzero commentId means a temporary comment exists. Before that, the preview is drawn
        // locally with the tool's cursor copied into the shape.
        if (current.commentId != 0) {
            // The comment has been created; let the view draw it
            commentView.drawOverlay(canvas, current);
        } else {
            ((PolygonComment) current).cursorPoint = cursorPoint;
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
        commentView.getCommandToolbar().setButtonText(ToolbarCommand.Complete, commentView.getContext().getString(Strings.close_curve));
        commentView.getCommandToolbar().setButtonVisibility(ToolbarCommand.Guide, true);

        lockPage();

        // show the guide page the first time
        if (AppSettings.needsGuide(4)) {
            AppSettings.setGuideShown(4);
            onResume();
        }
    }

    @Override
    public final boolean canExit() {
        // Generate the polygon. Change it into a closed shape. Check the shape integrity.
        Point2D[] shape = new Point2D[current.points.size()];
        current.points.subList(0, current.points.size()).toArray(shape);
        if (shape.length < 3 || !commentView.getCommentBridge().checkPolygonData(shape, current.points.get(0))) {
            ToastHelper.showToast(commentView.getContext(), commentView.getContext().getString(Strings.polygon_area_error), false);
            return false;
        }

        commentView.getCommandToolbar().setButtonVisibility(ToolbarCommand.Guide, false);

        // change it into a temporary comment and wait for features
        current.points.add(cursorPoint);
        setMode(2);
        // Mode 2 is set before the temporary comment is created; onPause then reads area and
        // perimeter under the new id.
        current.commentId = commentView.createTempComment(current);
        onPause();
        commentView.refresh();
        return true;
    }

    @Override
    public final void onResume() {
        Intent i = new Intent(commentView.getContext(), GuideActivity.class);
        i.putExtra("GuidePage", "polygon.html");
        commentView.getContext().startActivity(i);
    }

    @Override
    public final int onPageDrag(double x, double y, int page) {
        // Drags before the first corner is placed return 4 and leave the cursor unchanged.
        if (current == null || current.points.isEmpty()) {
            return 4;
        }

        cursorPoint = new Point2D(x, y);

        // In mode 2 the moved last point is also passed to the view's temporary comment.
        if (mode == 2) {
            // update the temporary comment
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

        // The tapped page becomes pageIndex, and the polygon is created only on the first tap.
        // Corners go through addPointSpaced with spacing 1. For example, the third tap makes size
        // 3, which is more than 2, so the tool enters mode 1.
        if (mode == 0) {
            pageIndex = page;
            cursorPoint = new Point2D(x, y);

            if (current == null) {
                current = new PolygonComment(pageIndex, commentView.getGlobalProperty());
                ((PolygonComment) current).cursorPoint = null;
            }
            current.addPointSpaced(cursorPoint.x, cursorPoint.y, 1.0f);

            if (current.points.size() > 2) {
                setMode(1);
            }
            updateButtons();

        } else if (mode == 1) {
            // the alternative command to complete
            cursorPoint = new Point2D(x, y);
            current.addPointSpaced(cursorPoint.x, cursorPoint.y, 1.0f);
            updateButtons();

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
    public final void onDeactivate() {
        // Drops the last corner, and refreshes the snap point if the mouse tool is visible. For
        // example, three corners in mode 1 become two, so the tool falls back to mode 0.
        if (!current.points.isEmpty()) {
            current.points.remove(current.points.size() - 1); // remove the last corner

            // refresh the mouse tool for the current mouse location
            MouseToolView view = commentView.mouseToolView;
            if (view.getVisibility() == View.VISIBLE) {
                view.updateSnapPoint();
            }
        }

        if (current.points.size() <= 2) {
            setMode(0);
        }
        updateButtons();
        commentView.refresh();
    }

    @Override
    public final String getPrompt() {
        // The prompt follows the mode: picking a first corner, picking more corners, or placing
        // the area.
        switch (mode) {
            case 0:
                return commentView.getContext().getString(Strings.mouse_pick_corner);
            case 1:
                return commentView.getContext().getString(Strings.mouse_pick_corner_continue);
            case 2:
                return commentView.getContext().getString(Strings.place_area);
            default:
                return "";
        }
    }
}
