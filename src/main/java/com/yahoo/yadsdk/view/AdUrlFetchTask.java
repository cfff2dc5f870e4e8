/*
 * Background job started by YAdViewExtended.requestAd on a new thread: it fetches the ad URL over
 * HTTP and reports to AdFetchCallback, wrapping a non-empty response in a custom banner ad. The
 * callback runs on this worker thread, not the UI thread.
 */
package com.yahoo.yadsdk.view;

import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.ads.YCustomBannerAd;
import com.yahoo.yadsdk.util.HttpClientHandler;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.util.MiscUtils;

import java.net.URI;

/**
 * Task that fetches the ad from the ad URL and hands it to the callback.
 */
public final class AdUrlFetchTask implements Runnable {
	final YAdViewExtended adView;
    AdFetchCallback listener = null;
    URI adUri;    
 
    AdUrlFetchTask(YAdViewExtended adView, AdFetchCallback listener, URI adUri) {
        this.adView = adView;
        this.listener = listener;
        this.adUri = adUri;
    }
    
    @Override
	public final void run() {
 
        // With no URI or no callback the task ends without calling onResult, so the caller hears
        // nothing.
        if(adUri == null || listener == null) {
            return;
        }
 
        // Fetch the response and wrap it in a custom banner ad.
        HttpClientHandler httpClientHandler = new HttpClientHandler();
        Logger.debug("yadsdk_log", "YAdViewExtended: Got Ad URL:" + adUri.toString(), LogSensitivity.YAHOO_SENSITIVE);
        String jsonStr = httpClientHandler.fetch(adUri, MiscUtils.getUserAgent(), null, null, adView.getContext());
        
        // A null or empty body counts as a failed fetch; any other text is handed to
        // YCustomBannerAd as it stands.
        if(jsonStr == null || jsonStr.equalsIgnoreCase("")) {
        	listener.onResult(false, null);
        } else {
        	YAd customBannerAd = new YCustomBannerAd(jsonStr);
        	customBannerAd.mFormat = "banner";
        	customBannerAd.mActualAdType = "custom_banner";
        	listener.onResult(true, customBannerAd);
        }
    }
}
