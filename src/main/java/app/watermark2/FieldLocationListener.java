/*
 * Receives live location updates started by FieldEditFragment.requestLocation and hands the first
 * fix to applyLocation.
 */
package app.watermark2;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public final class FieldLocationListener implements LocationListener {
    public final FieldEditFragment fragment;

    public FieldLocationListener(FieldEditFragment fieldEditFragment) {
        this.fragment = fieldEditFragment;
    }

    @Override
    public final void onLocationChanged(Location location) {
        FieldEditFragment fieldEditFragment = this.fragment;
        // Stopping before applying removes this listener and cancels the pending fallback, so
        // later fixes and the fallback task are not delivered as well.
        fieldEditFragment.stopLocationUpdates();
        fieldEditFragment.applyLocation(location);
    }

    @Override
    public final void onProviderDisabled(String str) {
        // Disabling a provider ends the whole request, fallback included, without a toast.
        this.fragment.stopLocationUpdates();
    }

    @Override
    public final void onStatusChanged(String str, int i, Bundle bundle) {
    }
}
