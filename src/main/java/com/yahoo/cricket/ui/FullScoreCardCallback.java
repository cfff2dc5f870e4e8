/*
 * Error-dialog callback for the full scorecard layout. Both retry and cancel first clear the
 * layout's loadPending flag; retry then reloads through the presenter, and cancel notifies the
 * current match.
 */
package com.yahoo.cricket.ui;

import com.yahoo.cricket.image.ErrorCallback;

final class FullScoreCardCallback implements ErrorCallback {
	final FullScoreCardLayout layout;

	FullScoreCardCallback(FullScoreCardLayout fullScoreCardLayout) {
		this.layout = fullScoreCardLayout;
	}

	@Override
	public final void onRetry() {
		layout.loadPending = false;
		// With no presenter attached, a retry only clears the flag and loads nothing.
		if (layout.presenter != null) {
			layout.presenter.load();
		}
	}

	@Override
	public final void onCancel() {
		layout.loadPending = false;
		if (FullScoreCardLayout.currentMatch != null) {
			FullScoreCardLayout.currentMatch.notifyChanged();
		}
	}
}
