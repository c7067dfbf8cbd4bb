/*
 * An action callback that, when performed, only tells the held editor to finish its calibration.
 */
package app.comment.tool;

import ui.dialog.ActionCallback;

public final class CommentReloadAction implements ActionCallback {

    public final CalibrateComment editor;

    public CommentReloadAction(CalibrateComment editor) {
        this.editor = editor;
    }

    @Override
    public void perform() {
        editor.finishCalibration();
    }
}
