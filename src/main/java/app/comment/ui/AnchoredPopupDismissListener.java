/*
 * Removes an attach-state listener from an anchor view when a popup window closes. It then
 * forwards the dismissal to the AdjustCallback stored in the panel holder's owner field, if that
 * field is set.
 */
package app.comment.ui;

import android.view.View;
import android.widget.PopupWindow;

import annotation.panel.CommentPanelHolder;

public final class AnchoredPopupDismissListener implements PopupWindow.OnDismissListener {
    public final CommentPanelHolder owner;
    public final View anchorView;
    public final View.OnAttachStateChangeListener attachListener;
    public final int mode;

    public AnchoredPopupDismissListener(CommentPanelHolder owner, View anchorView,
                                   View.OnAttachStateChangeListener listener,int mode) {
        this.mode = mode;
        this.owner = owner;
        this.anchorView = anchorView;
        this.attachListener = listener;
    }

    @Override
    public final void onDismiss() {
        // Every mode value takes the same steps. Either branch casts attachListener to
        // AttachStateListener and owner.owner to AdjustCallback, so values of other types throw
        // ClassCastException.
        switch (mode){
            case 0:
                // The listener is removed first, so the anchor stops reporting attach changes even
                // when no callback follows.
                this.anchorView.removeOnAttachStateChangeListener(((AttachStateListener)attachListener));
                AdjustCallback callback = (AdjustCallback) this.owner.owner;
                // A null owner.owner means only the listener removal happens.
                if (callback != null) {
                    callback.onDismiss();
                }
                break;
            default:
                anchorView.removeOnAttachStateChangeListener((AttachStateListener) this.attachListener);
                AdjustCallback callback1 = (AdjustCallback) this.owner.owner;
                if (callback1 != null) {
                    callback1.onDismiss();
                }
        }
    }
}
