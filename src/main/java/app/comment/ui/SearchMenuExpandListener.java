/*
 * Hides the toolbar's menu items while the search action view is expanded and shows them again on
 * collapse, first settling the search results panel through the activity's layout controller.
 */
package app.comment.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import app.handlers.DrawingResultHandler;
import app.ids.ViewIds;
import toast.ToastHelper;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.fragment.SearchResultFragment;

public final class SearchMenuExpandListener implements MenuItem.OnActionExpandListener {
    public final ToolbarMenuController host;

    public SearchMenuExpandListener(ToolbarMenuController controller) {
        this.host = controller;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        ToolbarMenuController controller = this.host;
        for (int i : controller.menuItemIds) {
            controller.menu.findItem(i).setVisible(false);
        }
        // Returning true lets the search view expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        ToolbarMenuController controller = this.host;
        DrawingResultHandler resultHandler = controller.menuCallback;
        DrawingViewActivity drawingViewActivity = resultHandler.activity;
        // On large screens only the saved view state is restored, even when results exist.
        if (ToastHelper.isLargeScreen(drawingViewActivity)) {
            drawingViewActivity.layoutController.restoreViewState();
        } else if (drawingViewActivity.layoutController.searchFragment.resultAdapter.results.size() == 0) {
            drawingViewActivity.layoutController.hideSearchFragment();
            drawingViewActivity.layoutController.restoreViewState();
        } else {
            FrameLayout frameLayout = drawingViewActivity.layoutController.searchContainer;
            if (frameLayout != null && frameLayout.getVisibility() == View.VISIBLE) {
                drawingViewActivity.layoutController.hideSearchFragment();
                // Returning false refuses the collapse while results are showing, so this request
                // only hides the results panel and the items stay hidden; the next collapse, with
                // the panel hidden, reaches the restore below.
                return false;
            }
            drawingViewActivity.layoutController.restoreViewState();
        }
        for (int i : controller.menuItemIds) {
            controller.menu.findItem(i).setVisible(true);
        }
        if (controller.activity.hasCloudFile()) {
            // After every item is shown, save is hidden again when the document is a cloud file.
            controller.menu.findItem(ViewIds.menu_item_save).setVisible(false);
        }
        return true;
    }
}
