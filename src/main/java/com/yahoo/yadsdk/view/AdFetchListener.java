/*
 * Forwards an ad-availability result to the main thread by posting an AdAvailabilityTask on a
 * main-looper Handler, whatever thread the callback arrives on.
 */
package com.yahoo.yadsdk.view;

import android.os.Handler;
import android.os.Looper;

import com.yahoo.yadsdk.AdCallback;
import com.yahoo.yadsdk.ads.YAd;

final class AdFetchListener extends AdCallback {
	final YAdView adView;
	
	public AdFetchListener(final YAdView parent, final boolean onUIThread) {
		super(onUIThread);
		adView = parent;
	}
	
	@Override
	public final void onResult(final boolean adAvailable, final YAd ad) {
		new Handler(Looper.getMainLooper()).post(new AdAvailabilityTask(this, adAvailable, ad));
	}
}
