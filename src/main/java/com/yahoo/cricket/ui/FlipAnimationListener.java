/*
 * When the first half of a flip animation ends, posts a FlipRunnable carrying the same direction
 * flag and views, so the views are swapped and the second half started later on the UI thread.
 */
package com.yahoo.cricket.ui;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

public final class FlipAnimationListener implements android.view.animation.Animation.AnimationListener {

	final ScorecardCommentaryFlipper	flipper;
	private boolean						showFirst;
	View								fromView;
	View								toView;

	public FlipAnimationListener(final ScorecardCommentaryFlipper flipper, boolean showFirst, View fromView, View toView) {
		super();
		this.flipper = flipper;
		this.showFirst = showFirst;
		this.fromView = fromView;
		this.toView = toView;

	}

	public final void onAnimationEnd(Animation animation) {
		final boolean showFirst = this.showFirst;
		final View fromView = this.fromView;
		final View toView = this.toView;
		// The fields are handed over unchanged; showFirst decides in FlipRunnable which view ends
		// up visible.
		final FlipRunnable flipRunnable = new FlipRunnable(flipper, showFirst, fromView, toView);

		// post a runnable to show the second animation
		fromView.post(flipRunnable);
		Log.d("SC Flipper: ", "Animation ended");

	}

	public final void onAnimationRepeat(Animation animation) {

	}

	public final void onAnimationStart(Animation animation) {

	}

}
