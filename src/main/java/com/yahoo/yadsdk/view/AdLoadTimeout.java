/*
 * Runnable for an ad load that runs too long: it logs and calls onPageLoaded as if the page had
 * finished, racing the web view client's own onPageFinished call.
 */
package com.yahoo.yadsdk.view;

import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.Logger;

/**
 * The runnable to handle Ad load timeout.
 * 
 */
public final class AdLoadTimeout implements Runnable {
	final YWebView webView;

	protected AdLoadTimeout(YWebView webView) {
		super();
		this.webView = webView;
	}

	@Override
	public final void run() {
		Logger.info("yadsdk_log", "YWebView: Ad loading timeout happened...", LogSensitivity.YAHOO_SENSITIVE);
		this.webView.onPageLoaded(this.webView);
	}
}
