/*
 * A frame layout that, after drawing its own content, also draws whichever of the flipper's
 * scorecard or commentary layouts showingScorecard selects onto the same canvas.
 */
package com.yahoo.cricket.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.widget.FrameLayout;

final class FlipperLayout extends FrameLayout {

	final ScorecardCommentaryFlipper	flipper;

	public FlipperLayout(final ScorecardCommentaryFlipper flipper, Context context) {
		super(context);
		this.flipper = flipper;
	}

	public final void draw(Canvas canvas) {
		super.draw(canvas);
		Log.d("FlipperLayout", "draw");

		if (flipper.showingScorecard) {
			flipper.scorecardLayout.draw(canvas);
		} else {
			flipper.commentaryLayout.draw(canvas);
		}
	}

}
