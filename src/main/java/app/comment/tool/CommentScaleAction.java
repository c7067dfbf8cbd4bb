package app.comment.tool;

import ui.dialog.ActionCallback;

public final class CommentScaleAction implements ActionCallback {

    public final CalibrationHelper editor;
    public final double tolerance;

    public CommentScaleAction(CalibrationHelper editor, double tolerance) {
        this.editor = editor;
        this.tolerance = tolerance;
    }

    @Override
    public final void perform() {
        CalibrationHelper editor = this.editor;
        // The stored tolerance is applied as the scale of the helper's page before calibration
        // finishes.
        editor.commentView.getCommentBridge().setPageScale(editor.pageIndex, tolerance);
        editor.finishCalibration();
    }
}
