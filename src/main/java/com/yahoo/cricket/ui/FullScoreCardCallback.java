package com.yahoo.cricket.ui;

import com.yahoo.cricket.image.ErrorCallback;

final class FullScoreCardCallback implements ErrorCallback {
	final FullScoreCardLayout layout;

	FullScoreCardCallback(FullScoreCardLayout fullScoreCardLayout) {
		this.layout = fullScoreCardLayout;
	}

	@Override
	public final void onRetry() {
		layout.clearErrorState();
		if (layout.presenter != null) {
			layout.presenter.onRefreshStarted();
		}
	}

	@Override
	public final void onCancel() {
		layout.clearErrorState();
		if (FullScoreCardLayout.currentMatch != null) {
			FullScoreCardLayout.currentMatch.notifyChanged();
		}
	}
}
