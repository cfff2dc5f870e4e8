package com.yahoo.cricket.ui;

final class LiveSummaryActionListener implements PageChangeListener {

    final LiveMatchSummary summary;

	LiveSummaryActionListener(LiveMatchSummary liveMatchSummary) {

		summary = liveMatchSummary;
	}

	/**
	 * Page 0 shows commentary and page 1 partnerships; any other page index changes nothing.
	 */
	public final void onPageChanged(int newPage) {

		if (0 == newPage) {
			LiveMatchSummary.showCommentaryPage(summary);
		}
		if (1 == newPage) {
			LiveMatchSummary.showPartnershipPage(summary);
		}

	}

}
