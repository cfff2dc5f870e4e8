package com.yahoo.cricket.ui;

import com.yahoo.cricket.commentary.CommentaryListener;

/**
 * Result of a filtered tab (wickets, fours or sixes of the innings): the balls replace the list,
 * or the tab's "none found" message is shown.
 */
final class NewerCallback implements CommentaryListener {
	final FullCommentaryLayout layout;

	NewerCallback(FullCommentaryLayout fullCommentaryLayout) {
		this.layout = fullCommentaryLayout;
	}

	@Override
	public final void onResult(int status, int count, int total) {
		layout.loading = false;
		layout.hideLoading();
		if (status != 200) {
			FullCommentaryLayout.showErrorDialog(layout);
			return;
		}
		layout.entries.clear();
		FullCommentaryLayout.appendBlockBalls(layout);
		if (layout.entries.size() == 0) {
			FullCommentaryLayout.showEmptyMessage(layout);
			return;
		}
		layout.adapter.notifyDataSetChanged();
	}
}
