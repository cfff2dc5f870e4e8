package com.yahoo.cricket.ui;

import com.yahoo.cricket.cache.Lifecycle;

/**
 * Live refresh of the commentary (CommentaryManager's timer): stop when the latest balls are
 * requested, pause when they arrive (they go to the top of the list), start when the next tick is
 * armed.
 */
final class CommentaryUpdateListener implements Lifecycle {
	final FullCommentaryLayout layout;

	CommentaryUpdateListener(FullCommentaryLayout fullCommentaryLayout) {
		this.layout = fullCommentaryLayout;
	}

	@Override
	public final void stop() {
		layout.loading = true;
	}

	@Override
	public final void pause() {
		FullCommentaryLayout.prependLatestBalls(layout);
		FullCommentaryLayout.trimEntries(layout);
		layout.adapter.notifyDataSetChanged();
	}

	@Override
	public final void start() {
		layout.loading = false;
	}
}
