/*
 * Listens for connectivity and screen broadcasts, keeps the latest network and lock state, and
 * reports changes to an optional BooleanCallback. Network changes go through onSucceeded with the
 * connectivity flag, and lock changes go through onFailed with the locked flag, so one callback
 * gets both kinds of event. The constructor samples connectivity once; after that the cached
 * values change only through onReceive.
 */
package com.yahoo.yadsdk.util;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yahoo.yadsdk.BooleanCallback;
import com.yahoo.yadsdk.Constants.LogSensitivity;

public class YNotificationReceiver extends BroadcastReceiver {

	private BooleanCallback stateChangeCallback = null;
	private boolean currentNetworkAvailability;
	private String siteOfCall = null;
	private boolean isLocked;

	public YNotificationReceiver(String siteOfCall, Context context,
			BooleanCallback callback) {
		stateChangeCallback = callback;
		this.siteOfCall = siteOfCall;
		// Runs while the field still holds its default false, so a failed check here leaves
		// availability false.
		this.currentNetworkAvailability = checkNetworkConnected(context);
	}

	public final boolean isNetworkConnected() {
		return currentNetworkAvailability;
	}

	/**
	 * Queries the active network directly without updating the cached field; if the query throws,
	 * the cached value is returned instead.
	 */
	public final boolean checkNetworkConnected(Context context) {
		boolean toReturn = currentNetworkAvailability;
		try {
			ConnectivityManager connecManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connecManager == null) {
				toReturn = false;
			} else {
				NetworkInfo activeNetwork = connecManager.getActiveNetworkInfo();
				toReturn = activeNetwork != null && activeNetwork.isConnected();
			}
		} catch (Exception e) {
			Logger.error("yadsdk_log",
					"YNotificationReceiver: Following exception occured while getting current network state:",
					LogSensitivity.YAHOO_SENSITIVE, e);
		}

		return toReturn;
	}

	public final boolean isScreenLocked() {
		return isLocked;
	}

	/**
	 * This method will be called when a NW state is changed/lock/unlock event is detected.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {

			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
					.getAction())) {
				Logger.info("yadsdk_log", siteOfCall
						+ ": Network state change received",
						LogSensitivity.WHOLE_WORLD);
				// When the broadcast reports no connectivity, the flag drops to false and the
				// callback is not told; only the other branch notifies.
				if (intent.getBooleanExtra(
						ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
					currentNetworkAvailability = false;
				} else {
					currentNetworkAvailability = true;
					String reason = intent
							.getStringExtra(ConnectivityManager.EXTRA_REASON);
					Logger.info("yadsdk_log", siteOfCall
							+ ": Reason for network state change: " + reason,
							LogSensitivity.WHOLE_WORLD);
					NetworkInfo netInfo = intent
							.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
					// The final value comes from the attached NetworkInfo, so a broadcast without
					// one counts as disconnected even though the flag was set true just above.
					currentNetworkAvailability = netInfo == null ? false
							: netInfo.isConnected();

					if (this.stateChangeCallback != null) {
						stateChangeCallback
								.onSucceeded(currentNetworkAvailability);
					}
				}

				Logger.info("yadsdk_log", siteOfCall
						+ ": Current network state is "
						+ currentNetworkAvailability,
						LogSensitivity.WHOLE_WORLD);
			}

			// Lock events are tracked only when a callback is set; without one, isLocked keeps its
			// last value.
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())
					&& this.stateChangeCallback != null) {
				Logger.info("yadsdk_log", siteOfCall + ": Phone lock state change received: Current state:LOCKED", LogSensitivity.WHOLE_WORLD);
				this.isLocked = true;
				stateChangeCallback.onFailed(isLocked);
			}

			if ((Intent.ACTION_SCREEN_ON.equals(intent.getAction()) || Intent.ACTION_USER_PRESENT
					.equals(intent.getAction()))
					&& this.stateChangeCallback != null) {
				KeyguardManager myKM = (KeyguardManager) context
						.getSystemService(Context.KEYGUARD_SERVICE);
				// Screen-on alone does not mean unlocked, so the keyguard state decides what is
				// stored and reported.
				boolean isLocked = myKM.inKeyguardRestrictedInputMode();
				Logger.info("yadsdk_log", siteOfCall + ": Phone lock state change received: Current state:" + ((isLocked) ? "LOCKED" : "UNLOCKED"), LogSensitivity.WHOLE_WORLD);
				this.isLocked = isLocked;
				stateChangeCallback.onFailed(isLocked);
			}

		} catch (Exception e) {
			Logger.error("yadsdk_log", siteOfCall
					+ ": Some exception occured while receiving the BroadCast!!!",
					LogSensitivity.YAHOO_SENSITIVE, e);
		}
	}

}
