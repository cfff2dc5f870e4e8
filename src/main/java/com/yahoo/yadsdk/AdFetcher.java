package com.yahoo.yadsdk;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.util.GeoServiceManager;
import com.yahoo.yadsdk.util.HttpClientHandler;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.util.YConfigurationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * This is the superclass of all kinds of fetcher. It implements some common
 * methods that can be used for maintaining cookies, connection manager
 * instance, context etc
 */
public abstract class AdFetcher {

    /**
     * These stay null until initHttpContext and initCookieStore run. Subclasses must call both
     * before fetching.
     */
    protected CookieSyncManager cookieSyncManager = null;
    protected HttpClientHandler connectionManager = null;
    protected HttpContext httpContext;

    /**
     * Abstract method to be implemented by the subclasses. This is responsible
     * for doing network related operations and setting up the data structure
     * for ad consumption.
     */
    public abstract YAd fetchAd(Context context, HashMap parameters, String url, String ccid,
            GeoServiceManager geoManager);

    /**
     * Initialises cookie store of the ad thread.
     */
    protected final CookieStore initCookieStore(Context context) {
        // getInstance throws if no instance has been created yet in this process. In that case the
        // catch creates one from the given context.
        try {
            cookieSyncManager = CookieSyncManager.getInstance();
        } catch (Exception e) {
            Logger.warn("yadsdk_log", "AdFetcher: No existing instance of cookie sync manager exists."
                + " creating one!", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
            cookieSyncManager = CookieSyncManager.createInstance(context);
        }
        cookieSyncManager.startSync();

        CookieStore cookieStore = new BasicCookieStore();
        Logger.info("yadsdk_log", "AdFetcher: removing expired cookie ", Constants.LogSensitivity.YAHOO_SENSITIVE);

        // Expired cookies are purged before the store is attached, so that requests never send
        // them.
        cookieStore.clearExpired(new Date(System.currentTimeMillis()));
        // Requires initHttpContext first; httpContext is null before that, and this line would
        // throw.
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        CookieManager.getInstance().removeExpiredCookie();
        return cookieStore;
    }

    /**
     * Helper method for copying cookies from the ad thread to the UI thread.
     */
    protected final void syncCookies(CookieStore cookieStore) {

        // Background sync is stopped and pending changes are flushed before cookies are copied
        // into CookieManager.
        cookieSyncManager.stopSync();
        cookieSyncManager.sync();
        List<Cookie> cookies = cookieStore.getCookies();
        // The pattern is used for the cookie "expires" attribute: day name, day-month-year, time
        // and zone.
        SimpleDateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss z", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("GMT"));

        for (Cookie cookie : cookies) {
            String cookieDomain = cookie.getDomain();
            // Cookies with a null or blank domain are skipped, because setCookie is keyed by
            // domain.
            if ((cookieDomain != null) && (cookieDomain.trim().length() != 0)) {
                cookieDomain = cookieDomain.trim();
                // Before API level 14, a domain of ".host" is passed as "host".
                if ((Build.VERSION.SDK_INT < 14) && cookieDomain.startsWith(".")) {
                    cookieDomain = cookieDomain.substring(1);
                }
                // This is written as a Set-Cookie style string. Without an expires part, the
                // WebView keeps it as a session cookie.
                String cookieString = cookie.getName() + "=" + cookie.getValue() + "; " + "domain=" + cookieDomain;
                if (cookie.getExpiryDate() != null) {
                    String expiryDate = df.format(cookie.getExpiryDate());
                    Logger.verbose("yadsdk_log", "AdFetcher: Cookie ="
                        + cookie.getName() + ", domain = " + cookieDomain + "expires on = " + expiryDate,
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
                    cookieString += "; " + "expires=" + expiryDate;
                }
                CookieManager.getInstance().setCookie(cookieDomain, cookieString);
            }
        }
    }

    /**
     * Returns either https or http based on the config variable
     */
    protected static String getProtocol() {
        // The configuration singleton is obtained before its static SSL flag is read.
        YConfigurationManager.getInstance();
        return YConfigurationManager.isSslEnabled() ? "https" : "http";
    }

    /**
     * This method should be called by ads before consuming the httpContext or
     * connection Manager
     */
    protected final void initHttpContext() {
        // Each call replaces both objects, so any previous cookie store attached to the old
        // context is lost.
        connectionManager = new HttpClientHandler();
        httpContext = new BasicHttpContext();
    }

    /**
     * This method should be called by the ads thread before exiting.
     */
    public final void shutdown() {
        // Every step sits in one try block. An exception is logged rather than thrown, and the
        // steps after it are skipped.
        try {
            httpContext = null;
            if (connectionManager != null) {
                connectionManager.close();
            }
            connectionManager = null;
            cookieSyncManager.stopSync();
        } catch (Exception e) {
            Logger
                .warn("yadsdk_log", "AdFetcher: Following exception occured while shutting down: ",
                    Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }
    }
}
