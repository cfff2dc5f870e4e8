/*
 * Receives location updates for a GeoServiceManager and writes accepted ones straight into that
 * manager's fields. It reads the manager's fineLocationGranted, gpsEnabled and bestLocation. An
 * accepted location is stored in lastLocation, then updateLastKnownLocation is called on the
 * manager. Null updates are ignored, and the provider and status callbacks do nothing.
 */
package com.yahoo.yadsdk.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.Constants.LogSensitivity;

/**
 * Receives location updates for the geo service manager
 */
final class LocationUpdateListener
    implements LocationListener
{
    // Public methods :-----------------------------------------------------------------------------------------------------

    @Override
    public final void onLocationChanged(Location moreRecentLocation)
    {
        if (moreRecentLocation != null)
        {
            Logger.info("yadsdk_log", "YGeoServiceManager: Received a location update: " + moreRecentLocation, Constants.LogSensitivity.YAHOO_SENSITIVE);

            // The quality filter only runs when fine location is granted and GPS is enabled. If
            // either flag is false, every non-null update is accepted, even one that
            // isBetterLocation would reject.
            if (owner.fineLocationGranted 
                    && owner.gpsEnabled 
                    && !GeoServiceManager.isBetterLocation(moreRecentLocation, owner.bestLocation))
            {
                Logger.info("yadsdk_log", "YGeoServiceManager: The received location update doesn't seem to be a better one. Would be using the older one!", Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
            else
            {
                owner.lastLocation = moreRecentLocation;
                owner.updateLastKnownLocation();
            }
        }
    }

    @Override
    public final void onProviderDisabled(String provider)
    {
        // Never mind
    }

    @Override
    public final void onProviderEnabled(String provider)
    {
        // Never mind
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras)
    {
        // Never mind
    }

    // Member data  :--------------------------------------------------------------------------------------------------

    final GeoServiceManager owner;

    // Constructor:---------------------------------------------------------------------------------------------------

    LocationUpdateListener(GeoServiceManager geoManager)
    {
        // The manager is held for the listener's lifetime; its state is read and changed directly,
        // not through copies.
        owner = geoManager;
    }
}
