package com.yahoo.yadsdk.events;

import android.content.Context;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.NamedThreadFactory;
import com.yahoo.yadsdk.util.YConfigurationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * YEventManager takes care of managing events and their dispatch. In case
 * eventing gets enabled through config, it goes on fetching events from event
 * queue and submit to event dispatcher. It also fetches configuration from
 * YConfigurationManager and identifies whether eventing is enabled or not. It
 * performs this by checking a configuration key named as EnableEvents.
 */
public class YEventManager {

    /**
     * Single shared instance, created lazily under the class lock in getInstance.
     */
    private static YEventManager instance = null;

    /**
     * This gives us the current state of event manager and helps us
     * synchronizing the operations performed.
     */
    protected YEventManager.EventManagerState state = YEventManager.EventManagerState.NOT_INITIALIZED;

    /**
     * Some saved states to know about if previous set of events is acknowledged
     * from the dispatcher.
     */
    protected boolean consolidatibleAwaitingAck = false;
    /**
     * Each flag is set after a successful hand-off to the dispatcher and cleared in
     * onDispatchAcknowledged. While a flag is set, dispatchEvents sends nothing more of that kind,
     * so at most one batch per kind is outstanding at a time.
     */
    protected boolean nonConsolidatibleAwaitingAck = false;

    /**
     * Flag to keep track of the initialization.
     */
    protected boolean initFlag = false;

    /**
     * Flag to keep track of the shutdown requests.
     */
    protected volatile boolean shutdownRequested = false;

    /**
     * The current context of operation
     */
    protected Context context = null;

    /**
     * The application ID
     */
    protected String appId = null;

    /**
     * We need the reference of this to be able to know when scheduled job
     * starts/completes.
     */
    protected Future dispatchTriggerFuture = null;

    /**
     * Scheduler which executes the delayed EventDispatchTask.
     */
    protected ScheduledExecutorService scheduler = null;

    /**
     * Consolidatible and Non Consolidatible events. This would be created by
     * Event Manager.
     */
    protected ArrayList consolidatibleEvents = null;
    /**
     * The pending lists collect events that arrive while the state is INITIALIZING.
     * loadEventsFromFile later appends them after the stored events, so older events stay at the
     * head of the queue.
     */
    protected ArrayList pendingConsolidatibleEvents = null;
    /**
     * The main queues are capped at 30 entries each. dispatchEvents always reads them from the
     * head, and entries leave only when acknowledged.
     */
    protected ArrayList nonConsolidatibleEvents = null;
    protected ArrayList pendingNonConsolidatibleEvents = null;

    /**
     * Event dispatcher which is responsible for sending events by manner
     * specified.
     */
    protected DispatchManager eventDispatcher = null;

    /**
     * Event storage layer which is responsible and useful for storing events to
     * persistent storage
     */
    protected EventHandler eventStore = null;

    /**
     * Config manager instance specific for given app id.
     */
    protected YConfigurationManager configurationManager = null;

    /**
     * Protected so that callers obtain the shared object through getInstance.
     */
    protected YEventManager() {

    }

    /**
     * Returns an instance of YEventManager. If an instance exists then it is
     * returned. Otherwise, it creates one.
     *
     * @return YEventManager : An instance of YEventManager.
     */
    public static YEventManager getInstance() {
        // The class lock makes the check and the creation one step, so concurrent first callers
        // share a single instance.
        synchronized (YEventManager.class) {
            if (instance == null) {
                Logger.info("yadsdk_log", "YEventManager: No instance of YEventManager found. Creating one...",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
                instance = new YEventManager();
            }
        }
        return instance;
    }

    /**
     * Removing count number of events from the given arraylist.
     *
     * @param events
     *            : ArrayList from which n number of events needs to be removed.
     * @param index
     *            : Number of events to be removed.
     */
    private synchronized void removeEvents(ArrayList events, int index) {
        // A null list is ignored.
        if (events != null) {
            Logger.verbose("yadsdk_log", "YEventManager: Removing " + index + " events from the pending events queue!!!",
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
            try {
                // Events are removed from the head, the same end dispatchEvents reads from. With
                // 12 queued and an index of 10, the first 10 go and 2 remain. A count of zero or
                // less removes nothing.
                while (index > 0) {
                    events.remove(0);
                    index--;
                }
            } catch (IndexOutOfBoundsException e) {
                Logger.warn("yadsdk_log", "YEventManager: Not able to remove events!!!", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
            }
            Logger.verbose("yadsdk_log", "YEventManager: Pending events count: " + events.size(), Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
    }

    /**
     * Saves consolidatible and non-consolidatible events passed to the method
     * into persistent storage.
     */
    private synchronized void saveEvents(ArrayList consolidatibleEvents, ArrayList nonConsolidatibleEvents) {
        // The store may not be set yet, for example when a save happens before initialize has run.
        if (eventStore == null) {
            eventStore = EventDataFileAccessLayer.getInstance();
        }
        eventStore.processBatch(context, consolidatibleEvents, nonConsolidatibleEvents);
        // The given lists are emptied once handed to the store, so those events no longer sit in
        // memory as well.
        if (consolidatibleEvents != null) {
            consolidatibleEvents.clear();
        }
        if (nonConsolidatibleEvents != null) {
            nonConsolidatibleEvents.clear();
        }
    }

    /**
     * Initialize the list or queue of events if not already initialized and
     * request the configuration for the app id from the config manager. The
     * given ManagerStateListener gets notified about the configuration.
     */
    private synchronized boolean initialize(Context applicationContext) {
        if (eventDispatcher == null) {
            eventDispatcher = DispatchManager.getInstance();
        }
        if (eventStore == null) {
            eventStore = EventDataFileAccessLayer.getInstance();
        }
        // The app id is re-read on every call, but the configuration manager is created only once.
        // It therefore stays bound to the app id of the first initialization.
        appId = MiscUtils.getAppId(applicationContext);
        if (configurationManager == null) {
            configurationManager = YConfigurationManager.getInstance(appId);
        }
        if (scheduler == null) {
            createScheduler();
        }

        // Context and state are set before the fetch. While the state is INITIALIZING, sendEvent
        // routes new events into the pending lists rather than the main queues.
        context = applicationContext;
        state = YEventManager.EventManagerState.INITIALIZING;
        Logger.debug("yadsdk_log", "YEventManager: Current State:" + state.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);
        shutdownRequested = false;
        // The pending lists are always recreated, which drops anything left from an earlier
        // initialization. The main queues are kept if they already exist.
        pendingConsolidatibleEvents = new ArrayList();
        pendingNonConsolidatibleEvents = new ArrayList();
        if (consolidatibleEvents == null) {
            consolidatibleEvents = new ArrayList();
        }
        if (nonConsolidatibleEvents == null) {
            nonConsolidatibleEvents = new ArrayList();
        }

        // Until the listener reports back, the state stays INITIALIZING.
        configurationManager.fetchConfiguration(appId, context, new ManagerStateListener(this));

        // This always returns true; the outcome shows only in state.
        return true;
    }

    /**
     * Adds event to the given queue of events. This will discard the event in
     * case we are already exceeded high water mark of 30 queued events!!!
     *
     * @param event
     *            : Event that is to be added to the queue
     * @param events
     *            : Queue of events
     *
     * @return <code>true</code> if event is added to the queue.
     */
    private synchronized boolean addEventToQueue(YEventData event, ArrayList events) {
        boolean isSuccess = false;
        try {
            // A null event or a null list adds nothing and returns false.
            if (event != null && events != null) {
                // This is the cap of 30 per queue. The 31st event is rejected and false is
                // returned; older events are never evicted to make room.
                if (events.size() < 30) {
                    events.add(event);
                    isSuccess = true;
                    Logger.debug("yadsdk_log", "YEventManager: Added a valid event to the queue. The size of the queue is " + events.size() + "!",
                            Constants.LogSensitivity.YAHOO_SENSITIVE);
                } else {
                    Logger.warn("yadsdk_log",
                            "YEventManager: Exceeded the limit on count of events which could be cached!!! Not storing the event!!!",
                            Constants.LogSensitivity.YAHOO_SENSITIVE);
                }
            }
        } catch (Exception e) {
            Logger.warn("yadsdk_log", "YEventManager: Not able to add event to the queue!!!", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }
        return isSuccess;
    }

    /**
     * This method identifies whether the event is a release request, i.e. an
     * internal event whose usage is "rel". Such a request saves the pending
     * events and shuts the event manager down.
     *
     * @param eventType
     *            : The type of event that needs to be dispatched
     * @param eventData
     *            : Hashmap of key value string pairs to be dispatched
     *
     * @return <code>true</code> if this is a release request
     */
    private static boolean isReleaseRequest(String eventType, HashMap eventData) {
        boolean isReleaseRequest = false;
        if (eventType != null && eventData != null) {
            // Both the type and the "usage" value are compared ignoring case. A "usage" value that
            // is not a String throws ClassCastException, which the catch in sendEvent turns into a
            // false return.
            isReleaseRequest = eventType.equalsIgnoreCase("internal");
            isReleaseRequest = isReleaseRequest && eventData.get("usage") != null
                    && ((String) eventData.get("usage")).equalsIgnoreCase("rel");
        }
        return isReleaseRequest;
    }

    /**
     * Creates a scheduler to be used to schedule dispatch of events
     */
    private synchronized void createScheduler() {
        // A single thread, so at most one delayed trigger task runs at a time.
        scheduler = Executors.newScheduledThreadPool(1, new NamedThreadFactory("YTriggerDispatchEventScheduledThreadPool"));
    }

    /**
     * This schedules dispatch of events. Non-consolidatible events are
     * dispatched immediately. Consolidatible events are dispatched immediately
     * once at least 10 of them are queued; otherwise a dispatch is scheduled
     * after 300 seconds.
     */
    private synchronized void scheduleDispatch(String eventType) {
        if (eventType.equalsIgnoreCase("Consolidatible")) {
            // This threshold of 10 equals the batch size in dispatchEvents, so a full batch goes
            // out at once. With 10 queued, dispatch happens now; with 9, it waits up to 300 s.
            if (consolidatibleEvents.size() >= 10) {
                dispatchEvents(eventType);
            } else {
                if (scheduler == null) {
                    createScheduler();
                }
                // Only one trigger is armed at a time. While dispatchTriggerFuture is set, later
                // events do not push the deadline out, so the 300 s count from when the trigger
                // was armed.
                if (dispatchTriggerFuture == null && scheduler != null) {
                    try {
                        dispatchTriggerFuture = scheduler.schedule(new EventDispatchTask(this), 300L,
                                TimeUnit.SECONDS);
                        Logger.debug("yadsdk_log", "YEventManager: Starting the thread which would sleep and then start sending events!",
                                Constants.LogSensitivity.YAHOO_SENSITIVE);
                    } catch (RejectedExecutionException e) {
                        Logger.error("yadsdk_log", "YEventManager: Not able to schedule dispatch trigger thread!!!",
                                Constants.LogSensitivity.YAHOO_SENSITIVE, e);
                    } catch (NullPointerException e) {
                        Logger.error("yadsdk_log", "YEventManager: Not able to schedule dispatch trigger thread!!!",
                                Constants.LogSensitivity.YAHOO_SENSITIVE, e);
                    } catch (Exception e) {
                        Logger.info("yadsdk_log", "YEventManager: Not able to schedule dispatch trigger thread!!!",
                                Constants.LogSensitivity.YAHOO_SENSITIVE, e);
                    }
                }
            }
        } else {
            // Any type other than "Consolidatible" (in any case) is dispatched at once as
            // non-consolidatible.
            dispatchEvents(eventType);
        }
    }

    /**
     * This method is responsible for validating the event. Checks are performed
     * based on predetermined schema: every field of the schema for the event
     * type has to be present in the event data.
     *
     * @param eventType
     *            : The type of event that needs to be dispatched
     * @param map
     *            : Hashmap of key value string pairs to be dispatched
     *
     * @return <code>true</code> if the event is valid
     */
    private static boolean validateEvent(String eventType, HashMap map) {
        boolean isEventValid = true;
        // A null schema means an unknown type, and the event is rejected. Keys beyond the schema
        // fields are allowed.
        SortedSet eventFields = EventSchema.getSchemaFields(eventType);
        if (eventFields != null) {
            Iterator iterator = eventFields.iterator();
            while (iterator.hasNext()) {
                String eventField = (String) iterator.next();
                // A field whose value is null counts as missing. The check stops at the first
                // missing field.
                if (map.get(eventField) == null) {
                    isEventValid = false;
                    Logger.warn("yadsdk_log", "YEventManager: The field " + eventField + " is missing in the event data!",
                            Constants.LogSensitivity.YAHOO_SENSITIVE);
                    break;
                }
            }
            if (isEventValid) {
                Logger.verbose("yadsdk_log", "YEventManager: The given event is valid!", Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        } else {
            // This is an unknown event type for now.
            isEventValid = false;
            Logger.warn("yadsdk_log", "YEventManager: The event type " + eventType
                    + " does not have a pre-defined schema. This event type is not supported currently!", Constants.LogSensitivity.YAHOO_SENSITIVE);
        }

        return isEventValid;
    }

    /**
     * This method marks ack. This will be used whenever event manager dispatches
     * events to dispatcher.
     *
     * @param eventType
     *            : Type of event
     *
     */
    private synchronized void markAwaitingAck(String eventType) {
        // Any type other than "Consolidatible" sets the non-consolidatible flag.
        if (eventType.equalsIgnoreCase("Consolidatible")) {
            consolidatibleAwaitingAck = true;
        } else {
            nonConsolidatibleAwaitingAck = true;
        }
    }

    /**
     * This method initializes the event dispatcher. If that fails, the event
     * manager goes into INVALID state and all queued events are cleared.
     */
    private synchronized boolean isDispatcherValid() {
        boolean isDispatcherValid = true;
        // On failure the state becomes INVALID, and sendEvent drops every event while in that
        // state.
        if (!eventDispatcher.init(context)) {
            state = YEventManager.EventManagerState.INVALID;
            Logger.debug("yadsdk_log", "YEventManager: Current State:" + state.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);
            isDispatcherValid = false;
            // The queues are cleared without saving, so these events are lost.
            clearAllEvents();
        }

        return isDispatcherValid;
    }

    /**
     * Clears events in all queues
     */
    private synchronized void clearAllEvents() {
        if (pendingConsolidatibleEvents != null) {
            pendingConsolidatibleEvents.clear();
        }
        if (consolidatibleEvents != null) {
            consolidatibleEvents.clear();
        }
        if (pendingNonConsolidatibleEvents != null) {
            pendingNonConsolidatibleEvents.clear();
        }
        if (nonConsolidatibleEvents != null) {
            nonConsolidatibleEvents.clear();
        }
    }

    /**
     * This method cancels the thread which is scheduled to attempt sending
     * consolidatible events.
     */
    private void cancelDispatchTrigger(String eventType) {
        // Only the consolidatible kind has a delayed trigger. cancel(true) may interrupt the task
        // if it is already running. Clearing the field lets scheduleDispatch arm a fresh trigger.
        if (eventType.equalsIgnoreCase("Consolidatible") && dispatchTriggerFuture != null) {
            dispatchTriggerFuture.cancel(true);
            dispatchTriggerFuture = null;
        }
    }

    /**
     * Reads the EnableEvents configuration key and tells whether eventing is
     * enabled.
     */
    private boolean isEventingEnabled() {
        boolean eventingStateFromNewConfig = false;
        // Only the string "true", in any case, enables eventing. A missing key or any other value
        // disables it.
        String newConfig = configurationManager.getConfig("EnableEvents");
        eventingStateFromNewConfig = "true".equalsIgnoreCase(newConfig);
        Logger.debug("yadsdk_log", "YEventManager: Eventing is now enabled:" + eventingStateFromNewConfig, Constants.LogSensitivity.YAHOO_SENSITIVE);
        return eventingStateFromNewConfig;
    }

    /**
     * Shuts down the dispatcher, clears all queues, cancels the dispatch
     * trigger and stops the scheduler.
     */
    private synchronized void shutDown() {
        // This discards all queued events. Callers that need to keep them save first, as
        // saveAndShutDown does.
        Logger.info("yadsdk_log",
                "YEventManager: Shutting Down YEventManager: Shutting down EventDispatcher...", Constants.LogSensitivity.YAHOO_SENSITIVE);
        if (eventDispatcher != null) {
            eventDispatcher.shutdown();
        }
        clearAllEvents();
        cancelDispatchTrigger("Consolidatible");
        if (scheduler != null) {
            // A shut-down executor rejects new tasks, so the field is nulled below and
            // scheduleDispatch creates a new scheduler on next use.
            scheduler.shutdownNow();
        }
        context = null;
        scheduler = null;
        // Back to NOT_INITIALIZED, so the next sendEvent runs initialize again.
        state = YEventManager.EventManagerState.NOT_INITIALIZED;
        Logger.info("yadsdk_log", "YEventManager: YEventManager shut down complete...", Constants.LogSensitivity.YAHOO_SENSITIVE);
    }

    /**
     * This saves all the current events and previous known events and does
     * shutdown of the event manager.
     */
    private synchronized void saveAndShutDown() {
        // The save must come first, because shutDown clears these same lists.
        saveEvents(consolidatibleEvents, nonConsolidatibleEvents);
        shutDown();
    }

    // API Section

    /**
     * This method reads configuration to examine whether to go on sending the
     * events or not. If eventing is not enabled or a shutdown was requested, it
     * shuts down. Otherwise it passes at most 10 consolidatible or 1
     * non-consolidatible event to the dispatcher and then waits for the
     * dispatcher's acknowledgement before sending more events of that type.
     */
    protected final synchronized void dispatchEvents(String eventType) {
        // The flag is set by a release request that arrived during INITIALIZING. It is honored
        // here, on the next dispatch attempt, by saving and shutting down.
        if (shutdownRequested) {
            Logger.verbose("yadsdk_log", "YEventManager: Received a shutdown request. Have to honor it now!",
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
            shutdownRequested = false;
            final Context referencedContext = context;
            saveAndShutDown();
        } else {
            Logger.info("yadsdk_log", "YEventManager: Type of events to be dispatched : " + eventType, Constants.LogSensitivity.YAHOO_SENSITIVE);
            // The configuration is checked again on every dispatch. If eventing is now off, the
            // manager shuts down and queued events are cleared, not saved.
            if (isEventingEnabled()) {
                ArrayList events = null;
                boolean awaitingAck = false;
                // Batch limits are up to 10 consolidatible events or exactly 1 non-consolidatible
                // event.
                int maxEventsCount = 10;
                if (eventType.equalsIgnoreCase("Consolidatible")) {
                    events = consolidatibleEvents;
                    awaitingAck = consolidatibleAwaitingAck;
                } else {
                    events = nonConsolidatibleEvents;
                    awaitingAck = nonConsolidatibleAwaitingAck;
                    maxEventsCount = 1;
                }
                // With nothing to send, any armed trigger is cancelled. The next consolidatible
                // event arms a new one.
                if (events == null || events.size() <= 0) {
                    cancelDispatchTrigger(eventType);
                    Logger.verbose("yadsdk_log", "YEventManager: No more events to send right now!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                } else {
                    Logger.verbose("yadsdk_log", "YEventManager: Number of events pending send : " + events.size(),
                            Constants.LogSensitivity.YAHOO_SENSITIVE);
                    if (!awaitingAck) {
                        if (eventDispatcher == null) {
                            eventDispatcher = DispatchManager.getInstance();
                        }
                        // Only the type of the head event is checked. If the dispatcher has that
                        // type disabled, the whole queue of this kind is dropped.
                        if (!eventDispatcher.isEnabled(((YEventData) events.get(0)).getEventType())) {
                            Logger.verbose(
                                    "yadsdk_log",
                                    "YEventManager: Clearing the events for eventType " + eventType
                                            + ", as eventing system is disabled for these kind of events!!!",
                                    Constants.LogSensitivity.YAHOO_SENSITIVE);
                            events.clear();
                            cancelDispatchTrigger(eventType);
                        } else {
                            try {
                                // Pass up to maxEventsCount events to the
                                // dispatcher.
                                ArrayList eventsBatch = new ArrayList();
                                // This copies from the head without removing anything; events
                                // leave the queue only on acknowledgement. Null entries are
                                // skipped. With 15 consolidatible events queued, the first 10 go
                                // into the batch and all 15 stay queued until the ack.
                                for (int index = 0; eventsBatch.size() < maxEventsCount && index < events.size(); index++) {
                                    YEventData data = (YEventData) events.get(index);
                                    if (data != null) {
                                        eventsBatch.add(data);
                                    }
                                }
                                // The trigger is cancelled before the hand-off.
                                // onDispatchAcknowledged calls scheduleDispatch, which arms the
                                // next one if needed.
                                cancelDispatchTrigger(eventType);
                                if (eventDispatcher.dispatchEvents(eventsBatch)) {
                                    // Mark awaiting ack ONLY if passing to the
                                    // eventDispatcher has been successful.
                                    markAwaitingAck(eventType);
                                } else {
                                    // A refused hand-off shuts the manager down, clearing the
                                    // queues without saving.
                                    shutDown();
                                }
                            } catch (Exception e) {
                                // On an exception the awaiting flag stays unset, so the next call
                                // retries from the same head events.
                                Logger.error("yadsdk_log", "YEventManager: Some problem occured while passing events to the dispatcher!",
                                        Constants.LogSensitivity.YAHOO_SENSITIVE, e);
                            }
                        }
                    } else {
                        Logger.verbose("yadsdk_log",
                                "YEventManager: Event Manager is still waiting for the acknowledgement from dispatcher before sending further events!",
                                Constants.LogSensitivity.YAHOO_SENSITIVE);
                    }
                }
            } else {
                shutDown();
            }
        }
    }

    /**
     * This is the point of contact for event dispatcher. They should call this
     * method to acknowledge events passed to them. If the manager is waiting
     * for an acknowledgement for the given type, the given number of events is
     * removed from the queue; then the next dispatch is scheduled.
     *
     * @param eventType
     *            : Type of events for which acknowledgement is sent.
     * @param eventsCount
     *            : Number of events dispatched
     *
     */
    public final synchronized void onDispatchAcknowledged(String eventType, int eventsCount) {
        // This match is exact and case-sensitive. Any other string is handled as
        // non-consolidatible.
        if (eventType.equals("Consolidatible")) {
            // An ack that arrives when none is awaited removes nothing; it is only logged.
            if (consolidatibleAwaitingAck) {
                removeEvents(consolidatibleEvents, eventsCount);
                consolidatibleAwaitingAck = false;
            } else {
                /**
                 * Protocol Violation Received Ack when NOT AWAITING for ACK!!!
                 */
                Logger.error("yadsdk_log", "YEventManager: Dispatcher is violating the protocol set by the event manager!",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        } else {
            if (nonConsolidatibleAwaitingAck) {
                removeEvents(nonConsolidatibleEvents, eventsCount);
                nonConsolidatibleAwaitingAck = false;
            } else {
                /**
                 * Protocol Violation Received Ack when NOT AWAITING for ACK!!!
                 */
                Logger.error("yadsdk_log", "YEventManager: Dispatcher is violating the protocol set by the event manager!",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }
        // Every ack leads to the next dispatch attempt. For consolidatible events with fewer than
        // 10 left, this arms the 300 s trigger instead.
        scheduleDispatch(eventType);
    }

    /**
     * This is responsible for filling up the queues of events as per their
     * types via given arraylist. This arraylist shall be from the persistent
     * storage where these events were stored earlier. Events queued while
     * initializing are appended afterwards.
     *
     * @param events
     *            : arraylist consisting of consolidatible and non-consolidatible
     *            events
     */
    protected final synchronized void loadEventsFromFile(ArrayList events) {
        // Stored events are loaded first and pending ones after, so events from earlier runs are
        // dispatched first.
        try {
            if (events != null) {
                Iterator iterator = events.iterator();
                while (iterator.hasNext()) {
                    YEventData data = (YEventData) iterator.next();
                    // A null consolidatible state throws; the catch below then resets the state to
                    // NOT_INITIALIZED.
                    if (data.getConsolidatibleState().equalsIgnoreCase("Consolidatible")) {
                        if (consolidatibleEvents.size() < 30) {
                            consolidatibleEvents.add(data);
                        } else {
                            Logger.warn(
                                    "yadsdk_log",
                                    "YEventManager: Exceeded the limit on count of events which could be cached!!! Not storing the event!!!",
                                    Constants.LogSensitivity.YAHOO_SENSITIVE);
                            // Once a queue reaches 30, loading stops entirely. Remaining stored
                            // events of either kind are skipped.
                            break;
                        }
                    } else if (data.getConsolidatibleState().equalsIgnoreCase("Non-Consolidatible")) {
                        if (nonConsolidatibleEvents.size() < 30) {
                            nonConsolidatibleEvents.add(data);
                        } else {
                            Logger.warn(
                                    "yadsdk_log",
                                    "YEventManager: Exceeded the limit on count of events which could be cached!!! Not storing the event!!!",
                                    Constants.LogSensitivity.YAHOO_SENSITIVE);
                            break;
                        }
                    } else {
                        Logger.warn("yadsdk_log",
                                "YEventManager: Got an event which can not be categorized based on consolidatible state: " + data.toString(),
                                Constants.LogSensitivity.YAHOO_SENSITIVE);
                    }
                }
            }

            Logger.info("yadsdk_log", "YEventManager: No. of consolidatible events loaded from file: " + consolidatibleEvents.size(),
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
            Logger.info("yadsdk_log", "YEventManager: No. of non-consolidatible events loaded from file: " + nonConsolidatibleEvents.size(),
                    Constants.LogSensitivity.YAHOO_SENSITIVE);

            /**
             * Initialize it to false, so that we don't mistakenly wait for ack
             * and don't dispatch even if it is allowed to do.
             */
            consolidatibleAwaitingAck = false;
            nonConsolidatibleAwaitingAck = false;

            if (pendingConsolidatibleEvents != null) {
                Iterator iterator = pendingConsolidatibleEvents.iterator();
                while (iterator.hasNext()) {
                    YEventData data = (YEventData) iterator.next();
                    // Pending events are appended only up to the cap of 30. The rest are dropped,
                    // and the pending list is cleared either way.
                    if (consolidatibleEvents.size() < 30) {
                        consolidatibleEvents.add(data);
                    } else {
                        Logger.warn(
                                "yadsdk_log",
                                "YEventManager: Exceeded the limit on count of consolidatible events which could be cached!!! Not storing the event!!!",
                                Constants.LogSensitivity.YAHOO_SENSITIVE);
                        break;
                    }
                }
                // Clearing keeps these events from being appended a second time.
                pendingConsolidatibleEvents.clear();
            }
            if (pendingNonConsolidatibleEvents != null) {
                Iterator iterator = pendingNonConsolidatibleEvents.iterator();
                while (iterator.hasNext()) {
                    YEventData data = (YEventData) iterator.next();
                    if (nonConsolidatibleEvents.size() < 30) {
                        nonConsolidatibleEvents.add(data);
                    } else {
                        Logger.warn(
                                "yadsdk_log",
                                "YEventManager: Exceeded the limit on count of non-consolidatible events which could be cached!!! Not storing the event!!!",
                                Constants.LogSensitivity.YAHOO_SENSITIVE);
                        break;
                    }
                }
                pendingNonConsolidatibleEvents.clear();
            }

            Logger.info("yadsdk_log", "YEventManager: Total Pending Consolidatible events count: " + consolidatibleEvents.size(),
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
            Logger.info("yadsdk_log", "YEventManager: Total Pending Non-Consolidatible events count: " + nonConsolidatibleEvents.size(),
                    Constants.LogSensitivity.YAHOO_SENSITIVE);

            // Sending the events present in the queue of events via dispatcher
            if (shutdownRequested) {
                // A release requested during initialization wins: the loaded events are saved
                // instead of dispatched, and the state returns to NOT_INITIALIZED.
                saveEvents(consolidatibleEvents, nonConsolidatibleEvents);
                shutdownRequested = false;
                state = YEventManager.EventManagerState.NOT_INITIALIZED;
                Logger.debug("yadsdk_log", "YEventManager: Current State: " + state.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);
            } else if (isDispatcherValid()) {
                // The state becomes INITIALIZED only after the dispatcher initializes. Otherwise
                // isDispatcherValid has already set INVALID and cleared the queues.
                state = YEventManager.EventManagerState.INITIALIZED;
                Logger.debug("yadsdk_log", "YEventManager: Current State: " + state.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);
                // Consolidatible events go out now only if 10 or more are loaded;
                // non-consolidatible ones go out immediately.
                scheduleDispatch("Consolidatible");
                scheduleDispatch("Non-Consolidatible");
            }

        } catch (Exception e) {
            Logger.error("yadsdk_log", "YEventManager: Some problem occured while loading events from file...",
                    Constants.LogSensitivity.YAHOO_SENSITIVE, e);
            // Any failure leaves the state NOT_INITIALIZED, so the next sendEvent initializes
            // again.
            state = YEventManager.EventManagerState.NOT_INITIALIZED;
        }
    }

    /**
     * This is called with the eventing state of the fetched configuration.
     *
     * @param isEnabled
     *            : True if the eventing system is enabled in newly fetched
     *            configuration
     */
    protected final synchronized void onEventingStateChanged(boolean isEnabled) {
        // Eventing counts as disabled if either the passed flag or the stored EnableEvents value
        // says so.
        if (!isEnabled || !isEventingEnabled()) {
            state = YEventManager.EventManagerState.EVENT_DISABLED;
            Logger.debug("yadsdk_log", "YEventManager: Current State:" + state.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);
            // Events queued during initialization are dropped, not saved, when eventing is
            // disabled.
            if (pendingConsolidatibleEvents != null) {
                pendingConsolidatibleEvents.clear();
            }
            if (pendingNonConsolidatibleEvents != null) {
                pendingNonConsolidatibleEvents.clear();
            }
            eventStore.clearStoredEvents(context);
            if (shutdownRequested) {
                // A pending release request is discarded, since EVENT_DISABLED needs no shutdown.
                shutdownRequested = false;
            }
        } else {
            // Without a pending release, stored events are requested next. With one, the pending
            // events are saved and the state returns to NOT_INITIALIZED.
            if (!shutdownRequested) {
                ManagerEventsCallback cb = new ManagerEventsCallback(this);
                eventStore.handleEvent(context, cb);
            } else {
                saveEvents(pendingConsolidatibleEvents, pendingNonConsolidatibleEvents);
                shutdownRequested = false;
                state = YEventManager.EventManagerState.NOT_INITIALIZED;
                Logger.debug("yadsdk_log", "YEventManager: Current State:" + state.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }
    }

    /**
     * This is the public api that gets called from components in different
     * modules to fire corresponding tracking events
     *
     * @param applicationContext
     *            : Valid activity context
     * @param eventType
     *            : The type of event to be fired
     * @param data
     *            : A hashmap containing a set of key value pairs
     *
     * @return <code>true</code> if it has queued the event
     */
    public final synchronized boolean sendEvent(Context applicationContext, String eventType, HashMap data) {
        boolean isQueued = false;
        try {
            if (eventType == null || data == null) {
                Logger.warn("yadsdk_log", "YEventManager: Either event type or data map is null...", Constants.LogSensitivity.YAHOO_SENSITIVE);
            } else {
                Logger.info("yadsdk_log",
                        "YEventManager: YEventManager current state:" + state.toString() + "!!! Got Event Type:" + eventType + " Event Map:"
                                + data.toString() + " event!", Constants.LogSensitivity.YAHOO_SENSITIVE);

                // The context is replaced on every call, even for events that end up rejected.
                context = applicationContext;
                if (state == YEventManager.EventManagerState.INVALID) {
                    Logger.info("yadsdk_log", "YEventManager: YEventManager is in INVALID state!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                } else if (isReleaseRequest(eventType, data)
                        && (state == YEventManager.EventManagerState.NOT_INITIALIZED || state == YEventManager.EventManagerState.EVENT_DISABLED)) {
                    // A release request when nothing is running does no work but reports true.
                    Logger.info("yadsdk_log",
                            "YEventManager: YEventManager is in either NOT_INITIALIZED or EVENT_DISABLED state!! No shut down required!!!",
                            Constants.LogSensitivity.YAHOO_SENSITIVE);
                    isQueued = true;
                } else {
                    // After initialize, the state is INITIALIZING, so this event goes to a pending
                    // list below.
                    if (state == YEventManager.EventManagerState.NOT_INITIALIZED) {
                        initialize(applicationContext);
                    }
                    // An EVENT_DISABLED manager becomes active again if EnableEvents now reads
                    // true and the dispatcher initializes.
                    if (state == YEventManager.EventManagerState.EVENT_DISABLED && !isEventingEnabled()) {
                        Logger.warn("yadsdk_log", "YEventManager: Event System is disabled! Can't send this event.",
                                Constants.LogSensitivity.YAHOO_SENSITIVE);
                    } else {
                        if (state == YEventManager.EventManagerState.EVENT_DISABLED && isEventingEnabled()) {
                            if (isDispatcherValid()) {
                                state = YEventManager.EventManagerState.INITIALIZED;
                                Logger.debug("yadsdk_log", "YEventManager: Current State:" + state.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);
                            } else {
                                // If the dispatcher fails, the state is left INVALID and false is
                                // returned.
                                return isQueued;
                            }
                        }
                        // A release while INITIALIZED saves and shuts down at once. While
                        // INITIALIZING it is deferred through shutdownRequested. Either way it
                        // reports true.
                        if (isReleaseRequest(eventType, data)) {
                            if (state == YEventManager.EventManagerState.INITIALIZED) {
                                Logger.verbose("yadsdk_log", "YEventManager: Request for releasing the event manager...",
                                        Constants.LogSensitivity.YAHOO_SENSITIVE);
                                saveAndShutDown();
                            } else if (state == YEventManager.EventManagerState.INITIALIZING) {
                                shutdownRequested = true;
                            }
                            isQueued = true;
                        } else {
                            if (validateEvent(eventType, data)) {
                                // This writes into the caller's map and overwrites any "dts"
                                // already there. The value is whole seconds, so 12,345 ms gives
                                // "12".
                                data.put("dts", Long.toString(System.currentTimeMillis() / 1000));
                                YEventData eventData = new YEventData(eventType, null, data);
                                if (pendingConsolidatibleEvents == null) {
                                    pendingConsolidatibleEvents = new ArrayList();
                                }
                                if (pendingNonConsolidatibleEvents == null) {
                                    pendingNonConsolidatibleEvents = new ArrayList();
                                }

                                // During INITIALIZING the result reflects whether the pending list
                                // accepted the event under the cap of 30.
                                if (state == YEventManager.EventManagerState.INITIALIZING) {
                                    if (eventData.getConsolidatibleState().equalsIgnoreCase("Consolidatible")) {
                                        isQueued = addEventToQueue(eventData, pendingConsolidatibleEvents);
                                    } else {
                                        isQueued = addEventToQueue(eventData, pendingNonConsolidatibleEvents);
                                    }
                                } else {
                                    if (eventData.getConsolidatibleState().equalsIgnoreCase("Consolidatible")) {
                                        addEventToQueue(eventData, consolidatibleEvents);
                                        scheduleDispatch("Consolidatible");
                                    } else {
                                        addEventToQueue(eventData, nonConsolidatibleEvents);
                                        scheduleDispatch("Non-Consolidatible");
                                    }
                                    // Outside INITIALIZING the result is true even when the cap of
                                    // 30 rejected the event.
                                    isQueued = true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("yadsdk_log", "YEventManager: Some problem occured while sending events!!!", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }

        return isQueued;
    }

    // Internal state that a particular app is in.
    public static enum EventManagerState {
        /**
         * INVALID follows a dispatcher init failure; sendEvent then drops every event.
         */
        INVALID, NOT_INITIALIZED, INITIALIZING, INITIALIZED, EVENT_DISABLED
    }
}
