/*
 * Handles the answer to loadNext: it clears the loading state, shows the error dialog for any
 * status other than 200, and otherwise adds the balls only when the over has some.
 */
package com.yahoo.cricket.ui;

import com.yahoo.cricket.commentary.CommentaryListener;

/**
 * The newer over requested by loadNext goes on top of the list.
 */
final class NextCallback implements CommentaryListener {
	final FullCommentaryLayout layout;

	NextCallback(FullCommentaryLayout fullCommentaryLayout) {
		this.layout = fullCommentaryLayout;
	}

	@Override
	public final void onResult(int status, int count, int total) {
		layout.loading = false;
		layout.hideLoading();
		if (status != 200) {
			FullCommentaryLayout.showErrorDialog(layout);
		} else if (count > 0) {
			// A count of 0 changes nothing.
			FullCommentaryLayout.prependBlockBalls(layout);
			layout.adapter.notifyDataSetChanged();
		}
	}
}
