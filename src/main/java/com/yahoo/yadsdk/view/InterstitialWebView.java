/*
 * Web view for interstitial ads that finishes a load once, whether onPageFinished or the
 * AdLoadTimeout arrives first. High-priority views report the ad drawn at once; others wait two
 * seconds through AdDrawnNotifier, which then notifies and finishes the load.
 */
package com.yahoo.yadsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.util.Logger;

/**
 * WebView that loads the Ad inside.
 */
public class InterstitialWebView extends YWebView {
	public InterstitialWebView(Context context, AttributeSet attrs, YAd ad, boolean prioritize, boolean openOnExternalBrowser) {
		super(context, attrs);
		// Prioritize this web view.
		this.ad = ad;
		this.highPriority = prioritize;
		super.initWebView();
		
		// LOAD_CACHE_ELSE_NETWORK makes the view use any cached copy, even an expired one, before
		// going to the network.
		if(this.highPriority) {
			this.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			this.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		
		this.getSettings().setSupportZoom(true);
		
    	this.setHorizontalScrollBarEnabled(true);
    	this.setVerticalScrollBarEnabled(true);
    	this.setBackgroundColor(Color.TRANSPARENT);
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    	this.setLayoutParams(params);
    	
    	// Set web view client to intercept the click events.
    	this.setWebViewClient(new InterstitialWebViewClient(this, openOnExternalBrowser));
	}

	@Override
	protected final synchronized void onPageLoaded(WebView view) {
		// compareAndSet lets exactly one caller turn the pending flag from true to false; a second
		// call, such as a late timeout after onPageFinished, only logs a warning.
		if(pendingPageFinish.compareAndSet(true, false)) {
			super.onPageLoaded(view);
			// Notify the ad load completion.
			if(!highPriority) {
				// Notify the page load completion after 2 sec.
				cancelLoadTimeout();
				drawn = true;
				
				// A notifier left from an earlier load stops a second one being posted; the first
				// one fires 2*1000 ms, that is two seconds, after posting.
				if( drawnNotifier == null) {
					drawnNotifier = new AdDrawnNotifier(this);
					this.postDelayed(drawnNotifier, 2*1000);
				}
			}
			else {
				notifyAdDrawn();
			}
		}
		else{
			Logger.warn("yadsdk_log", "YInterstitialWebView: Ad loaded already!", LogSensitivity.YAHOO_SENSITIVE);
		}
	}
	
	protected void setParentView(YAdView parentView) {
		this.parentView = parentView;
	}

	@Override
	protected final Context getAdContext() {
		super.getAdContext();
		return viewContext;
	}
}
