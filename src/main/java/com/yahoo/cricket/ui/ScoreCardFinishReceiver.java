/*
 * Finishes the given score card activity whenever a broadcast it is registered for arrives,
 * whatever the intent carries.
 */
package com.yahoo.cricket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScoreCardFinishReceiver extends BroadcastReceiver
{
	final FullScoreCard scoreCard;

	ScoreCardFinishReceiver(FullScoreCard fullscorecard)
	{
		super();
		scoreCard = fullscorecard;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		scoreCard.finish();
	}
}
