package app.internal;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/** A navigation bar's menu and presenter, as the bar item click uses them. */
public class NavigationBarMenuView {
    public MenuBuilder E;
    public MenuPresenter D;
}
