/*
 * Coordinates ad requests for ad containers, each keyed by a map of ad call parameters, on top of
 * the shared AdStore. getInstance lazily builds one instance, starts a three-thread scheduled pool
 * and loads configuration; the first requestAd that carries a Context also registers a receiver
 * for network and screen state. requestAd adds the container to the store and either hands back a
 * stored ad or queues its callback, and then requestFetch submits a low water mark check, or
 * defers the parameters in pendingRequests while offline or paused. Fetched ads come back through
 * onAdReady, which counts failures, may pre-build the ad view on the main thread, and then
 * delivers the ad to a waiting callback or queues it. getAdFromPool serves non-csc ads before csc
 * ads, and finishRequest detaches a container and starts a shutdown thread once no containers
 * remain.
 */
package com.yahoo.yadsdk;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.ads.YInvalidAd;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.NamedThreadFactory;
import com.yahoo.yadsdk.util.YConfigurationManager;
import com.yahoo.yadsdk.util.YNotificationReceiver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide coordinator, reached through getInstance. The monitor on this instance and the
 * private lock object are always taken in that order, so changes to the AdStore, the pre-load
 * count and the callback queues stay serialized.
 */
public class AdService {

    private static final String tag = "yadsdk_log";

    /**
     * Three worker threads for load, callback, retry and refresh tasks. submitAdTask and
     * executeGetAd build a new pool if this one has been shut down.
     */
    protected ScheduledExecutorService executor = null;
    protected Context context = null;
    protected YNotificationReceiver notificationReceiver = null;
    /**
     * While true, requestFetch treats the service as offline and defers fetch checks into
     * pendingRequests.
     */
    protected volatile boolean paused = false;
    /**
     * FIFO of StoreKey entries for fetch checks that could not run while offline or paused. Every
     * read and write synchronizes on the queue itself.
     */
    protected Queue pendingRequests = null;
    protected YAdFetcher adFetcher = null;
    protected AdStore adPool = null;
    protected YConfigurationManager configManager = null;
    /**
     * Number of parameter sets whose view is being or has been pre-loaded. shouldPreLoad and
     * onAdReady cap it at 2, and resetPreLoadState lowers it but never below zero.
     */
    protected volatile AtomicInteger preLoadedAdCount = new AtomicInteger(0);

    /**
     * Guards AdStore bookkeeping such as containers, pending flags, failure counts and ad queues.
     * Callers that also synchronize on this instance take that monitor first.
     */
    private final Object lock = new Object();
    /**
     * Cleared by shutdown, so the next getInstance call builds a fresh service with a new pool.
     */
    private static AdService instance = null;

    /**
     * Creates only the pending queue. The executor and configuration are set up by getInstance,
     * and the context and receivers by the first requestAd.
     */
    protected AdService() {
        pendingRequests = new LinkedList();
    }

    /**
     * Class-level locking means concurrent first calls create just one instance, and it is fully
     * started before any caller gets it.
     */
    public static AdService getInstance() {
        synchronized (AdService.class) {
            if (instance == null) {
                Logger.info(tag, "YAdService: No instance of YAdService is available...Let's create one...", Constants.LogSensitivity.YAHOO_SENSITIVE);
                instance = new AdService();
                Logger.info(tag, "YAdService: Creating ThreadPool...", Constants.LogSensitivity.YAHOO_SENSITIVE);
                instance.startExecutor();
                instance.loadConfiguration();
                Logger.info(tag, "YAdService: An instance has been created & initialized...", Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }
        return instance;
    }

    /**
     * Does nothing until a non-null Context is known, so until then notificationReceiver stays
     * null and requestFetch defers every request. One receiver instance is registered for all four
     * intent filters.
     */
    private void registerReceivers(Context context) {
        if (null == notificationReceiver && null != context) {
            notificationReceiver = new YNotificationReceiver("YAdServiceNotifier", context, new ServiceStateListener(this));
            Logger.info(tag, "YAdService: Registering for network and phone lock state changes...", Constants.LogSensitivity.YAHOO_SENSITIVE);
            context.registerReceiver(notificationReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            context.registerReceiver(notificationReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
            context.registerReceiver(notificationReceiver, new IntentFilter("android.intent.action.SCREEN_ON"));
            context.registerReceiver(notificationReceiver, new IntentFilter("android.intent.action.USER_PRESENT"));
        }

    }

    /**
     * Starts building the view of a csc ad ahead of display. If the ad already has a view, it goes
     * straight to handlePreLoadedView. Otherwise the parameter set is marked as pre-loaded and the
     * count is raised, and the build is posted to the main thread. When it cannot start,
     * handlePreLoadFailure undoes both.
     */
    private synchronized void preLoadAd(YAd yAd, HashMap adCallParameters) {
        if(yAd == null  || adCallParameters == null) {
            Logger.debug(tag, "YAdService: Either the YAd object or AdCallParameters is null!", Constants.LogSensitivity.YAHOO_SENSITIVE);
        } else if (yAd.mPreLoadedView != null) {
            Logger.debug(tag, "YAdService: PreLoaded View is already present in YAd.", Constants.LogSensitivity.YAHOO_SENSITIVE);
            handlePreLoadedView(null, yAd, adCallParameters);
        } else {
            if (this.adPool == null) {
                this.adPool = AdStore.getInstance();
            }
            // At most one pre-load per parameter set. A second call while the mark is set only
            // logs.
            if (!adPool.isPreloaded(adCallParameters)) {

                // Set before the build starts, so overlapping calls for the same parameters see it
                // and back off.
                adPool.setPreloaded(adCallParameters, true);
                Logger.verbose(tag, "YAdService: Incremented the pre-loaded ad count:" + preLoadedAdCount.incrementAndGet(), Constants.LogSensitivity.YAHOO_SENSITIVE);

                if (!yAd.mIsPreLoadingInProgress && yAd.mPreLoadedView == null) {
                    yAd.mIsPreLoadingInProgress = true;
                    PreloadListener preloadListener = new PreloadListener(this,adCallParameters);
                    // A null receiver means no Context has arrived yet, and that case is handled
                    // like a lost network or a locked screen.
                    if (notificationReceiver == null || !notificationReceiver.isNetworkConnected() || notificationReceiver.isScreenLocked()) {
                        handlePreLoadFailure(null,yAd,adCallParameters);
                    } else {
                        // Android views must be built on the main thread, so construction is
                        // posted to a Handler on the main looper instead of running on a pool
                        // thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        final Runnable constructTask = new ViewPreConstructTask(this, adCallParameters, yAd, preloadListener);
                        handler.post(constructTask);
                    }
                } else {
                    Logger.debug(tag, "YAdService: View is already Pre-constructed for Parameters: " + adCallParameters.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);
                }
            } else {
                Logger.debug(tag, "YAdService: View is already Pre-constructed for Parameters: " + adCallParameters.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }
    }

    /**
     * True only when the configuration keys EnableCSCAds and EnabledPreLoadedViews both read
     * "true" (any case), the ad has a csc beacon URL, and the parameters map PreLoaded to "true".
     * For example, {PreLoaded: "TRUE"} with both flags on and a beacon URL gives true, while a
     * missing PreLoaded key gives false.
     */
    private boolean isPreLoadEnabled(HashMap adCallParameters, YAd yAd, AdStore adPool) {
        boolean isEnabled = false;
        if (yAd != null && adCallParameters != null && adPool != null) {
            loadConfiguration();
            if (this.configManager != null && this.configManager.getConfig("EnableCSCAds").equalsIgnoreCase("true")) {
                loadConfiguration();
                if(this.configManager != null && this.configManager.getConfig("EnabledPreLoadedViews").equalsIgnoreCase("true")) {
                    isEnabled = yAd.mCscBeaconURL != null && adCallParameters.get("PreLoaded") != null && ((String) adCallParameters.get("PreLoaded")).equalsIgnoreCase("true");
                } else {
                    isEnabled = false;
                }
            }
        }
        return isEnabled;
    }

    /**
     * Hands a fresh ad to the oldest waiting callback. A callback whose flag is set receives the
     * ad object itself. Otherwise any callback only gets a success signal with no ad, and the ad
     * is stored in the csc queue if it has a beacon URL, else in the non-csc queue.
     */
    private void deliverAd(HashMap adCallParameters, YAd yAd){
        AdCallback handler =  this.adPool.pollHandler(adCallParameters);
        if (null != handler && handler.flag) {
            Logger.verbose(tag, "YAdService: There's a handler waiting for an Ad. Posting the same...", Constants.LogSensitivity.YAHOO_SENSITIVE);
            handler.onResult(true, yAd);
        } else {
            if (handler != null) {
                Logger.verbose(tag, "YAdService: There's a handler waiting for the notification. Calling the same...", Constants.LogSensitivity.YAHOO_SENSITIVE);
                handler.onResult(true, null);
            }
            if (yAd.mCscBeaconURL != null) {
                this.adPool.enqueueCscAd(adCallParameters, yAd);
            } else {
                this.adPool.enqueueNonCscAd(adCallParameters, yAd);
            }
        }
    }
    /**
     * Every condition must hold: fewer than 2 pre-loads outstanding, this ad not pre-loading and
     * without a view, and its parameters not already marked. For example, a count of 1 with an
     * idle ad passes, while a count of 2 fails.
     */
    private boolean shouldPreLoad(HashMap adCallParams,YAd yad,AdStore adPool){
            if(yad!=null && adCallParams != null && adPool != null && preLoadedAdCount.get() < 2
                && !yad.mIsPreLoadingInProgress && !adPool.isPreloaded(adCallParams) && yad.mPreLoadedView == null){
                return true;
            }
            return false;
    }

    /**
     * Skipped while a fetch is already pending for these parameters, so repeated calls do not
     * stack tasks. A submit that throws, as the executor does once shut down, is logged and
     * dropped.
     */
    private void submitLowWaterMarkCheck(HashMap adCallParameters) {
        if (this.adPool == null) {
            this.adPool = AdStore.getInstance();
        }
        if (!this.adPool.isPendingRequest(adCallParameters)) {
            ServiceRequestTask task = new ServiceRequestTask(this, adCallParameters);
            Logger.verbose(tag, "YAdService: Submitting a runnable for low water mark check for " + adCallParameters.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);
            try {
                this.executor.submit(task);
            } catch (Exception e) {
                Logger.info(tag, "YAdService: Not able to submit task to check for low water mark and request ad for " + adCallParameters.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE, e);
            }
        } else {
            Logger.info(tag, "YAdService: An Ad fetch is already underway for " + adCallParameters.toString() + ". Ignoring this request...", Constants.LogSensitivity.YAHOO_SENSITIVE);
        }

    }

    /**
     * Creates the pool and schedules the refresh task every 600 seconds, first run after 600
     * seconds. A scheduling failure is only logged, and the pool stays usable.
     */
    private synchronized void startExecutor() {

        this.executor = Executors.newScheduledThreadPool(3, new NamedThreadFactory("YAdServiceScheduledThreadPool"));

        try {
            this.executor.scheduleAtFixedRate(new ServiceRefreshTask(this), 10 * 60, 10 * 60, TimeUnit.SECONDS);
        } catch (Exception e) {
            Logger.info(tag, "YAdService: Not able to schedule expiry thread!!!", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }

    }

    /**
     * Lazy, so the configuration singleton is fetched once and reused by the config checks.
     */
    private void loadConfiguration() {
        if (configManager == null) {
            configManager = YConfigurationManager.getInstance();
        }
    }

    /**
     * Reverses the bookkeeping of preLoadAd: it lowers the count when above zero, clears the ad's
     * in-progress flag and unmarks the parameter set. Each argument may be null, and that part is
     * then skipped.
     */
    protected final synchronized void resetPreLoadState(YAd yAd, HashMap adCallParams, AdStore adPool) {
        if (preLoadedAdCount.get() > 0) {
            Logger.info(tag, "YAdService: Decremented the pre-loaded ad count to : " + preLoadedAdCount.decrementAndGet(), Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
        if (yAd != null) {
            yAd.mIsPreLoadingInProgress = false;
            Logger.info(tag, "YAdService: Reset the YAd pre-loading started flag!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
        if (adPool != null && adCallParams != null) {
            adPool.setPreloaded(adCallParams, false);
        }
    }

    /**
     * Reports a failed pre-load to the given callback, or else to the oldest queued one, and then
     * resets pre-load state. It relies on adPool already being set, as preLoadAd ensures before
     * calling.
     */
    protected final void handlePreLoadFailure(AdCallback handler, YAd yAd, HashMap adCallParameters){
        if (null == handler) {
            handler = adPool.pollHandler(adCallParameters);
            if (handler != null) {
                handler.onResult(false, null);
            }
        } else {
            handler.onResult(false, null);
        }

        Logger.debug(tag, "YAdService: Not Pre-constructing Ad view due to network failure for Parameters: " + adCallParameters.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);
        resetPreLoadState(yAd,adCallParameters,adPool);
    }

    /**
     * The delay grows by 3 seconds per recorded failure. For example, 2 failures give a 6-second
     * delay, and 0 runs the load task at once.
     */
    protected final void scheduleFetchRetry(HashMap adCallParameters) {
        int fetchFailures = 0;

        if (this.adPool == null) {
            this.adPool = AdStore.getInstance();
        }

        // Failure counts are also changed under this lock in onAdReady and finishRequest.
        synchronized (this.lock) {
            fetchFailures = this.adPool.getFetchFailures(adCallParameters);
        }
        Logger.info(tag, "YAdService: Failure count for " + adCallParameters.toString() + " : " + fetchFailures, Constants.LogSensitivity.YAHOO_SENSITIVE);
        try {
            this.executor.schedule(new ServiceLoadTask(this, adCallParameters), 3 * fetchFailures, TimeUnit.SECONDS);
        } catch (Exception e) {
            Logger.info(tag, "YAdService: Not able to schedule ad fetch thread for " + adCallParameters.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }
    }

    /**
     * Entry point for a container. A null parameter map or callback is logged and returned from
     * without calling back. Otherwise the container is counted in the store, and the callback is
     * served from existing ads or queued until onAdReady delivers one. A fetch check then follows
     * either way to top the store up.
     */
    public final void requestAd(HashMap adCallParameters, Context context, AdCallback handler) {
        if (adCallParameters == null) {
            Logger.warn(tag, "YAdService: The Ad view must have been released. Received a null set of Ad call parameters", Constants.LogSensitivity.YAHOO_SENSITIVE);
        } else if (null == handler) {
            Logger.warn(tag, "YAdService: Passed handler is NULL...", Constants.LogSensitivity.YAHOO_SENSITIVE);
        } else {
            // Only the first non-null Context is kept, and it is used for receivers and events for
            // the life of the instance.
            if(this.context == null && context != null){
                this.context = context;
            }
            if(notificationReceiver == null){
                registerReceivers(this.context);
            }
            if (this.adPool == null) {
                this.adPool = AdStore.getInstance();
            }
            // Lock order is this instance, then lock, matching onAdReady, finishRequest and
            // getAdFromPool. A different order here could deadlock against them.
            synchronized (this) {
            synchronized(this.lock) {
                if (this.adPool.getOrCreateEntry(adCallParameters) != null) {
                    this.adPool.incrementContainerCount(adCallParameters);
                    if (!this.adPool.needsAdFetch(adCallParameters)) {
                        Logger.info(tag, "YAdService: Using an existing Ad from AdPool & initiating low water mark check...", Constants.LogSensitivity.YAHOO_SENSITIVE);
                        // A set flag means the caller wants the ad itself, which LoadTask supplies
                        // on the pool. Otherwise the caller only learns that ads are available.
                        if (handler.flag) {
                            executeGetAd(adCallParameters, handler, context);
                        } else {
                            handler.onResult(true, null);
                        }
                    } else {
                        Logger.info(tag, "YAdService: Initialize YAdService triggered. Queueing the callback to YAdView...", Constants.LogSensitivity.YAHOO_SENSITIVE);
                        this.adPool.enqueueHandler(adCallParameters, handler);
                    }
                    // pendOnFailure is true, so a request made while offline waits in
                    // pendingRequests for honourPendingRequests.
                    this.requestFetch(adCallParameters, true);
                } else {
                    Logger.error(tag, "YAdService: Unable to create an Ad store entry for " + adCallParameters.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);
                    handler.onResult(false, null);
                }

            }
            }
        }
    }

    /**
     * Result of a fetch. A null ad clears the pending flag and checks again. An invalid ad bumps
     * the failure count: the third failure, or any non-transient error, fails the waiting callback
     * and resets the count, while a transient error falls through to clear the flag and check
     * again. A valid ad may be pre-loaded, or it is delivered.
     */
    public final synchronized void onAdReady(HashMap adCallParameters, YAd yAd) {
        boolean dispatch = true;

        if (adPool == null) {
            adPool = AdStore.getInstance();
        }

        // A null ad clears the pending flag and triggers another fetch check.
        if (yAd == null) {
            synchronized (lock) {
                adPool.setPendingRequest(adCallParameters, false);
            }
            requestFetch(adCallParameters, true);
        } else {
            synchronized (lock) {
                if (yAd.mActualAdType == null || yAd.mActualAdType.equalsIgnoreCase("invalid")) {
                    adPool.incrementFetchFailures(adCallParameters);
                    // More than 2 failures, such as the third in a row, send the max-retries event
                    // before the callback is failed below.
                    if(adPool.getFetchFailures(adCallParameters) > 2){
                        MiscUtils.sendEvent(this.context, "ade_mxRtrs", adCallParameters);
                    }
                    if (adPool.getFetchFailures(adCallParameters) > 2 || !((YInvalidAd) yAd).mIsTransientError) {
                        AdCallback handler = adPool.pollHandler(adCallParameters);
                        if(handler!=null){
                            Logger.error(tag, "YAdService: Notifying the waiting handler that there's no Ad " +
                                    "possible for this request...", Constants.LogSensitivity.YAHOO_SENSITIVE);
                            handler.onResult(false, null);
                        }
                        adPool.resetFetchFailures(adCallParameters);
                        adPool.setPendingRequest(adCallParameters, false);

                        // The early return skips the shared fetch check below, so no further fetch
                        // is started after giving up.
                        return;
                    } else {
                        Logger.info(tag, "YAdService: A transient error occurred while fetching the Ad. Incrementing the failure count & retrying...", Constants.LogSensitivity.YAHOO_SENSITIVE);
                    }
                } else {
                    // A good ad ends the failure streak, so a later error starts counting again
                    // from 1.
                    adPool.resetFetchFailures(adCallParameters);
                   MiscUtils.sendEvent(this.context, "adr", adCallParameters);


                    if (isPreLoadEnabled(adCallParameters, yAd, adPool)) {
                        // Pre-loading is capped at 2 parameter sets. Above the cap the ad is
                        // delivered now, and dispatch is cleared so it is not delivered a second
                        // time below.
                        if (preLoadedAdCount.get() >= 2) {
                            Logger.info(tag, "YAdService: adReadyHandler : Lets return this YAd to handler as pre-loading can't be done now" +
                                    " because the required number of ads have been pre-loaded already.", Constants.LogSensitivity.YAHOO_SENSITIVE);
                            deliverAd(adCallParameters, yAd);
                            dispatch = false;
                        } else {
                            // The ad goes into the csc queue first, so getAdFromPool can find it
                            // while its view is being built.
                            if (yAd.mCscBeaconURL != null) {
                                adPool.enqueueCscAd(adCallParameters, yAd);
                            }
                            if (shouldPreLoad(adCallParameters, yAd, adPool)) {
                                // The pending flag is cleared here because the return that follows
                                // skips the shared clear and fetch check at the end.
                                adPool.setPendingRequest(adCallParameters, false);
                                preLoadAd(yAd, adCallParameters);
                                return;
                            } else if (adPool.isPreloaded(adCallParameters)) {
                                Logger.info(tag, "YAdService: adReadyHandler : Do Nothing since the Ad fetched can not be pre-rendered now for adCallParameters: " + adCallParameters, Constants.LogSensitivity.YAHOO_SENSITIVE);
                                dispatch = false;
                            }
                        }
                    }

                    // Still true when pre-loading is disabled or neither branch above took the ad.
                    if(dispatch){
                        deliverAd(adCallParameters, yAd);
                    }
                }

                Logger.info(tag, "YAdService: Setting pending request flag to false for " + adCallParameters.toString() + " AD Format:" + yAd.mFormat, Constants.LogSensitivity.YAHOO_SENSITIVE);
                // Cleared after each valid or transient result, so the next fetch check may start
                // another fetch.
                adPool.setPendingRequest(adCallParameters, false);
                requestFetch(adCallParameters, true);
            }
        }
    }

    /**
     * If the pool has been shut down, a new one is created first, so callbacks still run after a
     * shutdown.
     */
    public final void submitAdTask(HashMap adCallParameters, AdCallback handler) {

        Runnable callbackTask = new CallbackTask(this, adCallParameters, handler);
        if (this.executor.isShutdown()) {
            this.executor = Executors.newScheduledThreadPool(3, new NamedThreadFactory("YAdServiceScheduledThreadPool"));
        }
        this.executor.execute(callbackTask);
    }

    /**
     * Serves a stored ad to a callback asynchronously through a LoadTask. Exceptions while
     * submitting are logged, and the callback is then not answered by this method.
     */
    public final synchronized void executeGetAd(HashMap adCallParameters, AdCallback handler, Context context) {

        LoadTask myTask = new LoadTask(AdService.this, adCallParameters, handler, context);
        try {
            if (this.executor.isShutdown()) {
                this.executor = Executors.newScheduledThreadPool(3, new NamedThreadFactory("YAdServiceScheduledThreadPool"));
            }
            this.executor.execute(myTask);
        } catch (Exception e) {
            Logger.error(tag, "YAdService: getAd :: Exception while executing scheduled executor " + e.getMessage(), Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
    }

    /**
     * Returns true when a low water mark check was attempted and false when the service is
     * offline, paused or has no receiver. In that case the parameters are queued only if
     * pendOnFailure is set. For example, offline with pendOnFailure true adds one entry and
     * returns false.
     */
    public final boolean requestFetch(HashMap adCallParameters, boolean pendOnFailure) {
        boolean proceed = true;

        if (this.notificationReceiver == null) {
            registerReceivers(this.context);
        }

        // The state is checked again under the queue monitor, so a request cannot be queued just
        // as honourPendingRequests, which holds the same monitor, drains the queue.
        if ((this.notificationReceiver == null || !this.notificationReceiver.isNetworkConnected() || this.paused)) {
            synchronized (this.pendingRequests) {
                if (this.notificationReceiver == null || !this.notificationReceiver.isNetworkConnected() || this.paused) {
                    if (pendOnFailure) {
                        Logger.info(tag, "YAdService: Added " + adCallParameters.toString() + " to the pending ad calls...", Constants.LogSensitivity.YAHOO_SENSITIVE);
                        this.pendingRequests.add(new StoreKey(AdStore.getInstance(), adCallParameters));
                    }
                    proceed = false;
                } else {
                    this.submitLowWaterMarkCheck(adCallParameters);
                }
            }
        } else {
            this.submitLowWaterMarkCheck(adCallParameters);
        }

        return proceed;
    }

    /**
     * Tears the SDK down only when no container is registered anywhere in the store. The fetcher
     * pool stops, this pool is interrupted through shutdownNow, the receiver is unregistered once
     * for all four filters, and instance is cleared so getInstance starts over. It relies on
     * adPool already being set.
     */
    protected final void shutdown() {

        if (this.adPool.hasContainers() == false) {

            if (this.adFetcher == null) {
                this.adFetcher = YAdFetcher.getInstance();
            }

            Logger.info(tag, "YAdService: Shutting down YAdFetcher thread-pool!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
            this.adFetcher.shutdown();
            try {

                if (null != this.executor) {
                    Logger.info(tag, "YAdService: Shutting down YAdService thread-pool!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                    this.executor.shutdownNow();
                }

                if (null != this.context && null != this.notificationReceiver) {
                    Logger.info(tag, "YAdService: Unregistering the notification receiver!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                    this.context.unregisterReceiver(notificationReceiver);
                }
                // Cleared even if unregistering failed, so a later requestAd registers a new
                // receiver.
                notificationReceiver = null;
            } catch (Exception e) {
                Logger.error(tag, "YAdService: Some problem occured while shutting down the YAdService!!!", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
            }
            instance = null;
            YConfigurationManager.getInstance().shutdown();
        } else {
            Logger.info(tag, "YAdService: Looks like some ad containers have been registered||| Not shutting down SDK components!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
    }

    /**
     * Resets pre-load bookkeeping, then frees the pre-built view: a WebView is destroyed and an
     * ImageView has its bitmap recycled, while other view types are only dropped. The finally
     * block clears the reference whether or not freeing succeeded.
     */
    protected final void destroyPreLoadedView(YAd yAd, HashMap adCallParams, AdStore adPool){
        if(yAd != null){
            resetPreLoadState(yAd,adCallParams,adPool);
            try{
                if(yAd != null && yAd.mPreLoadedView != null){

                    if(yAd.mPreLoadedView instanceof WebView){
                        ((WebView)yAd.mPreLoadedView).destroy();
                        Logger.info(tag, "YAdService: Destroyed the pre-loaded ad web view!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                    }else if(yAd.mPreLoadedView instanceof ImageView){
                        MiscUtils.recycleImageBitmap((ImageView)yAd.mPreLoadedView);
                        Logger.info(tag, "YAdService: Recycled the pre-loaded ad image view!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                    }
                }else{
                    Logger.info(tag, "YAdService: Either the yAd is null or pre-loaded view is null! Hence can't be destroyed!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                }
            }catch(Exception e){
                Logger.info(tag, "YAdService: Following exception occured while destroying the preloaded view!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
            } finally {
                if(yAd!=null){
                    yAd.mPreLoadedView = null;
                }
            }

        }
    }

    /**
     * Runs once a pre-load has produced a result. A null view sends the bad-assets event and
     * removes the head of the csc queue. The given or oldest queued callback is then served like
     * in requestAd, and a fetch check follows to refill the store.
     */
    protected final void handlePreLoadedView(AdCallback handler,YAd yAd, HashMap adCallParameters){

        if(handler == null){
            handler = adPool.pollHandler(adCallParameters);
        }
        if(null == adPool){
            adPool = AdStore.getInstance();
        }

        if(yAd.mPreLoadedView == null){
            Logger.verbose(tag ,"YAdService:handlePreLoadedView : Got NULL preloaded view kicking the ad out with bad assets error",Constants.LogSensitivity.YAHOO_SENSITIVE);
            MiscUtils.sendEvent(this.context, "ade_bdAst", adCallParameters);
           adPool.pollCscAd(adCallParameters);
        }

        if (handler != null && handler.flag) {
            Logger.verbose(tag, "YAdService: There's a handler waiting for an Ad. Posting the same...", Constants.LogSensitivity.YAHOO_SENSITIVE);
            executeGetAd(adCallParameters, handler, this.context);
        } else if (handler != null) {
            handler.onResult(true, null);
        }
        requestFetch(adCallParameters, true);
    }

    /**
     * Starts a network fetch only when the store reports it needs one, none is pending, and the
     * EnableAds configuration reads "true". The pending flag is set before fetchAd so overlapping
     * checks cannot start a second fetch. onAdReady clears the flag.
     */
    protected final void startFetch(HashMap adCallParameters) {

        boolean enableAds = false;
        if (this.adPool.needsAdFetch(adCallParameters) && this.adPool.isPendingRequest(adCallParameters) == false) {
            loadConfiguration();
            if (this.configManager != null && this.configManager.getConfig("EnableAds").equalsIgnoreCase("true")) {
                enableAds = true;
            }
            if (enableAds == true) {
                this.adPool.setPendingRequest(adCallParameters, true);
                if (this.adFetcher == null) {
                    this.adFetcher = YAdFetcher.getInstance();
                }
                this.adFetcher.fetchAd(adCallParameters, this.context);
                Logger.info(tag, "YAdService: Initiated a request to fetch Ad for " + adCallParameters.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);
            } else {
                Logger.info(tag, "YAdService: Not initiating a request to fetch Ad for " + adCallParameters.toString() + " due to either it is not at low water mark, or an ad request is pending, or ads are disabled!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
            }

        } else {
            Logger.info(tag, "YAdService: Not initiating a request to fetch Ad for " + adCallParameters.toString() + " due to either it is not at low water mark, or an ad request is pending, or ads are disabled!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
    }

    /**
     * Detaches a container's callback. When the store reports no containers for these parameters,
     * their pending flag and failures are cleared and the pre-built views of queued csc ads are
     * freed. One matching deferred request is dropped. If no containers remain anywhere, the
     * internal event is sent and a separate thread runs ShutdownTask.
     */
    protected final synchronized void finishRequest(HashMap adCallParameters, AdCallback handler) {

        if (this.adPool == null) {
            this.adPool = AdStore.getInstance();
        }

        synchronized (this.lock) {
            this.adPool.dequeueHandler(adCallParameters, handler);
            if (this.adPool.getContainerCount(adCallParameters) == 0) {

                this.adPool.setPendingRequest(adCallParameters, false);
                this.adPool.resetFetchFailures(adCallParameters);

                if (this.adPool.getCscAdCount(adCallParameters) > 0) {
                    Queue<YAd> adQueue = this.adPool.getCscAdQueue(adCallParameters);

                    for (YAd yAd : adQueue) {
                       destroyPreLoadedView(yAd, adCallParameters, adPool);
                    }
                }

            }

            synchronized (pendingRequests) {
                Iterator<StoreKey> iterator = pendingRequests.iterator();
                // Matching relies on StoreKey equality. requireNonNull throws if the store
                // instance is null.
                StoreKey pendingRequestKey = new StoreKey(Objects.requireNonNull(AdStore.getInstance()), adCallParameters);
                while (iterator.hasNext()) {
                    if (pendingRequestKey.equals(iterator.next())) {
                        Logger.debug(tag, "YAdService: Removing the pending Ad call request as well!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                        iterator.remove();
                        // Only the first matching entry is removed. Duplicates queued by repeated
                        // offline calls stay in the queue.
                        break;
                    }
                }
            }

            if (this.adPool.hasContainers() == false) {
                Logger.info(tag, "YAdService: Sending internal event to YEventManager in order to shut it down!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                MiscUtils.sendEvent(this.context, "internal", null);
                Thread shutDownThread = new Thread(new ShutdownTask(this));
                shutDownThread.setName("ThreadPoolsShutDownThread");
                Logger.info(tag, "YAdService: Started an independent thread to shut down thread-pools after 15 seconds!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                shutDownThread.start();
            }

        }
    }

    /**
     * Serves a stored ad to a callback. Unknown parameters are routed through requestAd. Non-csc
     * ads are served first. In the csc queue, expired ads are dropped, an unexpired ad still
     * pre-loading makes the callback wait, and a head ad eligible for pre-loading is pre-loaded
     * with the callback queued for it. Without an ad the callback is queued.
     */
    protected final synchronized void getAdFromPool(HashMap adCallParameters, AdCallback handler, Context context) {

        YAd ad = null;
        boolean triggerLowWaterMarkCheckAfterPop = true;
        if (this.adPool == null) {
            this.adPool = AdStore.getInstance();
        }
        synchronized (this.lock) {

            if (this.adPool.getEntry(adCallParameters) == null) {
                Logger.verbose(tag, "YAdService: The Ad Store entry for parameters " + adCallParameters.toString() + " doesn't exists!!! Need to create one!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                this.requestAd(adCallParameters, context, handler);
            } else {
                try {

                    if (this.adPool.getNonCscAdCount(adCallParameters) > 0) {
                        Logger.verbose(tag, "YAdService: Found a valid non-csc Ad!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                        ad = this.adPool.pollNonCscAd(adCallParameters);

                    } else if (this.adPool.getCscAdCount(adCallParameters) > 0) {

                        while (this.adPool.getCscAdCount(adCallParameters) > 0) {
                            Queue<YAd> cscAdQueue = this.adPool.getCscAdQueue(adCallParameters);
                            YAd cscAd = cscAdQueue.peek();

                            // an ad still being pre-loaded has to be waited for unless it has expired
                            if (cscAd != null && cscAd.mIsPreLoadingInProgress && !AdStore.isExpired(cscAd, this.context)) {
                                break;
                            }

                            // the handler is notified once the pre-loading of this ad completes
                            if (cscAd != null && isPreLoadEnabled(adCallParameters, cscAd, adPool) && shouldPreLoad(adCallParameters, cscAd, adPool)) {
                                adPool.enqueueHandler(adCallParameters,handler);
                                triggerLowWaterMarkCheckAfterPop = false;
                                preLoadAd(cscAd, adCallParameters);
                                // Returns before the fetch check, because the pre-load path does
                                // that check in handlePreLoadedView.
                                return;
                            }

                            YAd preLoadedAd = this.adPool.pollCscAd(adCallParameters);

                            if (preLoadedAd != null) {

                                // Taking a pre-built ad out of the queue frees its pre-load slot,
                                // lowering the count.
                                if(preLoadedAd.mPreLoadedView != null){
                                    resetPreLoadState(preLoadedAd,adCallParameters, adPool);
                                }

                                // An expired ad is dropped, and the loop goes on with the next
                                // queued csc ad.
                                if (AdStore.isExpired(preLoadedAd, this.context)) {
                                    Logger.verbose(tag, "YAdService: Found an expired csc Ad!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                                } else {
                                    if(!preLoadedAd.mIsPreLoadingInProgress) {
                                        ad = preLoadedAd;
                                        Logger.verbose(tag, "YAdService: Found a valid csc Ad!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                                        // start pre-loading the next csc ad in the queue
                                        YAd nextAd = (YAd) this.adPool.getCscAdQueue(adCallParameters).peek();
                                        // The next csc ad is pre-built now so it is ready for the
                                        // following request. The fetch check is then left to the
                                        // pre-load path.
                                        if (nextAd != null && isPreLoadEnabled(adCallParameters, nextAd, adPool) && shouldPreLoad(adCallParameters, nextAd, adPool)) {
                                            triggerLowWaterMarkCheckAfterPop = false;
                                            preLoadAd(nextAd, adCallParameters);
                                        }
                                        break;
                                    }else{
                                        Logger.verbose(tag, "YAdService: Pre-loading is already in progress!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }catch(Exception e){
                    Logger.error(tag, "YAdService: Some problem occured while getting an ad!", Constants.LogSensitivity.YAHOO_SENSITIVE, e);

                }


                if (ad != null) {
                    handler.onResult(true, ad);
                } else {
                    Logger.info(tag, "YAdService: No valid Ad found in both Ad pools. Storing the handler for later notification...", Constants.LogSensitivity.YAHOO_SENSITIVE);
                    this.adPool.enqueueHandler(adCallParameters, handler);
                }
                // False only when a pre-load was started above.
                if (triggerLowWaterMarkCheckAfterPop) {
                    this.requestFetch(adCallParameters, true);
                }
            }

        }
    }

    /**
     * Re-runs deferred fetch checks in FIFO order and removes each one that goes through. It stops
     * at the first that cannot, so the rest keep their order. pendOnFailure is false, so the entry
     * being examined is not queued a second time.
     */
    protected final void honourPendingRequests(){
        try {
            synchronized (this.pendingRequests) {
                Iterator<StoreKey> iterator = this.pendingRequests.iterator();
                while (iterator.hasNext()) {
                    StoreKey pending = iterator.next();
                    if (this.requestFetch(pending.params, false)) {
                        iterator.remove();
                    } else {
                        break;
                    }
                }
            }
        }catch(Exception e){
            Logger.info(tag, "YAdService: Following exception occured while honouring the pending ad request...", Constants.LogSensitivity.YAHOO_SENSITIVE, e);

        }
    }
}
