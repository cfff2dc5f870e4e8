/*
 * YAdActivity shows an ad's landing page in a WebView. In onCreate it reads the extras and sets
 * the window features. It then builds either an ExpandWebView for a two-part expand or a plain
 * WebView with a client and download listener, and loads the URL. The first page event tells
 * LandingPageManager the page launched, back presses go to the chrome client first, and onDestroy
 * destroys the view.
 */
package com.yahoo.yadsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.util.AdData;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.util.WebViewSetup;
import com.yahoo.yadsdk.view.ExpandWebView;

import org.json.JSONObject;

/**
 * The ad's landing page: a browser on the extra "URL" that LandingPageManager starts, or, with
 * "twoPartExpandJSON", the second part of a two-part expand.
 */
public class YAdActivity extends Activity {

	private WebView webView = null;
	private AdData chromeClient = null;
	private boolean launched = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String url = extras == null ? null : extras.getString("URL");
		// With no extras or no URL there is nothing to show, so the activity logs, finishes and
		// returns before any setup.
		if (url == null) {
			Logger.warn("yadsdk_log", "YAdActivity: No landing page URL!", Constants.LogSensitivity.YAHOO_SENSITIVE);
			finish();
			return;
		}
		// The extras cannot be null here, because a null bundle gives a null URL and the activity
		// has already returned.
		YAd ad = (YAd) extras.getSerializable("YAd");
		String twoPartExpand = (String) extras.getSerializable("twoPartExpandJSON");

		// Android requires window features to be requested before setContentView, so this must
		// stay ahead of it.
		if (extras.getBoolean("isLPFullScreen", false)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			requestWindowFeature(Window.FEATURE_PROGRESS);
		}

		if (twoPartExpand != null) {
			ExpandWebView expandWebView = new ExpandWebView(this, ad);
			try {
				// If the properties fail to parse, a warning is logged and the expand view is
				// still used.
				expandWebView.setOrientationProperties(this, new JSONObject(twoPartExpand));
			} catch (Exception e) {
				Logger.warn("yadsdk_log", "YAdActivity: Bad two part expand properties " + twoPartExpand, Constants.LogSensitivity.YAHOO_SENSITIVE, e);
			}
			this.webView = expandWebView;
			this.chromeClient = new AdData(expandWebView, this, false);
			expandWebView.setAdData(this.chromeClient);
		} else {
			this.webView = new WebView(this);
			this.webView.getSettings().setJavaScriptEnabled(true);
			this.webView.getSettings().setBuiltInZoomControls(true);
			this.webView.getSettings().setUseWideViewPort(true);
			WebViewSetup.attachWebViewClient(this.webView, this, ad, new ActivityCloseCallback(this), this);
			WebViewSetup.attachDownloadListener(this.webView, this);
			this.chromeClient = new AdData(this.webView, this, true);
		}
		// Both branches share the content listener and chrome client.
		this.chromeClient.setContentListener(new ContentViewCallback(this));
		this.webView.setWebChromeClient(this.chromeClient);
		setContentView(this.webView);
		// The URL loads last, after the view and its clients are in place.
		this.webView.loadUrl(url);
	}

	/** The page started, finished or was tapped: the first of these means it is launched. */
	final void handlePageEvent() {
		// Several page events can arrive, but the flag lets notifyLaunched run just once per
		// activity.
		if (!this.launched) {
			this.launched = true;
			LandingPageManager.getInstance().notifyLaunched();
		}
	}

	public final WebChromeClient getWebChromeClient() {
		return this.chromeClient;
	}

	@Override
	public void onBackPressed() {
		// The chrome client gets the back press first; true means it handled it and the page
		// stays.
		if (this.chromeClient != null && this.chromeClient.onBackPressed()) {
			return;
		}
		// Otherwise the landing page is dismissed with false, and the activity finishes.
		LandingPageManager.getInstance().dismiss(false);
		finish();
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed and its field cleared, so nothing later uses the destroyed
		// view.
		if (this.webView != null) {
			this.webView.destroy();
			this.webView = null;
		}
		super.onDestroy();
	}
}
