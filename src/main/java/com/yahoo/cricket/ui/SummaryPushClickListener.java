/*
 * Click handler that passes the clicked view and the stored match id to
 * SubscriptionToggle.onSubscribeClicked, with the summary given as both the first and the last
 * argument.
 */
package com.yahoo.cricket.ui;

import android.view.View;

import com.yahoo.cricket.push.SubscriptionToggle;

final class SummaryPushClickListener implements View.OnClickListener {

    final String text;
    final LiveMatchSummary summary;

	SummaryPushClickListener(LiveMatchSummary liveMatchSummary, String matchId) {
		summary = liveMatchSummary;
		text = matchId;
	}

	public final void onClick(View view) {

		SubscriptionToggle.onSubscribeClicked(summary, view, text, summary);
	}

}
