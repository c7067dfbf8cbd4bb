/*
 * After each layout pass of the observed view, checks whether textView wraps onto more than one
 * line. If it does, the panel holder is asked to size itself with true.
 */
package app.comment.ui;

import android.view.View;
import android.widget.TextView;

import annotation.panel.CommentPanelHolder;

public final class TextLineCountListener implements View.OnLayoutChangeListener {
    public final CommentPanelHolder owner;
    public final TextView textView;

    public TextLineCountListener(CommentPanelHolder owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // getLayout is null until the text has been laid out, so early passes are ignored.
        // Single-line text never triggers a resize.
        if (textView.getLayout() != null) {
            int lineCount = textView.getLayout().getLineCount();
            if (lineCount > 1) {
                this.owner.setPanelWidthAndHeight(true);
            }
        }
    }
}
