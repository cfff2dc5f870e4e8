package com.yahoo.cricket.ui;

import android.widget.TabHost;

/**
 * Keeps the scorecard and commentary layouts on the tab the user just picked.
 */
final class FlipperTabChangeListener implements android.widget.TabHost.OnTabChangeListener {

	final ScorecardCommentaryFlipper	flipper;

	FlipperTabChangeListener(ScorecardCommentaryFlipper scorecardcommentaryflipper) {
		super();
		this.flipper = scorecardcommentaryflipper;
	}

	public final void onTabChanged(String s) {
		TabHost tabHost = null;

		// Styles are updated first so the tab bar reflects the new selection.
		TabManager.updateTabStyles(TabManager.model);
		tabHost = TabManager.tabHost;
		int j = tabHost.getCurrentTab();
		// TabHost tabs are 0-based, but both layouts are given j + 1, e.g. tab 0 becomes 1.
		flipper.scorecardData = j + 1;
		flipper.commentaryLayout.inningsIndex = flipper.scorecardData;
		flipper.scorecardLayout.setInnings(flipper.scorecardData);
		// The picked innings shows now, on whichever side is in front, and the new tab's flip
		// button turns this screen, as onResume sets it for the first tab.
		TabManager.setFlipListener(new FlipperClickListener(flipper));
		if (flipper.showingScorecard) flipper.scorecardLayout.onShow(); else flipper.commentaryLayout.attach();

	}
}
