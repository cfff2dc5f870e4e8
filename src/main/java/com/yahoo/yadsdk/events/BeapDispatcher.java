/*
 * Turns pending event records into Beap URLs and fires them one at a time over HTTP on the
 * dispatcher's scheduler thread. dispatch runs init lazily, adopts the caller's list as
 * pendingEvents and queues a send pass. sendPendingEvents rebuilds the URL list from that batch
 * and sends from dispatchIndex onward. When every URL has been sent, it clears the batch and
 * acknowledges it to the event manager; otherwise it remembers where it stopped. buildBeapUrls
 * writes a parenthesised payload for a range of events, and buildBeapUrl base64-encodes that
 * payload behind the configured host and plugin path. Any URL longer than 2000 characters makes
 * buildBeapUrls split its range in half, recursively. One shared instance is created lazily
 * through getInstance.
 */
package com.yahoo.yadsdk.events;

import android.content.Context;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.util.Base64Encoder;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.YConfigurationManager;
import com.yahoo.yadsdk.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BeapDispatcher extends Dispatcher {

	private static final String TAG = "yadsdk_log";

	/**
	 * Shared singleton, created under the class lock in getInstance.
	 */
	private static BeapDispatcher instance = null;
	protected String sdkVersion = "";
	protected String osName = "";
	protected String platform = "";
	/**
	 * Position in the URL list built on each pass where the next pass resumes sending; reset to 0
	 * once a pass sends every URL.
	 */
	protected int dispatchIndex = 0;
	/**
	 * Maps short event-type codes to the component name written into the payload; a type missing
	 * from the map is written unchanged.
	 */
	protected HashMap eventNameMap = null;
	/**
	 * Renames event data keys before they are written; keys that end up as "value" or "label"
	 * (from srcId, tarId or those names directly) have their values base64-encoded.
	 */
	HashMap paramNameMap = null;

	protected BeapDispatcher() {
	}

	protected static BeapDispatcher getInstance() {
		synchronized (BeapDispatcher.class) {
			if (instance == null) {
				Logger.info(
						TAG,
						"No instance of YBeapDispatcher found. Creating one...",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				instance = new BeapDispatcher();
			}
		}
		return instance;
	}

	@Override
	protected final boolean init(Context context, String appId) {
		boolean ret = true;
		ret = super.init(context, appId);
		if (ret == false) {
			return ret;
		}
		if (eventNameMap == null) {
			eventNameMap = new HashMap();
			eventNameMap.put("adc", "adCall");
			eventNameMap.put("adr", "adReceived");
			eventNameMap.put("adex", "adExpired");
			eventNameMap.put("ade_unAvlbl", "adUnavailable");
			eventNameMap.put("ade_bdAst", "badAssets");
			eventNameMap.put("ade_invArgs", "invalidArguments");
			eventNameMap.put("ade_mxRtrs", "maxRetries");
			eventNameMap.put("ade_srvrUnrchbl", "serverUnreachable");
			eventNameMap.put("adi", "adImpression");
			eventNameMap.put("adexp", "adExpand");
			eventNameMap.put("adlp", "adLandingPage");
			eventNameMap.put("apd", "appDownload");
			eventNameMap.put("apf", "firstLaunch");
			eventNameMap.put("appd", "appEvent");
		}

		if (paramNameMap == null) {
			paramNameMap = new HashMap();
			paramNameMap.put("dts", "time");
			paramNameMap.put("srcId", "value");
			paramNameMap.put("tarId", "label");
			paramNameMap.put("adType", "type");
			paramNameMap.put("pdEvId", "seq");
		}
		// sdkVersion is filled from MiscUtils.getDeviceName; it is written after osName in the
		// payload's leading al section.
		if (sdkVersion == null || sdkVersion.equals("")) {
			sdkVersion = MiscUtils.getDeviceName();
		}
		if (osName == null || osName.equals("")) {
			osName = MiscUtils.getOsVersion();
		}

		if (platform == null || platform.equals("")) {
			platform = MiscUtils.getAppVersionName(context);
		}

		initialized = true;
		return true;
	}

	@Override
	protected final boolean dispatch(Context context,
			ArrayList pendingDispatchEvents) {
		boolean isSuccess = initialized;
		if (!initialized) {
			// initialize once.
			isSuccess = init(context, "YBeapDispatcher");
		}

		if (isSuccess) {
			Logger.verbose(
					TAG,
					"YBeapDispatcher: Received a request for dispatching a Beap event!",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			pendingEvents = pendingDispatchEvents;
			scheduleDispatch(false);
		}

		return isSuccess;
	}

	@Override
	protected final void clearEvents(int eventsProcessedSetThreadSafe) {
		Logger.info(TAG, "YBeapDispatcher: Clearing the current events!!!",
				Constants.LogSensitivity.YAHOO_SENSITIVE);
		pendingEvents.clear();

		if (eventManager == null) {
			eventManager = YEventManager.getInstance();
		}
		if (eventManager != null) {
			eventManager.onDispatchAcknowledged("Consolidatible",
					eventsProcessedSetThreadSafe);
		}
	}

	@Override
	protected final synchronized void sendPendingEvents() {
		try {
			if (pendingEvents != null) {
				if ((networkReceiver != null && networkReceiver
						.checkNetworkConnected(context))) {
					ArrayList eventurls = new ArrayList();
					// URLs are rebuilt for the whole batch on every pass, so dispatchIndex counts
					// into a freshly built list.
					eventurls = buildBeapUrls(pendingEvents, 0,
							pendingEvents.size(), eventurls);

					boolean sent = true;
					int i;
					// A false return from sendUrl stops the loop with i at the failed URL. A
					// URISyntaxException drops only that URL and the loop goes on.
					for (i = dispatchIndex; i < eventurls.size(); i++) {
						Logger.verbose(
								TAG,
								"YBeapDispatcher: Event URL to be notified: "
										+ (String) eventurls.get(i),
								Constants.LogSensitivity.YAHOO_SENSITIVE);
						try {
							sent = sendUrl((String) eventurls.get(i));
							if (!sent) {
								break;
							}
						} catch (URISyntaxException e) {
							Logger.warn(
									TAG,
									"YBeapDispatcher: Not able to create Beap URL to fire! Dropping the event!!!",
									Constants.LogSensitivity.YAHOO_SENSITIVE);
						}
					}
					// i equals the size only when the loop ran to the end. Example: with 3 URLs
					// and the second failing, dispatchIndex becomes 1 and the next pass starts at
					// that URL.
					if (i == eventurls.size()) {
						dispatchIndex = 0;
						clearEvents(pendingEvents.size());
					} else {
						dispatchIndex = i;
					}
				} else {
					// Without a network the pass waits until ConnectivityListener sees a
					// connection, then resumes at dispatchIndex.
					waitingForNetwork = true;
				}
			} else {
				Logger.verbose(TAG,
						"YBeapDispatcher: No events found to be sent!!!",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		} catch (Exception e) {
			Logger.verbose(
					TAG,
					"YBeapDispatcher: Some problem occured while delivering events!!!",
					Constants.LogSensitivity.YAHOO_SENSITIVE, e);
		}
	}

	/**
	 * Covers events in [startIndex, endIndex) and appends the resulting URLs to eventurls, which
	 * it also returns. A missing NapmonBeapVersion config leaves the payload null, so no URL is
	 * added.
	 */
	private ArrayList buildBeapUrls(final ArrayList unsentEvents,
			final int startIndex, final int endIndex, ArrayList eventurls) {
		String epJSONString = null;
		int unsentEventsSize = endIndex - startIndex;
		StringBuilder sb = new StringBuilder();

		if (unsentEvents != null) {
			if (endIndex >= startIndex) {
				if (configManager == null) {
					configManager = YConfigurationManager.getInstance();
				}
				String beapVersion = configManager
						.getConfig("NapmonBeapVersion");
				if (beapVersion != null && beapVersion.length() != 0) {
					// The payload takes the form
					// bv=<ver>&al=(<appIdKey>/<osName>/<sdkVersion>,dt(ci(pid$<appId>/<platform>,cid$<deviceId>,cmpid$3.14,kid$<count>),cd(component$<type>,<key>$<value>...)(...))).
					sb.append("bv=").append(beapVersion).append("&al=(");

					sb.append(appIdKey).append("/").append(osName);
					sb.append("/").append(sdkVersion).append(",");
					sb.append("dt(");
					sb.append("ci(");
					sb.append("pid$").append(appId).append("/")
							.append(platform);
					sb.append(",cid$").append(deviceId);
					sb.append(",cmpid$3.14");
					// kid carries the number of events in this range, not in the whole batch.
					sb.append(",kid$").append(unsentEventsSize);
					sb.append("),");

					sb.append("cd");

					for (int i = startIndex; i < endIndex; i++) {
						YEventData ev = (YEventData) unsentEvents.get(i);
						sb.append("(");

						String evData = ev.getEventType();
						if (eventNameMap != null) {
							String tmp = (String) eventNameMap.get(evData);
							if (tmp != null) {
								evData = tmp;
							}
						}

						sb.append("component$").append(evData);

						HashMap evDataMap = ev.getEventDataHashMap();
						Iterator it = evDataMap.entrySet().iterator();

						while (it.hasNext()) {
							Map.Entry kvPair = (Map.Entry) it.next();

							String key = (String) kvPair.getKey();
							String value = (String) kvPair.getValue();

							String keyTmp = null;
							if (paramNameMap != null) {

								keyTmp = (String) paramNameMap.get(key);

							}
							if (keyTmp != null) {
								key = keyTmp;
							}
							// Keys are URL-encoded, but values other than value and label are
							// appended as they are.
							sb.append(",").append(urlEncode(key)).append("$");

							if (key.equals("value") || key.equals("label")) {
								// The '=' padding of the encoded value is replaced by '-'.
								sb.append(Base64Encoder.encodeBase64(value)
										.replaceAll("=", "-"));
							} else {
								sb.append(value);
							}
						}
						sb.append(")");
					}
					sb.append("))");
					Logger.verbose(
							TAG,
							"YBeapDispatcher: Event URL Before Base 64 encoding: "
									+ sb.toString(),
							Constants.LogSensitivity.YAHOO_SENSITIVE);
					epJSONString = sb.toString();
				} else {
					Logger.verbose(
							TAG,
							"YBeapDispatcher: Beap Version seems to be invalid!!!",
							Constants.LogSensitivity.YAHOO_SENSITIVE);
				}
			}
		}

		String eventUrl = buildBeapUrl
		(epJSONString);
		if (eventUrl == null || eventUrl.length() == 0) {
			Logger.verbose(TAG,
					"YBeapDispatcher: Beap URL created doesn't seem to be valid!",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
		} else if (eventUrl.length() > 2000) {
			// A range of more than one event is split at its midpoint. Example: 5 events give
			// [0,2) then [2,5), and each half is split again if it is still too long. The left
			// half is built first into the same list, so the URLs keep event order. A single event
			// over the limit is dropped with only a log line.
			if ((endIndex - startIndex) > 1) {
				Logger.verbose(
						TAG,
						"YBeapDispatcher: Final event URL has excceded the size what Beap can handle, hence splitting it!!!",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				ArrayList eventUrlBeforeCurrentMid = buildBeapUrls(
						unsentEvents, startIndex, startIndex
								+ ((endIndex - startIndex) / 2), eventurls);
				eventurls = buildBeapUrls(unsentEvents, startIndex
						+ ((endIndex - startIndex) / 2), endIndex,
						eventUrlBeforeCurrentMid);
			} else {
				Logger.verbose(
						TAG,
						"YBeapDispatcher: Current event seems to be created a longer URL than what beap can handle, let's drop it!",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		} else {
			eventurls.add(eventUrl);
		}

		return eventurls;
	}

	/**
	 * Returns null when the payload is empty, when the host is missing or lacks the "http" prefix,
	 * or when the plugin is missing. Otherwise it returns <host>/<plugin>/<base64 without
	 * padding>/<count of '=' stripped>.
	 */
	private String buildBeapUrl(final String urlJsonString) {
		String finalStringBeapUrl = null;
		if (!(urlJsonString == null || urlJsonString.length() == 0)) {

			// padding count
			short pc = 0;
			// total string
			String base64EncodedJson = Base64Encoder
					.encodeBase64(urlJsonString.toString());
			// Example: an encoding ending in "==" loses both characters and gets "/2" appended.
			while (base64EncodedJson.endsWith("=")) {
				base64EncodedJson = base64EncodedJson.substring(0,
						base64EncodedJson.length() - 1);
				pc++;
			}
			StringBuilder sb = new StringBuilder();
			sb.append(base64EncodedJson).append("/")
					.append(Short.toString(pc));

			if (configManager == null) {
				configManager = YConfigurationManager.getInstance();
			}

			String beapHost = configManager
					.getConfig("NapmonBeapHost");
			String beapPlugin = configManager
					.getConfig("NapmonBeapPlugin");

			StringBuilder eventUrl = new StringBuilder();
			String initialUrl = null;
			if (beapHost == null || beapHost.equalsIgnoreCase("")
					|| !beapHost.startsWith("http")) {
				Logger.error(TAG,
						"YBeapDispatcher: The Beap Host doesn't seem to be a valid one...",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
			} else {
				eventUrl.append(beapHost).append("/");
				if (beapPlugin == null
						|| beapPlugin.equalsIgnoreCase("")) {
					Logger.error(TAG,
							"YBeapDispatcher: The Beap Plugin name doesn't seem to be a valid one...",
							Constants.LogSensitivity.YAHOO_SENSITIVE);
				} else {
					eventUrl.append(beapPlugin).append("/");
					initialUrl = eventUrl.toString();
				}
			}
			if (initialUrl == null || initialUrl.length() == 0) {
				Logger.warn(
						TAG,
						"YBeapDispatcher: The initial Beap URL doesn't seem to be a valid one...",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
			} else {
				finalStringBeapUrl = initialUrl.concat(sb.toString());
			}
			Logger.verbose(
					TAG,
					"YBeapDispatcher: Event URL After Base 64 encoding: "
							+ sb.toString(),
					Constants.LogSensitivity.YAHOO_SENSITIVE);
		} else {
			Logger.verbose(TAG,
					"YBeapDispatcher: Can't encode a NULL or empty URL!!!",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
		}
		return finalStringBeapUrl;
	}

	/**
	 * Falls back to the raw value if UTF-8 encoding throws.
	 */
	private static String urlEncode(final String value) {
		String encodeValue = value;
		try {
			encodeValue = URLEncoder
					.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.warn(TAG,
					"YBeapDispatcher: Unable to encode the value : " + value,
					Constants.LogSensitivity.YAHOO_SENSITIVE, e);
		}
		return encodeValue;
	}
}
