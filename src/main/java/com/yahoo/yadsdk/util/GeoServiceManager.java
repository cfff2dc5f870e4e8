package com.yahoo.yadsdk.util;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.text.format.DateUtils;

import com.yahoo.yadsdk.Constants.LogSensitivity;

import java.util.List;
import java.util.Locale;

/**
 * Provides the user's last known location and address. It requests location
 * updates from the network provider and, when fine location access is
 * granted, from the GPS provider. The last known location is geocoded with
 * the Android Geocoder; if that fails, only latitude and longitude are kept.
 */
public final class GeoServiceManager {
	private LocationManager locationManager = null;
	private Geocoder geocoder = null;
	private Address currentAddress = null;
	protected Location lastLocation = null;
	protected Location bestLocation = null;

	private String networkProvider = LocationManager.NETWORK_PROVIDER;
	private static String gpsProvider = LocationManager.GPS_PROVIDER;
	private Looper looper;

	protected boolean networkEnabled;
	protected boolean gpsEnabled;

	protected boolean fineLocationGranted;

	/**
	 * Leaves locationManager and geocoder null. Later calls then hit null dereferences, which the
	 * catch blocks only log.
	 */
	public GeoServiceManager() {
	}

	/**
	 * This function takes in the applications context and the thread looper to
	 * which the location updates need to be delivered.
	 */
	public GeoServiceManager(Context context, Looper looper) {
		// Location callbacks are delivered on this looper. If it is null, registration uses the
		// calling thread's looper and throws a RuntimeException if that thread has none.
		this.looper = looper;
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(context);

		// Requesting for location updates...
		try {
			this.networkEnabled = locationManager
					.isProviderEnabled(networkProvider);
			if (networkEnabled) {
				Logger.debug("yadsdk_log",
						"YGeoServiceManager: Requesting location updates from provider: "
								+ networkProvider,
						LogSensitivity.YAHOO_SENSITIVE);
				// Updates come at most every 5 minutes (300000 ms) and only after moving 10000 m.
				locationManager.requestLocationUpdates(networkProvider,
						DateUtils.MINUTE_IN_MILLIS * 5, 10000,
						locationListener, this.looper);
			} else {
				Logger.error("yadsdk_log",
						"YGeoServiceManager: The location provider "
								+ networkProvider
								+ " doesn't seem to be enabled! Not requesting for location!",
						LogSensitivity.YAHOO_SENSITIVE);
			}

			// GPS updates are requested only with fine-location permission. The network provider
			// above does not depend on this check.
			this.fineLocationGranted = MiscUtils.isPermissionGranted(context,
					Manifest.permission.ACCESS_FINE_LOCATION);
			if (this.fineLocationGranted) {
				this.gpsEnabled = locationManager
						.isProviderEnabled(gpsProvider);
				if (gpsEnabled) {
					Logger.debug("yadsdk_log",
							"YGeoServiceManager: Requesting location updates from provider: "
									+ gpsProvider,
							LogSensitivity.YAHOO_SENSITIVE);
					locationManager.requestLocationUpdates(gpsProvider,
							DateUtils.MINUTE_IN_MILLIS * 5, 10000,
							locationListener, this.looper);
				} else {
					Logger.debug("yadsdk_log",
							"YGeoServiceManager: The location provider "
									+ gpsProvider
									+ " doesn't seem to be enabled! Not requesting for location!",
							LogSensitivity.YAHOO_SENSITIVE);
				}
			}
		} catch (RuntimeException r) {
			// Caught before Exception. This also covers a SecurityException from a missing
			// permission, not just the missing-looper case.
			Logger.warn(
					"yadsdk_log",
					"YGeoServiceManager: Calling thread doesn't have a looper. Following exception occured: ",
					LogSensitivity.YAHOO_SENSITIVE, r);
		} catch (Exception e) {
			Logger.warn(
					"yadsdk_log",
					"YGeoServiceManager: Following exception occured while requesting location updates: ",
					LogSensitivity.YAHOO_SENSITIVE, e);
		}
	}

	/**
	 * Field initializers run before any constructor body, so the listener exists when the
	 * constructor registers it.
	 */
	LocationListener locationListener = new LocationUpdateListener(this);

	/**
	 * This is the main callable function from outside. It updates the last
	 * known location and returns the current address of the user.
	 * 
	 * 
	 * @return Address object holding the address of the user depending on the
	 *         last known location
	 **/
	public final Address getCurrentAddress() {
		// This may do a blocking geocoder network lookup, so avoid calling it on the UI thread.
		updateLastKnownLocation();
		return this.currentAddress;
	}

	/**
	 * When neither a pending location nor an address is known, this method
	 * fetches the last known location from the network provider. A pending
	 * location is decoded into an address (using geocoding) and stored in the
	 * member variable, and becomes the best location.
	 */
	protected final void updateLastKnownLocation() {
		// The provider's last known location is read only while no address exists. After that, the
		// address changes only when lastLocation is set again from outside this method.
		if (this.lastLocation == null && this.currentAddress == null) {
			try {
				this.networkEnabled = locationManager
						.isProviderEnabled(networkProvider);
				if (networkEnabled) {
					this.lastLocation = this.locationManager
							.getLastKnownLocation(networkProvider);
					Logger.debug("yadsdk_log",
							"YGeoServiceManager: Received Last Known Location: "
									+ this.lastLocation,
							LogSensitivity.YAHOO_SENSITIVE);
				} else {
					Logger.debug("yadsdk_log",
							"YGeoServiceManager: The location provider "
									+ networkProvider
									+ " doesn't seem to be enabled! Would also not get last known location!",
							LogSensitivity.YAHOO_SENSITIVE);
				}

			} catch (Exception e) {
				Logger.warn(
						"yadsdk_log",
						"YGeoServiceManager: Following exception occured while getting last known location: ",
						LogSensitivity.YAHOO_SENSITIVE, e);
			}
		}

		if (this.lastLocation != null) {
			boolean addressFound = false;

			try {
				boolean isGeocoderPresent = false;
				// Geocoder.isPresent exists only from API 9. Below that, geocoding is skipped and
				// only coordinates are kept.
				if (Build.VERSION.SDK_INT >= 9) {
					Logger.debug("yadsdk_log",
							"YGeoServiceManager: Is Geocoder present in the device: "
									+ Geocoder.isPresent(),
							LogSensitivity.YAHOO_SENSITIVE);
					isGeocoderPresent = Geocoder.isPresent();
				}
				if (isGeocoderPresent) {
					List<Address> addrs = null;

					// Only one result is requested, and the first address is used.
					addrs = this.geocoder.getFromLocation(
							this.lastLocation.getLatitude(),
							this.lastLocation.getLongitude(), 1);

					if ((addrs != null) && (addrs.size() > 0)) {
						this.currentAddress = addrs.get(0);
						Logger.info("yadsdk_log",
								"YGeoServiceManager: Updated the current address: "
										+ this.currentAddress,
								LogSensitivity.YAHOO_SENSITIVE);
						addressFound = true;
					}
				}
			} catch (Exception ex) {
				Logger.warn(
						"yadsdk_log",
						"YGeoServiceManager: Following exception occured while geo de-coding the location using lat, long:",
						LogSensitivity.YAHOO_SENSITIVE, ex);
			}

			if (!addressFound) {
				try {
					Logger.debug("yadsdk_log",
							"YGeoServiceManager: Since location cannot be decoded, would use only the latitude and longitude for targetting..",
							LogSensitivity.YAHOO_SENSITIVE);
					// The fallback address carries only coordinates, with a fixed US locale.
					this.currentAddress = new Address(Locale.US);
					this.currentAddress.setLatitude(this.lastLocation
							.getLatitude());
					this.currentAddress.setLongitude(this.lastLocation
							.getLongitude());
				} catch (Exception ex) {
					Logger.warn(
							"yadsdk_log",
							"YGeoServiceManager: Following exception occured while getting lat,long for the location: ",
							LogSensitivity.YAHOO_SENSITIVE, ex);
				}
			}
			// Updating the best location
			this.bestLocation = this.lastLocation;
			// Clearing it marks the location as consumed, so the next call skips geocoding unless
			// a new location arrives or no address was stored.
			this.lastLocation = null;
		}
	}

	/**
	 * @param location
	 *            : A new location obtained from one of the providers.
	 * @param currentBestLocation
	 *            : Current best location received
	 * @return : True if the new location is better than the current location.
	 *         False otherwise.
	 */
	protected static boolean isBetterLocation(Location location,
			Location currentBestLocation) {
		// Location must be non-null; only currentBestLocation may be null.
		if (currentBestLocation == null) {
			// A new location is always better than no location
			return true;
		}
		Logger.verbose("yadsdk_log",
				"YGeoServiceManager: Trying to identify whether the location received: "
						+ location
						+ " is better than current best location: "
						+ currentBestLocation, LogSensitivity.YAHOO_SENSITIVE);

		// Check whether the new location fix is newer or older
		long timeDelta;
		// Below API 17, wall-clock fix times are compared. From API 17, elapsed-realtime
		// nanoseconds are used, which clock changes do not affect. For example, a difference of
		// 360000000000 ns / 1000000 gives 360000 ms.
		if (Build.VERSION.SDK_INT < 17) {
			timeDelta = location.getTime() - currentBestLocation.getTime();
		} else {
			// For devices running Android version >= 17
			timeDelta = (location.getElapsedRealtimeNanos() - currentBestLocation
					.getElapsedRealtimeNanos()) / 1000000;
		}
		// 5 minutes is 300000 ms. A fix more than that newer wins and one more than that older
		// loses, whatever the accuracy. In the example above, 360000 ms counts as significantly
		// newer.
		boolean isSignificantlyNewer = timeDelta > DateUtils.MINUTE_IN_MILLIS * 5;
		boolean isSignificantlyOlder = timeDelta < -DateUtils.MINUTE_IN_MILLIS * 5;
		boolean isNewer = timeDelta > 0;

		if (isSignificantlyNewer) {
			Logger.verbose("yadsdk_log",
					"YGeoServiceManager: The recent update is significantly newer. Considering it! ",
					LogSensitivity.YAHOO_SENSITIVE);
			return true;
			// If the new location is more than five minutes older, it must be
			// worse
		} else if (isSignificantlyOlder) {
			Logger.verbose("yadsdk_log",
					"YGeoServiceManager: The recent update is significantly older. Not Considering it! ",
					LogSensitivity.YAHOO_SENSITIVE);
			return false;
		}

		// Check whether the new location fix is more or less accurate
		int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
				.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		// More than 200 m worse.
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		// Check if the old and new location are from the same provider
		String newProvider = location.getProvider();
		String currentBestProvider = currentBestLocation.getProvider();
		// Null-safe comparison; two null providers count as the same.
		boolean isFromSameProvider = newProvider == null ? currentBestProvider == null
				: newProvider.equals(currentBestProvider);

		// Determine location quality using a combination of timeliness and
		// accuracy
		if (isMoreAccurate) {
			// Inside the five-minute window, a more accurate fix wins even if it is older.
			Logger.verbose("yadsdk_log",
					"YGeoServiceManager: The recent update is more accurate. Considering it! ",
					LogSensitivity.YAHOO_SENSITIVE);
			return true;
		} else if (isNewer && !isLessAccurate) {
			Logger.verbose("yadsdk_log",
					"YGeoServiceManager: The recent update is more newer and is fairly accurate. Considering it! ",
					LogSensitivity.YAHOO_SENSITIVE);
			return true;
		} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
			// A newer fix that is worse by up to 200 m is taken only from the same provider.
			Logger.verbose("yadsdk_log",
					"YGeoServiceManager: The recent update is more newer and is fairly accurate as well as coming from same provider. Considering it! ",
					LogSensitivity.YAHOO_SENSITIVE);
			return true;
		}
		Logger.verbose("yadsdk_log",
				"YGeoServiceManager: The recent update doesn't seem to be better one. Not Considering it! ",
				LogSensitivity.YAHOO_SENSITIVE);
		// This is reached, for example, by a fix with the same time and the same accuracy.
		return false;
	}

	/**
	 * This method is called to unregister the location listener for location
	 * updates.
	 */
	public final void stopLocationUpdates() {
		Logger.debug("yadsdk_log",
				"YGeoServiceManager: Stopping location updates...",
				LogSensitivity.YAHOO_SENSITIVE);
		try {
			// Fields are cleared only if removeUpdates succeeds. After this, getCurrentAddress can
			// still return a stored address or a coordinates-only one, but updates are not
			// requested again.
			this.locationManager.removeUpdates(this.locationListener);
			this.locationManager = null;
			this.locationListener = null;
			this.geocoder = null;
			this.looper = null;
		} catch (Exception exp) {
			Logger.warn(
					"yadsdk_log",
					"YGeoServiceManager: Following exception occured while stopping location updates: ",
					LogSensitivity.YAHOO_SENSITIVE, exp);
		}

	}

}
