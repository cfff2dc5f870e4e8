/*
 * Web view client for InterstitialWebView that finishes the load when the page ends, blanks the
 * view and reports -202 on error, and takes over every link tap. Taps are routed in a fixed order:
 * video URLs open in a player, store links open the market, tel/sms/mailto links launch their
 * scheme, and the rest either go to the activity handler or load in the same view. Taps are
 * ignored while the network is down.
 */
package com.yahoo.yadsdk.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yahoo.yadsdk.AdError;
import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.YAdViewListener;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.YNotificationReceiver;

/**
 * The web view client will intercept click events and take appropriate actions
 *
 */
public final class InterstitialWebViewClient extends WebViewClient {
	final InterstitialWebView webView;
	private YNotificationReceiver receiver = null;
	/**
	 * When true, ordinary links go to MiscUtils.forwardToActivityHandler instead of loading in
	 * this view.
	 */
	boolean separateWindow = false;
	
	public InterstitialWebViewClient(InterstitialWebView webView,boolean separateWindow) {
		super();
		this.webView = webView;
		this.separateWindow = separateWindow;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Cancel the pending load timeout.
		this.webView.removeCallbacks(this.webView.loadTimeout);
		
		Logger.info("yadsdk_log", "YInterstitialWebView: onPageFinished called.", LogSensitivity.YAHOO_SENSITIVE);
		this.webView.onPageLoaded(view);
	}
	
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// If page is not loaded properly show nothing
		view.loadData("", "text/html", "utf-8");
		// The prefix is joined to the WebView's description with no separator between them.
		description = "Unable to fetch ad - Bad ad assets" + description;
		Logger.error("yadsdk_log", "YInterstitialWebView: onReceivedError Called... errorCode:-202" + 
				" description:" + description + 
				" failingUrl:" + failingUrl, LogSensitivity.YAHOO_SENSITIVE);
		Logger.logForVerifier(webView.getContext().getApplicationContext(), "YInterstitialWebView: Received Error:> errorCode:-202" + 
				" description:" + description + 
				" failingUrl:" + failingUrl);
		// Report the error code as -202 in all scenarios.
		errorCode = -202;
		// A missing ad view or listener throws here; the exception is printed and no failure
		// reaches any listener.
		try {
			YAdViewListener listener = this.webView.getAdView().getListener();
			this.webView.getAdView();
			listener.onAdFailed(
					new AdError(errorCode, description)
					);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		YAdViewListener listener = null;
		Logger.info("yadsdk_log", "YInterstitialWebView: Received Click URL: " + url, LogSensitivity.YAHOO_SENSITIVE); 
		Logger.logForVerifier(webView.getContext().getApplicationContext(), "YInterstitialWebView: Received Click URL: " + url); 
		// The receiver is built on the first tap and reused for the network check on later taps.
		if(this.receiver == null) {
			this.receiver = new YNotificationReceiver("YInterstitialWebView",
					view.getContext().getApplicationContext(), null);
		}
		try
		{
			String fallbackUrl = null;  // used to store the fallback url as a plain string
			boolean isMraidOpen = false;
			
			if(this.receiver.checkNetworkConnected(view.getContext().getApplicationContext()))
			{
				
				// For an mraid.open call the target is whatever follows the marker: with the
				// marker at index 0, start is 0 + 15 and fallbackUrl is the rest of the string.
				if(url.contains("iab://open?url=")) // MRAID mraid.open() will have url parameter as below
				{
					isMraidOpen = true;  
					int start = url.indexOf("iab://open?url=") + "iab://open?url=".length();
					
					fallbackUrl = url.substring(start);
				}
				else
				{
					fallbackUrl = url;
				}
				
				// check what type of URL we need to handle
				if(MiscUtils.isVideoUrl(fallbackUrl))
				{
					//Send adlp event
					MiscUtils.sendAdEvent(this.webView.getContext().getApplicationContext(), "adlp", this.webView.ad, null);
					Logger.info("yadsdk_log", "YInterstitialWebView: Playing video which is part of the Ad Creative...", LogSensitivity.WHOLE_WORLD);
					MiscUtils.openUrlInViewer(fallbackUrl, "video/*", this.webView.viewContext);
				}
				else
				{
					// check if the input url is a market url
					String appId = MiscUtils.getMarketAppId(fallbackUrl);
					// A non-null app id marks a store link: adlp and apd events are sent and the
					// link is rewritten to a market URL before it is opened.
					if(appId != null)
					{
						//send adlp event
						MiscUtils.sendAdEvent(this.webView.getContext().getApplicationContext(), "adlp", this.webView.ad, null);
						// send apd event
						MiscUtils.sendAdEvent(this.webView.viewContext.getApplicationContext(), 
								"apd", 
								this.webView.ad, 
								appId);
		
						MiscUtils.openUrlInViewer(MiscUtils.toMarketUrl(fallbackUrl), null, this.webView.viewContext);
					}
					else
					{
						// check the url to handle scheme
						if(fallbackUrl.startsWith("tel:") || fallbackUrl.startsWith("sms:") || fallbackUrl.startsWith("mailto:")
								|| fallbackUrl.contains("/tel:") || fallbackUrl.contains("/sms:") || fallbackUrl.contains("/mailto:"))
						{
							// Matched at the start, or after a '/' where a click URL wraps the scheme.
							int errorCode = MiscUtils.launchSchemeUrl(fallbackUrl, this.webView.viewContext);
							// A non-zero code from the scheme launch is reported through the web
							// view's handleError.
							if(errorCode!=0)
								this.webView.handleError(errorCode, "shouldOverrideUrlLoading");
						}
						else
						{					
							// The ad view is taken from the direct parent when that is a YAdView,
							// otherwise from the stored parentView; a found one is stored back so
							// later taps can use it.
							YAdView adView = null;
							if(webView.getParent() instanceof YAdView) {
								adView = (YAdView)(webView.getParent());
							}
							else {
								adView = webView.parentView;
							}
							if (adView != null ) {
								webView.parentView = adView;
							}
							if (adView != null) {
								// listener stays null when no ad view is found and is passed on as
								// null.
								listener = adView.getListener();
							}
							
							if(isMraidOpen)	{
								Logger.info("yadsdk_log", "YInterstitialWebView: MRAID Open Call(Need to open in a seperate window):" + fallbackUrl, LogSensitivity.YAHOO_SENSITIVE); 
								Logger.logForVerifier(webView.getContext().getApplicationContext(), "YInterstitialWebView: MRAID Open Call:" + fallbackUrl); 
								// Market URLs forwarded this way get no adlp event.
								if(!MiscUtils.isMarketUrl(fallbackUrl))
									MiscUtils.sendAdEvent(this.webView.getContext().getApplicationContext(), "adlp", this.webView.ad, null);
								MiscUtils.forwardToActivityHandler(fallbackUrl, this.webView.ad, this.webView.getContext(), this.webView.parentView, listener, null);
							} else if(separateWindow) {
								Logger.info("yadsdk_log", "YInterstitialWebView: Need to open in a seperate window:" + fallbackUrl, LogSensitivity.YAHOO_SENSITIVE);
								MiscUtils.forwardToActivityHandler(fallbackUrl, this.webView.ad, this.webView.getContext(), this.webView.parentView, listener, null);
							} else {
								view.loadUrl(fallbackUrl);
							}
						}
					}
				}
			}
			else{
				Logger.warn("yadsdk_log", "YInterstitialWebView: the network is not connected. Not honouring the tap!!!", LogSensitivity.YAHOO_SENSITIVE);
			}
			
		}
		catch(Exception e)
		{
			Logger.error("yadsdk_log", "YInterstitialWebView: Following exception occured while honouring the tap...", LogSensitivity.YAHOO_SENSITIVE, e);
		}
		
		// Returning true on every path stops the WebView from loading the URL itself; only the
		// loadUrl branch above navigates.
		return true;
	}
}
