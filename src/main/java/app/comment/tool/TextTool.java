/*
 * Places a text comment whose text comes from the text field: starting the tool shows the mouse
 * tool view and opens a non-cancelable text dialog. A box is then drawn by press, drag and
 * release, or by a tap, page drags and a second tap on the same page. Unlike LineTool, the temp
 * comment is created as soon as the box starts and updated on each change, so cancelling or
 * deactivating deletes it.
 */
package app.comment.tool;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.velvera.collabpdf.command.ui.MouseToolView;
import com.lorvivo.util.Point2D;

import java.util.ArrayList;

import app.watermark2.DialogHolder;
import app.dialog.ToolState;
import app.dialog.ToolbarCommand;
import app.ids.Strings;
import toast.ToastHelper;
import ui.dialog.EditTextDialogFragment;

public class TextTool extends AnnotationTool {
    /**
     * Copied into each new shape's comment text; getPrompt stays empty while it is null.
     */
    public String text;

    @Override
    public final void draw(Canvas canvas) {
        commentView.drawOverlay(canvas, current);
    }

    @Override
    public final void onStart(ArrayList cmd) {
        super.onStart(cmd);
        commentView.showToolbar();

        MouseToolView mouseToolView = commentView.mouseToolView;
        ToolState pointerState = mouseToolView.pointerState;
        pointerState.reset();
        pointerState.unitIndex = 2;
        mouseToolView.cursorPoint = null;
        mouseToolView.setVisibility(View.VISIBLE);
        mouseToolView.requestLayout();

        Bundle args = new Bundle();
        args.putString("arg_title",
                       commentView.getContext().getString(Strings.add_text));
        args.putBoolean("arg_cancelable", false);
        DialogHolder callback = new DialogHolder(2, this);
        EditTextDialogFragment dialog = new EditTextDialogFragment();
        dialog.setArguments(args);
        dialog.listener = callback;
        dialog.show(((AppCompatActivity)commentView.getContext())
                        .getSupportFragmentManager(),
                "add_text");
    }

    @Override
    public final int onDown(MotionEvent e) {
        if (!isSinglePointer(e)) { return 4; }
        int page = commentView.pdfView.pageAt(e.getX(), e.getY());
        if (page == -1) { return 1; }
        Point2D pdfPos = commentView.toPdfPoint(e.getX(), page, e.getY());

        // Both points start at the press point in PDF coordinates, and the temp comment is created
        // at once so moves only need to update it.
        phase = 3;
        pageIndex = page;
        current = new TypedShape(page, commentView.getGlobalProperty(), 1);
        current.comment.text = text;
        current.addPoint(new Point2D(pdfPos.x, pdfPos.y));
        current.addPoint(new Point2D(pdfPos.x, pdfPos.y));
        current.commentId = commentView.createTempComment(current);
        return 1;
    }

    @Override
    public final int onMove(MotionEvent e) {
        if (!isSinglePointer(e) || current == null) { return 4; }
        int page = commentView.pdfView.pageAt(e.getX(), e.getY());
        // Moves count only on the page the box started on; the temp comment is updated and redrawn
        // only when updateLastPoint returns true.
        if (isOnPage(page) && page == pageIndex) {
            Point2D pdfPos = commentView.toPdfPoint(e.getX(), page, e.getY());
            if (current.updateLastPoint(pdfPos.x, pdfPos.y, 1.0f)) {
                commentView.updateTempComment(current);
                commentView.refresh();
            }
        }
        return 1;
    }

    @Override
    public final int onUp(MotionEvent e) {
        if (current == null || !current.isValid()) { return 1; }
        // Pushes the last point to the temp comment before it is moved into the comment list.
        commentView.updateTempComment(current);
        commentView.getCommentBridge().addTempCommentToComments(current.commentId);
        current = null;
        return 3;
    }

    @Override
    public final int onPageDrag(double x, double y, int page) {
        if (mode == 1 && page == pageIndex) {
            if (current.updateLastPoint(x, y, 1.0f)) {
                commentView.updateTempComment(current);
                commentView.refresh();
            }
        }
        return 1;
    }

    @Override
    public final int onTap(double x, double y, int page) {
        if (page == -1) { return 1; }
        // First tap opens a box with line weight 3 and a temp comment, then mode 1 routes page
        // drags and the next tap to this shape.
        if (mode == 0) {
            phase = 2;
            pageIndex = page;
            current = new TypedShape(page, commentView.getGlobalProperty(), 1);
            current.comment.text = text;
            current.lineWeight = 3;
            current.addPoint(new Point2D(x, y));
            current.addPoint(new Point2D(x, y));
            current.commentId = commentView.createTempComment(current);
            setMode(1);
        } else if (mode == 1 && current.isValid()) {
            // Cross-page second taps leave the box open and show a toast.
            if (pageIndex != page) {
                ToastHelper.showToast(commentView.getContext(),
                                 Strings.cross_page_denied);
                return 1;
            }
            commentView.getCommentBridge().addTempCommentToComments(current.commentId);
            current = null;
            // Returns right after committing, so the Undo visibility and refresh below run only
            // for a first tap or an ignored tap.
            return 3;
        }
        commentView.getCommandToolbar().setButtonVisibility(ToolbarCommand.Undo, mode == 1);
        commentView.refresh();
        return 1;
    }

    @Override
    public final void onCancel() {
        // The temp comment exists from the first press or tap, so it is deleted before resetState
        // drops the shape.
        if (current != null && current.commentId != 0L) {
            commentView.getCommentBridge().deleteTempComment(current.commentId);
            current.commentId = 0L;
        }
        resetState();
        commentView.refresh();
    }

    @Override
    public final void onDeactivate() {
        if (current != null && current.commentId != 0L) {
            commentView.getCommentBridge().deleteTempComment(current.commentId);
            current.commentId = 0L;
        }
        resetState();
        // mode is 0 after resetState, so Undo is always hidden here.
        commentView.getCommandToolbar().setButtonVisibility(ToolbarCommand.Undo, mode == 1);
        commentView.refresh();
    }

    @Override
    public final String getPrompt() {
        return (text == null) ? "" :
                commentView.getContext().getString(Strings.add_leadtext);
    }
}
