/*
 * Callback adapter that forwards each innings update message from the model to the live match
 * summary screen for display.
 */
package com.yahoo.cricket.ui;

import com.yahoo.cricket.modelimpl.SummaryMessageCallback;

final class LiveSummaryMessageListener implements SummaryMessageCallback {

    final LiveMatchSummary summary;

	LiveSummaryMessageListener(LiveMatchSummary liveMatchSummary) {

		summary = liveMatchSummary;
	}

	public final void onInningsUpdate(String message) {

		summary.showInningsText(message);
	}

}
