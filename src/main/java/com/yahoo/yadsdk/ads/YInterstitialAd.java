package com.yahoo.yadsdk.ads;

import android.content.Context;
import android.util.AttributeSet;

import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.AdData;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.util.WebViewSetup;
import com.yahoo.yadsdk.util.YNotificationReceiver;
import com.yahoo.yadsdk.view.AdViewCallback;
import com.yahoo.yadsdk.view.InterstitialWebView;
import com.yahoo.yadsdk.view.ReadyCallback;
import com.yahoo.yadsdk.view.YWebView;

/**
 * Interstitial ad whose markup is rendered in an InterstitialWebView. Offline or failed loads
 * never build a view.
 */
public class YInterstitialAd extends YCustomAd {
  public YInterstitialAd(String adScript) {
    super(adScript);
  }

  @Override
  public void constructView(final Context context, AttributeSet attrs, final AdViewCallback readyListener, boolean isInterstitial) {
    // Created on the first call and reused on later calls.
    if (mNotificationReceiver == null) {
      mNotificationReceiver = new YNotificationReceiver("YInterstitialAdReceiver", context, null);
    }
		try {
			// When offline, no web view is built and the listener receives a null view.
			if(mNotificationReceiver.checkNetworkConnected(context.getApplicationContext())) {
			    final YWebView contentView = new InterstitialWebView(context, attrs, this, isInterstitial, false);
			    final AdData adData = new AdData(contentView, null, !isInterstitial);
			    contentView.setWebChromeClient(adData);
			    contentView.setAdData(adData);
			    WebViewSetup.attachDownloadListener(contentView, context);
	
			    ReadyCallback callback = new InterstitialReadyCallback(this, readyListener, contentView);
			    contentView.setReadyCallback(callback);


			    String adScript = getAdScript();
			    String fileContent = MiscUtils.readFileContents(context, "ymraid.js");
			    String script = MiscUtils.wrapInHtmlDocument(adScript);
			    // ymraid.js is added only when it has non-blank content. It goes ahead of the
			    // wrapped document so it is parsed before the ad markup.
			    if (fileContent != null && !fileContent.trim().equalsIgnoreCase("")) {
			      script = "<script>" +
			          fileContent +
			          "</script>" + script;
			    }
			    
			    Logger.debug("yadsdk_log", "YInterstitialAd: Original Ad Script Received: " + adScript, LogSensitivity.YAHOO_SENSITIVE);
			    Logger.debug("yadsdk_log", "YInterstitialAd: Final Ad Script to be embedded: " + script, LogSensitivity.YAHOO_SENSITIVE);
			    contentView.loadDataWithBaseURL(null, script, "text/html", "utf-8", null);
			
			    // The view is handed over as soon as loading has started, not once the page
			    // finishes.
			    callAdViewReadySafely(readyListener, contentView, this);
			}else{
				Logger.debug("yadsdk_log", "YInterstitialAd: No internet connection. Can't load the Ad now!", LogSensitivity.YAHOO_SENSITIVE);
			    callAdViewReadySafely(readyListener, null, this);
			}
		} catch (Exception e) {
	    	Logger.error("yadsdk_log", "YInterstitialAd: Following exception occured while loading the Ad: ", LogSensitivity.YAHOO_SENSITIVE, e);
			
		}
  }

  @Override
  public String getAdScript() {
    // Replaces window.open so ad pages open URLs through mraid.open with the first argument.
    String header = "<!DOCTYPE html> <html><body style=\"text-align:center;margin:0px;\"><script type='text/javascript'>window.open = function() { if (arguments.length > 0) { var url = arguments[0]; return mraid.open(url); } return nil; } </script>";
    String footer = "</body></html>";
    // mScript is placed between the header and footer unchanged.
    return header + mScript + footer;
  }
  
}
