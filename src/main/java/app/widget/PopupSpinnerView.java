package app.widget;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Checkable;

/**
 * A text field that works as a drop-down: the field shows the list, and the anchor (its arrow
 * icon) shows whether the list is open.
 */
public class PopupSpinnerView {
    public AutoCompleteTextView inputField;
    public View anchorView;
    /** Whether the list was open when last synced. */
    public boolean popupShowing;

    public PopupSpinnerView(AutoCompleteTextView inputField, View anchorView) {
        this.inputField = inputField;
        this.anchorView = anchorView;
    }

    /** Turns the anchor's arrow to match an open or closed list. */
    public void setPopupShown(boolean shown) {
        if (anchorView instanceof Checkable) {
            ((Checkable) anchorView).setChecked(shown);
        } else if (anchorView != null) {
            anchorView.setActivated(shown);
        }
    }
}
