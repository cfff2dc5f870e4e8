package com.yahoo.yadsdk.events;

import android.content.Context;

import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.Base64;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.YAdLog;
import com.yahoo.yadsdk.util.YAdSDKHTTPHandler;
import com.yahoo.yadsdk.util.YConfigurationManager;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class is responsible for dispatching the event URL's to the BEAP, the owner of this
 * dispatcher would be YDispatchManager
 */
public class YBeapDispatcher extends YDispatcher {
    /** The SINGLETON instance of this class. */
    private static YBeapDispatcher mInstance = null;

    /** Beap's Version. */
    private static final String BEAP_VERSION = "bv";

    /** equal to String. */
    private static final String EQUAL_TO = "=";

    /** UTF-8 Encoding. */
    private static final String ENCODING = "UTF-8";

    /** & String. */
    private static final String AMPERSAND = "&";

    /** Open parenthesis character. */
    private static final String OPEN_PARANTHESIS = "(";

    /** Close parenthesis character. */
    private static final String CLOSE_PARANTHESIS = ")";

    /** $ character. */
    private static final String DOLLAR = "$";

    /** Forward slash character. */
    private static final String FORWARD_SLASH = "/";

    /** Comma character. */
    private static final String COMMA = ",";

    /** Dash character. */
    private static final String DASH = "-";

    /** App Device Info. */
    protected String mDeviceName = "";
    protected String mAndroidReleaseVersion = "";
    protected String mAppVersionCode = "";

    /** The current index of the events that are pending to be sent to Beap. */
    protected int mEventPendingIndex = 0;

    /** Mapping between common event types and that used in Beap. */
    HashMap<String, String> mEventTypeToBeapEventIdentifier = null;

    /** Mapping between generic field names to the one relevant to Beap. */
    HashMap<String, String> mGenericToBeapKeyMapping = null;

    /**
     * Constructor, it is a "protected" constructor, no one outside this
     * package can directly initialize this class.
     */
    protected YBeapDispatcher() {
    }

    /**
     * Method to provide instance of this class. If an instance is not found,
     * a new instance will be created. No other class can directly create an
     * instance of this class.
     * 
     * @return {@link YBeapDispatcher} Singleton object.
     */
    protected static YBeapDispatcher getInstance() {
        // Locking on the class ensures only one instance is ever created, even when threads race
        // here.
        synchronized (YBeapDispatcher.class) {
            if (mInstance == null) {
                YAdLog.i("yadsdk_log", "No instance of YBeapDispatcher found. Creating one...",
                        LogSensitivity.YAHOO_SENSITIVE);
                mInstance = new YBeapDispatcher();
            }
        }

        return mInstance;
    }

    /**
     * This method, initializes the values for common variables
     * 
     * @param context
     *            Application Context
     * @param dispatcherName
     *            Name of the dispatcher that is trying to initialize the
     *            class
     * 
     * @return TRUE if initialization is successful, FALSE otherwise.
     */
    @Override
    protected boolean initialize(Context context, String dispatcherName) {
        boolean status = super.initialize(context, dispatcherName);

        // mIsInitialized stays false here, so the next sendEvent() tries initialize() again.
        if (!status) {
            return false;
        }

        // The maps are built only once; later calls keep the existing entries.
        if (mEventTypeToBeapEventIdentifier == null) {
            mEventTypeToBeapEventIdentifier = new HashMap<String, String>();
            mEventTypeToBeapEventIdentifier.put("adc", "adCall");
            mEventTypeToBeapEventIdentifier.put("ade", "adError");
            mEventTypeToBeapEventIdentifier.put("adi", "adImpression");
            mEventTypeToBeapEventIdentifier.put("adexp", "adExpand");
            mEventTypeToBeapEventIdentifier.put("adlp", "adLandingPage");
            mEventTypeToBeapEventIdentifier.put("apd", "appDownload");
            mEventTypeToBeapEventIdentifier.put("apf", "firstLaunch");
            mEventTypeToBeapEventIdentifier.put("appd", "appEvent");
        }

        if (mGenericToBeapKeyMapping == null) {
            mGenericToBeapKeyMapping = new HashMap<String, String>();
            mGenericToBeapKeyMapping.put("dts", "time");
            mGenericToBeapKeyMapping.put("srcId", "value");
            mGenericToBeapKeyMapping.put("tarId", "label");
            mGenericToBeapKeyMapping.put("adType", "type");
            mGenericToBeapKeyMapping.put("pdEvId", "seq");
        }

        // Device details are looked up only while empty, so repeated initialize() calls do not
        // query them again.
        if (mDeviceName == null || mDeviceName.equals("")) {
            mDeviceName = MiscUtils.getDeviceName();
        }

        if (mAndroidReleaseVersion == null || mAndroidReleaseVersion.equals("")) {
            mAndroidReleaseVersion = MiscUtils.getAndroidReleaseVersion();
        }

        if (mAppVersionCode == null || mAppVersionCode.equals("")) {
            mAppVersionCode = MiscUtils.getAppVersionCode(mApplicationContext);
        }

        mIsInitialized = true;

        return true;
    }

    /**
     * This method returns the initial part of the Beap URL. The host and
     * the plugin details are taken from the configuration parameters.
     * 
     * @return the initial part of the Beap URL or NULL if the initial Beap URL
     *         isn't valid.
     */
    protected String getInitialBeapUrl() {
        String initialBeapURL = null;

        String napmonBeapHost = null;
        String napmonBeapPlugin = null;

        if (mConfigurationManager == null) {
            mConfigurationManager = YConfigurationManager.getInstance();
        }

        napmonBeapHost = mConfigurationManager.getConfigurationValue("NapmonBeapHost");
        napmonBeapPlugin = mConfigurationManager.getConfigurationValue("NapmonBeapPlugin");

        StringBuilder sbInitialBeapURL = new StringBuilder();

        // Both an invalid host and an invalid plugin give null. The host must start with "http" to
        // be accepted.
        if (napmonBeapHost == null || napmonBeapHost.equalsIgnoreCase("")
                || !napmonBeapHost.startsWith("http")) {
            YAdLog.e("yadsdk_log", "YBeapDispatcher: The Beap Host doesn't seem to be a valid one...",
                    LogSensitivity.YAHOO_SENSITIVE);
        } else {
            sbInitialBeapURL.append(napmonBeapHost).append(FORWARD_SLASH);

            if (napmonBeapPlugin == null || napmonBeapPlugin.equalsIgnoreCase("")) {
                YAdLog.e("yadsdk_log",
                        "YBeapDispatcher: The Beap Plugin name doesn't seem to be a valid one...",
                        LogSensitivity.YAHOO_SENSITIVE);
                return null;
            } else {
                // The result always ends with "/", so the Base64 payload can be appended directly:
                // host/plugin/.
                sbInitialBeapURL.append(napmonBeapPlugin).append(FORWARD_SLASH);
                initialBeapURL = sbInitialBeapURL.toString();
            }
        }

        return initialBeapURL;
    }

    /**
     * This method initiates the creation of event URL and sending of event URL
     * to Napmon Beap WebServer.
     * 
     * @param context
     *            Application Context
     * @param eventList
     *            List of Events to be dispatched.
     */
    @Override
    protected void sendEvent(Context context, ArrayList<YEventData> eventList) {
        // Lazily initializes on the first dispatch.
        if (!mIsInitialized) {
            initialize(context, "YBeapDispatcher");
        }

        YAdLog.v("yadsdk_log", "YBeapDispatcher: Received a request for dispatching a Beap event!",
                LogSensitivity.YAHOO_SENSITIVE);

        // This keeps a reference to the caller's list. acknowledge() clears it, which empties the
        // caller's list too.
        mCurrentEvents = eventList;
        submitEventDispatchRunnable(false);
    }

    /**
     * This method encodes the given string using UTF-8 encoding.
     * 
     * @param stringValue
     *            Value to be encoded using UTF-8
     * @return Encoded String value.
     */
    protected String encodeValue(String stringValue) {
        String encodedStringValue = stringValue;

        try {
            encodedStringValue = URLEncoder.encode(stringValue, ENCODING);
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            YAdLog.w("yadsdk_log", "YBeapDispatcher: Unable to encode the value : " + stringValue,
                    LogSensitivity.YAHOO_SENSITIVE, unsupportedEncodingException);
        } catch (Exception e) {
            YAdLog.w("yadsdk_log", "YBeapDispatcher: Unable to encode the value : " + stringValue,
                    LogSensitivity.YAHOO_SENSITIVE, e);
        }

        return encodedStringValue;
    }

    /**
     * This method does the dispatch, it creates URL's and notifies the Beap
     * about the event. If the creation of URL or delivering of URL is not
     * successful, then it wont send an acknowledgement to the EventManager, so
     * that allows the EventManager to retransmit the event at a later point of
     * time.
     */
    @Override
    protected synchronized void deliverEventAndAcknowledge() {
        try {
            int count = 0;

            if (mCurrentEvents != null) {
                // Without a network, nothing is built or sent. The pending index is reset, so the
                // whole batch is resent later.
                if (mNotificationReceiver.isNetworkConnectionAvailableNow(mApplicationContext)) {
                    ArrayList<String> beapUrlsList = new ArrayList<String>();
                    // The URLs are rebuilt from the whole batch on every attempt. Skipping the
                    // first mEventPendingIndex URLs relies on the rebuild giving the same list.
                    beapUrlsList = prepareEventURLs(mCurrentEvents, 0, mCurrentEvents.size(), beapUrlsList);

                    for (count = mEventPendingIndex; count < beapUrlsList.size(); count++) {
                        YAdLog.v("yadsdk_log", "YBeapDispatcher: Event URL to be notified: "
                                + beapUrlsList.get(count), LogSensitivity.YAHOO_SENSITIVE);

                        // The first failed URL stops the loop, so later URLs wait for the next
                        // attempt rather than being sent out of order.
                        if (!notifyURL(beapUrlsList.get(count))) {
                            break;
                        }
                    }

                    // This also holds when the list is empty, for example when every event was
                    // dropped as too long. The whole batch is then acknowledged.
                    if (count == beapUrlsList.size()) {
                        mEventPendingIndex = 0;
                        acknowledge(mCurrentEvents.size());
                    } else {
                        // Resume from the URL that failed; the URLs before it are not sent again.
                        mEventPendingIndex = count;
                    }
                } else {
                    mIsWaitingForNetwork = true;
                    mEventPendingIndex = 0;
                }
            } else {
                YAdLog.v("yadsdk_log", "YBeapDispatcher: No events found to be sent!!!",
                        LogSensitivity.YAHOO_SENSITIVE);
            }
        } catch (Exception e) {
            YAdLog.v("yadsdk_log",
                    "YBeapDispatcher: Some problem occured while delivering events!!!",
                    LogSensitivity.YAHOO_SENSITIVE, e);
        }
    }

    /**
     * This method prepares an ArrayList of Beap URLs after necessary
     * encoding and ensuring that the size of individual beap URLs are not more
     * than 2000 characters. If the size is more, then it recursively splits the
     * URL. The approach take to split the URLs is simple divide and conquer,
     * hence the URL is split into half until it gets to a point where it is
     * small enough and if it gets to a point where the individual event
     * makes the URL too long, then it is just dropped.
     * 
     * @param mCurrentEventsList
     *            The list of events present in the URL.
     * @param doNotAddIndexesStart
     *            Index of the first event of mCurrentEventsList to add
     *            to the URL.
     * @param doNotAddIndexesEnd
     *            Index after the last event of mCurrentEventsList to add to
     *            the URL.
     * @param preparedBeapURLsList
     *            The ArrayList of prepared Beap URLs.
     * 
     * @return The new prepared ArrayList of Beap URLs.
     */
    protected ArrayList<String> prepareEventURLs(ArrayList<YEventData> mCurrentEventsList,
            int doNotAddIndexesStart,
            int doNotAddIndexesEnd,
            ArrayList<String> preparedBeapURLsList) {
        // The 2000-character limit below is checked against the full URL, including host, plugin
        // and the Base64 payload, not the raw event text.
        String anotherBeapURL = createEventURL(mCurrentEventsList, doNotAddIndexesStart,
                doNotAddIndexesEnd);

        anotherBeapURL = appendInitialURLAndEncodeURL(anotherBeapURL);

        // A null result, for example from an invalid host or version, adds nothing for this range
        // and does not try a split.
        if (anotherBeapURL != null && anotherBeapURL.length() != 0) {
            if (anotherBeapURL.length() > 2000) {
                // Split at the midpoint: range [0,5) becomes [0,2) and [2,5). The first half is
                // added first, so URL order follows event order.
                if (doNotAddIndexesEnd - doNotAddIndexesStart > 1) {
                    YAdLog.v("yadsdk_log",
                            "YBeapDispatcher: Final event URL has excceded the size what Beap can handle, hence splitting it!!!",
                            LogSensitivity.YAHOO_SENSITIVE);
                    preparedBeapURLsList = prepareEventURLs(mCurrentEventsList, doNotAddIndexesStart,
                            (((doNotAddIndexesEnd - doNotAddIndexesStart) / 2) + doNotAddIndexesStart),
                            preparedBeapURLsList);
                    preparedBeapURLsList = prepareEventURLs(mCurrentEventsList,
                            (((doNotAddIndexesEnd - doNotAddIndexesStart) / 2) + doNotAddIndexesStart),
                            doNotAddIndexesEnd, preparedBeapURLsList);
                } else {
                    // A single event that is still too long is left out. Because acknowledge()
                    // uses the batch size, it is still acknowledged with the rest.
                    YAdLog.v("yadsdk_log",
                            "YBeapDispatcher: Current event seems to be created a longer URL than what beap can handle, let's drop it!",
                            LogSensitivity.YAHOO_SENSITIVE);
                }
            } else {
                preparedBeapURLsList.add(anotherBeapURL);
            }
        } else {
            YAdLog.v("yadsdk_log",
                    "YBeapDispatcher: Beap URL created doesn't seem to be valid!",
                    LogSensitivity.YAHOO_SENSITIVE);
        }

        return preparedBeapURLsList;
    }

    /**
     * This method removes the dispatched events and also sends an
     * acknowledgement to
     * the EventManager about the event being successfully dispatched.
     * 
     * @param count
     *            Number of events that are acknowledged.
     */
    protected void acknowledge(int count) {
        YAdLog.i("yadsdk_log",
                "YBeapDispatcher: Clearing the current events!!!",
                LogSensitivity.YAHOO_SENSITIVE);

        // The whole batch is cleared at once; there is no partial acknowledgement.
        mCurrentEvents.clear();

        if (mEventManager != null) {
            mEventManager.acknowledgeEvent("Consolidatible", count);
        }
    }

    /**
     * This method creates the event URL that has to be sent to Beap.
     * 
     * @param eventsList
     *            The events for which the Beap URL has to be prepared.
     * @param firstIndex
     *            The index of the eventsList from where the event addition
     *            to
     *            the URL should start.
     * @param endIndex
     *            The index of the eventsList to which the event addition to
     *            the URL should go.
     * 
     * @return The finally suitable event URL for notification.
     */
    protected String createEventURL(ArrayList<YEventData> eventsList, int firstIndex, int endIndex) {
        StringBuilder sbEventURL = new StringBuilder();

        // A reversed range gives null. Equal indexes still give a URL with no events and kid$0.
        if (eventsList == null || endIndex < firstIndex) {
            return null;
        }

        if (mConfigurationManager == null) {
            mConfigurationManager = YConfigurationManager.getInstance();
        }

        try {
            String beapVersion = mConfigurationManager.getConfigurationValue("NapmonBeapVersion");
            String beapAppId = "napmon";

            if (beapVersion == null || beapVersion.length() == 0) {
                YAdLog.v("yadsdk_log", "YBeapDispatcher: Beap Version seems to be invalid!!!",
                        LogSensitivity.YAHOO_SENSITIVE);
                // Without a version no URL can be built, so nothing is dispatched.
                return null;
            }

            sbEventURL.append(BEAP_VERSION).append(EQUAL_TO).append(beapVersion).
                    append(AMPERSAND).append("al").append(EQUAL_TO).
                    append(OPEN_PARANTHESIS);

            sbEventURL.append("aid").append(DOLLAR).append(beapAppId).
                    append(FORWARD_SLASH).append(mAndroidReleaseVersion);

            sbEventURL.append(FORWARD_SLASH).append(mDeviceName).append(COMMA).
                    append("dt").append(OPEN_PARANTHESIS);

            sbEventURL.append("ci").append(OPEN_PARANTHESIS);
            sbEventURL.append("pid").append(DOLLAR).
                    append(mYAppId).
                    append(FORWARD_SLASH).append(mAppVersionCode);
            sbEventURL.append(COMMA).append("cid").append(DOLLAR).append(
                    mDeviceIdHash);
            sbEventURL.append(COMMA).append("cmpid").append(DOLLAR).
                    append("1.9.2.1");

            // kid is the number of events in this URL: range [2,5) gives kid$3.
            sbEventURL.append(COMMA).append("kid").append(DOLLAR).append(
                    endIndex - firstIndex);

            sbEventURL.append(CLOSE_PARANTHESIS).append(COMMA).append("cd");

            for (int i = firstIndex; i < endIndex; i++) {
                YEventData eventData = eventsList.get(i);

                sbEventURL.append(OPEN_PARANTHESIS);

                String eventTypeInBeapFormat = eventData.getEventType();
                // Event types with no mapping are sent under their own name.
                if (mEventTypeToBeapEventIdentifier.get(eventTypeInBeapFormat) != null) {
                    eventTypeInBeapFormat = mEventTypeToBeapEventIdentifier.get(eventTypeInBeapFormat);
                }

                sbEventURL.append("component").append(DOLLAR).
                        append(eventTypeInBeapFormat);

                HashMap<String, String> eventDataHashMap = eventData.getEventDataHashMap();

                for (String eachPair : eventDataHashMap.keySet()) {
                    // Keys with no mapping are kept unchanged.
                    String eventKey = mGenericToBeapKeyMapping.get(eachPair);

                    if (eventKey == null) {
                        eventKey = eachPair;
                    }

                    sbEventURL.append(COMMA).append(encodeValue(eventKey)).append(DOLLAR);

                    // "value" and "label" are sent Base64 encoded, with '=' replaced by '-'
                    if (eventKey.equals("value") || eventKey.equals("label")) {
                        sbEventURL.append(Base64.encode(eventDataHashMap.get(eachPair)).
                                replaceAll(EQUAL_TO, DASH));
                    } else {
                        sbEventURL.append(eventDataHashMap.get(eachPair));
                    }
                }

                sbEventURL.append(CLOSE_PARANTHESIS);
            }

            // This closes dt and then the "al=(" opened above.
            sbEventURL.append(CLOSE_PARANTHESIS).append(CLOSE_PARANTHESIS);
            YAdLog.v("yadsdk_log",
                    "YBeapDispatcher: Event URL Before Base 64 encoding: " + sbEventURL.toString(),
                    LogSensitivity.YAHOO_SENSITIVE);
        } catch (Exception e) {
            YAdLog.e("yadsdk_log",
                    "YBeapDispatcher: Not able to create URL due to an exception: " + e.getMessage(),
                    LogSensitivity.YAHOO_SENSITIVE, e);
            throw new RuntimeException(e);
        }

        return sbEventURL.toString();
    }

    /**
     * This method encodes the in memory created Beap URL using Base64 and
     * appends
     * it to the initial Beap URL that was created using the configuration
     * parameters.
     * 
     * @param sbEventURL
     *            The in memory prepared Beap URL that needs to be encoded
     *            using Base64.
     * 
     * @return The final Beap URL.
     */
    protected String appendInitialURLAndEncodeURL(String sbEventURL) {
        String eventURL = null;

        if (sbEventURL == null || sbEventURL.length() == 0) {
            YAdLog.v("yadsdk_log",
                    "YBeapDispatcher: Can't encode a NULL or empty URL!!!",
                    LogSensitivity.YAHOO_SENSITIVE);
            return null;
        }

        try {
            // The whole payload is Base64 encoded before it is put in the URL.
            String encodedEventURL = Base64.encode(sbEventURL.toString());
            short noOfTrailingEqualsTo = 0;

            // Trailing padding is removed and its count appended after "/". For example "YWI="
            // becomes "YWI/1", and an unpadded result ends in "/0".
            while (encodedEventURL.endsWith(EQUAL_TO)) {
                encodedEventURL = encodedEventURL.substring(0, encodedEventURL.length() - 1);
                noOfTrailingEqualsTo++;
            }

            encodedEventURL = encodedEventURL.concat(FORWARD_SLASH).concat(
                    Short.toString(noOfTrailingEqualsTo));

            // Re-read on each call, so configuration changes to host or plugin take effect on the
            // next URL.
            String initialBeapURL = getInitialBeapUrl();

            if (initialBeapURL == null || initialBeapURL.length() == 0) {
                YAdLog.w("yadsdk_log",
                        "YBeapDispatcher: The initial Beap URL doesn't seem to be a valid one...",
                        LogSensitivity.YAHOO_SENSITIVE);
                return null;
            }

            // Final form: host/plugin/payload/padcount.
            eventURL = initialBeapURL.concat(encodedEventURL);
            YAdLog.v("yadsdk_log",
                    "YBeapDispatcher: Event URL After Base 64 encoding: " + encodedEventURL,
                    LogSensitivity.YAHOO_SENSITIVE);
        } catch (Exception e) {
            YAdLog.e("yadsdk_log",
                    "YBeapDispatcher: Some problem occured while creating Event URL:" + sbEventURL,
                    LogSensitivity.YAHOO_SENSITIVE, e);
            return null;
        }

        return eventURL;
    }

    /**
     * This method notifies the URL and returns whether the URL dispatch was
     * successful or not.
     * 
     * @param eventUrl
     *            URL to be notified.
     * 
     * @return TRUE if notifying the URL is successful, FALSE otherwise.
     */
    protected boolean notifyURL(String eventUrl) {
        URI eventUri = null;

        if (eventUrl == null || eventUrl.length() == 0) {
            return false;
        }

        try {
            eventUri = new URI(eventUrl);
        } catch (URISyntaxException e) {
            YAdLog.e("yadsdk_log",
                    "YBeapDispatcher: Unable to create a well-formed URI for the Event dispatching using the given parameters! The url is "
                            + eventUrl,
                    LogSensitivity.YAHOO_SENSITIVE,
                    e);
            return false;
        } catch (Exception e) {
            YAdLog.e("yadsdk_log",
                    "YBeapDispatcher: Unable to create a well-formed URI for the Event dispatching using the given parameters! The url is "
                            + eventUrl,
                    LogSensitivity.YAHOO_SENSITIVE,
                    e);
            return false;
        }

        // The time is logged in whole seconds.
        YAdLog.i("yadsdk_log",
                "YBeapDispatcher: Dispatching the event : " + eventUri.toASCIIString()
                        + " at time:"
                        + System.currentTimeMillis()
                        / 1000L,
                LogSensitivity.YAHOO_SENSITIVE);

        HashMap<String, String> requestParameters = new HashMap<String, String>();
        // The user agent goes both in the header map and as a direct argument.
        requestParameters.put("User-Agent", mUserAgent);

        if (mHttpHandler == null) {
            mHttpHandler = new YAdSDKHTTPHandler();
        }

        String responseString = mHttpHandler.fetchResponseFromURL(eventUri, mUserAgent,
                requestParameters, null, mApplicationContext, false);

        YAdLog.v("yadsdk_log", "YBeapDispatcher: Http response received at time:"
                + System.currentTimeMillis()
                / 1000L
                + " and the interrupted status of current thread is: " + Thread.currentThread().isInterrupted(),
                LogSensitivity.YAHOO_SENSITIVE);

        // If the thread was interrupted, false is returned without touching mErrorCount or
        // scheduling a retry, whatever the response.
        if (!Thread.currentThread().isInterrupted()) {
            // A null response with the network gone puts the dispatcher in the waiting-for-network
            // state.
            if (responseString == null
                    && !mNotificationReceiver.isNetworkConnectionAvailableNow(mApplicationContext)) {
                YAdLog.w("yadsdk_log",
                        "YBeapDispatcher: Unable to send the current event! May be connection is lost. Would retry when the network is available...",
                        LogSensitivity.YAHOO_SENSITIVE);

                mIsWaitingForNetwork = true;
                return false;
            } else if (responseString == null) {
                // A null response while the network is up counts as an error. The dispatch
                // runnable is resubmitted with true.
                mErrorCount++;
                YAdLog.e("yadsdk_log",
                        "YBeapDispatcher: Unable to send the current event because of an unknown issue. Error Count: "
                                + mErrorCount,
                        LogSensitivity.YAHOO_SENSITIVE);

                submitEventDispatchRunnable(true);
                return false;
            } else {
                // Any non-null response counts as success and resets the error count.
                mErrorCount = 0;

                YAdLog.i("yadsdk_log",
                        "YBeapDispatcher: Event sent with a response:" + responseString,
                        LogSensitivity.YAHOO_SENSITIVE);

                YAdLog.v("yadsdk_log",
                        "YBeapDispatcher: Current event is sent successfully! Sending an event acknowledgement to EventManager...",
                        LogSensitivity.YAHOO_SENSITIVE);
                return true;
            }
        } else {
            YAdLog.v("yadsdk_log",
                    "YBeapDispatcher: The last thread for the BeapDispatcher was interuppted...Exiting Gracefully...",
                    LogSensitivity.YAHOO_SENSITIVE);
            return false;
        }
    }
}
