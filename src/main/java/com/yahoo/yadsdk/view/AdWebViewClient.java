package com.yahoo.yadsdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yahoo.yadsdk.AdError;
import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.Constants.MRAID_FORCE_ORIENTATION;
import com.yahoo.yadsdk.Constants.MRAID_STATE;
import com.yahoo.yadsdk.YAdViewListener;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.SharedStore;
import com.yahoo.yadsdk.util.YNotificationReceiver;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handles all the events pertaining to the browser.
 */
public final class AdWebViewClient extends WebViewClient {

    /**
     * The YWebView this client serves; its fields hold the MRAID state and settings that the
     * callbacks read and change. It is distinct from the WebView passed into each callback,
     * although both are used to load URLs and get contexts.
     */
    final YWebView webView;
    /**
     * Set to true the first time any MRAID URL is tapped and never cleared here. After that, a URL
     * with no market app id that no earlier check handles is loaded inside this view rather than
     * opened as a landing page.
     */
    boolean sameContainer = false;

    public AdWebViewClient(YWebView webView) {
        super();
        this.webView = webView;
    }

    /**
     * Only URLs that YWebView.isJsResult accepts are parsed; all other resources just pass on to
     * super. Whatever happens while parsing, super.onLoadResource still runs at the end.
     */
    @Override
    public final void onLoadResource(WebView view, String url) {

        Logger.logForVerifier(webView.getContext().getApplicationContext(),
                "YWebView: Loading Resource: " + url);

        if (YWebView.isJsResult(url)) {
            try {
                if (YWebView.isExpandProperties(url)) {
                    Logger.info(
                            "yadsdk_log",
                            "YWebView: isExpandProperties called with URL: "
                                    + url,
                            Constants.LogSensitivity.YAHOO_SENSITIVE);
                    // The payload is the third colon-separated segment; for example "x:y:abc"
                    // gives "abc". A URL with fewer than three segments throws
                    // ArrayIndexOutOfBoundsException, which the first catch below logs. A colon
                    // inside the payload would cut it short.
                    String params = url.split(":")[2];
                    webView.setExpandProperties(params);
                } else if (YWebView.isSetOrientationProperties(url)) {
                    Logger.verbose(
                            "yadsdk_log",
                            "YWebView: MRAID setOrientationProperties called with :"
                                    + url,
                            Constants.LogSensitivity.YAHOO_SENSITIVE);
                    // Same layout as expand properties, with the payload holding two
                    // comma-separated values. For example "x:y:true,portrait" gives
                    // allowOrientationChange true and a force orientation looked up from
                    // "PORTRAIT".
                    String params = url.split(":")[2];
                    String[] paramArray = params.split(",");
                    // Boolean.parseBoolean yields true only for "true" in any case; any other
                    // text, such as "yes", gives false.
                    webView.allowOrientationChange = Boolean.parseBoolean(paramArray[0]);
                    // The text is upper-cased with Locale.US so that device locale rules cannot
                    // change the letters before valueOf. A name with no matching constant throws
                    // IllegalArgumentException, which the generic Exception branch logs.
                    webView.forceOrientation = MRAID_FORCE_ORIENTATION.valueOf(paramArray[1]
                            .toUpperCase(Locale.US));
                    Logger.verbose(
                            "yadsdk_log",
                            "YWebView:setOrientationProperties allowOrientationChange :"
                                    + webView.allowOrientationChange
                                    + "forceOrientation :"
                                    + webView.forceOrientation,
                            Constants.LogSensitivity.YAHOO_SENSITIVE);

                    // Orientation is applied at once only while the ad is already EXPANDED. In
                    // other states the values stay on the YWebView, where the expand command later
                    // passes them to the expanded view as expandOptions.
                    if (webView.mraidState == MRAID_STATE.EXPANDED) {
                        Context context = webView.getActivityContext();
                        if (context == null) {
                            Logger.warn(
                                    "yadsdk_log",
                                    "YWebView: Unable to get ActivityContext. Ignoring "
                                            + "setOrientationProperties during expand...",
                                    Constants.LogSensitivity.YAHOO_SENSITIVE);
                            // With no activity context, orientation changes are turned off on the
                            // view before canApplyOrientation is consulted.
                            webView.orientationChangeEnabled = false;
                        }
                        if (webView.canApplyOrientation(context)) {
                            webView.applyOrientation(context);
                        }
                    }
                }
            } catch (ArrayIndexOutOfBoundsException aex) {
                // Each catch branch only logs, both to the log and to the verifier, so a malformed
                // JS result never stops the resource from loading.
                Logger.warn(
                        "yadsdk_log",
                        "YWebView: Some thing wrong happened while handling the JSRESULT:"
                                + url,
                        Constants.LogSensitivity.YAHOO_SENSITIVE, aex);

                Logger.logForVerifier(webView.getContext()
                                .getApplicationContext(),
                        "YWebView: Some thing wrong happened while handling the JSRESULT:"
                                + url);

            } catch (NullPointerException nex) {

                Logger.warn(
                        "yadsdk_log",
                        "YWebView: Null pointer exception while handling the JSRESULT:"
                                + url, Constants.LogSensitivity.YAHOO_SENSITIVE,
                        nex);

                Logger.logForVerifier(webView.getContext()
                                .getApplicationContext(),
                        "YWebView: Null pointer exception while handling the JSRESULT:"
                                + url);

            } catch (Exception ex) {
                Logger.warn(
                        "yadsdk_log",
                        "YWebView: Some exception while handling the JSRESULT:"
                                + url, Constants.LogSensitivity.YAHOO_SENSITIVE,
                        ex);

                Logger.logForVerifier(webView.getContext()
                                .getApplicationContext(),
                        "YWebView: Exception while handling the JSRESULT:"
                                + url);
            }
        }
        // Reached on both success and failure, so the WebView's normal resource handling always
        // runs.
        super.onLoadResource(view, url);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The pending load-timeout runnable is removed before the view is told the page loaded, so
        // the timeout cannot fire for a page that has already finished.
        webView.removeCallbacks(webView.loadTimeout);
        Logger.info("yadsdk_log", "YWebView: onPageFinished called.",
                Constants.LogSensitivity.YAHOO_SENSITIVE);
        webView.onPageLoaded(view);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {

        // Blanks the view with empty HTML so that the WebView's error page is never shown in the
        // ad slot.
        view.loadData("", "text/html", "utf-8");
        // The description is appended with no separator, so a description "X" gives "Unable to
        // fetch ad - Bad ad assetsX".
        String errDesc = "Unable to fetch ad - Bad ad assets" + description;

        // The logged code is always -202, the same code sent to the listener, whatever errorCode
        // the WebView reported.
        Logger.error(
                "yadsdk_log",
                "YWebView: onReceivedError Called... errorCode:-202 description:"
                        + errDesc + " failingUrl:" + failingUrl,
                Constants.LogSensitivity.YAHOO_SENSITIVE);

        Logger.logForVerifier(webView.getContext().getApplicationContext(),
                "YWebView: Received Error:> errorCode:-202 description:"
                        + errDesc + " failingUrl:" + failingUrl);

        // A missing ad view or listener throws inside this try; the stack trace is printed and the
        // bad-asset event below is still sent.
        try {
            YAdViewListener listener = webView.getAdView().getListener();
            webView.getAdView();
            listener.onAdFailed(new AdError(-202, errDesc));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reports the failure as the "ade_bdAst" ad event for this ad, with no extra value.
        MiscUtils.sendAdEvent(webView.getContext().getApplicationContext(),
                "ade_bdAst", webView.ad, null);

    }

    @Override
    public final void onReceivedSslError(WebView view,
                                         SslErrorHandler sslErrorHandler, SslError error) {
        // The request hitting an SSL error is always cancelled and never proceeds; the only
        // variation is the null check on the handler.
        Logger.logForVerifier(null,
                "YWebView: Received SSL Error: " + error.toString()
                        + ". Cancelling the request....");

        Logger.info(
                "yadsdk_log",
                "YWebView: Received SSL Error: " + error.toString()
                        + ". Cancelling the request....",
                LogSensitivity.YAHOO_SENSITIVE);

        if (sslErrorHandler != null) {
            sslErrorHandler.cancel();
        }
    }

    /**
     * The checks run in a fixed order and the first match wins, so moving a branch changes which
     * handler a URL reaches. A URL with a market app id skips the whole first try block and is
     * handled by the market-place block after it. Every path, including the catch blocks, returns
     * true.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        Logger.verbose("yadsdk_log", "YWebView: Received Click URL: "
                + url, Constants.LogSensitivity.YAHOO_SENSITIVE);
        Logger.logForVerifier(
                webView.getContext().getApplicationContext(),
                "YWebView: Received Click URL: " + url);

        String strippedUrl;
        String appId;
        try {
            // Created lazily on the first tap and kept on the YWebView; several branches below use
            // it for network checks, so it must exist before any of them run.
            if (webView.notificationReceiver == null) {
                webView.notificationReceiver = new YNotificationReceiver(
                        "YWebView", view.getContext()
                        .getApplicationContext(), null);
            }

            if (url.contains("iab://open?url=")) {
                String normUrl = "iab://open?url=";
                strippedUrl = url.substring(url.indexOf(normUrl) + normUrl.length());
            } else {
                strippedUrl = url;
            }

            // A non-null app id marks a market link and sends control to the market-place block
            // after this try. A null id means the URL is handled by one of the branches below.
            appId = MiscUtils.getMarketAppId(strippedUrl);
            if (appId == null) {
                // Matched as a prefix, or after a '/' where a click url wraps the scheme.
                if (strippedUrl.startsWith("tel:") || strippedUrl.startsWith("sms:")
                        || strippedUrl.startsWith("mailto:") || strippedUrl.contains("/tel:")
                        || strippedUrl.contains("/sms:") || strippedUrl.contains("/mailto:")) {
                    // Uses the view's stored viewContext. A non-zero result is passed to
                    // handleError as the error code, and the tap is consumed either way.
                    int errorCode = MiscUtils.launchSchemeUrl(strippedUrl,
                            webView.viewContext);
                    if (errorCode != 0) {
                        webView.handleError(errorCode, "shouldOverrideUrlLoading");
                    }
                    return true;
                }
                // The video checks use the raw url, not strippedUrl, so an open-wrapped or
                // playVideo-wrapped target is unwrapped again inside this branch.
                if (MiscUtils.isVideoUrl(url)
                        || url.contains("iab://playVideo?url=")) {
                    if (webView.notificationReceiver.checkNetworkConnected(view.getContext()
                            .getApplicationContext())) {
                        boolean isUrl = true;

                        if (url.contains("iab://open?url=")) {
                            String normUrl = "iab://open?url=";
                            url = url.substring(url.indexOf(normUrl)
                                    + normUrl.length());
                        } else if (url.contains("iab://playVideo?url=")) {
                            String normUrl = "iab://playVideo?url=";
                            isUrl = false;
                            url = url.substring(url.indexOf(normUrl)
                                    + normUrl.length());
                        }

                        if (url != null && url.length() > 0) {
                            if (isUrl) {
                                MiscUtils.sendAdEvent(webView.getContext()
                                                .getApplicationContext(), "adlp", webView.ad,
                                        null);
                            }
                            Logger.info("yadsdk_log",
                                    "YWebView: Playing video which is part of the Ad Creative...",
                                    Constants.LogSensitivity.WHOLE_WORLD);
                            MiscUtils.openUrlInViewer(url, "video/*",
                                    webView.getContext());
                        }
                    } else {
                        Logger.warn(
                                "yadsdk_log",
                                "YWebView: The network is not connected. Not honouring the tap!!!",
                                Constants.LogSensitivity.YAHOO_SENSITIVE);
                    }
                    // Returned whether or not the network was up, so an offline video tap is
                    // swallowed and not loaded.
                    return true;
                }
                // From here on only MRAID commands are handled; sameContainer stays true for the
                // rest of the view's life.
                if (YWebView.isMraidUrl(url)) {
                    sameContainer = true;
                    // Simple expand stores the collapsed height only once, only while LOADING or
                    // DEFAULT, and only after layout gives a non-zero height. It then asks the
                    // page's mraid object for its expand properties and does not change mraidState
                    // here.
                    if (YWebView.isSimpleExpand(url)) {
                        if (webView.mraidState == MRAID_STATE.LOADING
                                || webView.mraidState == MRAID_STATE.DEFAULT) {
                            if (webView.originalHeight == 0
                                    && webView.getHeight() != 0) {
                                webView.originalHeight = webView
                                        .getHeight();

                                Logger.verbose(
                                        "yadsdk_log",
                                        "YWebView: MRAID Simple Expand Call - Setting original Height:"
                                                + webView.originalHeight,
                                        LogSensitivity.YAHOO_SENSITIVE);
                            }
                        }

                        webView.loadUrl("javascript:mraid.getSDKExpandProperties()");
                        return true;
                    }
                    if (YWebView.isClose(url)) {
                        Logger.logForVerifier(webView.getContext()
                                .getApplicationContext(), "YWebView: MRAID Close Called");
                        // close receives whether it is shutting a resized ad.
                        boolean isResized = false;

                        // close is told whether it is closing a resized ad.
                        if (webView.mraidState == MRAID_STATE.RESIZED) {
                            isResized = true;
                        }

                        webView.close(isResized);
                        return true;
                    }
                    if (YWebView.isStorePicture(url)) {
                        Logger.logForVerifier(webView.getContext()
                                        .getApplicationContext(),
                                "YWebView: MRAID storePicture Called");
                        // Starts as an error and is cleared only once the confirm dialog is shown.
                        // The codes are -101 when offline and -200 when external storage is not
                        // writable; the network is checked first.
                        int errVal = 0;
                        boolean hasError = true;

                        if (webView.notificationReceiver.checkNetworkConnected(view.getContext()
                                .getApplicationContext())) {
                            if (MiscUtils.isExternalStorageWritable()) {

                                String normUrl = "iab://storePicture?url=";
                                // The picture URL is the text after the storePicture prefix, used
                                // as-is without URL decoding.
                                String pictureUrl = url.substring(url.indexOf(normUrl)
                                        + normUrl.length());
                                // What happens next depends on the user's answer; the listener
                                // downloads the image or reports a cancel, so no error is raised
                                // here once the dialog is up.
                                StorePictureClickListener storePictureClickListener = new StorePictureClickListener(
                                        this, pictureUrl);

                                AlertDialog.Builder builder = webView.createConfirmDialog(
                                        "Add Photo", "Add photo to album?",
                                        storePictureClickListener);

                                builder.create();
                                builder.show();
                                hasError = false;
                            } else {
                                String err = "YWebView: isStorePicture: sd card not mounted "
                                        + url;
                                Logger.error("yadsdk_log", err,
                                        Constants.LogSensitivity.YAHOO_SENSITIVE);
                                errVal = -200;
                            }
                        } else {
                            String err = "YWebView: The network is not connected. Not storing the picture!!!";
                            Logger.warn("yadsdk_log", err,
                                    Constants.LogSensitivity.YAHOO_SENSITIVE);
                            errVal = -101;
                        }
                        if (hasError) {
                            webView.handleError(errVal, "storePicture");
                        }
                        return true;
                    }
                    // Calendar events have no network check, since they are handled before the
                    // network gate below.
                    if (YWebView.isCreateCalendarEvent(url)) {
                        Logger.logForVerifier(webView.getContext()
                                .getApplicationContext(), "YWebView: MRAID createCalendar Called");
                        String normUrl = "iab://createCalendarEvent?params=";
                        // The parameters are URL-decoded as UTF-8 before the dialog gets them, so
                        // the listener receives plain text.
                        String eventParams = URLDecoder.decode(
                                url.substring(url.indexOf(normUrl)
                                        + normUrl.length()), "utf-8");
                        CalendarDialogListener calendarDialogListener = new CalendarDialogListener(
                                this, eventParams);

                        AlertDialog.Builder builder = webView.createConfirmDialog(
                                "Add Calendar Event", "Add event to calendar?",
                                calendarDialogListener);

                        builder.create();
                        builder.show();
                        return true;
                    }
                    // Network gate for the remaining MRAID commands: expand, open, resize and any
                    // other MRAID URL. Close, simple expand, store picture and calendar come
                    // earlier, so they are not blocked here.
                    if (!webView.notificationReceiver.checkNetworkConnected(view.getContext()
                            .getApplicationContext())) {
                        Logger.warn(
                                "yadsdk_log",
                                "YWebView: The network is not connected. Not honouring the tap!!!",
                                LogSensitivity.YAHOO_SENSITIVE);
                        return true;
                    }
                    if (YWebView.isExpand(url)) {
                        // The target and the two-part custom close flag are read as query
                        // parameters, so Uri decodes them, unlike the substring parsing used
                        // elsewhere.
                        Uri uri = Uri.parse(url);
                        String urlParam = uri
                                .getQueryParameter("url");
                        String twoPartParam = uri
                                .getQueryParameter("two_part_custom_close");
                        Logger.info("yadsdk_log",
                                "YWebView: MRAID Expand Call:" + urlParam,
                                LogSensitivity.YAHOO_SENSITIVE);
                        Logger.logForVerifier(webView.getContext()
                                        .getApplicationContext(),
                                "YWebView: MRAID Expand Call:" + urlParam);
                        // Expand is accepted only from DEFAULT or RESIZED, and only DEFAULT counts
                        // as opening a landing page.
                        if (webView.mraidState == MRAID_STATE.DEFAULT
                                || webView.mraidState == MRAID_STATE.RESIZED) {
                            if (webView.mraidState == MRAID_STATE.DEFAULT) {
                                webView.getAdView().onLandingPageOpened();
                            }
                            // The market check looks at the whole iab URL, not at urlParam.
                            if (!MiscUtils.isMarketUrl(url)) {
                                MiscUtils.sendAdEvent(webView.getContext()
                                        .getApplicationContext(), "adlp",
                                        webView.ad, null);
                            }
                            // The ad view is registered as the expanded view before the activity
                            // is started with forwardToActivityHandler.
                            ExpandWebView.setExpandedView(webView.getAdView());
                            // Carries the orientation values stored by setOrientationProperties. A
                            // missing two_part_custom_close parameter is null, and org.json's put
                            // with a null value leaves that key out.
                            JSONObject expandOptions = new JSONObject();
                            expandOptions.put("twoPartCustomClose",
                                    twoPartParam);
                            expandOptions.put("allowOrientationChange",
                                    webView.allowOrientationChange);
                            expandOptions.put("forceOrientation",
                                    webView.forceOrientation);
                            MiscUtils
                                    .forwardToActivityHandler(
                                            urlParam,
                                            webView.ad,
                                            webView.getContext(),
                                            webView
                                                    .getAdView(),
                                            webView
                                                    .getAdView()
                                                    .getListener(),
                                            expandOptions);
                            // The page's mraid object is told it is expanded before the native
                            // state changes.
                            webView.loadUrl("javascript:mraid.setState(\"expanded\");");
                            webView.getAdView().getListener();
                            webView.getAdView();
                            // A resized ad is closed as resized before the state moves on, so the
                            // resized view does not stay up behind the expanded one.
                            if (webView.mraidState == MRAID_STATE.RESIZED) {
                                webView.close(true);
                            }
                            // TWO_PART_EXPAND is set rather than EXPANDED, so any later expand or
                            // resize from the page is refused.
                            webView.mraidState = MRAID_STATE.TWO_PART_EXPAND;
                        } else {
                            Logger.warn(
                                    "yadsdk_log",
                                    "YWebView: Expand with url: "
                                            + urlParam
                                            + " called from state other than default. "
                                            + "Ignoring the call.",
                                    LogSensitivity.YAHOO_SENSITIVE);
                        }
                        return true;
                    }
                    if (YWebView.isOpen(url)) {
                        // Open is allowed from DEFAULT, EXPANDED and RESIZED; only DEFAULT
                        // notifies the ad view that a landing page opened.
                        if (webView.mraidState == MRAID_STATE.DEFAULT) {
                            webView.getAdView().onLandingPageOpened();
                        } else if (webView.mraidState != MRAID_STATE.EXPANDED
                                && webView.mraidState != MRAID_STATE.RESIZED) {
                            Logger.warn(
                                    "yadsdk_log",
                                    "YWebView: MRAID open called from state: "
                                            + webView.mraidState
                                            + ". Ignoring the call",
                                    LogSensitivity.YAHOO_SENSITIVE);
                            return true;

                        }
                        String normUrl = "iab://open?url=";
                        // The target is the raw text after the open prefix, with no URL decoding.
                        String urlParam = url
                                .substring(url.indexOf(normUrl)
                                        + normUrl.length());

                        Logger.info("yadsdk_log",
                                "YWebView: MRAID Open Call:" + urlParam,
                                LogSensitivity.YAHOO_SENSITIVE);
                        Logger.logForVerifier(webView.getContext()
                                        .getApplicationContext(),
                                "YWebView: MRAID Open Call:" + urlParam);

                        if (!MiscUtils.isMarketUrl(url)) {
                            MiscUtils.sendAdEvent(webView.getContext()
                                    .getApplicationContext(), "adlp",
                                    webView.ad, null);
                        }
                        MiscUtils.forwardToActivityHandler(urlParam,
                                webView.ad, webView.getContext(),
                                webView.getAdView(),
                                webView.getAdView()
                                        .getListener(), null);
                        return true;
                    }
                    if (YWebView.isResizeProperties(url)) {
                        Logger.info(
                                "yadsdk_log",
                                "YWebView: isResizeProperties called with URL: "
                                        + url,
                                Constants.LogSensitivity.YAHOO_SENSITIVE);
                        // The parameters are the text after the resize prefix. They are decoded
                        // only when the state allows a resize.
                        String resizeToken = "iab://resize?params=";
                        String params = url
                                .substring(url.indexOf(resizeToken)
                                        + resizeToken.length());
                        // Resize is refused from these four states and accepted from every other
                        // state, DEFAULT and RESIZED among them.
                        if (webView.mraidState == MRAID_STATE.EXPANDED
                                || webView.mraidState == MRAID_STATE.HIDDEN
                                || webView.mraidState == MRAID_STATE.LOADING
                                || webView.mraidState == MRAID_STATE.TWO_PART_EXPAND) {
                            Logger.warn(
                                    "yadsdk_log",
                                    "YWebView: Resize with url: "
                                            + params
                                            + " called from state other than default/resize. "
                                            + "Ignoring the call.",
                                    LogSensitivity.YAHOO_SENSITIVE);
                        } else {
                            params = URLDecoder.decode(params, "utf-8");
                            Logger.debug("yadsdk_log",
                                    "YWebView: Resize with url: " + params,
                                    LogSensitivity.YAHOO_SENSITIVE);
                            // Strips every "px" so that sizes parse as numbers; for example
                            // {"height":"50px","width":"320px"} becomes
                            // {"height":"50","width":"320"}, and org.json's getInt reads the
                            // strings "50" and "320" as numbers.
                            params = params.replaceAll("px", "");
                            // Take the json and get the values
                            JSONObject jsonObj = new JSONObject(params);
                            // Height and width are required; a missing or non-numeric value throws
                            // JSONException, which the outer catch logs before consuming the tap.
                            // Offsets default to 0, allowOffscreen to true and the close position
                            // to "top-right".
                            int height = jsonObj.getInt("height");
                            int width = jsonObj.getInt("width");
                            int offsetX = jsonObj.optInt("offsetX", 0);
                            int offsetY = jsonObj.optInt("offsetY", 0);
                            webView.allowOffScreen = jsonObj
                                    .optBoolean("allowOffscreen", true);
                            String customClosePosition = jsonObj
                                    .optString("customClosePosition",
                                            "top-right");

                            // Index 0 is compared with width and index 1 with height. Only the
                            // size is checked against the screen; offsets are not part of the
                            // check.
                            int[] screenSize = webView.getScreenSize();
                            if (!webView.allowOffScreen) {
                                if (height > screenSize[1]
                                        || width > screenSize[0]) {
                                    Logger.error(
                                            "yadsdk_log",
                                            "YWebView: Ad cannot resize to size larger than screen size!",
                                            LogSensitivity.WHOLE_WORLD);
                                    // The refusal is reported back to the page through
                                    // mraid._postError, with "resize" as the action, and no native
                                    // resize happens.
                                    webView.loadUrl("javascript:mraid._postError('Ad cannot resize to size larger than screen size', 'resize');");
                                    return true;
                                }
                            }
                            // The parent is looked up once and cached; a parent that is not a
                            // YAdView throws ClassCastException, which the outer catch logs.
                            if (webView.parentView == null) {
                                webView.parentView = (YAdView) webView
                                        .getParent();
                            }
                            webView.resize(height, width, offsetX,
                                    offsetY, customClosePosition,
                                    webView.parentView);
                            // An "adlp" event is sent after each accepted resize.
                            MiscUtils.sendAdEvent(
                                    webView.getContext()
                                            .getApplicationContext(),
                                    "adlp", webView.ad, null);
                        }
                        return true;
                    }
                }
                // App-param requests are checked whether or not the URL was an MRAID one, as long
                // as no MRAID branch above has returned.
                if (YWebView.isAppParamsRequest(url)) {
                    // Starts from a copy of the shared cache, then lets the ad's own app params
                    // override any keys they share.
                    Map paramsMap = new HashMap(
                            SharedStore.getInstance().getCache());
                    if (webView.ad != null
                            && webView.ad.mAppParams != null) {
                        paramsMap.putAll(webView.ad.mAppParams);
                    }
                    // remove null entries
                    paramsMap.remove(null);
                    String jsonInput = new JSONObject(paramsMap)
                            .toString();
                    // The JSON text is quoted into a JS string literal, so YSmart.setParams
                    // receives a string, not an object; {"a":"b"} arrives as "{\"a\":\"b\"}".
                    jsonInput = JSONObject.quote(jsonInput);
                    webView.loadUrl("javascript:YSmart.setParams("
                            + jsonInput + ")");
                    Logger.info(
                            "yadsdk_log",
                            "YWebView: updated the JS layer with app params = "
                                    + jsonInput, LogSensitivity.YAHOO_SENSITIVE);
                    return true;
                }
                // Once any MRAID URL has been seen, plain links load inside this same view, with
                // no network check and no landing-page event.
                if (sameContainer) {
                    Logger.logForVerifier(webView.getContext()
                                    .getApplicationContext(),
                            "YWebView: MRAID: Loading URL in same Container: "
                                    + url);
                    Logger.info(
                            "yadsdk_log",
                            "YWebView: MRAID: Loading URL in same Container: "
                                    + url, LogSensitivity.YAHOO_SENSITIVE);
                    view.loadUrl(url);
                    return true;
                }
                // Ordinary landing page: the same state rule as MRAID open applies, but the full
                // tapped URL is forwarded, not strippedUrl.
                if (webView.notificationReceiver.checkNetworkConnected(view.getContext()
                        .getApplicationContext())) {
                    if (webView.mraidState == MRAID_STATE.DEFAULT) {
                        webView.getAdView().onLandingPageOpened();
                    } else if (webView.mraidState != MRAID_STATE.EXPANDED
                            && webView.mraidState != MRAID_STATE.RESIZED) {
                        Logger.warn(
                                "yadsdk_log",
                                "YWebView: MRAID open called from state: "
                                        + webView.mraidState
                                        + ". Ignoring the call",
                                LogSensitivity.YAHOO_SENSITIVE);
                        return true;

                    }
                    Logger.info("yadsdk_log",
                            "YWebView: MRAID Open Call:" + url,
                            LogSensitivity.YAHOO_SENSITIVE);
                    Logger.logForVerifier(webView.getContext()
                            .getApplicationContext(),
                            "YWebView: MRAID Open Call:" + url);
                    if (!MiscUtils.isMarketUrl(url)) {
                        MiscUtils.sendAdEvent(webView.getContext()
                                .getApplicationContext(), "adlp",
                                webView.ad, null);
                    }
                    MiscUtils.forwardToActivityHandler(url,
                            webView.ad, webView.getContext(),
                            webView.getAdView(),
                            webView.getAdView()
                                    .getListener(), null);
                } else {
                    Logger.warn(
                            "yadsdk_log",
                            "YWebView: The network is not connected. Not honouring the tap!!!",
                            LogSensitivity.YAHOO_SENSITIVE);
                }
                return true;
            }
        } catch (Exception e) {
            // Any failure while routing, such as a bad JSON payload or a missing ad view, is
            // logged and the tap is still consumed.
            Logger.warn(
                    "yadsdk_log",
                    "YWebView: Some thing wrong happened while handling the URL:"
                            + url, LogSensitivity.YAHOO_SENSITIVE, e);
            Logger.logForVerifier(webView.getContext()
                            .getApplicationContext(),
                    "YWebView: Some thing wrong happened while handling the URL:"
                            + url);
            return true;
        }

        // Market place link
        try {
            // Reached only for URLs with a market app id. Unlike open, RESIZED is refused here;
            // only DEFAULT and EXPANDED proceed.
            if (webView.notificationReceiver.checkNetworkConnected(view.getContext()
                    .getApplicationContext())) {
                if (webView.mraidState == MRAID_STATE.DEFAULT) {
                    webView.getAdView().onLandingPageOpened();
                } else if (webView.mraidState != MRAID_STATE.EXPANDED) {
                    Logger.warn(
                            "yadsdk_log",
                            "YWebView: Invalid MRAID state: "
                                    + webView.mraidState
                                    + ". Ignoring navigation to market place.",
                            LogSensitivity.YAHOO_SENSITIVE);
                    return true;
                }
                // Two events are sent: "adlp" for the landing page and "apd" carrying the market
                // app id.
                MiscUtils.sendAdEvent(webView.getContext()
                        .getApplicationContext(), "adlp",
                        webView.ad, null);
                MiscUtils.sendAdEvent(webView.getContext()
                                .getApplicationContext(), "apd", webView.ad,
                        appId);
                // strippedUrl is turned into a market URL and opened with the application context
                // and no MIME type.
                MiscUtils.openUrlInViewer(
                        MiscUtils.toMarketUrl(strippedUrl), null,
                        webView.getContext().getApplicationContext());
            } else {

                Logger.warn(
                        "yadsdk_log",
                        "YWebView: The network is not connected. Not honouring the tap!!!",
                        LogSensitivity.YAHOO_SENSITIVE);
            }
        } catch (Exception e) {
            // Failures here are logged with strippedUrl, and the tap is consumed by the final
            // return.
            Logger.warn(
                    "yadsdk_log",
                    "YWebView: Some thing wrong happened while handling the URL:"
                            + strippedUrl, LogSensitivity.YAHOO_SENSITIVE, e);
            Logger.logForVerifier(webView.getContext()
                            .getApplicationContext(),
                    "YWebView: Some thing wrong happened while handling the URL:"
                            + strippedUrl);
        }
        return true;
    }
}
