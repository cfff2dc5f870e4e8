/*
 * Click handler that calls MraidWebView.close with the flag fixed at construction, so one close
 * button can pass either value.
 */
package com.yahoo.yadsdk.view;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final MraidWebView adView;
	final boolean closeFlag;

	CloseClickListener(MraidWebView adView, boolean closeFlag) {
		this.adView = adView;
		this.closeFlag = closeFlag;
	}
	
	@Override
	public final void onClick(View v) {
		adView.close(closeFlag);
	}
}
