/*
 * Runnable that records the commentary flipper's measured width in the summary, so it must run
 * after layout measurement.
 */
package com.yahoo.cricket.ui;

final class LiveSummaryWidthUpdater implements Runnable {

    final LiveMatchSummary summary;

	LiveSummaryWidthUpdater(LiveMatchSummary liveMatchSummary) {
		summary = liveMatchSummary;
	}

	public final void run() {

		summary.commentaryCellWidth = summary.commentaryFlipper.getMeasuredWidth();
	}

}
