package callback;

import annotation.panel.CommentPanelHolder;

/** Callback bound to a CommentPanelHolder; it keeps the holder it reports for. */
public final class HolderCallback {
    public final CommentPanelHolder holder;

    public HolderCallback(CommentPanelHolder holder) {
        this.holder = holder;
    }
}
