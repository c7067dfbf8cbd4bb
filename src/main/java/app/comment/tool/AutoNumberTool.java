/*
 * Places numbered labels on PDF pages, each with text built from the shared AutoNumDialog settings
 * as prefix, running number and suffix. With no leader chosen, one lift, tap or drag places or
 * moves a single-point label, and a lift or tap commits it. With a leader, a label needs two
 * points: they are either dragged out by touch through onDown, onMove and onUp, or set by two
 * taps, with mode 1 meaning the first point is down. Each label lives as a temp comment in
 * commentView until commitEdit adds it to the comments, or cancel or deactivate deletes it.
 */
package app.comment.tool;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.velvera.collabpdf.command.ui.CommandToolbar;
import com.lorvivo.util.Point2D;

import java.util.ArrayList;

import app.watermark2.DialogHolder;
import app.dialog.AutoNumDialog;
import app.dialog.AutoNumSettings;
import app.dialog.ToolbarCommand;
import app.ids.Strings;
import app.ids.Styles;
import toast.ToastHelper;

public class AutoNumberTool extends AnnotationTool {
    public boolean hasPrompt = false;

    /**
     * Reads the static DEFAULTS, so the dialog's choice switches every instance at once; a
     * leaderIndex of 0 means single-point labels.
     */
    public static boolean isTwoPointMode() {
        return AutoNumDialog.DEFAULTS.leaderIndex != 0;
    }

    @Override
    public final void onReset() {
        refreshView();
    }

    @Override
    public final void draw(Canvas canvas) {
        commentView.drawOverlay(canvas, current);
    }

    /**
     * The number grows only on commit, so discarded labels skip no numbers: with number 5, the
     * committed label reads 5 and the next one 6.
     */
    public final void commitEdit() {
        commentView.getCommentBridge().addTempCommentToComments(current.commentId);
        AutoNumDialog.DEFAULTS.number++;
    }

    /**
     * Stores the border and leader indices as the shape's first two auxPoints and fixes the text
     * now; prefix "No.", number 5 and an empty suffix give "No.5".
     */
    public final void startAnnotation() {
        current =
                new TypedShape(pageIndex, commentView.getGlobalProperty(), 4);
        ArrayList<Double> auxPoints = current.auxPoints;
        AutoNumSettings settings = AutoNumDialog.DEFAULTS;
        auxPoints.add((double)settings.borderIndex);
        auxPoints.add((double)settings.leaderIndex);
        current.comment.text = settings.prefix + settings.number +
                               settings.suffix;
    }

    @Override
    public final void onStart(ArrayList cmd) {
        super.onStart(cmd);
        AutoNumDialog dialog =
                new AutoNumDialog(commentView.getContext(), Styles.TransparentDialogTheme);
        dialog.setCancelable(false);
        dialog.callback = new DialogHolder(3, this);
        dialog.show();
    }

    @Override
    public final int onDown(MotionEvent e) {
        // Multi-finger gestures return 4 and leave the shape alone; in single-point mode a press
        // does nothing, because the label is placed on lift.
        if (!isSinglePointer(e)) { return 4; }
        if (!isTwoPointMode()) { return 1; }

        int page = commentView.pdfView.pageAt(e.getX(), e.getY());
        if (page == -1) { return 1; }

        // Both points start at the press position, so the leader has zero length until onMove
        // drags its last point.
        phase = 3;
        pageIndex = page;

        startAnnotation();
        current.lineWeight = 1;
        current.points.add(new Point2D(e.getX(), e.getY()));
        current.points.add(new Point2D(e.getX(), e.getY()));
        current.commentId = commentView.createTempComment(current);

        return 1;
    }

    @Override
    public final int onMove(MotionEvent e) {
        if (!isSinglePointer(e)) { return 4; }
        if (!isTwoPointMode()) { return 1; }

        float x = e.getX(), y = e.getY();
        int page = commentView.pdfView.pageAt(x, y);
        if (!isOnPage(page)) { return 1; }

        if (current != null && current.points.size() > 1) {
            // When updateLastPoint returns false, the move ends without updating or redrawing the
            // temp comment.
            if (!current.updateLastPoint(e.getX(), e.getY(), 10.0f)) {
                return 1;
            }
            commentView.updateTempComment(current);
            commentView.refresh();
        }
        return 1;
    }

    @Override
    public final int onUp(MotionEvent e) {
        // In single-point mode the lift puts the label under the finger, creating it or moving the
        // one a drag made, and commits it at once.
        if (!isTwoPointMode()) {
            int page = commentView.pdfView.pageAt(e.getX(), e.getY());
            if (page == -1) { return 1; }

            if (current == null) {
                pageIndex = page;
                startAnnotation();
                current.lineWeight = 1;
                current.addPoint(new Point2D(e.getX(), e.getY()));
                current.commentId = commentView.createTempComment(current);
            } else {
                current.page = page;
                current.lineWeight = 1;
                current.points.get(0).set(e.getX(), e.getY());
                commentView.updateTempComment(current);
            }
            commitEdit();
            commentView.refresh();
            resetState();
            return 1;
        }

        // A leader that fails isValid is not committed; its temp comment is deleted if it has one,
        // and the state is reset either way.
        if (current != null && current.isValid()) {
            commentView.updateTempComment(current);
            commitEdit();
        }
        else if (current != null && current.commentId != 0) {
            commentView.getCommentBridge().deleteTempComment(current.commentId);
        }
        resetState();
        return 1;
    }

    @Override
    public final int onPageDrag(double x, double y, int page) {
        if (page == -1) { return 1; }

        // In single-point mode a drag only moves the preview; nothing is committed until a tap or
        // a lift.
        if (!isTwoPointMode()) {
            if (current == null) {
                pageIndex = page;
                startAnnotation();
                current.lineWeight = 3;
                current.addPoint(new Point2D(x, y));
                current.commentId = commentView.createTempComment(current);
            } else {
                current.page = page;
                current.lineWeight = 3;
                current.points.get(0).set(x, y);
                commentView.updateTempComment(current);
            }
            commentView.refresh();
            return 1;
        }

        // In mode 1 a drag moves the second point, but only on the page the first point was set
        // on.
        if (mode == 1 && page == pageIndex) {
            current.updateLastPoint(x, y, 1.0f);
            commentView.updateTempComment(current);
            commentView.refresh();
        }

        return 1;
    }

    @Override
    public final int onTap(double x, double y, int page) {
        if (page == -1) { return 1; }

        if (!isTwoPointMode()) {
            if (current == null) {
                pageIndex = page;
                startAnnotation();
                current.lineWeight = 3;
                current.addPoint(new Point2D(x, y));
                current.commentId = commentView.createTempComment(current);
            } else {
                current.page = page;
                current.lineWeight = 3;
                current.points.get(0).set(x, y);
                commentView.updateTempComment(current);
            }
            commitEdit();
            commentView.refresh();
            resetState();
            updateUndoButton();
            return 1;
        }

        // The first tap puts both points at the tap and enters mode 1; the second tap commits,
        // unless it lands on another page, which shows a toast and keeps waiting.
        if (mode == 0) {
            phase = 2;
            pageIndex = page;

            startAnnotation();
            current.lineWeight = 3;
            current.addPoint(new Point2D(x, y));
            current.addPoint(new Point2D(x, y));
            current.commentId = commentView.createTempComment(current);
            setMode(1);
        } else if (mode == 1 && current.isValid()) {
            if (pageIndex != page) {
                ToastHelper.showToast(commentView.getContext(),
                                 Strings.cross_page_denied);
                return 1;
            }

            commitEdit();
            resetState();
        }
        updateUndoButton();
        commentView.refresh();
        return 1;
    }

    /**
     * Undo is shown only while a two-point label has its first point set.
     */
    public final void updateUndoButton() {
        CommandToolbar toolbar = commentView.getCommandToolbar();
        toolbar.setButtonVisibility(ToolbarCommand.Undo,
                                    isTwoPointMode() && mode == 1);
    }

    @Override
    public final void onCancel() {
        if (current != null && current.commentId != 0L) {
            commentView.getCommentBridge().deleteTempComment(current.commentId);
            // Zeroing the id keeps a later cancel or deactivate from deleting the same temp
            // comment again.
            current.commentId = 0L;
        }
        resetState();
        commentView.refresh();
    }

    @Override
    public final void onDeactivate() {
        if (current != null) {
            current.points.clear();
            if (current.commentId != 0L) {
                commentView.getCommentBridge().deleteTempComment(current.commentId);
                current.commentId = 0L;
            }
        }
        setMode(0);
        updateUndoButton();
        commentView.refresh();
    }

    @Override
    public final String getPrompt() {
        // With hasPrompt off, no prompt is shown, whatever the mode.
        if (!hasPrompt) { return ""; }
        return commentView.getContext().getString(
                isTwoPointMode() ? Strings.num_pick_2pt :
                                   Strings.num_pick_pos);
    }
}
