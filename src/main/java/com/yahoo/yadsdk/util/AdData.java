package com.yahoo.yadsdk.util;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.yahoo.yadsdk.Constants.LogSensitivity;

/**
 * Web chrome client of the ad web views and the landing page: plays video in a custom view, opens
 * new windows of a flip ad in an ExpandedAdView, and shows the page's progress. The content
 * listener is told which view to show: (custom view, web view) while a video plays, (web view,
 * web view) when it ends.
 */
public final class AdData extends WebChromeClient {

	final WebView webView;
	private Activity activity;
	/** Whether new windows of the creative open in an ExpandedAdView. */
	private final boolean openWindows;
	private ViewPairListener contentListener = null;
	private View customView = null;
	private WebChromeClient.CustomViewCallback customViewCallback = null;
	private ExpandedAdView expandedView = null;

	public AdData(WebView webView, Activity activity, boolean openWindows) {
		this.webView = webView;
		this.activity = activity;
		this.openWindows = openWindows;
	}

	public final void setContentListener(ViewPairListener listener) {
		this.contentListener = listener;
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		if (this.customView != null) {
			callback.onCustomViewHidden();
			return;
		}
		Logger.info("yadsdk_log", "VideoCapableWebChromeClient: Showing the video...", LogSensitivity.YAHOO_SENSITIVE);
		this.customView = view;
		this.customViewCallback = callback;
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new BackKeyListener(this));
		if (this.contentListener != null) {
			this.contentListener.onViewPair(view, this.webView);
		}
		view.requestFocus();
	}

	@Override
	public final void onHideCustomView() {
		if (this.customView == null) {
			return;
		}
		Logger.info("yadsdk_log", "VideoCapableWebChromeClient: Hiding the video...", LogSensitivity.YAHOO_SENSITIVE);
		this.customView = null;
		if (this.contentListener != null) {
			this.contentListener.onViewPair(this.webView, this.webView);
		}
		if (this.customViewCallback != null) {
			this.customViewCallback.onCustomViewHidden();
			this.customViewCallback = null;
		}
	}

	@Override
	public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		if (!this.openWindows || this.expandedView != null) {
			return false;
		}
		ExpandedAdView window = new ExpandedAdView(this, this.activity != null ? this.activity : view.getContext(), null);
		window.setOnKeyListener(new BackKeyListener(this));
		this.expandedView = window;
		if (this.contentListener != null) {
			this.contentListener.onViewPair(window, this.webView);
		}
		((WebView.WebViewTransport) resultMsg.obj).setWebView(window);
		resultMsg.sendToTarget();
		return true;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (this.activity != null) {
			// The window's progress bar runs from 0 to 10000.
			this.activity.setProgress(newProgress * 100);
		}
	}

	/**
	 * Back ends a playing video or an opened window first.
	 * 
	 * @return whether back was used up here
	 */
	public final boolean onBackPressed() {
		if (this.customView != null) {
			onHideCustomView();
			return true;
		}
		if (this.expandedView != null) {
			ExpandedAdView window = this.expandedView;
			this.expandedView = null;
			if (this.contentListener != null) {
				this.contentListener.onViewPair(this.webView, this.webView);
			}
			window.destroy();
			return true;
		}
		return false;
	}
}
