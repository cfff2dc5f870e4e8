/*
 * Callback contract for reporting that an ad's view is ready or has closed.
 */
package com.yahoo.yadsdk.view;

import android.view.View;

import com.yahoo.yadsdk.ads.YAd;

public interface AdViewCallback {
	void onAdViewReady(View view, YAd ad);
	
	void onAdViewClosed(View view, YAd ad);
}
