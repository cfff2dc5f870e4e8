/*
 * Forwards each click on the view it is attached to, the tab bar's flip button, to the flipper
 * screen's flipButtonClicked.
 */
package com.yahoo.cricket.ui;

import android.view.View;

final class FlipperClickListener implements android.view.View.OnClickListener {

	final ScorecardCommentaryFlipper	flipper;

	FlipperClickListener(ScorecardCommentaryFlipper scorecardcommentaryflipper) {
		super();
		this.flipper = scorecardcommentaryflipper;
	}

	public final void onClick(View view) {
		flipper.flipButtonClicked();

	}
}
