/*
 * Handles the events of an ad's web view. Page start and finish notify the PageEventListener, and
 * a finished page gets a viewport script injected. SSL errors are put to the user in a dialog,
 * which ProceedClickListener or CancelClickListener answers, and link taps are sorted by kind. A
 * tap is honoured only while a YNotificationReceiver, created on the first tap and then reused,
 * reports the network as connected. Videos and market links then open in outside viewers, tel:,
 * sms: and mailto: links go to launchSchemeUrl, and any other URL loads in the same view.
 */
package com.yahoo.yadsdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.activity.YAdActivity;
import com.yahoo.yadsdk.ads.YAd;

/**
 * Web view client for the SDK.
 * 
 */
final class AdWebViewClient extends WebViewClient {
    
    /**
     * Holds application context.
     */
    final Context context;
    
    /**
     * Instance of ad.
     */
    final YAd ad;
    
    /**
     * Instance of the activity using the custom web view client.
     */
    final Activity activity;
    
    /**
     * Page event listener instance.
     */
    final PageEventListener listener;
    
    /**
     * Instance of notification receiver to implement connection check.
     */
    private YNotificationReceiver notificationReceiver = null;
    
    /**
     * Constructor to instantiate context, page event listener, ad instance
     * and activity of the internal browser.
     * 
     * @param context
     *            Application context
     * @param listener
     *            Page event listener
     * @param ad
     *            Instance of YAd
     * @param activity
     *            Instance of activity
     */
    AdWebViewClient(final Context context,
            final PageEventListener listener, final YAd ad,
            final Activity activity) {
        // Keeps the four arguments for the callbacks. listener is used without a null check in the
        // page callbacks. activity may be null, because only the market-link branch reads it and
        // that branch checks it first.
        super();
        this.context = context;
        this.listener = listener;
        this.ad = ad;
        this.activity = activity;
    }
    
    @Override
    public void onLoadResource(final WebView view, final String url) {
        
        Logger.logForVerifier(null, "Landing Page: Loading Resource: " + url);
        super.onLoadResource(view, url);
    }
    
    @Override
    public void onPageFinished(final WebView view, final String url) {
        
        Logger.verbose("yadsdk_log",
                "WebViewUtils: onPageFinished called for url - " + url,
                LogSensitivity.YAHOO_SENSITIVE);
        // onPageEvent takes no arguments and is called on page start, page finish and each
        // honoured tap, so the listener cannot tell these events apart.
        listener.onPageEvent();
        super.onPageFinished(view, url);
        
        try {
            
            final String script = MiscUtils.getViewportScript();
            Logger.info(
                    "yadsdk_log",
                    "YMRAIDWebView: Loading the meta tag with viewport dynamically...",
                    LogSensitivity.YAHOO_SENSITIVE);
            // Loading the script as a javascript: URL runs it inside the page that just finished,
            // without navigating away. Any failure is only logged, so page-finish handling does
            // not throw.
            view.loadUrl("javascript:" + script);
        } catch (final Exception e) {
            
            Logger.info(
                    "yadsdk_log",
                    "WebViewUtils: Following exception occured while loading the meta tag...",
                    LogSensitivity.YAHOO_SENSITIVE, e);
        }
    }
    
    @Override
    public void onPageStarted(final WebView view, final String url,
            final Bitmap favicon) {
        
        Logger.verbose("yadsdk_log",
                "WebViewUtils: onPageStarted called for url - " + url,
                LogSensitivity.YAHOO_SENSITIVE);
        listener.onPageEvent();
        super.onPageStarted(view, url, favicon);
    }
    
    @Override
    public void onReceivedSslError(final WebView view,
            final SslErrorHandler handler, final SslError error) {
        
        Logger.logForVerifier(null,
                "Landing Page: Received SSL Error: " + error.toString());
        Logger.info("yadsdk_log",
                "WebViewUtils: Received SSL Error: " + error.toString(),
                LogSensitivity.YAHOO_SENSITIVE);
        
        // Let the user decide whether to proceed.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                context);
        // Each button gets its own listener holding this SslErrorHandler. Proceed Anyway calls
        // proceed, while Don't Proceed cancels the load and clears the view's SSL preferences.
        dialogBuilder
                .setTitle("Confirm")
                .setMessage(
                        "The site\'s security certificate is not trusted. Connect anyway?")
                .setPositiveButton("Proceed Anyway", new ProceedClickListener(this, handler))
                .setNegativeButton("Don't Proceed", new CancelClickListener(this, handler, view));
        
        // Without this, a back press could close the dialog with neither button chosen, and the
        // handler would never get proceed or cancel.
        dialogBuilder.setCancelable(false);
        dialogBuilder.create();
        dialogBuilder.show();
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        
        Logger.logForVerifier(null, "WebViewUtils: Received Click URL: " + url);
        Logger.info("yadsdk_log",
                "WebViewUtils: Received Click URL: " + url,
                LogSensitivity.YAHOO_SENSITIVE);
        
        // For network connection check while opening landing page URL.
        if (notificationReceiver == null) {
            // Built once with the application context and reused on later taps; only its network
            // check is used here.
            notificationReceiver = new YNotificationReceiver(
                    "WebViewUtils", context
                            .getApplicationContext(), null);
        }
        
        // This value is returned on every path, including the offline and exception paths, so the
        // WebView never navigates by itself. URLs that should load in place are loaded explicitly
        // by the final else branch.
        final boolean interestingCase = true;
        
        try {
            
            // When offline, the tap produces only a warning log and the current page stays as it
            // is.
            if (notificationReceiver.checkNetworkConnected(view.getContext()
                    .getApplicationContext())) {
                
                listener.onPageEvent();
                
                String marketAppId = null;
                // The order of the branches matters. A video URL goes to a viewer before the
                // market check runs, and the scheme check sees only URLs that are neither.
                // marketAppId is assigned inside the else-if test, so it is non-null only in the
                // market branch.
                if (MiscUtils.isVideoUrl(url)) {
                    
                    /*
                     * The URL which is getting loaded in the browser is video.
                     * Do not let the browser load it. Instead, open it in a
                     * viewer that handles videos.
                     */
                    
                    // Landing page event
                    MiscUtils.sendAdEvent(context.getApplicationContext(),
                            "adlp", ad, null);
                    
                    MiscUtils.openUrlInViewer(url, "video/*", context);
                    
                    Logger.info(
                            "yadsdk_log",
                            "WebViewUtils: Playing video which is part of the Ad Creative...",
                            LogSensitivity.WHOLE_WORLD);
                    
                } else if ((marketAppId = MiscUtils.getMarketAppId(url)) != null) {
                    
                    // Landing page and app download events
                    MiscUtils.sendAdEvent(context.getApplicationContext(),
                            "adlp", ad, null);
                    // The app-download event carries the market app id; the landing-page event
                    // sent just before it carries none.
                    MiscUtils.sendAdEvent(context.getApplicationContext(),
                            "apd", ad, marketAppId);
                    
                    MiscUtils.openUrlInViewer(MiscUtils.toMarketUrl(url),
                            null, context);
                    
                    // instanceof is false for null, so a null activity skips this block. The
                    // chrome client is told progress is 100 before the activity's back handling is
                    // triggered.
                    if (activity != null
                            && activity instanceof YAdActivity) {
                        
                        if (((YAdActivity) activity).getWebChromeClient() != null) {
                            ((YAdActivity) activity).getWebChromeClient()
                                    .onProgressChanged(view, 100);
                        }
                        activity.onBackPressed();
                    }
                    
                } else if (url.startsWith("tel:") || url.startsWith("sms:")
                        || url.startsWith("mailto:") || url.contains("/tel:")
                        || url.contains("/sms:") || url.contains("/mailto:")) {
                    // Matches bare schemes and also schemes after a slash, so a URL whose path
                    // ends in /mailto:x comes here instead of loading in the web view.
                    MiscUtils.launchSchemeUrl(url, context);
                    
                } else {
                    
                    // handle all other url types
                    view.loadUrl(url);
                }
                
            } else {
                
                Logger.warn(
                        "yadsdk_log",
                        "WebViewUtils: the network is not connected. Not honouring the tap!!!",
                        LogSensitivity.YAHOO_SENSITIVE);
            }
        } catch (final Exception e) {
            
            // Any exception from the branches above, such as one from launching a viewer, is
            // logged and swallowed, and the tap still counts as handled.
            Logger.error(
                    "yadsdk_log",
                    "WebViewUtils: Following exception occured while honouring the tap: ",
                    LogSensitivity.YAHOO_SENSITIVE, e);
        }
        return interestingCase;
    }
}
