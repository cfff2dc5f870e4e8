package com.yahoo.yadsdk;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.ads.YInvalidAd;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.YAdLog;
import com.yahoo.yadsdk.util.YAdSDKThreadFactory;
import com.yahoo.yadsdk.util.YConfigurationManager;
import com.yahoo.yadsdk.util.YNotificationReceiver;
import com.yahoo.yadsdk.view.YAdView;
import com.yahoo.yadsdk.view.YInterstitialWebView;
import com.yahoo.yadsdk.view.YMRAIDWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 *         <p/>
 *         Yahoo! Mobile Ad Services Android SDK
 *         <p/>
 *         This class is a singleton which is responsible for manning all the service based functions of the AdSDK.
 *         <p/>
 *         Responsible for tracking the number of ad containers that have been registered by YAdViews and then checking
 *         the YAdStore to identify whether or not the YAds that have been fetched for the various ad call parameters
 *         have hit the low water mark.
 *         <p/>
 *         If new ads for a set of ad call parameters are to be fetched then the job is delegated to the YAdFetcher class.
 *         <p/>
 *         Once the requisite YAds fetched through the fetcher class are received by YAdService, they're either handed to
 *         a waiting handler or added to the YAdStore.
 *         <p/>
 *         Once YAds are added to the YAdStore, the added YAds may be used in the following ways:
 *         <p/>
 *         - Supply individual YAds to a YAdView for rendering.
 *         - YAdService could be used to pre-load a YAd so as to do any pre-processing required for ads like CSC ads
 *         <p/>
 *         Has a scheduled thread pool executor for running the ad fetch checks and flushing out expired ads.
 */
public class YAdService {

    // Needed to make the YAdService follow singleton pattern.

    private static YAdService mInstance               = null;

    /**
     * Created in getInstance and shut down in shutdown(); getAd and releaseAdContainer use it
     * without a null check.
     */
    protected ScheduledExecutorService mScheduledExecutor        = null;

    // Reference to the application's context
    protected Context                mApplicationContext       = null;

    // Reference to notification receiver that would need
    // to be supplied and unregistered by whoever initiates
    // YAdService in the first place!!!
    protected YNotificationReceiver  mNotificationReceiver     = null;

    // Flag which stores the locked/unlocked state of the
    // device. Initialized to false in order to signal
    // either removal of lock or a default scenario
    protected volatile boolean       mIsPhoneLocked            = false;

    // Queue containing list of any pending ad fetch requests
    // because network is not available or phone is "locked"
    protected Queue<YAdStore.AdPrimaryKey> mPendingAdCalls     = null;

    // A handle to YAdFetcher for fetching ads
    protected YAdFetcher             mAdFetcher                = null;

    // A handle to YAdStore to store and retrieve YAds
    protected YAdStore               mAdStore                  = null;

    // A handle to Configuration manager that's used for
    // fetching all the configurations used for preloading
    protected YConfigurationManager  mConfigurationManager     = null;

    // Count of pre-loaded ads currently viewable
    protected volatile int           mPreLoadedAdCount         = 0;

    /**
     * Constructor is protected to prevent anyone from invoking it apart from this class.
     *
     * Needs to be this way because YAdService follows a singleton pattern.
     */
    protected YAdService() {

        // Create a linked list of pending ad calls...
        mPendingAdCalls = new LinkedList<YAdStore.AdPrimaryKey>();
    }

    /**
     * @return the instance of YAdService, creating and initializing it if none is available
     */
    public static YAdService getInstance() {

        // The class lock makes creation happen once, so only one pool and one configuration
        // manager are set up even when several threads call this first.
        synchronized (YAdService.class) {

            // No instance available yet...
            if (mInstance == null) {

                // Log the fact that we don't have an instance of YAdService at hand...
                YAdLog.i("yadsdk_log",
                         "YAdService: No instance of YAdService is available...Let's create one...",
                         Constants.LogSensitivity.YAHOO_SENSITIVE);

                // Create a new instance of YAdService
                mInstance = new YAdService();

                // Log the fact that the thread pool is being created...
                YAdLog.i("yadsdk_log",
                         "YAdService: Creating ThreadPool...",
                         Constants.LogSensitivity.YAHOO_SENSITIVE);

                // Initialize the Thread Pool
                mInstance.initializeThreadPool();

                // Initialize the configuration manager set...
                mInstance.initializeConfigurationManager();

                // Log the fact that an an instance has been created...
                YAdLog.i("yadsdk_log",
                         "YAdService: An instance has been created & initialized...",
                         Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }

        return mInstance;
    }

    /**
     * This method simply fires up a thread-pool executor that would be responsible for executing any tasks
     * delegated by YAdService. It also schedules the periodic flushing of expired ads.
     */
    private synchronized void initializeThreadPool() {

        // Create a thread-pool executor to manage threads from inside the class...
        mScheduledExecutor = Executors.newScheduledThreadPool(3, new YAdSDKThreadFactory(
                "YAdServiceScheduledThreadPool"));

        // The first expiry pass runs 600 s (10 minutes) after creation and then every 600 s. The
        // same three pool threads also run getAd, release, the low-water-mark checks and the
        // delayed fetches. By the ScheduledExecutorService contract, an exception thrown from
        // run() stops all later expiry passes.
        try {
            // Fire up the expiry thread by scheduling something at a fixed interval...
            mScheduledExecutor.scheduleAtFixedRate(new Runnable() {
                // Expiry is skipped while the phone is locked. mIsPhoneLocked is volatile so this
                // pool thread sees the value set by the receiver's callback.
                @Override
                public void run() {

                    // If phone is not in locked state...
                    if (mIsPhoneLocked == false) {

                        // If no instance is available...lazily create it...
                        if (mAdStore == null) {

                            // The store is obtained on first use, as everywhere else in this
                            // class.
                            mAdStore = YAdStore.getInstance();
                        }

                        // Find and flush expired ads...
                        mAdStore.expireAd();
                    }
                }
            }, 600L, 600L, TimeUnit.SECONDS);
        }
        catch (RejectedExecutionException ex) {
            YAdLog.e("yadsdk_log",
                     "YAdService: Not able to schedule expiry thread!!!",
                     Constants.LogSensitivity.YAHOO_SENSITIVE,
                     ex);
        }
        catch (NullPointerException ex) {
            YAdLog.e("yadsdk_log",
                     "YAdService: Not able to schedule expiry thread!!!",
                     Constants.LogSensitivity.YAHOO_SENSITIVE,
                     ex);
        }
        catch (Exception e) {
            YAdLog.i("yadsdk_log",
                     "YAdService: Not able to schedule expiry thread!!!",
                     Constants.LogSensitivity.YAHOO_SENSITIVE,
                     e);
        }
    }

    /**
     * This method initializes the configuration manager used by YAdService...
     *
     */
    private void initializeConfigurationManager() {

        // If not done already...
        if (mConfigurationManager == null) {
            // The singleton is cached here; if getInstance returns null, the next call tries
            // again.
            mConfigurationManager = YConfigurationManager.getInstance();
        }
    }

    /**
     * Creates and initializes the YNotificationReceiver, if required. Also, registers the receiver for the connectivity
     * change and screen on/off broadcast intents
     *
     */
    private void initializeNotificationReceiver(Context context) {

        // Is the notification receiver initialized?
        if ((mNotificationReceiver == null) && context != null) {

            // No, so initialize it
            mNotificationReceiver = new YNotificationReceiver("YAdServiceNotifier", context, new YNotificationListener() {

                /**
                 * Sent when the Network connectivity state of the phone changes from on to off, and vice-versa
                 */
                @Override
                public void onNetworkStateChanged(boolean isConnected) {

                    // If the connection has become available...
                    if (isConnected == true) {

                        // Honor the same...
                        honorPendingAdRequests();
                    }
                }

                /**
                 * Sent when the phone gets locked or un-locked
                 */
                @Override
                public void onPhoneLockStateChanged(boolean isLocked) {

                    // Phone has been locked
                    if (isLocked == true) {

                        // Mark it as such...
                        mIsPhoneLocked = true;
                    }

                    // Phone has been un-locked...
                    else {

                        // Mark it as such...
                        mIsPhoneLocked = false;

                        // And then, honor any pending ad requests...
                        honorPendingAdRequests();
                    }
                }

            });

            // The context used is the first non-null one any caller passed to
            // initializeAdContainer. It is kept for receivers, fetches and view construction for
            // the life of this instance.
            YAdLog.i("yadsdk_log",
                     "YAdService: Registering for network and phone lock state changes...",
                     Constants.LogSensitivity.YAHOO_SENSITIVE);

            // Finally, register it to start receiving notifications
            context.registerReceiver(mNotificationReceiver,
                                     new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            // One receiver is registered under three filters; the single unregisterReceiver call
            // in shutdown removes all three registrations.
            context.registerReceiver(mNotificationReceiver,
                                     new IntentFilter("android.intent.action.SCREEN_OFF"));
            context.registerReceiver(mNotificationReceiver,
                                     new IntentFilter("android.intent.action.SCREEN_ON"));
        }
    }

    /**
     * This method is called by any YAdView's that wants to utilize the services of YAdService.
     *
     * This method is the place where the caller registers itself with YAdService: it registers every new ad container,
     * checks if a fetch of remote ads is to be raised & notifies the requesting YAdView's handler whether ads are
     * available or not.
     *
     * If the ad store is at low water mark for this combination, the handler is stored and gets notified once new ads
     * are available.
     */
    public void initializeAdContainer(final HashMap<String, String> adCallParameters,
                                      Context context,
                                      YAdView.YAdReadyCallback handler) {

        // If we don't have any ad-call parameters...
        if (adCallParameters == null) {

            // Log the error...
            YAdLog.w("yadsdk_log",
                     "YAdService: The Ad view must have been released. Received a null set of Ad call parameters",
                     Constants.LogSensitivity.YAHOO_SENSITIVE);
        }

        // Notification handle missing???
        else if (handler == null) {

            // Log the error...
            YAdLog.w("yadsdk_log",
                     "YAdService: Passed handler is NULL...",
                     Constants.LogSensitivity.YAHOO_SENSITIVE);
        }

        // So, we have parameters to use and place to supply feedback to ...
        else {

            // If no context has been stored, we've only got a context passed by the various YAdView's to work with...
            if (mApplicationContext == null) {

                // Has context been passed?
                if (context != null) {

                    // Only the first non-null context is kept; later calls never replace it.
                    mApplicationContext = context;
                }

            }

            // If no notification handler has been registered, register it...
            if (mNotificationReceiver == null) {

                // Initialize the notification receiver...
                initializeNotificationReceiver(mApplicationContext);
            }

            // Lazily obtain the YAdStore if not done already...
            if (mAdStore == null) {

                // Create an instance...
                mAdStore = YAdStore.getInstance();
            }

            // Enter a critical section on YAd store
            // for manipulating on the particular ad call
            // parameters...
            synchronized (mAdStore) {

                // Ok, so we have an instance of YAdStore at hand...
                // Create it if it doesn't contain any YAd for this combination of ad call parameters
                YAdStore.YAdStoreEntry yAdStoreEntry = mAdStore.createOrGetAdStoreEntry(adCallParameters);

                // On a null entry the container isn't counted, and the handler is told that no ads
                // are available.
                if (yAdStoreEntry != null) {

                    // Register this container reference...
                    mAdStore.incrementAdContainerCount(adCallParameters);

                    // The ad store isn't at low water mark for this combination, so an ad is available...
                    if (isAtLowWaterMark(adCallParameters, mAdStore) == false) {

                        // Just log it...
                        YAdLog.i("yadsdk_log",
                                 "YAdService: Using an existing Ad from AdPool & initiating low water mark check...",
                                 Constants.LogSensitivity.YAHOO_SENSITIVE);

                        // Notify that the ad is available...
                        handler.onAdReady(true,
                                          null);
                    }

                    // Case in which the ad store is at low water mark
                    else {

                        // Just log it...
                        YAdLog.i("yadsdk_log",
                                 "YAdService: Initialize YAdService triggered. Queueing the callback to YAdView...",
                                 Constants.LogSensitivity.YAHOO_SENSITIVE);

                        // Store the handler waiting to receive notification for this combination of ad
                        mAdStore.enqueueAdReadyHandler(adCallParameters,
                                                       handler);
                    }

                    // Check if the token has touched the low water mark. If so, request for it...
                    initiateCheckForLowWaterMarkAndRequestAd(adCallParameters,
                                                             true);
                }

                // Something went wrong creating YAd store element...
                else {

                    // Just log it...
                    YAdLog.e("yadsdk_log",
                             "YAdService: Unable to create an Ad store entry for " + adCallParameters.toString(),
                             Constants.LogSensitivity.YAHOO_SENSITIVE);

                    // Notify that no ads are available anyways...
                    handler.onAdReady(false,
                                      null);
                }
            }
        }
    }

    /**
     * Generic method for retrieving the YAd object for a particular ad key.
     *
     * Non-CSC ads are preferred. Otherwise, the first valid CSC ad is taken from the CSC pool, flushing out the
     * expired ones on the way.
     *
     * Additionally, it checks if the next CSC ad in the pool requires pre-loading, and if so, pre-loads its view.
     *
     */
    public synchronized void getAd(final HashMap<String, String> adCallParameters,
                                   YAdView.YAdReadyCallback handler,
                                   Context context) {

        // Now, get stuck into the ad request...
        Runnable getAdRunnable = new Runnable() {
            @Override
            public void run() {
                _getAd(adCallParameters,
                       handler,
                       context);
            }
        };

        // After shutdown, execute rejects new tasks with RejectedExecutionException, which reaches
        // the caller of getAd.
        mScheduledExecutor.execute(getAdRunnable);
    }

    /**
     * Runs on a pool thread, so the handler is called from there, not from the thread that called
     * getAd. When no store entry exists, it falls back to initializeAdContainer. The handler then
     * gets onAdReady(true, null) or is queued, but never receives an ad from this call.
     */
    protected synchronized void _getAd(HashMap<String, String> adCallParameters,
                                       YAdView.YAdReadyCallback handler,
                                       Context context) {

        YAd yAdToBeUsed = null;
        boolean preLoadingStarted = false;

        // If an instance of YAdStore is unavailable, obtain one...
        if (mAdStore == null) {

            // Create an instance...
            mAdStore = YAdStore.getInstance();
        }

        // Enter a critical section on YAd store
        // for manipulating on the particular ad call
        // parameters...
        synchronized (mAdStore) {

            // If no entry is available for this instance of ad-call parameters, create it...
            if (mAdStore.getAdStoreEntry(adCallParameters) == null) {

                // Just log it...
                YAdLog.v("yadsdk_log",
                         "YAdService: The Ad Store entry for parameters " + adCallParameters.toString()
                                 + " doesn't exists!!! Need to create one!!!",
                         Constants.LogSensitivity.YAHOO_SENSITIVE);

                // Call initialize AdContainer
                initializeAdContainer(adCallParameters,
                                      context,
                                      handler);
            }

            // Yup, an entry is available for this instance of ad-call parameters...
            else {

                try {
                    // If non-CSC ads are present for this particular ad call parameter, then just get a non-CSC ad...
                    if (mAdStore.getNonCSCAdPoolQueueSize(adCallParameters) > 0) {

                        // Just let the caller know...
                        YAdLog.v("yadsdk_log",
                                 "YAdService: Found a valid non-csc Ad!",
                                 Constants.LogSensitivity.YAHOO_SENSITIVE);

                        // Try to dequeue the next available non-csc ad from the non-csc ad pool
                        yAdToBeUsed = mAdStore.dequeueNonCSCAd(adCallParameters);
                    }
                    // We have to check if any CSC ads are present for this particular ad call parameter, then get CSC ad...
                    else if (mAdStore.getCSCAdPoolQueueSize(adCallParameters) > 0) {

                        // Go through the CSC pool, flushing out the expired CSCs, until a usable one is found
                        while (mAdStore.getCSCAdPoolQueueSize(adCallParameters) > 0) {

                            // Peek into the first YAd in the CSC pool
                            YAd yAd = (YAd) (mAdStore.getCSCAdPool(adCallParameters).peek());

                            // A valid YAd at the top is still being pre-loaded, so leave it in the pool...
                            if (yAd != null && yAd.mIsPreLoadingInProgress && (mAdStore.isAdExpired(yAd) == false)) {
                                // A valid ad that is still pre-loading stays at the head. No ad is
                                // returned, so the handler is queued below and is served once
                                // handlePreLoadedView runs.
                                break;
                            }

                            // Reached for expired heads and for heads that aren't pre-loading.
                            // Expired ones are dropped and the loop moves on to the next.
                            yAd = mAdStore.dequeueCSCAd(adCallParameters);

                            if (yAd != null) {

                                // If there is a pre loaded view for the dequeued YAd, decrement the pre-loaded ad count and reset the
                                // pre-loaded ad present and pre-loading started flags for the ad call parameters...
                                if (yAd.mPreLoadedView != null) {
                                    // The pre-load count is released as soon as an ad with a view
                                    // leaves the pool, whether it is used or expired, so that view
                                    // stops counting toward the limit of 2.
                                    decrementAndResetPreLoadedAdViewCountAndFlags(yAd,
                                                                                  adCallParameters,
                                                                                  mAdStore);
                                }

                                // Is the YAd still valid???
                                if ((mAdStore.isAdExpired(yAd) == false)) {

                                    // A dequeued ad still marked as pre-loading isn't handed out,
                                    // and the loop ends with no ad.
                                    if (yAd.mIsPreLoadingInProgress == true) {

                                        // Just let the caller know...
                                        YAdLog.v("yadsdk_log",
                                                 "YAdService: Pre-loading is already in progress!",
                                                 Constants.LogSensitivity.YAHOO_SENSITIVE);
                                        break;
                                    }

                                    yAdToBeUsed = yAd;

                                    // Just let the caller know...
                                    YAdLog.v("yadsdk_log",
                                             "YAdService: Found a valid csc Ad!",
                                             Constants.LogSensitivity.YAHOO_SENSITIVE);

                                    // Peek into the next YAd in the CSC pool
                                    yAd = (YAd) (mAdStore.getCSCAdPool(adCallParameters).peek());

                                    // Is there any pre-processing required upon the YAd that's sitting at the top of the pool?
                                    if (yAd != null && isPreLoadingRequired(adCallParameters,
                                                                            yAd,
                                                                            mAdStore)) {

                                        // ..pre-load the view...
                                        preLoadView(yAd,
                                                    adCallParameters,
                                                    null,
                                                    mAdStore,
                                                    false);

                                        // The pre-load callbacks end in handlePreLoadedView, which
                                        // runs the low-water-mark check itself, so the check at
                                        // the end of this method is skipped.
                                        preLoadingStarted = true;
                                    }
                                    // One usable ad per call; the loop ends here.
                                    break;
                                }

                                // We found an expired YAd!!!
                                YAdLog.v("yadsdk_log",
                                         "YAdService: Found an expired csc Ad!",
                                         Constants.LogSensitivity.YAHOO_SENSITIVE);
                            }
                        }
                    }
                }
                catch (Exception e) {

                    // Log the fact that something went wrong with the ad...
                    YAdLog.e("yadsdk_log", "YAdService: Some problem occured while getting an ad!",
                            Constants.LogSensitivity.YAHOO_SENSITIVE, e);
                }

                // If we found an ad we could use, supply it...
                if (yAdToBeUsed != null) {

                    // Just let the caller know...
                    handler.onAdReady(true, yAdToBeUsed);
                }

                // In case, no ads in both the non-csc ad pool or csc ad pool are available...push the handler back to YAdStore
                else {

                    // Just let the caller know...
                    YAdLog.i("yadsdk_log",
                             "YAdService: No valid Ad found in both Ad pools. Storing the handler for later notification...",
                             Constants.LogSensitivity.YAHOO_SENSITIVE);

                    // The queued handler is served by a later dequeue in adReadyHandler or
                    // handlePreLoadedView.
                    mAdStore.enqueueAdReadyHandler(adCallParameters,
                                                   handler);
                }

                // Unless pre-loading has been started, check if we've hit the low water mark for this combination
                if (preLoadingStarted == false) {
                    initiateCheckForLowWaterMarkAndRequestAd(adCallParameters,
                                                             true);
                }
            }
        }
    }

    /**
     * This method destroys the pre-loaded view for a YAd...
     *
     * @param yAd
     */
    protected void destroyPreLoadedViewForYAd(YAd yAd) {

        // Is the YAd null??? If yes, no pre-loaded views to destroy...
        if (yAd != null) {

            // Only web views that aren't medialets banners get destroyed...
            if (yAd.mPreLoadedView != null
                    && (yAd.mPreLoadedView instanceof WebView) && (yAd.mActualAdType.equalsIgnoreCase("medialets_banner") == false)) {

                // Destroy the pre-loaded view...
                ((WebView) (yAd.mPreLoadedView)).destroy();

                // Let the caller know that we've destroyed the ad view...
                YAdLog.i("yadsdk_log",
                         "YAdService: Destroyed the pre-loaded ad view!!!",
                         Constants.LogSensitivity.YAHOO_SENSITIVE);
            }

            // Let the caller know that we didn't destroy the pre-loadeded ad view...
            else {

                YAdLog.i("yadsdk_log",
                         "YAdService: Either the pre-loaded view is null or not a webview! Hence can't be destroyed!!!",
                         Constants.LogSensitivity.YAHOO_SENSITIVE);
            }

            // Nullify the view object...
            yAd.mPreLoadedView = null;
        }
    }

    /**
     * This method decrements the pre-loaded ad view count and resets the pre-loading in progress & pre-loaded ad present flags...
     *
     * @param yAd
     * @param adCallParameters
     * @param mAdStore
     */
    protected synchronized void decrementAndResetPreLoadedAdViewCountAndFlags(YAd yAd,
                                                                              HashMap<String, String> adCallParameters,
                                                                              YAdStore mAdStore) {

        // If the pre-loaded ad count is greater than 0, decrement it...
        if (mPreLoadedAdCount > 0) {

            // The guard keeps the count from dropping below zero when a reset runs twice for the
            // same view, for example when both view callbacks report null.
            mPreLoadedAdCount--;

            YAdLog.i("yadsdk_log",
                     "YAdService: Decremented the pre-loaded ad count to : " + mPreLoadedAdCount,
                     Constants.LogSensitivity.YAHOO_SENSITIVE);
        }

        // If the YAd object passed isn't null, then reset the pre-loading in progress flag...
        if (yAd != null) {

            // No pre-loading in progress anymore...
            yAd.mIsPreLoadingInProgress = false;

            YAdLog.i("yadsdk_log",
                     "YAdService: Reset the YAd pre-loading started flag!!!",
                     Constants.LogSensitivity.YAHOO_SENSITIVE);

        }

        // If the ad store object and ad call parameters passed aren't null, then reset the pre-loaded ad present flags...
        if ((mAdStore != null) && adCallParameters != null) {

            // Clearing the present flag lets isPreLoadingRequired allow a new pre-load for these
            // parameters.
            mAdStore.setPreLoadedAdPresentFlag(adCallParameters,
                                               false);
        }

    }

    /**
     * If the YAd has a pre-loaded view, this method:
     *
     * 1) Decrements the pre-loaded ad count by 1
     *
     * 2) Resets the pre-loading in progress flag and the pre-loaded ad present flag for the ad call parameter
     *
     * 3) Destroys the pre-loaded view, given it's a web view, and nullifies it
     *
     */
    protected void destroyPreLoadedAdViews(YAd yAd,
                                           HashMap<String, String> adCallParameters,
                                           YAdStore mAdStore) {

        // Yes, we've something to dispose off...
        if (yAd != null && yAd.mPreLoadedView != null) {

            decrementAndResetPreLoadedAdViewCountAndFlags(yAd,
                                                          adCallParameters,
                                                          mAdStore);
            // Counters are reset before the view is destroyed. Destroying also nulls
            // mPreLoadedView, so a second call for the same ad finds nothing to do.
            destroyPreLoadedViewForYAd(yAd);
        }
    }

    /**
     * This method works exactly opposite to initializeAdContainer. It un-registers an ad container for the ad call parameters.
     *
     * Once no more containers are registered for the ad call parameters, the pre-loaded views of the CSC ads get destroyed and, if no
     * non-CSC ads remain, the ad store entry is removed.
     *
     */
    public void releaseAdContainer(final HashMap<String, String> adCallParameters,
                                   final YAdView.YAdReadyCallback handler) {

        // Now, get stuck into the release request...
        Runnable releaseRunnable = new Runnable() {
            @Override
            public void run() {
                _releaseAdContainer(adCallParameters,
                                    handler);
            }
        };

        // Release always runs later on the pool, so callers such as adReadyHandler, which hold the
        // store lock, don't run it inline.
        mScheduledExecutor.execute(releaseRunnable);
    }

    protected synchronized void _releaseAdContainer(HashMap<String, String> adCallParameters,
                                       YAdView.YAdReadyCallback handler) {

        // If an instance of YAdStore is unavailable, obtain one...
        if (mAdStore == null) {
            mAdStore = YAdStore.getInstance();
        }

        // Enter a critical section on YAd store
        // for manipulating on the particular ad call
        // parameters...
        synchronized (mAdStore) {

            // Dequeue the handler
            mAdStore.dequeueAdReadyHandler(adCallParameters,
                                           handler);

            // Clearing the pending flag lets a container that registers again raise a new fetch
            // for these parameters.
            mAdStore.setPendingAdRequestFlag(adCallParameters,
                                             false);

            // With the failure count at zero, the next fetch for these parameters starts without
            // delay (0 * 3 s).
            mAdStore.resetAdFetchFailureCount(adCallParameters);

            // No container present for now for this combination of ad call parameters...
            if (mAdStore.decrementAdContainerCount(adCallParameters) == 0) {

                // Destroy the pre-loaded views of the CSC ads...
                if (mAdStore.getCSCAdPoolQueueSize(adCallParameters) > 0) {

                    Iterator<YAd> cscIterator = null;

                    // The ads stay in the CSC pool and only their views are destroyed. With
                    // mPreLoadedView null, they can qualify for pre-loading again.
                    for (cscIterator = mAdStore.getCSCAdPool(adCallParameters).iterator(); cscIterator.hasNext();) {

                        destroyPreLoadedAdViews((YAd) (cscIterator.next()),
                                                adCallParameters,
                                                mAdStore);

                    }
                }

                // If no YAds are present in the non-CSC pool, then remove the ad store entry...
                if (mAdStore.getNonCSCAdPoolQueueSize(adCallParameters) == 0) {

                    // The entry is removed only when the non-CSC pool is empty too.
                    mAdStore.removeAdStoreEntry(adCallParameters);

                    // Log the fact that an Ad store entry has been removed...
                    YAdLog.i("yadsdk_log",
                             "YAdService: No more containers are served for this combination. Removed the same...",
                             Constants.LogSensitivity.YAHOO_SENSITIVE);
                }
            }

            // Let's find and take out the pending ad request as well...
            synchronized (mPendingAdCalls) {

                for (Iterator<YAdStore.AdPrimaryKey> iterAdcallParameters = mPendingAdCalls.iterator(); iterAdcallParameters.hasNext();) {

                    YAdStore.AdPrimaryKey adCallCacheParameters = (YAdStore.AdPrimaryKey) iterAdcallParameters.next();

                    // A fresh key is built only for this comparison, so the match depends on
                    // AdPrimaryKey equality by value: keys made from equal parameter maps must
                    // compare equal.
                    if (adCallCacheParameters.equals((YAdStore.getInstance()).new AdPrimaryKey(adCallParameters))) {

                        YAdLog.d("yadsdk_log",
                                 "YAdService: Removing the pending Ad call request as well!",
                                 Constants.LogSensitivity.YAHOO_SENSITIVE);

                        // Remove it from the pending ad calls...
                        iterAdcallParameters.remove();
                        // Only the first matching entry is taken out; any later equal entries stay
                        // queued.
                        break;
                    }
                }
            }

            // Shutdown runs on its own thread rather than on the pool, because it ends in
            // shutdownNow on this very pool, which would interrupt the task that asked for it.
            if (mAdStore.isAnyAdContainerCurrentlyRegistered() == false) {

                // Create another thread to shut down the thread-pools later...
                Thread shutDownThread = new Thread(new ShutDownThreadPools());
                shutDownThread.setName("ThreadPoolsShutDownThread");

                YAdLog.i("yadsdk_log",
                         "YAdService: Started an independent thread to shut down thread-pools after 15 seconds!!!",
                         Constants.LogSensitivity.YAHOO_SENSITIVE);

                // Start the thread...
                shutDownThread.start();
            }
        }
    }

    /**
     * Implementer of the Runnable interface. Waits for 15 seconds and then shuts down everything, unless ad containers have
     * been registered again in the meantime.
     */
    public class ShutDownThreadPools implements Runnable {

        @Override
        public void run() {
            try {
                // The 15 s wait is a grace period. If any container registers again before it
                // ends, shutDownEveryThing sees it and leaves everything running.
                TimeUnit.SECONDS.sleep(15L);
            }
            catch (InterruptedException e) {

                YAdLog.d("yadsdk_log",
                         "YAdService: The sleeping thread for shutting down thread-pools have been interrupted!",
                         Constants.LogSensitivity.YAHOO_SENSITIVE,
                         e);

                // The interrupt flag is restored for this thread. The wait is cut short, but the
                // shutdown check below still runs.
                Thread.currentThread().interrupt();

            }
            // Shutting down everything...
            shutDownEveryThing();
        }

    }

    /**
     * Shuts down the YAdFetcher, the event manager and the YAdService. Before doing so, it checks if there are any ad-containers
     * registered. If there are, nothing gets shut down.
     *
     */

    protected void shutDownEveryThing() {

        // No containers lying around???
        if (mAdStore.isAnyAdContainerCurrentlyRegistered() == false) {

            // If no instance of fetcher is available...
            if (mAdFetcher == null) {

                // Obtain one...
                mAdFetcher = YAdFetcher.getInstance();
            }

            // Log the fact that we're about to shut down the fetcher...
            YAdLog.i("yadsdk_log",
                     "YAdService: Shutting down YAdFetcher thread-pool!!!",
                     Constants.LogSensitivity.YAHOO_SENSITIVE);

            // Shutting down the fetcher first so that we don't get any additional fetch requests raised...
            mAdFetcher.shutdown();

            // Log the fact that we're about to shut down the event manager...
            YAdLog.i("yadsdk_log",
                     "YAdService: Sending internal event to YEventManager in order to shut it down!!!",
                     Constants.LogSensitivity.YAHOO_SENSITIVE);

            // As the log above says, this internal event is what shuts the event manager down.
            MiscUtils.sendEventBasedOnType(mApplicationContext,
                                           "internal",
                                           null,
                                           null);

            // Shutting down the YAdService...
            shutdown();
        }
        // Some ad containers are registered...
        else {

            // Log the fact that SDK components haven't been shut down...
            YAdLog.i("yadsdk_log",
                     "YAdService: Looks like some ad containers have been registered||| Not shutting down SDK components!!!",
                     Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
    }

    /**
     * Shuts down the thread-pool immediately, unregisters the notification receiver and dereferences the instance of YAdService.
     *
     */
    protected void shutdown() {

        // shutdownNow interrupts running tasks and drops queued ones, including the 600 s expiry
        // task and any delayed fetch. mInstance is cleared after this try block, so the instance
        // is dropped even when unregistering throws. The next getInstance then builds a fresh
        // service with a new pool.
        try {
            // If our scheduled executor references...
            if (mScheduledExecutor != null) {

                // Log the fact that we're about to shut down the thread-pool...
                YAdLog.i("yadsdk_log",
                         "YAdService: Shutting down YAdService thread-pool!!!",
                         Constants.LogSensitivity.YAHOO_SENSITIVE);

                // Shutdown executor...
                mScheduledExecutor.shutdownNow();
            }

            // If our context & even the receiver have been previously set..
            if (mApplicationContext != null && mNotificationReceiver != null) {

                // Log the fact that we're about to unregister the receiver...
                YAdLog.i("yadsdk_log",
                         "YAdService: Unregistering the notification receiver!!!",
                         Constants.LogSensitivity.YAHOO_SENSITIVE);

                // Unregister receiver from the context...
                mApplicationContext.unregisterReceiver(mNotificationReceiver);
            }

            // Dereference the notification receiver...
            mNotificationReceiver = null;
        }
        catch (Exception e) {

            // Let's get the word out...
            YAdLog.e("yadsdk_log",
                     "Some problem occured while shutting down the YAdService!!!",
                     Constants.LogSensitivity.YAHOO_SENSITIVE,
                     e);
        }

        // dereference the instance of YAdService...
        mInstance = null;
    }

    /**
     * This method checks if CSC ads are enabled or not!
     *
     * @return true if CSC ads are enabled else, false
     */
    public boolean checkIfCSCAdsAreEnabled() {

        // Intialize the configuration manager...
        initializeConfigurationManager();

        // The key EnableCSCAds must match the configuration as written. Any value other than
        // "true", ignoring case, means disabled.
        return ((mConfigurationManager != null) && mConfigurationManager.getConfigurationValue("EnableCSCAds").equalsIgnoreCase("true")) ? true
                : false;
    }

    /**
     * Returns true if pre-loaded ad views are enabled else, false!!!
     *
     * @return true if pre-loaded ad views are enabled else, false!
     */
    protected boolean checkIfPreLoadingOfAdsAreEnabled() {

        // Initialize the configuration manager...
        initializeConfigurationManager();

        // The key EnabledPreLoadedViews must match the configuration as written. Any value other
        // than "true", ignoring case, means disabled.
        return ((mConfigurationManager != null) && mConfigurationManager.getConfigurationValue("EnabledPreLoadedViews").equalsIgnoreCase(
                "true")) ? true
                : false;
    }

    /**
     * Checks if the view of a YAd needs to be pre-loaded for the ad call parameters.
     *
     * @param adCallParameters
     * @param yAd
     * @param yAdStore
     * @return true if pre-loading is required else, false
     */
    protected boolean isPreLoadingRequired(HashMap<String, String> adCallParameters,
                                           YAd yAd,
                                           YAdStore yAdStore) {

        // Pre-loading is required only when all of these hold. CSC ads and pre-loaded views must
        // be enabled in configuration. Fewer than 2 pre-loaded views may exist across the whole
        // SDK, so with 2 present a third is refused. The ad must be a CSC ad, marked by a beacon
        // URL, and never a medialets banner. The parameters must carry PreLoaded set to true, in
        // any case. At most one pre-loaded view may exist per parameter set, tracked by the
        // store's present flag.
        return ((yAd != null)
                && (adCallParameters != null)
                && (yAdStore != null))
                ? (checkIfCSCAdsAreEnabled()) && (checkIfPreLoadingOfAdsAreEnabled()) && (mPreLoadedAdCount < 2)
                        && (yAd.mCscBeaconURL != null)
                        && (yAd.mActualAdType != null)
                        && (yAd.mActualAdType.equalsIgnoreCase("medialets_banner") == false)
                        && (adCallParameters.get("PreLoaded").equalsIgnoreCase("true"))
                        && (yAd.mIsPreLoadingInProgress == false)
                        && (yAdStore.isPreLoadedAdPresent(adCallParameters) == false)
                        && (yAd.mPreLoadedView == null)
                : false;
    }

    /**
     * This method gets called by the callback handler registered for an YAd request sent by YAdService.
     *
     * 1) Called when one of the YAdFetcher task is successfully able to fetch an Ad or failed to retrieve the same
     *
     * 2) In the event it fails to fetch an ad, we increment the failure count. If the failure count exceeds 2 or the error isn't
     * transient, the waiting handler is notified that no ad is possible and the ad container gets released. Otherwise, the fetch
     * gets retried.
     *
     * 3) Otherwise, the pending request flag is reset to false and the low water mark check is initiated again
     *
     * @param yAd
     */

    public synchronized void adReadyHandler(final HashMap<String, String> adCallParameters,
                                            final YAd yAd) {

        // If an instance of YAdStore is unavailable, obtain one...
        if (mAdStore == null) {

            // We're in business...
            mAdStore = YAdStore.getInstance();
        }

        // Enter a critical section on YAd store
        // for manipulating on the particular ad call
        // parameters...
        synchronized (mAdStore) {

            // Did the fetch fail?
            if ((yAd.mActualAdType == null) || yAd.mActualAdType.equalsIgnoreCase("invalid")) {

                // Increment the failure count for this ad call parameter...
                mAdStore.incrementAdFetchFailureCount(adCallParameters);

                // If the failure count is greater than 2 OR the error isn't transient...
                if ((mAdStore.getAdFetchFailureCount(adCallParameters) > 2) || (((YInvalidAd) yAd).mIsTransientError == false)) {

                    // Obtain handler of one waiting instance...
                    YAdView.YAdReadyCallback handler = mAdStore.dequeueAdReadyHandler(adCallParameters);

                    if (handler != null) {

                        YAdLog.e("yadsdk_log",
                                 "YAdService: Notifying the waiting handler that there's no Ad possible for this request...",
                                 Constants.LogSensitivity.YAHOO_SENSITIVE);

                        // Only one waiting handler is told; any others stay queued.
                        handler.onAdReady(false,
                                          null);
                    }

                    // reset the failure count...
                    mAdStore.resetAdFetchFailureCount(adCallParameters);

                    // Release the ad container...
                    releaseAdContainer(adCallParameters,
                                       null);

                    // Returning skips the pending-flag reset below; the release clears the pending
                    // flag and the failure count itself.
                    return;
                }
                else {

                    // Falling through clears the pending flag and reruns the check below, and that
                    // rerun is the retry. Because needToBeAddedToPending is false, it isn't queued
                    // while offline. Its delay is failureCount * 3 s: 3 s after the first failure
                    // and 6 s after the second.
                    YAdLog.i("yadsdk_log",
                             "YAdService: A transient error occurred while fetching the Ad. Incrementing the failure count & retrying...",
                             Constants.LogSensitivity.YAHOO_SENSITIVE);
                }
            }

            // Well, we got to an Ad...
            else {

                // A success resets the failure count so the next fetch isn't delayed. In the
                // pre-load branch below, the early return skips the flag reset and the check at
                // the end; handlePreLoadedView does them once the view arrives.
                mAdStore.resetAdFetchFailureCount(adCallParameters);

                // Obtain handler of one waiting instance...
                YAdView.YAdReadyCallback handler = mAdStore.dequeueAdReadyHandler(adCallParameters);

                // If the pre-loading of views is required...
                if (isPreLoadingRequired(adCallParameters,
                                         yAd,
                                         mAdStore)) {

                    // ..pre-load the view and enqueue it to the CSC ad pool...
                    preLoadView(yAd,
                                adCallParameters,
                                handler,
                                mAdStore,
                                true);

                    // We're done here...
                    return;
                }

                // That a handler is waiting for an Ad???
                if ((handler != null) && (handler.isAdRequired() == true)) {

                    // Just let the caller know...
                    YAdLog.v("yadsdk_log",
                             "YAdService: There's a handler waiting for an Ad. Posting the same...",
                             Constants.LogSensitivity.YAHOO_SENSITIVE);

                    // Supply the YAd so that it could get rendered...
                    handler.onAdReady(true,
                                      yAd);
                }

                // No handler requiring an Ad...Just store it in the Ad Pool...
                else {

                    // The handler only waits for the notification...
                    if (handler != null) {

                        // A handler that doesn't need an ad only gets the notification; the ad
                        // itself still goes into a pool.
                        YAdLog.v("yadsdk_log",
                                 "YAdService: There's a handler waiting for the notification. Calling the same...",
                                 Constants.LogSensitivity.YAHOO_SENSITIVE);

                        // Supply null YAd...let the calling handler decide!!!
                        handler.onAdReady(true,
                                          null);
                    }

                    // If the CSC beacon URL is present, then enqueue it in the CSC ad...else in the non-CSC ad pool...
                    if (yAd.mCscBeaconURL != null) {

                        // The CSC beacon URL decides the pool. With one, the ad goes to the CSC
                        // pool; without one, to the non-CSC pool, which _getAd prefers.
                        mAdStore.enqueueCSCAd(adCallParameters,
                                              yAd);
                    }
                    // In case, the CSC beacon URL isn't available...
                    else {

                        // Add the YAd to YAdStore so that next consumer can use the fetched YAd(s)
                        mAdStore.enqueueNonCSCAd(adCallParameters,
                                                 yAd);
                    }
                }

            }

            // Reset the pending flag...
            YAdLog.i("yadsdk_log",
                     "YAdService: Setting pending request flag to false for " + adCallParameters.toString() + " AD Format:" + yAd.mFormat,
                     Constants.LogSensitivity.YAHOO_SENSITIVE);

            // Clearing the flag before the check lets the check start the next fetch if the store
            // is still at low water mark.
            mAdStore.setPendingAdRequestFlag(adCallParameters,
                                             false);

            // Check if the token has touched the low water mark. If so, request for it...
            initiateCheckForLowWaterMarkAndRequestAd(adCallParameters,
                                                     false);
        }
    }

    /**
     * This method helps with the pre-loading of a view and keeps track of the number of views pre-constructed over the
     * entire SDK
     *
     * @param yAd
     *            - Instance of YAd object that could get supplied to the YAdView if required
     * @param adCallParameters
     *            - Parameters for which YAds are being supplied to the YAdView
     * @param handler
     *            - handler requesting the YAd
     * @param isYAdNeedToBeAddedToThePool
     *            - flag denoting that whether or not this pre-loaded YAd needs to be added to the pool of CSC YAds
     */
    protected synchronized void preLoadView(final YAd yAd,
                                            final HashMap<String, String> adCallParameters,
                                            final YAdView.YAdReadyCallback handler,
                                            final YAdStore mAdStore,
                                            final boolean isYAdNeedToBeAddedToThePool) {

        // NPE check...
        if ((yAd == null) || (adCallParameters == null) || (mAdStore == null)) {

            if (handler != null && mAdStore != null) {

                YAdLog.d("yadsdk_log",
                         "YAdService: Pre-loading can not be done since the YAd object or adCallParameters passed as NULL!!! Returning the handler with YAd object",
                         Constants.LogSensitivity.YAHOO_SENSITIVE);

                // The handler goes back into the store's queue so a later ad can still reach it.
                mAdStore.enqueueAdReadyHandler(adCallParameters,
                                               handler);

            }
            else {

                YAdLog.d("yadsdk_log",
                         "YAdService: Pre-loading can not be done since the YAd object, adCallParameters and handler passed as NULL!!!",
                         Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }

        // This is the SDK-wide total checked against the limit of 2 in isPreLoadingRequired. It is
        // lowered only through decrementAndResetPreLoadedAdViewCountAndFlags.
        mPreLoadedAdCount++;

        // Just let the caller know...
        YAdLog.v("yadsdk_log",
                 "YAdService: Incremented the pre-loaded ad count:" + mPreLoadedAdCount,
                 Constants.LogSensitivity.YAHOO_SENSITIVE);

        // Is neither pre-loading in progress nor a view pre-loaded???
        if ((yAd.mIsPreLoadingInProgress == false) && (yAd.mPreLoadedView == null)) {

            // Mark the fact that we're going to have an ad in progress...
            yAd.mIsPreLoadingInProgress = true;

            // Is the slot available???
            if (mAdStore.isPreLoadedAdPresent(adCallParameters) == false) {

                // The per-parameters slot is claimed before the view is posted, so a second call
                // for the same parameters sees it taken and starts no second view.
                mAdStore.setPreLoadedAdPresentFlag(adCallParameters,
                                                   true);

                // Doing this send will make sure we're on the right thread!!!
                Handler uiHandler = new Handler(Looper.getMainLooper());

                // Image ads are taken once their view is ready; MRAID and interstitial web views
                // only once they've finished loading. A non-null view of any other type is ignored
                // by both callbacks.
                final YAdView.YAdViewReadyCallback adPreLoadViewReadyCallback = new YAdView.YAdViewReadyCallback() {

                    @Override
                    public void onViewReady(View v,
                                            YAd yAd) {
                        // If the ad view isn't set, we reset the pre-loaded ad count & flags...
                        if (v == null) {

                            // A null view means construction failed. The count and flags are
                            // released, and the ad still goes through handlePreLoadedView, so a
                            // waiting handler and the pool are served without a view. The yAd here
                            // is the callback's own argument, which hides the outer final yAd.
                            decrementAndResetPreLoadedAdViewCountAndFlags(yAd,
                                                                          adCallParameters,
                                                                          mAdStore);
                            handlePreLoadedView(handler,
                                                yAd,
                                                adCallParameters,
                                                isYAdNeedToBeAddedToThePool);
                        }
                        // Otherwise, handle the pre-loaded view!
                        else {

                            // only if it's an image
                            if (v instanceof ImageView) {

                                // Setting the view and clearing the in-progress flag lets _getAd
                                // hand this ad out instead of leaving it at the head of the CSC
                                // pool.
                                yAd.mPreLoadedView = v;
                                yAd.mIsPreLoadingInProgress = false;
                                handlePreLoadedView(handler,
                                                    yAd,
                                                    adCallParameters,
                                                    isYAdNeedToBeAddedToThePool);
                            }

                        }
                    }

                    @Override
                    public void onViewFinishedLoading(View v,
                                                      YAd yAd) {

                        // If the ad view isn't set, we reset the pre-loaded ad count & flags...
                        if (v == null) {

                            // Same failure handling as in onViewReady: release the count and
                            // flags, then serve the ad without a view.
                            decrementAndResetPreLoadedAdViewCountAndFlags(yAd,
                                                                          adCallParameters,
                                                                          mAdStore);
                            handlePreLoadedView(handler,
                                                yAd,
                                                adCallParameters,
                                                isYAdNeedToBeAddedToThePool);
                        }
                        // Otherwise, handle the pre-loaded view!
                        else {

                            // only if it's an MRAID or interstitial web view
                            if ((v instanceof YMRAIDWebView) || (v instanceof YInterstitialWebView)) {

                                // Same as for images, but only after the web view has finished
                                // loading its content.
                                yAd.mPreLoadedView = v;
                                yAd.mIsPreLoadingInProgress = false;
                                handlePreLoadedView(handler,
                                                    yAd,
                                                    adCallParameters,
                                                    isYAdNeedToBeAddedToThePool);
                            }

                        }

                    }
                };

                // Start executing the runnable!!!
                if (uiHandler != null) {

                    // constructView builds Android views, which has to happen on the main thread;
                    // posting to a main-looper Handler moves the work there from the pool thread.
                    uiHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {

                                YAdLog.d("yadsdk_log",
                                         "YAdService: Pre-constructing Ad view for Parameters: " + adCallParameters.toString(),
                                         Constants.LogSensitivity.YAHOO_SENSITIVE);

                                // Start executing pre-loading of view here!!!
                                if (yAd != null) {
                                    yAd.constructView(mApplicationContext,
                                                      null,
                                                      adPreLoadViewReadyCallback,
                                                      true);
                                }
                            }
                            catch (Exception e) {

                                YAdLog.e("yadsdk_log",
                                         "YAdService: Some problem occured while Pre-constructing Ad view for Parameters: "
                                                 + adCallParameters.toString(),
                                         Constants.LogSensitivity.YAHOO_SENSITIVE);

                                // Same failure handling as for a null view: release the count and
                                // flags, then serve the ad without a view.
                                decrementAndResetPreLoadedAdViewCountAndFlags(yAd,
                                                                              adCallParameters,
                                                                              mAdStore);
                                handlePreLoadedView(handler,
                                                    yAd,
                                                    adCallParameters,
                                                    isYAdNeedToBeAddedToThePool);
                            }
                        }
                    });
                }
            }
            else {
                YAdLog.d("yadsdk_log",
                         "YAdService: View is already Pre-constructed for Parameters: " + adCallParameters.toString(),
                         Constants.LogSensitivity.YAHOO_SENSITIVE);
            }

        }
        else {
            YAdLog.d("yadsdk_log",
                     "YAdService: View is already Pre-constructed for Parameters: " + adCallParameters.toString(),
                     Constants.LogSensitivity.YAHOO_SENSITIVE);
        }

    }

    /**
     * Generic method for handling the pre-loaded view. It does the following:
     *
     * 1) If a handler is waiting for an Ad, it either supplies the pre-loaded YAd or gets the next Ad for it.
     *
     * 2) Otherwise, it notifies the handler, if any, and adds the pre-loaded YAd to the CSC pool if required
     *
     * 3) Additionally, resets the pending request flag and initiates the low water mark check for the particular ad call parameter.
     *
     * @param handler
     *            handler of the YAdView that's waiting for the YAd
     * @param preLoadedYAd
     *            the pre-loaded YAd that'll get sent to the YAdView if there is a requirement for the same or would get added to the ad-pool
     * @param adCallParameters
     *            Parameters for which YAds are being supplied to the YAdView
     * @param isYAdNeedToBeAddedToThePool
     *            flag denoting that whether or not this pre-loaded YAd needs to be added to the pool of CSC YAds
     */
    protected void handlePreLoadedView(final YAdView.YAdReadyCallback handler,
                                       YAd preLoadedYAd,
                                       HashMap<String, String> adCallParameters,
                                       boolean isYAdNeedToBeAddedToThePool) {

        // handler is null when pre-loading was started from _getAd; in that case one waiting
        // handler is taken from the store instead.
        YAdView.YAdReadyCallback localHandler = handler;

        if (localHandler == null) {
            // Obtain handler of one waiting instance...
            localHandler = mAdStore.dequeueAdReadyHandler(adCallParameters);
        }

        // That a handler is waiting for an Ad???
        if ((localHandler != null) && (localHandler.isAdRequired() == true)) {

            // Just let the caller know...
            YAdLog.v("yadsdk_log",
                     "YAdService: There's a handler waiting for an Ad. Posting the same...",
                     Constants.LogSensitivity.YAHOO_SENSITIVE);

            // True means the ad came straight from a fetch and isn't in any pool, so it is handed
            // over directly. False means it already sits in the CSC pool, so getAd takes it from
            // the pool head, which keeps pool order and the dequeue accounting.
            if (isYAdNeedToBeAddedToThePool) {

                // Supply the YAd so that it could get rendered...
                localHandler.onAdReady(true,
                                       preLoadedYAd);
            }
            else {

                // Retrieve the top of the pool and supply it to the handler...
                getAd(adCallParameters,
                      localHandler,
                      mApplicationContext);
            }

        }

        // No handler requiring an Ad...
        else {

            // The handler only waits for the notification...
            if (localHandler != null) {

                // Supply null YAd...let the calling handler decide!!!
                localHandler.onAdReady(true,
                                       null);
            }

            // Add the pre-loaded YAd to the CSC pool if required...
            if (isYAdNeedToBeAddedToThePool) {
                // Only freshly fetched ads are enqueued; ads pre-loaded from the pool are already
                // in it.
                mAdStore.enqueueCSCAd(adCallParameters,
                                      preLoadedYAd);
            }

        }

        // No pending request flag on this adcall parameters...
        YAdLog.i("yadsdk_log",
                 "YAdService: Setting pending request flag to false for " + adCallParameters.toString(),
                 Constants.LogSensitivity.YAHOO_SENSITIVE);

        // This finishes the work adReadyHandler skipped by returning early on its pre-load branch.
        mAdStore.setPendingAdRequestFlag(adCallParameters,
                                         false);

        // Check if the token has touched the low water mark. If so, request for it...
        initiateCheckForLowWaterMarkAndRequestAd(adCallParameters,
                                                 false);
    }

    /**
     * Says whether an Ad store has hit the low water mark. For this particular instance of ad call parameters.
     *
     * @return true if at low water mark else, false
     */
    private boolean isAtLowWaterMark(HashMap<String, String> adCallParameters,
                                     YAdStore yAdStore) {

        return yAdStore.isAtLowWaterMarkOnAdStore(adCallParameters);
    }

    /**
     * If the network connection is there & phone isn't locked, submits a request for the low water mark check and ad fetch for
     * the ad call parameters.
     *
     * If not, the call is deferred by adding it to the pending ad calls, if asked for!!!
     *
     * @return true if the request was submitted else, false
     */
    public boolean initiateCheckForLowWaterMarkAndRequestAd(HashMap<String, String> adCallParameters,
                                                            boolean needToBeAddedToPending) {

        // First, make sure we should even be doing this...
        // Note that if either the device is locked or network connection isn't there...no ads!!!
        if ((mNotificationReceiver.isNetworkConnectionAvailable() == false)
                || (mIsPhoneLocked == true)) {

            // Enter a critial section on the pending ad calls
            synchronized (mPendingAdCalls) {

                // Secondary check here to make sure that we're not just dumping it to pending calls...
                if ((mNotificationReceiver.isNetworkConnectionAvailable() == false)
                        || (mIsPhoneLocked == true)) {

                    // Yes, you want to queue it up for future fetch requests...enqueue it!!!
                    if (needToBeAddedToPending) {

                        YAdLog.i("yadsdk_log",
                                 "YAdService: Added " + adCallParameters.toString() + " to the pending ad calls...",
                                 Constants.LogSensitivity.YAHOO_SENSITIVE);

                        // The queue isn't checked for an equal key first, so repeated calls for
                        // the same parameters queue repeated keys. The key is an inner class of
                        // YAdStore and needs a store instance to be built.
                        mPendingAdCalls.add((YAdStore.getInstance())
                                .new AdPrimaryKey(adCallParameters));
                    }

                    // Returning false is what honorPendingAdRequests reads as "leave it queued and
                    // stop".
                    return false;
                }
                // Network and lock state are good...assign a request for fetching Ads
                else {
                    // Network and lock state recovered between the unlocked test and this locked
                    // retest, so the fetch goes out now instead of being queued.
                    submitAdFetchRequest(adCallParameters);
                    return true;
                }
            }
        }

        // Network and lock state are good...assign a request for fetching Ads
        else {
            submitAdFetchRequest(adCallParameters);
            return true;
        }

    }

    /**
     * This method submits a request to fetch an ad for an ad-call parameter. Before doing so, it checks if a request on this ad call
     * parameter is already in progress.
     *
     */
    protected void submitAdFetchRequest(final HashMap<String, String> adCallParameters) {

        if (mAdStore == null) {
            mAdStore = YAdStore.getInstance();
        }

        // This early test only saves a task from being submitted. The flag can still change before
        // the task runs, which is why fetchAd tests it again under the store lock.
        if (mAdStore.isAdRequestPending(adCallParameters) == false) {
            Runnable lowWaterMarkTask = new Runnable() {
                @Override
                public void run() {
                    checkForLowWaterMarkAndRequestAd(adCallParameters);
                }
            };

            YAdLog.v("yadsdk_log",
                     "YAdService: Submitting a runnable for low water mark check for " + adCallParameters.toString(),
                     Constants.LogSensitivity.YAHOO_SENSITIVE);

            // A rejected submit is only logged; the request isn't queued or retried.
            try {
                // Kick off the task to check if we've touched low water mark for this particular instance of adCallParameters...
                mScheduledExecutor.submit(lowWaterMarkTask);
            }
            catch (RejectedExecutionException ex) {
                YAdLog.e("yadsdk_log",
                         "YAdService: Not able to submit task to check for low water mark and request ad for " + adCallParameters.toString(),
                         Constants.LogSensitivity.YAHOO_SENSITIVE,
                         ex);
            }
            catch (NullPointerException ex) {
                YAdLog.e("yadsdk_log",
                         "YAdService: Not able to submit task to check for low water mark and request ad for " + adCallParameters.toString(),
                         Constants.LogSensitivity.YAHOO_SENSITIVE,
                         ex);
            }
            catch (Exception e) {
                YAdLog.i("yadsdk_log",
                         "YAdService: Not able to submit task to check for low water mark and request ad for " + adCallParameters.toString(),
                         Constants.LogSensitivity.YAHOO_SENSITIVE,
                         e);
            }
        }
        else {

            YAdLog.i("yadsdk_log",
                     "YAdService: An Ad fetch is already underway for " + adCallParameters.toString() + ". Ignoring this request...",
                     Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
    }

    /**
     * This method goes through all the pending ad calls in a First in First Out (FIFO) order and initiates the low water mark
     * check for each of them.
     *
     * Each pending ad call that got submitted is removed from the queue. Processing stops at the first one that couldn't be submitted.
     */
    protected void honorPendingAdRequests() {

        // If an instance of YAdStore is unavailable, create one...
        if (mAdStore == null) {
            mAdStore = YAdStore.getInstance();
        }

        // Enter a critical section on YAd store
        // for manipulating on the particular ad call
        // parameters...
        synchronized (mAdStore) {
            // Enter a critical section on the pending ad call reference
            synchronized (mPendingAdCalls) {

                // Locks are taken as mAdStore then mPendingAdCalls, the same order as in
                // _releaseAdContainer. initiateCheckForLowWaterMarkAndRequestAd locks
                // mPendingAdCalls again from inside this loop, which works because Java monitors
                // are reentrant.
                for (Iterator<YAdStore.AdPrimaryKey> iterAdcallParameters = mPendingAdCalls.iterator(); iterAdcallParameters.hasNext();) {

                    // The key carries the parameter map back out through mHashAdPrimaryKey.
                    YAdStore.AdPrimaryKey adCallParameters = (YAdStore.AdPrimaryKey) iterAdcallParameters.next();

                    // Check if the token has touched the low water mark. If so, request for it...
                    if (initiateCheckForLowWaterMarkAndRequestAd(adCallParameters.mHashAdPrimaryKey,
                                                                 false) == true) {
                        // Submitted, now remove the same from pending queue...
                        iterAdcallParameters.remove();

                    }

                    // We couldn't process the request & so, stop here!!!
                    else {
                        // Stopping at the first refusal keeps FIFO order, so a later entry is
                        // never submitted ahead of an earlier one that is still waiting. The
                        // refused entry stays queued because it wasn't removed, and it was checked
                        // with needToBeAddedToPending false, so it isn't added a second time.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Schedules an ad fetch for the ad call parameters. The fetch gets deferred by 3 seconds for every previous fetch failure on
     * this ad call parameter.
     *
     */
    protected void checkForLowWaterMarkAndRequestAd(final HashMap<String, String> adCallParameters) {

        // If an instance of Ad Store is unavailable, obtain one...
        if (mAdStore == null) {
            mAdStore = YAdStore.getInstance();
        }
        // The failure count is read under the store lock; the scheduling itself happens outside
        // it.
        int failureCount = 0;
        // Enter a critical section on YAd store
        // for manipulating on the particular ad call
        // parameters...
        synchronized (mAdStore) {
            // Obtain the failure count
            failureCount = mAdStore.getAdFetchFailureCount(adCallParameters);
        }
        try {
            // The delay is failureCount * 3 seconds. With no earlier failure the fetch runs at
            // once, after one failure it waits 3 s, and after two it waits 6 s. A third failure
            // makes adReadyHandler give up and reset the count, so 6 s is the longest wait this
            // path produces.
            mScheduledExecutor.schedule(new Runnable() {

                @Override
                public void run() {
                    // fetchAd runs under the store lock, so its low-water-mark test and the
                    // setting of the pending flag happen as one step. Another check for the same
                    // parameters can't slip in between them and raise a second fetch.
                    synchronized (mAdStore) {

                        fetchAd(adCallParameters);
                    }
                }
            }, failureCount * 3,
                    TimeUnit.SECONDS);
        }
        catch (RejectedExecutionException ex) {
            YAdLog.e("yadsdk_log",
                     "YAdService: Not able to schedule ad fetch thread for " + adCallParameters.toString(),
                     Constants.LogSensitivity.YAHOO_SENSITIVE,
                     ex);
        }
        catch (NullPointerException ex) {
            YAdLog.e("yadsdk_log",
                     "YAdService: Not able to schedule ad fetch thread for " + adCallParameters.toString(),
                     Constants.LogSensitivity.YAHOO_SENSITIVE,
                     ex);
        }
        catch (Exception e) {
            YAdLog.i("yadsdk_log",
                     "YAdService: Not able to schedule ad fetch thread for " + adCallParameters.toString(),
                     Constants.LogSensitivity.YAHOO_SENSITIVE,
                     e);
        }
    }

    /**
     * The caller must hold the mAdStore lock. Nothing happens unless the store is at low water
     * mark and no request is pending. The pending flag is set before the fetcher is called. It is
     * cleared again by adReadyHandler, handlePreLoadedView or _releaseAdContainer.
     */
    protected void fetchAd(HashMap<String, String> adCallParameters) {

        // Check if the token has touched the low water mark. Also, check if there isn't a previously pending request...
        if (mAdStore.isAtLowWaterMarkOnAdStore(adCallParameters) == true && mAdStore.isAdRequestPending(adCallParameters) == false) {

            // Set the pending request flag...
            mAdStore.setPendingAdRequestFlag(adCallParameters,
                                             true);

            if (mAdFetcher == null) {
                // Get an instance of the YAdFetcher!!!
                mAdFetcher = YAdFetcher.getInstance();
            }

            // Initiate the request to fetch an ad...
            mAdFetcher.fetchAd(adCallParameters,
                               mApplicationContext);

            // Let the caller know...
            YAdLog.i("yadsdk_log",
                     "YAdService: Initiated a request to fetch Ad for " + adCallParameters.toString(),
                     Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
    }
}
