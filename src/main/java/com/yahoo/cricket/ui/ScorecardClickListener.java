/*
 * Starts FullScoreCard with the IsScorecard extra set to 1, the counterpart of
 * InningsSummaryClickListener, which passes 0 to the same activity.
 */
package com.yahoo.cricket.ui;

import android.content.Intent;
import android.view.View;

final class ScorecardClickListener implements View.OnClickListener
{

	ScorecardClickListener(RecentMatchSummaryUI activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View v)
	{
		Intent intent = new Intent(activity, FullScoreCard.class);
		intent.putExtra("IsScorecard", 1);
		activity.startActivity(intent);

	}

	private final RecentMatchSummaryUI activity;
}
