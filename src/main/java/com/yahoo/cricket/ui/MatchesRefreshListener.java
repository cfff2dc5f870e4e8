/*
 * Error-dialog callback for match loading: both choices reset progress; cancel then finishes
 * Matches, and retry resumes matchList when it exists.
 */
package com.yahoo.cricket.ui;

import com.yahoo.cricket.image.ErrorCallback;

final class MatchesRefreshListener implements ErrorCallback {

	final Matches matches;

	MatchesRefreshListener(Matches matches) {

		this.matches = matches;
	}

	public final void onCancel() {

		Matches.resetProgress(matches);
		matches.finish();
	}

	public final void onRetry() {

		Matches.resetProgress(matches);
		if (matches.matchList != null) {
			matches.matchList.resume();
		}
	}

}
