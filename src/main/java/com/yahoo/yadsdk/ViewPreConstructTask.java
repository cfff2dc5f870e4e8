/*
 * Runnable that asks the ad to construct its view with the service's context and the given
 * listener, so the view exists before display. A null ad is skipped. Any exception from the
 * attempt is logged and passed to handlePreLoadFailure, always with a null callback since callback
 * is fixed to null.
 */
package com.yahoo.yadsdk;

import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.view.AdViewCallback;

import java.util.HashMap;

final class ViewPreConstructTask implements Runnable {

	final AdService service;
	final YAd ad;
	final AdCallback callback;
	final HashMap<String, String> params;
	final AdViewCallback listener;	

	ViewPreConstructTask(AdService service, HashMap<String, String> params, YAd ad, AdViewCallback listener) {
		this.service = service;		
		this.params = params;
		this.ad = ad;
		this.listener = listener;	
		this.callback = null;
	}

	public final void run() {
		try {
			Logger.debug("yadsdk_log", "YAdService: Pre-constructing Ad view for Parameters: " + params.toString(), LogSensitivity.YAHOO_SENSITIVE);
			if (ad != null) {
				ad.constructView(service.context, null, listener, true);
			}	
		} catch (Exception e) {
			Logger.error("yadsdk_log", "YAdService: Following exception occured while Pre-constructing Ad view for Parameters: " + params.toString(), LogSensitivity.YAHOO_SENSITIVE);
			service.handlePreLoadFailure(callback, ad, params);
		}		
	}
}
