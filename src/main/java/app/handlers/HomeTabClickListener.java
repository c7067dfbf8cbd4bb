/*
 * Switches the home screen between its two tabs. Each tap first marks the tab as selected, then
 * shows the fragment for that tab: 0 for home, 1 for cloud.
 */
package app.handlers;

/**
 * Bottom-nav tab click listener for {@link com.velvera.collabpdf.activity.HomeActivity}.
 * Mode 0 = Home tab, any other = Cloud tab.
 */
public final class HomeTabClickListener implements android.view.View.OnClickListener {
    public final com.velvera.collabpdf.activity.HomeActivity homeActivity;

    /**
     * Only 0 is special; any other value opens the cloud tab.
     */
    public final int mode;

    public HomeTabClickListener(
            com.velvera.collabpdf.activity.HomeActivity activity,
            int mode) {
        this.mode = mode;
        this.homeActivity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        com.velvera.collabpdf.activity.HomeActivity activity = this.homeActivity;
        switch (mode) {
            case 0: {
                int state = com.velvera.collabpdf.activity.HomeActivity.DEFAULT_STATE;
                // The tab index passed here matches the fragment shown next: 0 goes with
                // homeFragment, 1 with cloudFragment.
                activity.selectTab(0);
                activity.switchFragment(activity.homeFragment);
                break;
            }

            default: {
                int state = com.velvera.collabpdf.activity.HomeActivity.DEFAULT_STATE;
                activity.selectTab(1);
                activity.switchFragment(activity.cloudFragment);
                break;
            }
        }
    }
}
