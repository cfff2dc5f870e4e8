package com.yahoo.cricket.ui;

import com.yahoo.cricket.commentary.CommentaryListener;

/**
 * The older over requested by loadPrevious goes below the list; an empty answer marks the first
 * over as reached.
 */
final class PreviousCallback implements CommentaryListener {
	final FullCommentaryLayout layout;

	PreviousCallback(FullCommentaryLayout fullCommentaryLayout) {
		this.layout = fullCommentaryLayout;
	}

	@Override
	public final void onResult(int status, int count, int total) {
		layout.loading = false;
		layout.hideLoading();
		if (status != 200) {
			FullCommentaryLayout.showErrorDialog(layout);
		} else if (count <= 0) {
			layout.atStart = true;
		} else {
			FullCommentaryLayout.appendBlockBalls(layout);
			layout.adapter.notifyDataSetChanged();
		}
	}
}
