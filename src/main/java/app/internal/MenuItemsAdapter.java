package app.internal;

import androidx.appcompat.view.menu.MenuItemImpl;

/** The item list of a navigation menu: the checked item, and a flag set while an item action runs. */
public class MenuItemsAdapter {
    public boolean updating;
    public MenuItemImpl checkedItem;

    public void select(MenuItemImpl item) {
        if (checkedItem == item || !item.isCheckable()) return;
        if (checkedItem != null) {
            checkedItem.setChecked(false);
        }
        checkedItem = item;
        item.setChecked(true);
    }
}
