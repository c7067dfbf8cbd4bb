/*
 * Serves two unrelated roles, decided by how the instance is used. As a bottom navigation
 * listener, target must be a NavController and a tapped item is navigated with NavigationUI. As a
 * ResultProducer, target must be a CloudSyncHelper, and produce calls
 * CloudManager.setCommentShared with its lastSyncTime, using popUpFlag as the shared value.
 * Calling the method that does not match the stored target throws ClassCastException.
 */
package ui.navigation;

import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import app.cloud.ui.CloudSyncHelper;

import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.util.ResultProducer;

import com.google.android.material.navigation.NavigationBarView;

import kotlin.jvm.internal.Intrinsics;

public final class NavItemHandler implements NavigationBarView.OnItemSelectedListener, ResultProducer {

    /**
     * In onNavigationItemSelected this is NavigationUI's pop-up flag. In produce it is the value
     * passed to setCommentShared.
     */
    public final boolean popUpFlag;
    // NavController when used as a menu listener, CloudSyncHelper when used as a producer
    public final Object target;

    public NavItemHandler(Object obj, boolean z) {
        this.target = obj;
        this.popUpFlag = z;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        NavController navController = (NavController) this.target;
        boolean z = this.popUpFlag;
        boolean onNavDestinationSelected = NavigationUI.onNavDestinationSelected(item, navController, z);
        return onNavDestinationSelected;
    }

    @Override
    public final Object produce() {
        CloudSyncHelper cloudSyncHelper = (CloudSyncHelper) this.target;
        cloudSyncHelper.getClass();
        // The result of setCommentShared is returned unchanged to whoever runs this producer.
        return CloudManager.INSTANCE.setCommentShared(cloudSyncHelper.lastSyncTime, this.popUpFlag);
    }
}
