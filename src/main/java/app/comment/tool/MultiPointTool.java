/*
 * Builds a multi-segment line with the pointer view in two modes. In mode 0 each tap appends a
 * point to a PolylineTool shape drawn locally, with a dashed preview segment to pendingPoint that
 * follows the drag. canExit ends collection: it appends pendingPoint, registers a temporary
 * comment, switches to mode 1 and shows the total length. In mode 1 drags move the last point and
 * the next tap commits the line and returns 3. onResume opens the continuous guide page, which
 * onStart also does once on first use.
 */
package app.comment.tool;

import android.view.View;
import android.content.Intent;
import android.graphics.Canvas;

import com.velvera.collabpdf.activity.GuideActivity;
import com.velvera.collabpdf.command.ui.MouseToolView;
import com.lorvivo.util.Point2D;

import settings.AppSettings;
import app.ids.Strings;
import app.dialog.ToolState;
import app.dialog.ToolbarCommand;

import java.util.ArrayList;

public class MultiPointTool extends AnnotationTool {
    /**
     * Latest dragged position; it ends the preview segment in mode 0 and becomes the final point
     * when canExit runs.
     */
    public Point2D pendingPoint = null;

    @Override
    public final void onPause() {
        String[] data = commentView.getCommentBridge().getTempCommentInfo(current.commentId);
        // The length text is shown only when the bridge returns exactly one entry.
        if (data.length == 1) {
            String prompt = commentView.getContext().getString(Strings.comment_totalLength);
            prompt += data[0];
            commentView.getCommandToolbar().setInfoText(prompt);
        }
    }

    public final void updateButtons() {
        // Complete needs at least one segment, so two points; Undo needs any point.
        commentView.getCommandToolbar().setButtonVisibility(ToolbarCommand.Complete, current.points.size() > 1);
        commentView.getCommandToolbar().setButtonVisibility(ToolbarCommand.Undo, !current.points.isEmpty());
    }

    @Override
    public final void draw(Canvas canvas) {
        if (current == null) {
            return;
        }

        if (current.commentId == 0) {
            // Until a temporary comment exists the shape is drawn here, and nothing is drawn
            // before the first drag sets pendingPoint.
            if (pendingPoint == null) {
                return;
            }
            ((PolylineTool)current).previewPoint = pendingPoint;
            current.draw(canvas, paint, commentView.drawController);
        }
        else {
            commentView.drawOverlay(canvas, current);
        }
    }

    @Override
    public final void onStart(ArrayList styles) {
        super.onStart(styles);
        MouseToolView view = commentView.mouseToolView;
        ToolState state = view.pointerState;
        state.reset();
        state.unitIndex = 1;
        view.cursorPoint = null;
        view.setVisibility(View.VISIBLE);
        view.requestLayout();
        commentView.showToolbar();
        commentView.getCommandToolbar().setButtonText(ToolbarCommand.Complete, commentView.getContext().getString(Strings.complete));
        commentView.getCommandToolbar().setButtonVisibility(ToolbarCommand.Guide, true);
        lockPage();
        if (AppSettings.needsGuide(2)) {
            // The guide is marked shown before opening, so it opens automatically only once.
            AppSettings.setGuideShown(2);
            onResume();
        }
    }

    @Override
    public final boolean canExit() {
        commentView.getCommandToolbar().setButtonVisibility(ToolbarCommand.Guide, false);
        setMode(1);
        current.points.add(pendingPoint);
        current.commentId = commentView.createTempComment(current);
        onPause();
        commentView.refresh();
        return true;
    }

    @Override
    public final void onResume() {
        Intent intent = new Intent(commentView.getContext(), GuideActivity.class);
        intent.putExtra("GuidePage", "continuous.html");
        commentView.getContext().startActivity(intent);
    }

    @Override
    public final int onPageDrag(double x, double y, int page) {
        if (current == null || current.points.isEmpty()) {
            return 4;
        }
        pendingPoint = new Point2D(x, y);
        if (mode == 1) {
            current.updateLastPoint(pendingPoint.x, pendingPoint.y, 0);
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
            pageIndex = page;
            pendingPoint = new Point2D(x, y);
            if (current == null) {
                current = new PolylineTool(pageIndex, commentView.getGlobalProperty());
            }
            // A tap within one unit on both axes of the last point is ignored, so a double tap
            // adds no duplicate.
            current.addPointSpaced(pendingPoint.x, pendingPoint.y, 1);
            updateButtons();
        } else if (mode == 1) {
            if (current == null || current.commentId == 0) {
                commentView.refresh();
                return 1;
            }

            Point2D point = new Point2D(x, y);
            // With threshold 0 the last point is always replaced by the tap position before the
            // line is committed.
            current.updateLastPoint(point.x, point.y, 0);
            commentView.updateTempComment(current);
            commentView.getCommentBridge().addTempCommentToComments(current.commentId);
            current = null;
            return 3;
        }

        commentView.refresh();
        return 1;
    }

    @Override
    public final void onDeactivate() {
        // Removes the most recently added point, then refreshes the Complete and Undo buttons to
        // match the shorter list.
        if (!current.points.isEmpty()) {
            current.points.remove(current.points.size() - 1);
        }
        updateButtons();
        commentView.refresh();
    }

    @Override
    public final String getPrompt() {
        switch (mode) {
            case 0:
                return commentView.getContext().getString(Strings.mouse_pick_point);
            case 1:
                return commentView.getContext().getString(Strings.place_length);
        }
        return "";
    }
}
