/*
 * Makes a toolbar or button click navigate up through NavigationUI.navigateUp, using the given
 * NavController and AppBarConfiguration. That configuration decides which destinations count as
 * top level.
 */
package ui.navigation;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

public final class NavigateUpClickListener implements View.OnClickListener {
    public final AppBarConfiguration appBarConfig;
    public final NavController navController;

    // every mode navigates up the same way
    public final int mode;

    public NavigateUpClickListener(NavController navController, AppBarConfiguration appBarConfiguration, int mode) {
        this.mode = mode;
        this.navController = navController;
        this.appBarConfig = appBarConfiguration;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                NavController navController1 = navController;
                AppBarConfiguration appBarConfiguration = appBarConfig;
                // NavigationUI.navigateUp returns whether it handled the navigation. Here that
                // result is dropped.
                NavigationUI.navigateUp(navController1, appBarConfiguration);
                return;

            default:
                NavController navController2 = navController;
                AppBarConfiguration appBarConfiguration2 = appBarConfig;
                NavigationUI.navigateUp(navController2, appBarConfiguration2);
        }
    }
}
