package com.yahoo.cricket.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the commentary list's touches to the layout's gesture detector.
 */
final class CommentaryTouchListener implements View.OnTouchListener {
	final FullCommentaryLayout layout;

	CommentaryTouchListener(FullCommentaryLayout fullCommentaryLayout) {
		this.layout = fullCommentaryLayout;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return layout.gestureDetector.onTouchEvent(event);
	}
}
