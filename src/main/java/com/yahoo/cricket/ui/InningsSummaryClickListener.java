/*
 * Opens the FullScoreCard activity on click with the IsScorecard extra set to 0, while
 * ScorecardClickListener launches the same activity with 1, so that extra is the only difference.
 */
package com.yahoo.cricket.ui;

import android.content.Intent;
import android.view.View;

final class InningsSummaryClickListener implements View.OnClickListener
{

	InningsSummaryClickListener(RecentMatchSummaryUI activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View v)
	{
  				Intent intent = new Intent(activity, FullScoreCard.class);
  				intent.putExtra("IsScorecard", 0);
  				activity.startActivity(intent);

	}

	private final RecentMatchSummaryUI activity;
}
