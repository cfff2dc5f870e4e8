/*
 * Handles the score card's close button: for a live match it asks the shared MatchController to
 * refresh, then clears that instance and finishes the activity.
 */
package com.yahoo.cricket.ui;

import android.view.View;

import com.yahoo.cricket.cache.MatchController;

final class CloseClickListener
	implements android.view.View.OnClickListener
{
	final FullScoreCard scoreCard;

	CloseClickListener(FullScoreCard fullscorecard)
	{
		scoreCard = fullscorecard;
	}

	@Override
	public final void onClick(View view)
	{
		if (scoreCard.matchInfo != null && scoreCard.matchInfo.isLive())
		{
			MatchController.getInstance(null, null).refresh();
		}
		MatchController.clearInstance();
		scoreCard.finish();
	}
}
