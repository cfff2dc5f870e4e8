/*
 * Mutable index and value slot tied to a LiveMatchSummary; the byte argument of its constructor is
 * ignored.
 */
package com.yahoo.cricket.ui;

final class SummaryStateHolder {

	int index;
	Object value;
    final LiveMatchSummary summary;

    private SummaryStateHolder(LiveMatchSummary liveMatchSummary) {

		summary = liveMatchSummary;
	}

	SummaryStateHolder(LiveMatchSummary liveMatchSummary, byte b) {
		this(liveMatchSummary);
	}
}
