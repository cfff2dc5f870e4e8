package com.yahoo.yadsdk.view;

import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.Logger;

// Run after two seconds to notify adloading completion.
public final class AdDrawnNotifier implements Runnable {
	final YWebView webView;

	protected AdDrawnNotifier(YWebView webView) {
		this.webView = webView;
	}
	
	@Override
	public final void run() {
		// Ad loading finished.
		Logger.info("yadsdk_log", "YWebView: Notifying Ad Drawing completed...", LogSensitivity.YAHOO_SENSITIVE);
		// Drawn is reported before the load is finished. InterstitialWebView queues this two
		// seconds after a normal-priority load.
		this.webView.notifyAdDrawn();
		this.webView.finishAdLoad();
	}
}
