/*
 * Handles a tap on a tab's flip button by forwarding it to the ScorecardCommentaryFlipper
 * singleton, then restyling every tab from TabManager's shared model.
 */
package com.yahoo.cricket.ui;

import android.view.View;

import com.yahoo.cricket.modelimpl.MatchModel;

final class FlipClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		MatchModel match = TabManager.model;
		ScorecardCommentaryFlipper.getInstance().flipButtonClicked();
		TabManager.updateTabStyles(TabManager.model);
	}
}
