/*
 * Handles the document list's overflow menu. The select item swaps in a HomeSelectionFragment. The
 * clear item asks for confirmation in a message dialog before any recent files are cleared.
 */
package com.velvera.collabpdf.fragment;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.core.SharedHolder;
import app.ids.Strings;
import app.ids.ViewIds;
import ui.dialog.MessageDialogFragment;

public final class HomeViewMoreMenuListener implements PopupMenu.OnMenuItemClickListener {
    public HomeViewMoreMenuListener(DocumentListFragment fragment) {
        this.fragment = fragment;
    }

    public final DocumentListFragment fragment;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        fragment.getClass();
        int itemId = item.getItemId();
        int homeViewMoreSelect = ViewIds.homeViewMoreSelect;
        if (itemId == homeViewMoreSelect) {
            // The home container is replaced and the change is added to the back stack, so Back
            // returns to the list.
            fragment.getParentFragmentManager().beginTransaction().replace(ViewIds.homeviewContainer, new HomeSelectionFragment()).addToBackStack(null).commit();
            return true;
        }
        boolean isClearRecent = itemId == ViewIds.homeViewClearRecentFiles;
        if (isClearRecent) {
            MessageDialogFragment dialog = new MessageDialogFragment();
            dialog.titleText = fragment.getString(Strings.clear_recent_files);
            dialog.messageText = fragment.getString(Strings.confirmed_clear_recent_files);
            String string = fragment.getString(Strings.clear);
            // The confirm button's action is a SharedHolder built with 22 and the fragment. The
            // cancel button gets no callback, so cancelling runs nothing here.
            SharedHolder sharedHolder = new SharedHolder(22, fragment);
            dialog.positiveText = string;
            dialog.positiveCallback = sharedHolder;
            dialog.negativeText = fragment.getString(Strings.cancel);
            dialog.negativeCallback = null;
            dialog.show(fragment.requireActivity().getSupportFragmentManager(), "clear_recent");
        }
        // Returns true for the clear item once the dialog is shown, and false for any id not
        // matched here.
        return isClearRecent;
    }
}
