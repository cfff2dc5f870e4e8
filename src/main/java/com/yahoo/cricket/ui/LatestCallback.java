package com.yahoo.cricket.ui;

import com.yahoo.cricket.cache.ItemCallback;

/**
 * First window of the All tab (latest overs first); once shown, live refreshes are scheduled.
 */
final class LatestCallback implements ItemCallback {
	final FullCommentaryLayout layout;

	LatestCallback(FullCommentaryLayout fullCommentaryLayout) {
		this.layout = fullCommentaryLayout;
	}

	@Override
	public final void onItem(int status, int count, int total) {
		layout.loading = false;
		layout.hideLoading();
		if (status != 200) {
			FullCommentaryLayout.showErrorDialog(layout);
			return;
		}
		layout.entries.clear();
		FullCommentaryLayout.appendBlockBalls(layout);
		layout.adapter.notifyDataSetChanged();
		layout.commentaryManager.scheduleRefresh();
	}
}
