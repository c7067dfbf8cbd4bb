/*
 * Action callback whose mode picks the effect: mode 0 sets the activity's view mode to 1, and any
 * other value resets the comment view's drawing state.
 */
package app.comment.ui;

import ui.dialog.ActionCallback;

public final class ToolbarAction implements ActionCallback {
    public final ShapeToolbar toolbar;
    public final int mode;

    public ToolbarAction(ShapeToolbar toolbar, int mode) {
        this.mode = mode;
        this.toolbar = toolbar;
    }

    @Override
    public final void perform() {
        switch (mode) {
            case 0:
                toolbar.activity.setViewMode(1);
                break;
            default:
                toolbar.pdfCommentView.resetDrawState();
                break;
        }
    }
}
