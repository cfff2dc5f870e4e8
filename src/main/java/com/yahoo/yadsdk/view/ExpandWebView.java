/*
 * Web view that hosts an expanded ad. A single static field holds the YAdView that was expanded
 * and is shared by every instance; getAdView returns it. close backs out of the hosting
 * YAdActivity, resets that view's inline MraidWebView to the default state, and only then clears
 * the field. When the page loads, the MRAID state steps from loading through default to expanded,
 * and the state-change and ready events fire.
 */
package com.yahoo.yadsdk.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.ColorPalette;
import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.Constants.MRAID_STATE;
import com.yahoo.yadsdk.activity.YAdActivity;
import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.util.Logger;

import org.json.JSONObject;

import java.util.Locale;

public final class ExpandWebView extends YWebView {
	/**
	 * This is shared by every instance and cleared in close. resetExpandedState does nothing while
	 * it is null.
	 */
	static YAdView expandedView;
	
	static {
		expandedView = null;
	}
	
	public ExpandWebView(final Context context, final YAd ad) {
		super(context);
		// The state starts at LOADING before initWebView runs; onPageLoaded later moves it to
		// EXPANDED.
		mraidState = Constants.MRAID_STATE.LOADING;
		this.ad = ad;
		initWebView();
	}
	
	final static void setExpandedView(final YAdView expanded) {
		expandedView = expanded;
	}
	
	public final static void resetExpandedState() {
		if (expandedView != null) {
			final View view = expandedView.getChildAt(0);
			// Only a first child that is an MraidWebView is reset. The JavaScript call updates the
			// page, and the field assignment keeps the Java-side state in step with it.
			if (view instanceof MraidWebView) {
				((MraidWebView)view).loadUrl("javascript:mraid.setState(\"default\")");
				((MraidWebView)view).mraidState = Constants.MRAID_STATE.DEFAULT;
			}
			if (expandedView.getListener() != null) {
				expandedView.getListener();
				final YAdView expandedView = ExpandWebView.expandedView;
				final Constants.MRAID_STATE expanded = Constants.MRAID_STATE.EXPANDED;
				final Constants.MRAID_STATE default1 = Constants.MRAID_STATE.DEFAULT;
			}
		}
	}
	
	/** Applies the orientation properties that the two-part expand hands over. */
	public final void setOrientationProperties(final Context context, final JSONObject properties) {
		// A missing key falls back to allowing orientation changes and to forcing no orientation.
		allowOrientationChange = properties.optBoolean("allowOrientationChange", true);
		try {
			// The name is upper-cased with Locale.US, so a lower-case "none" matches NONE on any
			// device locale. A name with no matching constant throws IllegalArgumentException, and
			// the value falls back to NONE.
			forceOrientation = Constants.MRAID_FORCE_ORIENTATION.valueOf(properties.optString("forceOrientation", "NONE").toUpperCase(Locale.US));
		}
		catch (IllegalArgumentException e) {
			forceOrientation = Constants.MRAID_FORCE_ORIENTATION.valueOf("NONE");
		}
		// The properties are always stored, but they are applied only when canApplyOrientation
		// allows it for this context.
		if (canApplyOrientation(context)) {
			applyOrientation(context);
		}
	}
	
	@Override
	protected final void initWebView() {
		super.initWebView();
		this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.getSettings().setSupportMultipleWindows(true);
		this.setBackgroundColor(ColorPalette.lightGray);
		this.setVisibility(View.VISIBLE);
		this.setClickable(true);
		final AdWebViewClient webViewClient = new AdWebViewClient(this);
		webViewClient.sameContainer = true;
		this.setWebViewClient(webViewClient);
	}
	
	@Override
	protected final void onPageLoaded(final WebView view) {
		try {
			// The page is stepped through loading and default to expanded, matching mraidState
			// below, before the state-change and ready events fire.
			view.loadUrl("javascript:mraid.setState(\"loading\")");
			view.loadUrl("javascript:mraid.setState(\"default\")");
			view.loadUrl("javascript:mraid.setState(\"expanded\")");
			mraidState = Constants.MRAID_STATE.EXPANDED;
			this.fireStateChangeEvent();
			this.fireReadyEvent();
			Logger.info("yadsdk_log", "TwoPartExpandWebView: Setting MRAID state from  LOADING to EXPANDED!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
		}
		catch (Exception localException) {
			Logger.warn("yadsdk_log", "TwoPartExpandWebView: Exception in pageFinished() ", Constants.LogSensitivity.YAHOO_SENSITIVE);
		}
	}
	
	@Override
	protected final void close(final boolean b) {
		Logger.info("yadsdk_log", "TwoPartExpandWebView : close called", Constants.LogSensitivity.YAHOO_SENSITIVE);
		((YAdActivity)activityContext).onBackPressed();
		resetExpandedState();
		expandedView = null;
	}
	
	@Override
	public final YAdView getAdView() {
		return expandedView;
	}
	
	@Override
	protected final Context getActivityContext() {
		return activityContext;
	}
}
