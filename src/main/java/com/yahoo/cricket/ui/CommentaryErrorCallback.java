package com.yahoo.cricket.ui;

import com.yahoo.cricket.image.ErrorCallback;

/**
 * Error dialog of the commentary: retry reloads the selected tab, cancel leaves the list as it is.
 * Either way the dialog may show again on the next error.
 */
final class CommentaryErrorCallback implements ErrorCallback {
	final FullCommentaryLayout layout;

	CommentaryErrorCallback(FullCommentaryLayout fullCommentaryLayout) {
		this.layout = fullCommentaryLayout;
	}

	@Override
	public final void onRetry() {
		layout.loadingOlder = false;
		layout.selectTab(layout.tabType);
	}

	@Override
	public final void onCancel() {
		layout.loadingOlder = false;
		layout.loading = false;
		layout.hideLoading();
	}
}
