package com.yahoo.cricket.ui;

import com.yahoo.cricket.image.TickListener;

/**
 * Fires when a widget request got no answer within the provider's timeout, and asks the provider
 * to send the same request again.
 */
final class FetchCallback implements TickListener {
	final CricketWidgetProvider provider;
	final int actionID;

	FetchCallback(CricketWidgetProvider provider, int actionID) {
		this.provider = provider;
		this.actionID = actionID;
	}

	@Override
	public final void onTick() {
		provider.requestFetch(actionID);
	}
}
