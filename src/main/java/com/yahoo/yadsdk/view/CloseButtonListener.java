/*
 * Click handler for the close button that reports a user-close dismissal to the view's listener.
 */
package com.yahoo.yadsdk.view;

import android.view.View;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.YAdViewListener;
import com.yahoo.yadsdk.YAdViewListener.ReturnCode;
import com.yahoo.yadsdk.util.Logger;

final class CloseButtonListener implements View.OnClickListener {
	final YAdView adView;
	
	CloseButtonListener(final YAdView parent) {
		adView = parent;
	}
	
	@Override
	public final void onClick(final View view) {
		Logger.info("yadsdk_log", "YAdView: The close button is tapped...", Constants.LogSensitivity.YAHOO_SENSITIVE);
		// This handler removes and hides nothing itself, so the dismissal is left to the listener.
		// Without a listener the tap only logs a warning.
		if (adView.listener != null) {
			Logger.info("yadsdk_log", "YAdView: Invoking the call back - onViewDismissed...", Constants.LogSensitivity.WHOLE_WORLD);
			adView.listener.onAdDismissed(YAdViewListener.ReturnCode.VIEW_DISMISS_BY_USER_CLOSE);
		}
		else {
			Logger.warn("yadsdk_log", "YAdView: The callback object is not present!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
		}
	}
}
