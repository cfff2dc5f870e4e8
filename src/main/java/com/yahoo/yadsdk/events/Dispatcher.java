/*
 * Base for event dispatchers. init registers a connectivity receiver, resolves the app id, device
 * id and user agent, and creates a one-thread scheduler; subclasses supply dispatch,
 * sendPendingEvents and clearEvents. scheduleDispatch queues DispatchTask runs either at once or
 * as 15-second retries. sendUrl performs one HTTP fetch and sorts the outcome into success,
 * wait-for-network or a counted error. shutdown stops the scheduler, unregisters the receiver and
 * closes the client. pendingEvents and waitingForNetwork are volatile because callers, the
 * scheduler thread and the connectivity callback all touch them.
 */
package com.yahoo.yadsdk.events;

import android.content.Context;
import android.content.IntentFilter;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.util.DeviceIdentifier;
import com.yahoo.yadsdk.util.HttpClientHandler;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.NamedThreadFactory;
import com.yahoo.yadsdk.util.YConfigurationManager;
import com.yahoo.yadsdk.util.YNotificationReceiver;
import com.yahoo.yadsdk.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class Dispatcher {
	private static final String TAG = "yadsdk_log";

	protected ScheduledExecutorService scheduler = null;
	protected Context context = null;
	protected YNotificationReceiver networkReceiver = null;
	protected YConfigurationManager configManager = null;
	protected YEventManager eventManager = null;
	protected String appId = null;
	protected String deviceId = null;
	protected String userAgent = null;
	protected String dispatcherName = null;
	protected HttpClientHandler httpClient = null;
	/**
	 * Counts null responses received while the network is up. It is reset by a successful send and
	 * by shutdown, and scheduleDispatch stops retrying once it reaches 2.
	 */
	protected int errorCount = 0;
	/**
	 * Written first in the payload's al section; init switches it to "aid$rightads" when the
	 * manifest gives no app id.
	 */
	protected String appIdKey = "aid$napmon";
	protected volatile ArrayList pendingEvents = null;
	protected volatile boolean waitingForNetwork = false;
	/**
	 * Set by the subclass init once setup completes, and cleared by shutdown.
	 */
	protected boolean initialized;

	protected abstract boolean dispatch(Context context,
			ArrayList pendingDispatchEvents);
	
	protected abstract void clearEvents(int noOfEvents);

	protected abstract void sendPendingEvents();

	/**
	 * The appId parameter only names the dispatcher; the real app id comes from the "YAdSdkAppId"
	 * manifest meta-data, or from the package name if that is absent. The receiver is registered
	 * only once. Returns false when the device id or user agent is missing. Each call that gets a
	 * device id creates a new scheduler, even if the user-agent check then fails.
	 */
	protected boolean init(Context context, String appId) {
		boolean ret = true;
		dispatcherName = appId;
		if (networkReceiver == null) {
			networkReceiver = new YNotificationReceiver(dispatcherName
					+ "Notifier", context, new ConnectivityListener(this));
			context.registerReceiver(networkReceiver, new IntentFilter(
					android.net.ConnectivityManager.CONNECTIVITY_ACTION));
			this.context = context;
		}

		if (eventManager == null) {
			eventManager = YEventManager.getInstance();
		}

		if (configManager == null) {
			configManager = YConfigurationManager.getInstance();
		}

		if (this.appId == null) {
			Object value = MiscUtils.getManifestMetaData(context,
					"YAdSdkAppId");

			if (value != null) {
				this.appId = value.toString();
			}

			if (this.appId == null || this.appId.length() == 0) {
				Logger.warn(TAG, "YDispatcher: No valid application Id found! Would use the package name", Constants.LogSensitivity.YAHOO_SENSITIVE);
				this.appId = context.getPackageName();
				this.appIdKey = "aid$rightads";
			}
		}

		if (deviceId == null) {
			deviceId = DeviceIdentifier.getUdid(context);
		}

		if (deviceId == null || deviceId.equals("")) {
			Logger.error(
					TAG,
					"YDispatcher: Unable to obtain a unique identifier for the device!",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			ret = false;
		} else {
			this.context = context;
			scheduler = Executors
					.newScheduledThreadPool(
							1,
							new NamedThreadFactory(dispatcherName
									+ "ScheduledThreadPool"));

			if (userAgent == null) {
				userAgent = MiscUtils.getUserAgent();
			}

			if (userAgent == null || "".equals(userAgent)) {
				Logger.error(
						TAG,
						"YDispatcher: Unable to obtain a user agent from the device!",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				ret = false;
			}
		}
		return ret;
	}

	protected final void scheduleDispatch(final boolean retryFlag) {
		try {
			if (retryFlag) {
				// Trace: the first null response sets errorCount to 1 and retries after 15
				// seconds; the second sets it to 2, and the batch is dropped through clearEvents.
				if (errorCount < 2) {
					Logger.info(TAG,
							"YDispatcher: Would retry after 15 seconds!!!",
							Constants.LogSensitivity.YAHOO_SENSITIVE);
					scheduler.schedule(new DispatchTask(this), 15,
							TimeUnit.SECONDS);
				} else {
					Logger.warn(
							TAG,
							"YDispatcher: All the retries have been exhausted for the event, dropping the event!",
							Constants.LogSensitivity.YAHOO_SENSITIVE);
					clearEvents(pendingEvents.size());
				}
			} else {
				// The scheduler has one thread, so queued passes run one after another.
				scheduler.submit(new DispatchTask(this));
			}
		} catch (Exception e) {
			Logger.error(
					TAG,
					"Following exception occured while submitting task for delivering events: ",
					Constants.LogSensitivity.YAHOO_SENSITIVE, e);
		}
	}

	/**
	 * An empty URI returns false without a request, and a malformed one throws URISyntaxException.
	 * A null response counts as a failure, which is classed by whether the network is still
	 * connected.
	 */
	protected final boolean sendUrl(final String eventUri)
			throws URISyntaxException {
		if (eventUri == null || eventUri.length() == 0) {
			return false;
		}

		boolean isSuccess = true;

		URI eventUrl = new URI(eventUri);

		Logger.info(TAG,
				"YDispatcher: Dispatching the event : " + eventUrl.toASCIIString()
				+ " at time:"
				+ System.currentTimeMillis() / 1000L
				, Constants.LogSensitivity.YAHOO_SENSITIVE);
		HashMap requestProperty = new HashMap();

		requestProperty.put("User-Agent", userAgent);

		if (httpClient == null) {
			httpClient = new HttpClientHandler();
		}

		String eventResponse = httpClient.fetch(eventUrl, userAgent,
				requestProperty,null,context);

		Logger.verbose(TAG,"YDispatcher: Http response received at time:"
				+ System.currentTimeMillis() / 1000L
				+ " and the interrupted status of current thread is: "
				+ Thread.currentThread().isInterrupted()
				, Constants.LogSensitivity.YAHOO_SENSITIVE);

		// shutdownNow interrupts the worker, so an interrupted pass reports failure without
		// counting an error or scheduling a retry.
		if (!Thread.currentThread().isInterrupted()) {
			if (eventResponse == null && networkReceiver != null
					&& !networkReceiver.checkNetworkConnected(context)) {
				Logger.warn(
						TAG,
						"YDispatcher: Unable to send the current event! May be connection is lost. Would retry when the network is available...",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				waitingForNetwork = true;
				isSuccess = false;
			} else if (eventResponse == null) {
				errorCount++;
				Logger.error(
						TAG,
						"YDispatcher: Unable to send the current event because of an unknown issue. Error Count: "
								+ errorCount,
								Constants.LogSensitivity.YAHOO_SENSITIVE);
				// The retry is queued here and false is returned, so sendPendingEvents stops and
				// keeps dispatchIndex for the retried pass.
				scheduleDispatch(true);
				isSuccess = false;
			} else {
				errorCount = 0;
				Logger.info(TAG,
						"YDispatcher: Event sent with a response:"
								+ eventResponse,
								Constants.LogSensitivity.YAHOO_SENSITIVE);
				Logger.info(
						TAG,
						"YDispatcher: Current event is sent successfully! Sending an event acknowledgement to EventManager...",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		} else {
			Logger.info(
					TAG,
					"YDispatcher: The last thread for the Dispatcher was interuppted...Exiting Gracefully...",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Acts once initialized, or once a failed init has registered the receiver. Nulling the fields makes a later init register a fresh receiver
	 * and create a fresh scheduler.
	 */
	protected final void shutdown() {
		if (initialized || networkReceiver != null) {
			if (scheduler != null) {
				scheduler.shutdownNow();
			}
			if (context != null && networkReceiver != null) {
				context.unregisterReceiver(networkReceiver);
			}

			if (httpClient != null) {
				httpClient.close();
				httpClient = null;
			}

			// pendingEvents, appId, deviceId and userAgent survive shutdown; a later init reuses
			// them.
			context = null;
			scheduler = null;
			networkReceiver = null;
			errorCount = 0;
			initialized = false;
		}
	}
}
