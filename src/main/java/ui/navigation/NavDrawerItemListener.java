/*
 * Handles item taps in a NavigationView by letting NavigationUI navigate to the item's
 * destination. Only when that navigation succeeds does it close the container holding the view. An
 * Openable parent, such as a drawer, is closed directly. Otherwise the nearest bottom sheet
 * behavior, if one exists, is given a new state.
 */
package ui.navigation;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;

import androidx.customview.widget.Openable;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;


import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import kotlin.jvm.internal.Intrinsics;


public final class NavDrawerItemListener implements NavigationView.OnNavigationItemSelectedListener {
	public final NavController navController;
	public final boolean popUpFlag;
	public final NavigationView navigationView;

	public NavDrawerItemListener(NavigationView navigationView, NavController navController, boolean z) {
		this.navController = navController;
		this.popUpFlag = z;
		this.navigationView = navigationView;
	}

	@Override
	public final boolean onNavigationItemSelected(MenuItem item) {
		Intrinsics.checkNotNullParameter(item, "item");
		boolean z = this.popUpFlag;
		// popUpFlag goes straight to NavigationUI.onNavDestinationSelected as its third argument.
		// The return value tells whether navigation happened.
		boolean onNavDestinationSelected = NavigationUI.onNavDestinationSelected(item, navController, z);
		if (onNavDestinationSelected) {
			View view = this.navigationView;
			ViewParent parent = view.getParent();
			// Only the direct parent is checked for Openable. A drawer further up the tree falls
			// through to the bottom sheet lookup.
			if (parent instanceof Openable) {
				((Openable) parent).close();
			} else {
				BottomSheetBehavior findBottomSheetBehavior = NavigationUI.findBottomSheetBehavior(view);
				if (findBottomSheetBehavior != null) {
					findBottomSheetBehavior.setState(5);
				}
			}
		}
		// Returning the navigation result lets NavigationView mark the item as selected only when
		// navigation happened.
		return onNavDestinationSelected;
	}
}
