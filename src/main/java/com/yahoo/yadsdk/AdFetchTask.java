/*
 * Runnable that performs one ad fetch on a pool thread. It picks the YQL or RMX fetcher singleton
 * by type and stores it in the owner's currentFetcher. It then fetches with the owner's user agent
 * and location tracker, using rmxAdServer for RMX and adServer otherwise. The params and resulting
 * ad go to AdService.onAdReady.
 */
package com.yahoo.yadsdk;

import android.content.Context;

import com.yahoo.yadsdk.Constants.AdFetcherType;
import com.yahoo.yadsdk.ads.YAd;

import java.util.HashMap;

final class AdFetchTask implements Runnable {

	final YAdFetcher owner;
	final AdFetcherType type;
	final Context context;
	final HashMap<String, String> params;

	AdFetchTask(YAdFetcher owner, AdFetcherType type, Context context, HashMap<String, String> params) {
		this.owner = owner;
		this.type = type;
		this.context = context;
		this.params = params;
	}

	public final void run() {

		if (type.equals(AdFetcherType.THROUGH_YQL)) {
			owner.currentFetcher = YqlAdFetcher.getInstance();
		} else if (type.equals(AdFetcherType.THROUGH_RMX)) {
			owner.currentFetcher = RmxAdFetcher.getInstance();
		}
		if (owner.currentFetcher != null) {
			YAd ad = owner.currentFetcher.fetchAd(context, params, 
					owner.userAgent, type.equals(AdFetcherType.THROUGH_RMX) ? owner.rmxAdServer : owner.adServer, owner.locationTracker);
			
			AdService service = AdService.getInstance();
			service.onAdReady(params, ad);
		}		
	}
}
