package com.yahoo.yadsdk.events;

import android.content.Context;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.Logger;

import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * YBeaconDispatcher class is responsible for sending BEACON events to our
 * servers. It requires a beacon url to fire the events. Once an event has been
 * fired to these servers, it informs YEventManager about the consequences so
 * that YEventManager can take a stand on resending the same or not.
 */
public class BeaconDispatcher extends Dispatcher {

    /**
     * A single instance, created lazily under the class lock in getInstance.
     */
    private static BeaconDispatcher instance = null;

    protected BeaconDispatcher() {

    }

    /**
     * Returns an instance of YBeaconDispatcher. If an instance exists then it is
     * returned. Otherwise, it creates a new instance of YBeaconDispatcher and
     * returns it.
     *
     * @return BeaconDispatcher : An object of type YBeaconDispatcher.
     */
    protected static BeaconDispatcher getInstance() {
        synchronized (BeaconDispatcher.class) {
            if (instance == null) {
                Logger.info("yadsdk_log", "No instance of YBeaconDispatcher found. Creating one...", Constants.LogSensitivity.YAHOO_SENSITIVE);

                instance = new BeaconDispatcher();
            }
        }
        return instance;
    }

    /**
     * Clears the current beacon event (which is only one) and acknowledges it
     * to the eventManager.
     */
    @Override
    protected final void clearEvents(int eventsCount) {
        Logger.info("yadsdk_log", "YBeaconDispatcher: Clearing the current events!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
        // The pending list is dropped whatever eventsCount is; the count is only passed on in the
        // ack.
        pendingEvents.clear();
        if (eventManager == null) {
            eventManager = YEventManager.getInstance();
        }
        if (eventManager != null) {
            // Acks always use the exact "Non-Consolidatible" string, so the manager clears its
            // non-consolidatible awaiting flag. That queue hands over one event per batch.
            eventManager.onDispatchAcknowledged("Non-Consolidatible", eventsCount);
        }
    }

    /**
     * Initializes the necessary objects for this dispatcher to function
     * properly.
     *
     * @param appContext
     *            : Context to be used for firing events
     * @param dispatcherName
     *            : Name of this dispatcher
     *
     * @return <code>true</code> if initialization is successful.
     */
    @Override
    protected final boolean init(Context appContext, String dispatcherName) {
        boolean isInitSuccessful = true;
        if (super.init(appContext, dispatcherName)) {
            // The flag is set only on success, so a later dispatch retries init.
            initialized = true;
        } else {
            isInitSuccessful = false;
        }
        return isInitSuccessful;
    }

    /**
     * Dispatches an received event list. Even though it assumes that there would
     * be only one item in the list, it is retrieved and stored in same type as
     * before for coding simplicity.
     */
    @Override
    protected final boolean dispatch(Context appContext, ArrayList events) {
        boolean isSuccess = false;
        // Initialization happens lazily on the first dispatch. If it fails, false is returned and
        // nothing is held.
        if (initialized || init(appContext, "YBeaconDispatcher")) {
            Logger.verbose("yadsdk_log", "YBeaconDispatcher: Received a request for dispatching a Beacon event!",
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
            // This replaces any previously held list.
            pendingEvents = events;
            scheduleDispatch(false);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Send currently queued beacon event to our server. If the network is not
     * available, it only marks that it is waiting for the network.
     */
    @Override
    protected final synchronized void sendPendingEvents() {
        try {
            boolean isSuccess = true;
            // A send is attempted only for exactly one event that has a data map. Otherwise
            // nothing is sent and no ack is given.
            if (pendingEvents != null && pendingEvents.size() == 1
                    && ((YEventData) pendingEvents.get(0)).getEventDataHashMap() != null) {
                // With no network, the event is kept and no ack is sent until it goes out.
                if (networkReceiver == null || !networkReceiver.checkNetworkConnected(context)) {
                    waitingForNetwork = true;
                } else {
                    String beaconUrl = (String) ((YEventData) pendingEvents.get(0)).getEventDataHashMap().get("url");
                    if (beaconUrl != null && beaconUrl.length() > 0) {
                        Logger.verbose("yadsdk_log", "YBeaconDispatcher: Event URL to be notified: " + beaconUrl,
                                Constants.LogSensitivity.YAHOO_SENSITIVE);
                        try {
                            // A failed send keeps the event and sends no ack, so the manager keeps
                            // waiting on this batch.
                            isSuccess = sendUrl(beaconUrl);
                            if (isSuccess) {
                                clearEvents(pendingEvents.size());
                            }
                        } catch (URISyntaxException e) {
                            Logger.warn("yadsdk_log", "YBeaconDispatcher: Not able to create Beacon URL to fire! Dropping the event!!!",
                                    Constants.LogSensitivity.YAHOO_SENSITIVE);
                            // A malformed or missing URL can never succeed. The event is dropped
                            // but still acknowledged, so the manager moves on.
                            clearEvents(pendingEvents.size());
                        }
                    } else {
                        Logger.warn("yadsdk_log", "YBeaconDispatcher: Beacon URL embedded is either null or empty!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                        clearEvents(pendingEvents.size());
                    }
                }
            } else {
                Logger.verbose("yadsdk_log", "YBeaconDispatcher: No events found to be sent!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        } catch (Exception e) {
            Logger.verbose("yadsdk_log", "YBeaconDispatcher: Some problem occured while delivering events!!!", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }
    }


}
