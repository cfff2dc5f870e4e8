package com.yahoo.yadsdk.util;

import android.content.Context;
import android.webkit.DownloadListener;

import com.yahoo.yadsdk.Constants.LogSensitivity;

/**
 * A download handler class to support opening media objects from within the
 * SDK WebView.
 * 
 */
final class DownloadHandler implements DownloadListener {
    /**
     * Holds application context.
     */
    final Context context;
    
    /**
     * Constructor to instantiate context.
     * 
     * @param context
     *            The application context.
     */
    DownloadHandler(final Context context) {
        this.context = context;
    }
    
    @Override
    public void onDownloadStart(final String url, final String userAgent,
            final String contentDisposition, final String mimetype,
            final long contentLength) {
        
        if (mimetype.contains("video")) {
            
            Logger.info("yadsdk_log",
                    "WebViewUtils: Got mime type as video for the object...",
                    LogSensitivity.YAHOO_SENSITIVE);
            MiscUtils.openUrlInViewer(url, "video/*", context);
        } else {
            
            Logger.info("yadsdk_log",
                    "WebViewUtils: Mime type of the object:" + mimetype,
                    LogSensitivity.YAHOO_SENSITIVE);
            MiscUtils.openUrlInViewer(url, mimetype, context);
        }
    }
}
