/*
 * Handles a tap on an ad by checking connectivity and visibility, then routing the ad's target URL
 * by its kind. Market links send an app-download event and open in a viewer. tel, sms and mailto
 * links, including ones embedded after a slash, go to the scheme launcher. Video URLs open with a
 * video MIME type, and any other URL is forwarded to the activity handler with the owning view and
 * its listener.
 */
package com.yahoo.yadsdk.view;

import android.content.Context;
import android.view.View;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.util.MiscUtils;

final class AdClickListener implements View.OnClickListener {
	final YAdView adView;
	final Context context;
	final YAd ad;
	final String url;
	
	AdClickListener(final YAdView owner, final Context ctx, final String to, final YAd adObject) {
		adView = owner;
		context = ctx;
		url = to;
		ad = adObject;
	}
	
	@Override
	public final void onClick(final View clickView) {
		String appId;
		// The receiver is registered on the first tap that finds none, before the connectivity
		// check below dereferences notificationReceiver.
		if (adView.notificationReceiver == null) {
			adView.registerNetworkReceiver();
		}
		if (adView.notificationReceiver.checkNetworkConnected(context.getApplicationContext())) {
			// A tap counts only when both the tapped view and its parent, cast to YAdView, are
			// visible; otherwise it is only logged.
			if (clickView.getVisibility() != View.VISIBLE || ((YAdView)clickView.getParent()).getVisibility() != View.VISIBLE) {
				Logger.warn("yadsdk_log", "YAdView: View is not visible. Not honouring the tap!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
			else {
				final YAdView yAdView = (YAdView)((YAdView)clickView.getParent());
				if (yAdView != null) {
					((YAdView)yAdView).onLandingPageOpened();
				}
				// Market URLs skip the landing-page event and report an app-download event
				// carrying the app id instead.
				if (!MiscUtils.isMarketUrl(url)) {
					MiscUtils.sendAdEvent(context.getApplicationContext(), "adlp", ad, null);
				}
				appId = MiscUtils.getMarketAppId(url);
				if (appId != null && appId.length() > 0) {
					String marketUrl = MiscUtils.toMarketUrl(url);
					MiscUtils.sendAdEvent(adView.getContext().getApplicationContext(), "apd", ad, appId);
					MiscUtils.openUrlInViewer(marketUrl, null, context);
				}
				else if (!(url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")
						|| url.contains("/tel:") || url.contains("/sms:") || url.contains("/mailto:"))) {
					if (MiscUtils.isVideoUrl(url)) {
						Logger.info("yadsdk_log", "YAdView: Playing video which is part of the Ad Creative...", Constants.LogSensitivity.WHOLE_WORLD);
						MiscUtils.openUrlInViewer(url, "video/*", context);
					}
					else {
						MiscUtils.forwardToActivityHandler(url, ad, context, adView, adView.listener, null);
					}
				}
				else {
					MiscUtils.launchSchemeUrl(url, context);
				}
			}
		}
		else {
			Logger.warn("yadsdk_log", "YAdView: The network is not connected. Not honouring the tap!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
		}
	}
}
