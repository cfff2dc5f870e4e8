/*
 * LocationTracker is a single shared instance that starts passive location updates once logging is
 * enabled and permitted. It keeps the newest fix in lastLocation and copies it into events as a
 * LocationContext. The fix is written on the main looper and read by whatever thread annotates an
 * event.
 */
package com.yahoo.uda.yi13n;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Keeps the device's last known location while location logging is on
 * ({@link YI13N#ENABLE_LOCATION_LOGGING} and a location permission), and adds it to events.
 */
public final class LocationTracker implements LocationListener {

    /**
     * Five minutes, that is 300000 ms, between passive updates.
     */
    private static final long MIN_UPDATE_MILLIS = 5 * 60 * 1000;
    private static final float MIN_UPDATE_METERS = 100;

    private static LocationTracker _instance = null;

    /**
     * This field is volatile because onLocationChanged writes it on the main thread while
     * annotateLocation reads it from the thread that logs the event.
     */
    private volatile Location lastLocation = null;
    private boolean listening = false;

    private LocationTracker() {
    }

    public static synchronized LocationTracker getInstance() {
        if (_instance == null) {
            _instance = new LocationTracker();
        }
        return _instance;
    }

    /**
     * Needs a parent activity, the location-logging flag set, and either the coarse or the fine
     * location permission.
     */
    public boolean okToTrack() {
        YI13N yi13n = YI13N.getInstance();
        Context context = yi13n.parentActivity;
        if (context == null || !yi13n.getConfigValueBoolean(YI13N.ENABLE_LOCATION_LOGGING, false)) {
            return false;
        }
        return context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts passive location updates once; does nothing while tracking is not allowed.
     */
    public synchronized void startListening() {
        if (listening || !okToTrack()) {
            return;
        }
        LocationManager lm = (LocationManager) YI13N.getInstance().parentActivity.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        try {
            // Seeds the fix with the passive provider's last known location, which may be null, so
            // events can carry a location before the first update.
            lastLocation = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            // Passing the main looper delivers callbacks there even when startListening runs on a
            // thread without a looper.
            lm.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, MIN_UPDATE_MILLIS, MIN_UPDATE_METERS, this, Looper.getMainLooper());
            // This is set only after both calls succeed, so after a RuntimeException a later call
            // tries again.
            listening = true;
        } catch (RuntimeException e) {
            InternalLogger.log("YI13N location tracking unavailable: " + e);
        }
    }

    public void annotateLocation(Event event) {
        Location location = lastLocation;
        // No location is attached until listening has started and a fix exists.
        if (listening && location != null) {
            event.setLocation(new LocationContext(location));
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
