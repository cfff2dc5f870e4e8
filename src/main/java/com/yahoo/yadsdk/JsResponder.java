package com.yahoo.yadsdk;

import static com.yahoo.yadsdk.Constants.LogSensitivity.YAHOO_SENSITIVE;

import android.webkit.WebView;

import com.yahoo.yadsdk.util.Logger;

/**
 * Inserts response JS code into a specified target ad-view's DOM.
 */
public final class JsResponder
{
    /**
     * To the given target {@link WebView}'s DOM inserts the JS code described in the given
     * response string.
     * @param responseTarget the target view
     * @param response the response data; should be valid JavaScript to be inserted into the
     * currently loaded ad-view's content
     * @return whether response insertion was successful
     */
    public static boolean sendResponse(final WebView responseTarget, final String response)
    {
        try
        {
            final StringBuilder sb = new StringBuilder();
            // The "javascript:" prefix makes the WebView run the response in the loaded page
            // instead of navigating away from it.
            sb.append("javascript:");
            sb.append(response);
            Logger.info("yadsdk_log", "JSResponder: Sending response by loading URL: " +
                    sb.toString(), YAHOO_SENSITIVE);
            responseTarget.loadUrl(sb.toString());
            return true;
        }
        catch (Exception e)
        {
            Logger.warn("yadsdk_log", "JSResponder: Received Exception while sending response by " +
                    "loading URL...", YAHOO_SENSITIVE, e);
            return false;
        }
    }
}
