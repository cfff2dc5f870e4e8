package com.yahoo.yadsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.YAdViewListener;
import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.view.YAdView;

import org.json.JSONObject;

/**
 * Starts the ad landing page activity and keeps the listener and ad view of the current request.
 */
public class LandingPageManager {
    
    /**
     * Single shared instance, created on first use inside getInstance.
     */
    private static LandingPageManager instance = null;
    private YAdViewListener listener = null;
    private YAdView adView = null;
    
    protected LandingPageManager() {
        // Do Nothing!
    }
    
    public static LandingPageManager getInstance() {
        
        // Locking on the class makes the null check and creation one step, so concurrent callers
        // get the same instance.
        synchronized (LandingPageManager.class) {
            if (instance == null) {
                Logger.info("yadsdk_log","YAdLandingPage: No instance of YAdLandingPage is available...Let's create one...",Constants.LogSensitivity.YAHOO_SENSITIVE);
                LandingPageManager.instance = new LandingPageManager();
            }
            
        }
        
        return instance;
    }
    
    /**
     * This method is called when landing page is closed.
     * 
     * @param dontRaiseEventToUser
     */
    public synchronized void dismiss(boolean dontRaiseEventToUser) {
        Logger.info("yadsdk_log","YAdLandingPage: Landing Page Closed...",Constants.LogSensitivity.YAHOO_SENSITIVE);

        // Since close event is triggered and let's reset the listener
        try {
            if (listener != null && !dontRaiseEventToUser) {
                // The listener is not notified here
                YAdViewListener currentListener = listener;
                YAdView currentAdView = adView;
            }
        } catch (Exception exception) {
            Logger.warn("yadsdk_log","YAdLandingPage: Exception thrown by onLandingPageDismissed",Constants.LogSensitivity.WHOLE_WORLD);
        }
        
        // Cleared whatever the flag says, so a later show starts without a stale listener or ad
        // view.
        listener = null;
        adView   = null;
    }
    
    /**
     * Starts YAdActivity for the given landing page URL.
     * 
     * @param url
     * @param listener
     * @param adView
     * @param context
     * @return true if the activity was started
     */
    public synchronized boolean show(String url, YAd ad, Context context, YAdView adView, YAdViewListener listener, JSONObject jsonObject) {
        // Stored before the URL is checked, so they stay set even when show returns false.
        this.adView    = adView;
        this.listener = listener;
        Intent landingPageIntent;
        
        // Create new intent object
        landingPageIntent = new Intent();
        
        // Prepare bundle
        Bundle landingPageBundle = new Bundle();

        // Store the two part expand json
        if (jsonObject != null) {
            // Stored as a String rather than a JSONObject, so the bundle holds a serializable
            // value.
            landingPageBundle.putSerializable("twoPartExpandJSON", jsonObject.toString());
        }

        // Put the landingPageURL into bundle
        if (url != null && !url.equalsIgnoreCase("")) {
            Logger.info("yadsdk_log","YAdLandingPage: Got URL for showing Landing Page: " + url, Constants.LogSensitivity.YAHOO_SENSITIVE);
            landingPageBundle.putString("URL", url);
            // Full screen whenever a two-part expand JSON is given; otherwise it follows the host
            // context.
            landingPageBundle.putBoolean("isLPFullScreen", ((jsonObject != null) || (MiscUtils.isFullScreen(context))));
            if (ad!=null) {
                // Keep landing page for further reference
                ad.mLandingPageURL = url;
                // The ad is changed before it goes into the bundle, so the activity receives the
                // landing page URL with it.
                landingPageBundle.putSerializable("YAd", ad);
            }
        } else {
            Logger.warn("yadsdk_log", "YAdLandingPage: Not able to load the landing page since url passed is null or empty!!!",Constants.LogSensitivity.YAHOO_SENSITIVE);
            return false;
        }
        
        // Put the bundle inside intent
        landingPageIntent.putExtras(landingPageBundle);

        // Set the component of the Intent
        landingPageIntent.setClass(context, YAdActivity.class);
    
        // Needed because the context may not be an Activity, and Android refuses to start an
        // activity from such a context without this flag.
        landingPageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    
        try {
            // start the activity with intent
            context.startActivity(landingPageIntent);
            Logger.info("yadsdk_log","YAdLandingPage: Showing Ad Landing Page...", Constants.LogSensitivity.WHOLE_WORLD);
            return true;
        } catch (Exception exception) {
            // Start failures are reported as false rather than thrown.
            Logger.warn("yadsdk_log","YAdLandingPage: Some problem occured while starting YAdActivity!!!",Constants.LogSensitivity.YAHOO_SENSITIVE,exception);
            return false;
        }
    }
    
    /**
     * Runs under the same lock as show and dismiss, so it sees a consistent listener and ad view
     * pair.
     */
    public synchronized void notifyLaunched() {

        try {
            if (listener != null) {
                // The listener is not notified here
                YAdViewListener currentListener = listener;
                YAdView currentAdView = adView;
            }
        } catch (Exception exception) {
            Logger.warn("yadsdk_log","YAdLandingPage: Exception thrown by onLandingPageLaunched",Constants.LogSensitivity.WHOLE_WORLD);
        }
        
    }
    
}
