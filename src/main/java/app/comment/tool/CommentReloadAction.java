package app.comment.tool;

import ui.dialog.ActionCallback;

/**
 * Callback that ends calibration on the given helper when it is performed.
 */
public final class CommentReloadAction implements ActionCallback {

    public final CalibrationHelper editor;

    public CommentReloadAction(CalibrationHelper editor) {
        this.editor = editor;
    }

    @Override
    public void perform() {
        editor.finishCalibration();
    }
}
