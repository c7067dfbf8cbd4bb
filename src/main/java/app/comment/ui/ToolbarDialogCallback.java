package app.comment.ui;

import android.widget.ImageView;

import app.cloud.ui.SyncCallback;

/**
 * Result of the comment sync started from the toolbar's cloud button: the button works again, and
 * after a successful sync the property panel and the comments are redrawn with the synced data.
 */
public final class ToolbarDialogCallback implements SyncCallback {
    public final ShapeToolbar toolbar;
    public final ImageView cloudIcon;
    public final int mode;

    public ToolbarDialogCallback(ShapeToolbar toolbar, ImageView cloudIcon, int mode) {
        this.toolbar = toolbar;
        this.cloudIcon = cloudIcon;
        this.mode = mode;
    }

    @Override
    public void onResult(boolean success) {
        cloudIcon.setEnabled(true);
        if (success) {
            toolbar.activity.refreshPropertyPanel();
            toolbar.pdfCommentView.refresh();
        }
    }
}
