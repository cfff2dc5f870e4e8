package com.yahoo.cricket.ui;

final class LiveSummaryActionListener implements PageChangeListener {

    final LiveMatchSummary summary;

	LiveSummaryActionListener(LiveMatchSummary liveMatchSummary) {

		summary = liveMatchSummary;
	}

	/**
	 * Direction 0 (forwards) selects the next ball and 1 (backwards) the previous one.
	 */
	public final void onPageChanged(int newPage) {

		if (0 == newPage) {
			summary.showNextBall();
		}
		if (1 == newPage) {
			summary.showPreviousBall();
		}

	}

}
