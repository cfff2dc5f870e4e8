package com.yahoo.yadsdk.view;

import com.yahoo.yadsdk.AdError;
import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.util.Logger;

/**
 * Task that lets the app know about the current status of ad availability
 *
 */
final class AdAvailabilityTask implements Runnable {
    
    final AdFetchListener owner;
    final boolean fromStore;
    final YAd ad;

    /**
     * Constructs a new instance of this task, an access to the enclosing instance
     * 
     * @param owner a reference to the enclosing instance
     * @param fromStore indicates whether ads may be available in the store
     * @param ad the ad to be added to the view, may be null
     */
    AdAvailabilityTask(final AdFetchListener owner, final boolean fromStore, final YAd ad) {
        this.owner = owner;
        this.fromStore = fromStore;
        this.ad = ad;
    }

    @Override
    public final void run() {
        // Any exception, such as one from a view or listener that no longer exists, ends in the
        // warning below, and no listener callback is made.
        try {
            if (fromStore) {
                Logger.info("yadsdk_log", "YAdView: Ads may be available in the store...",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
                if (null != ad) {
                    // Hand the ad to the view and draw it now, or mark it to be drawn once the network allows
                    Logger.verbose("yadsdk_log",
                            "YAdView: YAd to be added to the YAdView before VRTS and child count - "
                                    + owner.adView.getChildCount(), Constants.LogSensitivity.YAHOO_SENSITIVE);
                    // Stored before the network check so the ad is kept for a later draw when the
                    // network can't be used yet.
                    owner.adView.preLoadedAd = ad;
                    // Registers only when no receiver exists, so repeated tasks don't register
                    // twice. The check below still tests for null, so a failed registration falls
                    // through to awaiting the network.
                    if (null == owner.adView.notificationReceiver) {
                        owner.adView.registerNetworkReceiver();
                    }
                    if (null != owner.adView.notificationReceiver
                            && owner.adView.notificationReceiver.isNetworkConnected()
                            && !owner.adView.notificationReceiver.isScreenLocked()) {
                        owner.adView.drawAd();
                    } else {
                        owner.adView.awaitingNetwork = true;
                    }

                }
                
                // Runs whenever fromStore is true, even with a null ad or while waiting for the
                // network, so onAdDisplayed fires in those cases too.
                owner.adView.prepareViewToSurface();

                // Notify onViewReadyToSurface
                Logger.info("yadsdk_log", "YAdView: Invoking the call back - onViewReadyToSurface...",
                        Constants.LogSensitivity.WHOLE_WORLD);
                owner.adView.listener.onAdDisplayed();

            } else if (null != owner.adView.notificationReceiver
                    && !owner.adView.notificationReceiver.isNetworkConnected()
                    && !owner.adView.notificationReceiver.isScreenLocked()) {
                // Reached only when not from the store and a receiver reports a network that is
                // unavailable but not blocked. A missing receiver, an available network or a
                // blocked one gives error -601 instead.
                Logger.info("yadsdk_log", "YAdView: Ads available in the store cant be preloaded ",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
                Logger.info("yadsdk_log", "YAdView: Invoking the call back - onAdNotAvailable...",
                        Constants.LogSensitivity.WHOLE_WORLD);
                owner.adView.listener
                        .onAdFailed(new AdError(
                                -100,
                                "No internet connectivity - Unable to fetch ad, will retry when the network is available"));

            } else {
                Logger.info("yadsdk_log", "YAdView: Ads may not available in the store. ",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
                Logger.info("yadsdk_log", "YAdView: Invoking the call back - onAdNotAvailable...",
                        Constants.LogSensitivity.WHOLE_WORLD);
                owner.adView.listener.onAdFailed(new AdError(-601,
                        "Unable to fetch ad - No Ads scheduled"));

            }
        } catch (Exception e) {
            Logger.warn("yadsdk_log",
                    "YAdView: The YAdView which initiated the request is probably gone! Exiting gracefully...",
                    Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        } 
    }
}
