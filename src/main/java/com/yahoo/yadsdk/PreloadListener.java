/*
 * AdViewCallback that reports the outcome of pre-building an ad's view back to AdService.
 * onAdViewReady stores an ImageView on the ad and clears its in-progress flag; onAdViewClosed does
 * the same for an MRAID or interstitial web view. Other non-null views are ignored. A null view
 * instead resets the ad's preload state against the service's pool. In both cases the ad then goes
 * to handlePreLoadedView with a null callback.
 */
package com.yahoo.yadsdk;

import android.view.View;
import android.widget.ImageView;

import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.view.AdViewCallback;
import com.yahoo.yadsdk.view.InterstitialWebView;
import com.yahoo.yadsdk.view.MraidWebView;

import java.util.HashMap;

final class PreloadListener implements AdViewCallback{

	final AdService service;
	final AdCallback callback;
	final HashMap<String,String> params;

	PreloadListener(AdService service, HashMap<String, String> params) {
		this.service = service;		
		this.callback = null;
		this.params = params;
	}

	@Override
	public final void onAdViewReady(View pView, YAd ad) {
		if(pView != null){
			if(pView instanceof ImageView){
				ad.mPreLoadedView = pView;
				ad.mIsPreLoadingInProgress = false;			
				service.handlePreLoadedView(callback, ad, params);
			}	
		} else {
			service.resetPreLoadState(ad, params, service.adPool);				
			service.handlePreLoadedView(callback, ad, params);
		}
	}

	@Override
	public final void onAdViewClosed(View pView, YAd ad) {
		if(pView != null){
			if(pView instanceof MraidWebView || pView instanceof InterstitialWebView ){
				ad.mPreLoadedView = pView;
				ad.mIsPreLoadingInProgress = false;					
				service.handlePreLoadedView(callback, ad, params);
			}

		} else {
			service.resetPreLoadState(ad, params, service.adPool);				
			service.handlePreLoadedView(callback, ad, params);
		}
	}
}
