package app.internal;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.internal.NavigationMenuPresenter;

/** Material's navigation menu presenter with the adapter and menu that its item click reaches. */
public class NavigationPresenter extends NavigationMenuPresenter {
    public MenuItemsAdapter presenter;
    public MenuBuilder menu;
}
