/*
 * Holds the viewer's tool bar menu state: the menu, search view and search item once they are
 * assigned, and undo and redo kept in step with the comment view's bridge. The methods check what
 * they need before acting: collapseSearch needs the search item, hideKeyboard needs the search
 * view, and refreshMenuState needs both the menu and the activity's binding. The settings sheet is
 * rebuilt on each call from string and icon pairs, so its rows follow the activity's current cloud
 * state.
 */
package app.comment.ui;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.comment.CommentModifyBridge;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.data.IntPair;

import java.util.ArrayList;

import app.coroutines.ActionCallback;
import app.handlers.DrawingResultHandler;
import app.ids.DrawableRes;
import app.ids.Strings;
import app.ids.ViewIds;
import toast.ToastHelper;
import ui.dialog.MenuDialog;

/** The viewer's top tool bar menu: search field, undo/redo state and the settings sheet. */
public final class ToolbarMenuController {
    public final DrawingViewActivity activity;
    public final DrawingResultHandler menuCallback;
    /** Items hidden while the search field is expanded. */
    public final int[] menuItemIds = {ViewIds.menu_item_commentVisiable, ViewIds.menu_item_undo,
            ViewIds.menu_item_redo, ViewIds.menu_item_save, ViewIds.menu_item_moreOption};
    /**
     * These three fields are not set by the constructor and stay null until assigned, which is why
     * the methods below test them first.
     */
    public Menu menu;
    public SearchView searchView;
    public MenuItem searchMenuItem;
    /** Set while a search submit is handled. */
    public boolean searchExpanded;

    public ToolbarMenuController(DrawingViewActivity activity, DrawingResultHandler menuCallback) {
        this.activity = activity;
        this.menuCallback = menuCallback;
    }

    public void collapseSearch() {
        // Collapsing runs only once the search item exists and its action view is open.
        if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) {
            searchMenuItem.collapseActionView();
        }
    }

    public void hideKeyboard() {
        if (searchView != null) {
            ToastHelper.hideKeyboard(searchView);
            // Focus is dropped after the keyboard is hidden, so the field no longer holds the
            // cursor.
            searchView.clearFocus();
        }
    }

    /** Enables undo and redo as the comment history allows. */
    public void refreshMenuState() {
        // Before the menu or the activity's binding exists, the call is a silent no-op rather than
        // a crash.
        if (menu == null || activity.binding == null) return;
        CommentModifyBridge bridge = activity.binding.commentView.getCommentBridge();
        MenuItem undo = menu.findItem(ViewIds.menu_item_undo);
        // findItem returns null when the menu has no such item, so a menu without undo or redo is
        // left as it is.
        if (undo != null) {
            undo.setEnabled(bridge.canUndo());
        }
        MenuItem redo = menu.findItem(ViewIds.menu_item_redo);
        if (redo != null) {
            redo.setEnabled(bridge.canRedo());
        }
    }

    /** The more menu: each item is identified by its icon. */
    public void showSettingsSheet() {
        ArrayList<IntPair> items = new ArrayList<>();
        items.add(new IntPair(Strings.scan_settings, DrawableRes.ic_scan_setting));
        items.add(new IntPair(Strings.bookmark, DrawableRes.ic_bookmark));
        items.add(new IntPair(Strings.screen_switch, DrawableRes.ic_screen_switch));
        // With a cloud file the sheet has four rows (scan settings, bookmark, screen switch,
        // share); without one it has seven, with save, save as and upload before share.
        if (!activity.hasCloudFile()) {
            items.add(new IntPair(Strings.save, DrawableRes.ic_save));
            items.add(new IntPair(Strings.save_as, DrawableRes.ic_save_as));
            items.add(new IntPair(Strings.upload, DrawableRes.ic_upload));
        }
        items.add(new IntPair(Strings.share, DrawableRes.ic_share));
        MenuDialog dialog = new MenuDialog(activity, items);
        dialog.setListener(new ActionCallback(0, this, dialog));
        // show is called only after the listener is set, so the sheet never appears without one.
        dialog.show();
    }
}
