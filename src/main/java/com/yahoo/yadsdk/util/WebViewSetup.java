package com.yahoo.yadsdk.util;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.yahoo.yadsdk.ads.YAd;

/**
 * Class to customize the WebViewClient and DownloadListener.
 * 
 */
public final class WebViewSetup {
    
    /**
     * Method to attach our custom DownloadListener to a web view.
     * 
     * @param webView
     *            Web view for which to set our custom DownloadListener.
     * @param context
     *            The application context.
     */
    public static void attachDownloadListener(final WebView webView,
            final Context context) {
        final DownloadHandler downloadHandler = new DownloadHandler(context);
        webView.setDownloadListener(downloadHandler);
    }
    
    /**
     * Assigns our custom WebViewClient to the web view instance.
     * 
     * @param webView
     *            Web view for which to set our custom WebViewClient.
     * @param context
     *            The application context.
     * @param ad
     *            Instance of the ad.
     * @param pageEventListener
     *            Page event listener.
     * @param activity
     *            Activity using the internal browser of the SDK.
     */
    public static void attachWebViewClient(final WebView webView,
            final Context context, final YAd ad,
            final PageEventListener pageEventListener, final Activity activity) {
        final AdWebViewClient adWebViewClient = new AdWebViewClient(context,
                pageEventListener, ad, activity);
        webView.setWebViewClient(adWebViewClient);
    }
}
