/*
 * Error-dialog callback for series loading: cancel finishes Matches, and retry reloads seriesList.
 */
package com.yahoo.cricket.ui;

import com.yahoo.cricket.image.ErrorCallback;

final class MatchesRetryListener implements ErrorCallback {

    final Matches matches;

	MatchesRetryListener(Matches matches) {

		this.matches = matches;
	}

	public final void onCancel() {

		matches.finish();
	}

	public final void onRetry() {

		matches.seriesList.load();
	}

}
