/*
 * Match update listener that passes each status message from the model to the Matches screen's
 * showStatus.
 */
package com.yahoo.cricket.ui;

import com.yahoo.cricket.modelimpl.MatchUpdateListener;

final class MatchesMessageListener implements MatchUpdateListener {

	final Matches matches;

	MatchesMessageListener(Matches matches) {
		this.matches = matches;
	}

	public final void onStatusUpdate(String message) {
		matches.showStatus(message);
	}

}
