package com.yahoo.yadsdk.util;

import android.content.Context;

import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.view.InterstitialWebView;
import com.yahoo.yadsdk.view.YAdView;

/**
 * View for Flip MRAID Ad.
 * 
 */
final class ExpandedAdView extends InterstitialWebView {
    
    /**
     * Instance of AdData class.
     */
    final AdData owner;
    
    /**
     * Constructor to make AdData class a friend class.
     * 
     * @param adData
     *            Instance of AdData class.
     * @param context
     *            Context of the application.
     * @param ad
     *            Object of ad.
     */
    public ExpandedAdView(final AdData adData, final Context context,
            final YAd ad) {
        
        super(context, null, ad, false, true);
        owner = adData;
    }
    
    @Override
    protected void setParentView(final YAdView yAdView) {
        super.setParentView(yAdView);
    }
}
