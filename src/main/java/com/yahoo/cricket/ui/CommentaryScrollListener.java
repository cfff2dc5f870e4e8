package com.yahoo.cricket.ui;

/**
 * Swipes on the commentary list: moving the finger up at the last row pages to the older over,
 * moving it down at the first row pages to the newer one. The list keeps the event.
 */
final class CommentaryScrollListener implements ScrollDirectionListener {
	final FullCommentaryLayout layout;

	CommentaryScrollListener(FullCommentaryLayout fullCommentaryLayout) {
		this.layout = fullCommentaryLayout;
	}

	@Override
	public final boolean onSwipe(int direction) {
		if (direction == 0) {
			if (layout.commentaryList.getLastVisiblePosition() == layout.commentaryList.getCount() - 1) {
				layout.loadPreviousIfTop();
			}
		} else if (layout.commentaryList.getFirstVisiblePosition() == 0) {
			layout.loadNextIfBottom();
		}
		return false;
	}
}
