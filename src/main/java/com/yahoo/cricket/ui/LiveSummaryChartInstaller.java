/*
 * Runnable that builds a CustomDrawableView from the summary's overBarData, stores it in
 * overListener, focuses element 0 and adds it to the layout, filling it.
 */
package com.yahoo.cricket.ui;

import android.view.ViewGroup;
import android.widget.LinearLayout;

final class LiveSummaryChartInstaller implements Runnable {

	final LinearLayout layout;
    final LiveMatchSummary summary;

	LiveSummaryChartInstaller(LiveMatchSummary liveMatchSummary, LinearLayout linearLayout) {

		summary = liveMatchSummary;
		layout = linearLayout;
	}

	public final void run() {

		// Reads measured sizes, so it must run after the layout has been measured; before that,
		// both are 0.
		int height = layout.getMeasuredHeight();
		int width = layout.getMeasuredWidth();
		// The view gets half the measured height less 3; for example, a height of 200 gives 97.
		int barHeight = (height / 2) - 3;

		summary.overListener = new CustomDrawableView(summary, summary.overBarData, barHeight, width);
		summary.overListener.setFocusElement(0);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		layout.addView(summary.overListener, layoutParams);
	}

}
