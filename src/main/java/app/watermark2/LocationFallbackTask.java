/*
 * Runs 3 seconds after FieldEditFragment starts live location updates, if no fix has arrived to
 * cancel it. It stops the updates and falls back to the last cached location, passing it to
 * applyLocation or showing a failure toast.
 */
package app.watermark2;

import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import toast.ToastHelper;

public final class LocationFallbackTask implements Runnable {
    public final FieldEditFragment fragment;
    /**
     * Provider states are captured when the task is scheduled and are not re-read when it runs.
     */
    public final boolean networkEnabled;
    public final LocationManager locationManager;
    public final boolean gpsEnabled;

    public LocationFallbackTask(FieldEditFragment fieldEditFragment, boolean networkEnabled, LocationManager locationManager, boolean gpsEnabled) {
        this.fragment = fieldEditFragment;
        this.networkEnabled = networkEnabled;
        this.locationManager = locationManager;
        this.gpsEnabled = gpsEnabled;
    }

    @Override
    public final void run() {
        FieldEditFragment fieldEditFragment = this.fragment;
        fieldEditFragment.stopLocationUpdates();
        boolean network = this.networkEnabled;
        boolean gps = this.gpsEnabled;
        try {
            // Network is tried first when it was enabled, and GPS only otherwise. If network was
            // enabled but had no cached fix, GPS is also tried when it was enabled. Unlike the
            // initial request, age and accuracy are not checked here.
            Location lastKnownLocation = network ? locationManager.getLastKnownLocation("network") : gps ? locationManager.getLastKnownLocation("gps") : null;
            if (lastKnownLocation == null && network && gps) {
                lastKnownLocation = locationManager.getLastKnownLocation("gps");
            }
            if (lastKnownLocation != null) {
                fieldEditFragment.applyLocation(lastKnownLocation);
            } else {
                ToastHelper.showToast(fieldEditFragment.getContext(), "定位失败!", false);
            }
        } catch (SecurityException e) {
            Log.e("FieldEditFragment", "Location fallback failed", e);
            ToastHelper.showToast(fieldEditFragment.getContext(), "定位失败!", false);
        }
    }
}
