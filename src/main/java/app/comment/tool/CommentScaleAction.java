/*
 * An action callback that applies calibration at its stored tolerance to the editor's page through
 * the comment bridge, then finishes the editor's calibration.
 */
package app.comment.tool;

import ui.dialog.ActionCallback;

public final class CommentScaleAction implements ActionCallback {

    public final CalibrateComment editor;
    public final double tolerance;

    public CommentScaleAction(CalibrateComment editor, double tolerance) {
        this.editor = editor;
        this.tolerance = tolerance;
    }

    @Override
    public final void perform() {
        editor.commentView.getCommentBridge().applyCalibration(editor.pageIndex, tolerance);
        editor.finishCalibration();
    }
}
