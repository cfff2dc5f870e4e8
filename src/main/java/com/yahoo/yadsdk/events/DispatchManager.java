/*
 * Routes a batch of event records to one of two lazily fetched singleton dispatchers, based on the
 * first record's event type. A "beacon" type goes to BeaconDispatcher, and any other non-null type
 * goes to BeapDispatcher. init stores the context that dispatchEvents hands on to the dispatchers,
 * so it should be called first. isEnabled reads on/off switches from configuration, and shutdown
 * stops whichever dispatchers this manager has fetched.
 */
package com.yahoo.yadsdk.events;

import android.content.Context;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.util.YConfigurationManager;
import com.yahoo.yadsdk.util.Logger;

import java.util.ArrayList;

public class DispatchManager {
	private static final String TAG = "yadsdk_log";

	protected Context context;
	protected BeaconDispatcher beaconDispatcher;
	protected BeapDispatcher beapDispatcher;
	protected YConfigurationManager configManager;
	private static DispatchManager instance = null;

	protected static DispatchManager getInstance() {
		synchronized (DispatchManager.class) {
			if (instance == null) {
				Logger.info(TAG, "No instance of YDispatchManager found. Creating one...", Constants.LogSensitivity.YAHOO_SENSITIVE);
				instance = new DispatchManager();
			}

		}
		return instance;
	}

	protected DispatchManager() {
	}

	protected final synchronized boolean init(final Context context) {
		this.context = context;
		if (configManager == null) {
			configManager = YConfigurationManager.getInstance();
		}
		return (configManager != null);
	}

	/**
	 * "beacon" reads EnableBeaconEvents; every other tag reads EnableNapmonBeapEvents. Only the
	 * exact string "true" counts as enabled.
	 */
	protected final boolean isEnabled(final String tag) {
		if (configManager == null) {
			configManager = YConfigurationManager.getInstance();
		}

		if ("beacon".equals(tag)) {
			return (configManager.getConfig("EnableBeaconEvents").equals("true"));
		}

		return (configManager.getConfig("EnableNapmonBeapEvents").equals("true"));
	}

	protected final boolean dispatchEvents(final ArrayList eventDataList) {
		boolean isSuccess = false;
		if (eventDataList != null && eventDataList.size() > 0)
		{
			// The whole list goes to the dispatcher chosen by the first record, so a mixed list is
			// sent entirely by one dispatcher.
			String tag = ((YEventData)eventDataList.get(0)).getEventType();

			Dispatcher dispatcher = null;

			if (tag == null) {
				dispatcher = null;
			}
			else if ("beacon".equals(tag)) {
				if (beaconDispatcher == null) {
					beaconDispatcher = BeaconDispatcher.getInstance();
				}
				dispatcher = beaconDispatcher;
			} else {
				if (beapDispatcher == null) {
					beapDispatcher = BeapDispatcher.getInstance();
				}
				dispatcher = beapDispatcher;
			}

			if (dispatcher != null) {
				// The result reports whether the dispatcher accepted the batch, not whether it was
				// delivered.
				isSuccess = dispatcher.dispatch(context, eventDataList);
			} else {
				Logger.info(TAG, "YDispatchManager: Not able to get the dispatcher instance for sending events...", Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		} else {
			Logger.info(TAG, "YDispatchManager: The eventDataList passed doesn't contain any event...", Constants.LogSensitivity.YAHOO_SENSITIVE);
		}
		return isSuccess;
	}


	/**
	 * Only dispatchers already fetched through dispatchEvents are shut down here.
	 */
	protected final void shutdown() {
		try {
			if (beapDispatcher != null) {
				beapDispatcher.shutdown();
			}

			if (beaconDispatcher != null) {
				beaconDispatcher.shutdown();
			}
		} catch (final Exception e) {
			Logger.info(TAG, "YDispatchManager: Some problem occured while shutting down event dispatchers!!!", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
		}
	}
}
