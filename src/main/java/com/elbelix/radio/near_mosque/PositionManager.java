package com.elbelix.radio.near_mosque;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.elbelix.radio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the device position through LocationManager and hands it to the listeners that asked
 * for it. The callers hold a location permission before requesting positions or monitoring.
 */
public class PositionManager implements LocationListener {

    /**
     * Request code of the location settings screen opened by showSettingsAlert.
     */
    static final int REQUEST_LOCATION_SETTINGS = 2;
    private static final long MIN_UPDATE_TIME_MS = 5000;
    private static final float MIN_UPDATE_DISTANCE_M = 10;

    public interface PositionListener {
        /**
         * Returns true to keep receiving positions; false ends the request after this one.
         */
        boolean onLocationUpdated(Location location);
    }

    private final Activity mActivity;
    private final LocationManager mLocationManager;
    private final List<PositionListener> mListeners = new ArrayList<>();
    private Location mLastLocation;

    public PositionManager(Activity activity) {
        mActivity = activity;
        mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * True when the GPS or the network provider is switched on.
     */
    public boolean canGetLocation() {
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Asks the user to switch location on. Enable opens the location settings for a result with
     * request code 2, so the activity can try again when the user comes back.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.location_setting);
        builder.setMessage(R.string.location_setting_message);
        builder.setPositiveButton(R.string.enable, (dialog, which) -> mActivity.startActivityForResult(
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS));
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * The listener gets the next position, or at once the last one already known.
     */
    public void requestPosition(PositionListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        if (mLastLocation != null) {
            deliver(mLastLocation);
        }
    }

    public void cancelRequest(PositionListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Starts updates from every enabled provider, on the main thread. A position the providers
     * already know is delivered right away.
     */
    public void startMonitoring() {
        Location lastKnown = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (mLocationManager.isProviderEnabled(provider)) {
                mLocationManager.requestLocationUpdates(provider, MIN_UPDATE_TIME_MS, MIN_UPDATE_DISTANCE_M,
                        this, Looper.getMainLooper());
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                    lastKnown = location;
                }
            }
        }
        if (lastKnown != null) {
            onLocationChanged(lastKnown);
        }
    }

    public void stopMonitoring() {
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        deliver(location);
    }

    private void deliver(Location location) {
        for (PositionListener listener : new ArrayList<>(mListeners)) {
            if (!listener.onLocationUpdated(location)) {
                mListeners.remove(listener);
            }
        }
    }
}
