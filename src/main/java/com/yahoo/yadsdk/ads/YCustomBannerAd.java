/*
 * Builds the view for an HTML banner ad. When the network is up, it creates an MraidWebView and
 * loads a page made of the ymraid.js asset, an inline YSmart script and the ad markup. It then
 * hands the web view to the AdViewCallback. With no connection, or on any exception while
 * building, the callback receives null instead.
 */
package com.yahoo.yadsdk.ads;

import android.content.Context;
import android.util.AttributeSet;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.util.YNotificationReceiver;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.AdData;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.view.YWebView;
import com.yahoo.yadsdk.view.MraidWebView;
import com.yahoo.yadsdk.view.AdViewCallback;

public class YCustomBannerAd extends YCustomAd {

    public YCustomBannerAd(String script) {
        super(script);
    }

    public YCustomBannerAd(String previewImageURL, String targetUrl) {
        super(previewImageURL, targetUrl);
    }
    
    @Override
    public String getAdScript() {
        // Wraps the snippet in a minimal centered HTML page with no body margin. constructView
        // embeds this wrapped form, not the raw mScript.
        return "<!DOCTYPE html> <html><body style=\"text-align:center;margin:0px;\">" + mScript + "</body></html>";
    }
    
    @Override
    public void constructView(Context context, AttributeSet attrSet, AdViewCallback adViewCallback, boolean yadSdkAutoCreative) {
        try {
            // The receiver is created once per ad and reused on later calls. After deserialization
            // the transient field is null again, and it is recreated here.
            if (mNotificationReceiver == null) {
                mNotificationReceiver = new YNotificationReceiver("YCustomAdReceiver", context, null);
            }

            if (mNotificationReceiver.checkNetworkConnected(context.getApplicationContext())) {
                YWebView mWebView = new MraidWebView(context, attrSet, this, yadSdkAutoCreative);
                // The same AdData instance is registered both as the WebChromeClient and through
                // setChromeClient.
                AdData data = new AdData(mWebView, null, false);
                mWebView.setWebChromeClient(data);
                mWebView.setChromeClient(data);
                String adScript = getAdScript();
                String ymraidJSFileContents = MiscUtils.readFileContents(context, "ymraid.js");
                StringBuilder adInnerHTMLContent = new StringBuilder();
                // The asset is embedded only when it could be read and is not blank, so an
                // unreadable ymraid.js just leaves that script out of the page.
                if (ymraidJSFileContents != null && !"".equalsIgnoreCase(ymraidJSFileContents.trim()))
                    adInnerHTMLContent.append("<script>").append(ymraidJSFileContents.trim())
                            .append("</script>");
                String ysmartJSFileContents = "window.YSmart=(function(){var a=\"unloaded\";var c={};function b(){var d=document.createEvent(\"Event\");d.initEvent(\"YSmartLoaded\",true,true);window.dispatchEvent(d)}return{setParams:function(d){if(d){c=JSON.parse(d);a=\"loaded\";b()}},getAll:function(){if(a===\"loaded\"){return c}else{return{}}},getValue:function(d){return c[d]},getState:function(){return a},open:function(){window.location.href=\"ysmart://load\"}}})();";

                // The YSmart script is placed after the ymraid script and before the ad markup, so
                // the page's scripts appear in that order.
                if (ysmartJSFileContents != null && !"".equalsIgnoreCase(ysmartJSFileContents.trim()))
                    adInnerHTMLContent.append("<script>").append(ysmartJSFileContents.trim())
                    .append("</script>");
				
                adInnerHTMLContent.append(MiscUtils.wrapInHtmlDocument(adScript));
                Logger.debug("yadsdk_log", "YCustomBannerAd: Original Ad Script Received: " + adScript, Constants.LogSensitivity.YAHOO_SENSITIVE);
                Logger.debug("yadsdk_log", "YCustomBannerAd: Final Ad Script to be embedded: " + adInnerHTMLContent, Constants.LogSensitivity.YAHOO_SENSITIVE);

                // The ready callback is registered before loadDataWithBaseURL starts the load, so
                // it is in place before any load event can fire.
                mWebView.setReadyCallback(new BannerReadyCallback(this, adViewCallback, mWebView));
                // With a null base URL the page is loaded without an origin URL. The content type
                // and encoding are given explicitly.
                mWebView.loadDataWithBaseURL(null, adInnerHTMLContent.toString(), "text/html", "utf-8", null);

                // The web view is handed over right after loading starts, without waiting for the
                // page to finish.
                super.callAdViewReadySafely(adViewCallback, mWebView, this);
            } else {
                Logger.debug("yadsdk_log", "YCustomBannerAd: No internet connection. Can't load the Ad now!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                super.callAdViewReadySafely(adViewCallback, null, this);
            }
        } catch (Exception e) {
            // Any failure while building is logged and reported as a null view, so the caller
            // still gets a callback.
            Logger.error("yadsdk_log", "YCustomBannerAd: Problem constructing WebView: " + e.getCause(), Constants.LogSensitivity.YAHOO_SENSITIVE, e);
            super.callAdViewReadySafely(adViewCallback, null, this);
        }
    }

}
