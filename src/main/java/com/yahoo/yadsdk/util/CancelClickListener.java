package com.yahoo.yadsdk.util;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Handles click of the 'Don't Proceed' button on the dialog popup shown when we
 * receive an SSL Error.
 * 
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    
    /**
     * SslErrorHandler.
     */
    final SslErrorHandler handler;
    
    /**
     * WebView to which click is applied.
     */
    final WebView view;
    
    /**
     * AdWebViewClient
     */
    final AdWebViewClient outer;
    
    /**
     * Creates a CancelClickListener instance.
     * 
     * @param adWebViewClient
     *            AdWebViewClient
     * @param sslErrorHandler
     *            SslErrorHandler
     * @param webView
     *            Ad View
     */
    CancelClickListener(final AdWebViewClient adWebViewClient, final SslErrorHandler sslErrorHandler, final WebView webView) {
        outer = adWebViewClient;
        handler = sslErrorHandler;
        view = webView;
    }
    
    @Override
    public void onClick(final DialogInterface dialog,
            final int which) {
        
        handler.cancel();
        view.clearSslPreferences();
    }
}
