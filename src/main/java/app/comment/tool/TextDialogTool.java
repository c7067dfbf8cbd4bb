/*
 * Places a text comment through a dialog: a single-finger press, handled in onDown2, on a page
 * converts the point to PDF coordinates and opens a non-cancelable text dialog whose
 * TextPlacementCallback receives this tool, the page and that point.
 */
package app.comment.tool;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvivo.util.Point2D;

import java.util.ArrayList;

import app.ids.Strings;
import app.textinput.TextPlacementCallback;
import ui.dialog.EditTextDialogFragment;

public class TextDialogTool extends AnnotationTool {
    @Override
    public final void onStart(ArrayList cmd) {
        super.onStart(cmd);
        commentView.showToolbar();
    }

    @Override
    public final int onDown2(MotionEvent e) {
        if (!isSinglePointer(e)) { return 4; }
        int page = commentView.pdfView.pageAt(e.getX(), e.getY());
        if (page == -1) { return 1; }
        // toPdfPoint takes x, then the page, then y.
        Point2D pdfPos = commentView.toPdfPoint(e.getX(), page, e.getY());

        Bundle args = new Bundle();
        args.putString("arg_title",
                       commentView.getContext().getString(Strings.add_text));
        args.putBoolean("arg_cancelable", false);
        TextPlacementCallback callback = new TextPlacementCallback(this, page, pdfPos);
        EditTextDialogFragment dialog = new EditTextDialogFragment();
        dialog.setArguments(args);
        dialog.listener = callback;
        dialog.show(((AppCompatActivity)commentView.getContext())
                        .getSupportFragmentManager(),
                "add_text");
        return 1;
    }

    @Override
    public final void onCancel() {
        if (current != null) {
            current.points.clear();
        }
        setMode(0);
        commentView.refresh();
    }

    @Override
    public final String getPrompt() {
        // The prompt shows only in mode 0; in any other mode updatePrompt hides the prompt bar.
        return (mode == 0) ?
                commentView.getContext().getString(Strings.add_text_prompt) :
                "";
    }
}
