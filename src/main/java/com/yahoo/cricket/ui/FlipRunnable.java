/*
 * Finishes a card flip: hides one view, shows the other and turns the shown view from edge-on back
 * to flat over half a second with deceleration. showFirst true brings toView in from -90 degrees;
 * false brings fromView back from 90.
 */
package com.yahoo.cricket.ui;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class FlipRunnable implements Runnable {

	final ScorecardCommentaryFlipper	flipper;
	private boolean						showFirst;
	View								fromView;
	View								toView;

	public FlipRunnable(final ScorecardCommentaryFlipper flipper, boolean showFirst, View fromView, View toView) {
		super();
		this.flipper = flipper;
		this.showFirst = showFirst;
		this.fromView = fromView;
		this.toView = toView;
	}

	public final void run() {
		// The pivot comes from fromView in both branches, so it matches toView only when both
		// views have the same size.
		final float centerX = fromView.getWidth() / 2.0F;
		final float centerY = fromView.getHeight() / 2.0F;

		FlipAnimation flipAnimation = null;

		if (showFirst) {
			fromView.setVisibility(View.INVISIBLE);
			toView.setVisibility(View.VISIBLE);

			toView.invalidate();
			toView.requestFocus();
			flipAnimation = new FlipAnimation(flipper, -90F, 0.0f, centerX, centerY);
		} else {
			toView.setVisibility(View.INVISIBLE);
			fromView.setVisibility(View.VISIBLE);

			fromView.invalidate();
			fromView.requestFocus();
			flipAnimation = new FlipAnimation(flipper, 90F, 0.0f, centerX, centerY);
		}

		flipAnimation.setDuration(500L);
		// Fill-after keeps the view at its final 0-degree state when the animation ends.
		flipAnimation.setFillAfter(true);
		flipAnimation.setInterpolator(new DecelerateInterpolator());

		if (showFirst) {
			toView.startAnimation(flipAnimation);
		} else {
			fromView.startAnimation(flipAnimation);
		}
	}
}
