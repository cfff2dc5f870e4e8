package com.yahoo.yadsdk.util;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Handles click of the 'Proceed Anyway' button on the dialog popup shown when
 * we receive an SSL Error.
 * 
 */
final class ProceedClickListener implements DialogInterface.OnClickListener {
    /**
     * SslErrorHandler.
     */
    final SslErrorHandler handler;
    
    /**
     * AdWebViewClient
     */
    final AdWebViewClient outer;
    
    /**
     * Creates a ProceedClickListener instance.
     * 
     * @param adWebViewClient
     *            AdWebViewClient
     * @param sslErrorHandler
     *            SslErrorHandler
     */
    ProceedClickListener(final AdWebViewClient adWebViewClient, final SslErrorHandler sslErrorHandler) {
        outer = adWebViewClient;
        handler = sslErrorHandler;
    }

    @Override
    public void onClick(final DialogInterface dialog,
            final int which) {
        
        handler.proceed();
    }
}
