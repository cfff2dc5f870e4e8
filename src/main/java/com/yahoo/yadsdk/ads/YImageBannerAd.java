/*
 * Image banner ad: it keeps a preview image URL and a target URL and builds its view by
 * downloading the image in the background. constructView only starts an AsyncImageLoader, whose
 * ImageBannerBitmapCallback receives the ad view callback, the context and the attributes. Without
 * a network connection, the callback gets a null view at once. equals and hashCode extend YAd's
 * with the preview URL.
 */
package com.yahoo.yadsdk.ads;

import android.content.Context;
import android.util.AttributeSet;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.util.YNotificationReceiver;
import com.yahoo.yadsdk.util.AsyncImageLoader;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.view.AdViewCallback;

public class YImageBannerAd extends YAd {
    
    protected String mPreviewImageUrl = null;
    
    public YImageBannerAd(String previewImageURL, String targetUrl) {
        this.mPreviewImageUrl = previewImageURL;
        // The target URL is stored as YAd's landing page URL, so getTargetUrl reflects any later
        // change to it, such as the one LandingPageManager.show makes.
        this.mLandingPageURL = targetUrl;
    }
    
    public String getPreviewImageURL() {
        return this.mPreviewImageUrl;
    }
    
    public String getTargetUrl() {
        return this.mLandingPageURL;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append("Preview URL: " + this.mPreviewImageUrl + "\n");
        return sb.toString();
    }

    @Override
    public void constructView(Context context, AttributeSet attrSet, AdViewCallback adViewCallback, boolean yadSdkAutoCreative) {

        if (mNotificationReceiver == null) {
            // Created once per ad and reused; being transient, it is recreated after
            // deserialization.
            mNotificationReceiver = new YNotificationReceiver("YImageBannerAdReceiver", context, null);
        }
        
        if (mNotificationReceiver.checkNetworkConnected(context.getApplicationContext())) {
            ImageBannerBitmapCallback imageBannerBitmapCallback = new ImageBannerBitmapCallback(this, adViewCallback, context, attrSet);
            AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this.getPreviewImageURL(), imageBannerBitmapCallback, context);
            // The method returns as soon as the loader starts. Only the offline branch below calls
            // adViewCallback directly from here.
            asyncImageLoader.start();
        } else {
            Logger.debug("yadsdk_log", "YImageBannerAd: No internet connection. Can't load the Ad now!", Constants.LogSensitivity.YAHOO_SENSITIVE);
            super.callAdViewReadySafely(adViewCallback, null, this);
        }
        
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((mPreviewImageUrl == null) ? 0 : mPreviewImageUrl.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // super.equals has already rejected null. The exact class check stops an instance of
        // another subclass with the same fields from counting as equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        YImageBannerAd other = (YImageBannerAd) obj;
        if (mPreviewImageUrl == null) {
            if (other.mPreviewImageUrl != null) {
                return false;
            }
        } else if (!mPreviewImageUrl.equals(other.mPreviewImageUrl)) {
            return false;
        }
        return true;
    }    

}
