/*
 * Closes the scorecard/commentary flipper screen whenever the broadcast it is registered for
 * arrives; neither context nor intent content is used.
 */
package com.yahoo.cricket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver extends BroadcastReceiver {

	final ScorecardCommentaryFlipper	flipper;

	FinishReceiver(ScorecardCommentaryFlipper scorecardcommentaryflipper) {
		super();
		this.flipper = scorecardcommentaryflipper;
	}

	public final void onReceive(Context arg0, Intent intent) {
		flipper.finish();

	}
}
