/*
 * Reacts to a view joining or leaving a window, acting on a target whose type the kind selects.
 * Kinds 0 and 1 treat the target as a comment panel holder and dismiss its popup when the view
 * detaches; attaching does nothing for them. Any other kind treats the target as an
 * ExplorationView and keeps its touch exploration listener registered with the accessibility
 * manager only while the view is attached.
 */
package app.comment.ui;

import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.PopupWindow;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat;

import annotation.panel.CommentPanelHolder;
import app.widget.ExplorationView;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Object target;

    public AttachStateListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        switch (this.kind) {
            case 0:
            case 1:
                return;
            default:
                ExplorationView explorationView = (ExplorationView) this.target;
                if (explorationView.touchExplorationListener != null) {
                    AccessibilityManager accessibilityManager = explorationView.accessibilityManager;
                    // Both the listener and the manager may be null, and nothing is registered
                    // unless the view reports itself attached.
                    if (accessibilityManager != null && ViewCompat.isAttachedToWindow(explorationView)) {
                        AccessibilityManagerCompat.addTouchExplorationStateChangeListener(accessibilityManager, explorationView.touchExplorationListener);
                    }
                }
                return;
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        switch (this.kind) {
            case 0:
                CommentPanelHolder propertyPopupPanel = (CommentPanelHolder) this.target;
                // The popup closes along with the view it belongs to; a popup that is not showing
                // is left as it is.
                if (((PopupWindow) propertyPopupPanel.holder).isShowing()) {
                    ((PopupWindow) propertyPopupPanel.holder).dismiss();
                    return;
                }
                return;
            case 1:
                CommentPanelHolder propertyPopupPanel2 = (CommentPanelHolder) this.target;
                if (((PopupWindow) propertyPopupPanel2.holder).isShowing()) {
                    ((PopupWindow) propertyPopupPanel2.holder).dismiss();
                    return;
                }
                return;
            default:
                ExplorationView explorationView = (ExplorationView) this.target;
                // Removal mirrors the attach branch but skips the attached check, since the view
                // is leaving its window by now.
                AccessibilityManagerCompat.TouchExplorationStateChangeListener touchExplorationStateChangeListener = explorationView.touchExplorationListener;
                if (touchExplorationStateChangeListener != null) {
                    AccessibilityManager accessibilityManager = explorationView.accessibilityManager;
                    if (accessibilityManager != null) {
                        AccessibilityManagerCompat.removeTouchExplorationStateChangeListener(accessibilityManager, touchExplorationStateChangeListener);
                    }
                }
                return;
        }
    }
}
