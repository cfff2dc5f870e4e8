/*
 * Drives the middle step of a flip between two ad views, when the first half of the animation
 * ends.
 */
package com.yahoo.yadsdk.view;

import android.view.View;
import android.view.animation.Animation;

import com.yahoo.yadsdk.util.FlipAnimation;

final class ViewSwapAnimationListener implements Animation.AnimationListener {
	final private View fromView;
	final private FlipAnimation callback;
	final YAdView parent;
	final private View toView;
	
	ViewSwapAnimationListener(final YAdView adView, final View from, final View to, final FlipAnimation cb) {
		parent  = adView;
		fromView = from;
		toView  = to;
		callback = cb;
	}
	
	/**
	 * The byte argument is unused; it only selects this overload.
	 */
	ViewSwapAnimationListener(final YAdView adView, final View from, final View to, final FlipAnimation cb, final byte b) {
		this(adView, from, to, cb);
	}
	
	@Override
	public final void onAnimationEnd(final Animation animation) {
		// The incoming view is added while invisible. ViewSwapAnimator is then posted, so it runs
		// in a later message on the parent's queue after the add.
		toView.setVisibility(View.INVISIBLE);
		parent.addView(toView);
		parent.post(new ViewSwapAnimator(parent, fromView, toView, callback));
	}
	
	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}
	
	@Override
	public final void onAnimationStart(final Animation animation) {
	}
}
