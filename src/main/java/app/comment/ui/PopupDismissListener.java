package app.comment.ui;

import android.widget.PopupWindow;

/**
 * Dismissal of the tool bar's sub menu. Closed without a pick, the tool icons go back to their
 * group icons; either way the next opening starts with no pick.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ShapeToolbar toolbar;

    public PopupDismissListener(ShapeToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onDismiss() {
        if (!toolbar.subMenuVisible) {
            toolbar.refreshToolIcons();
        }
        toolbar.subMenuVisible = false;
    }
}
