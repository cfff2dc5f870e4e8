/*
 * Forwards each click on the view it is attached to to the RecentMatchSummaryUI's
 * BackButtonClicked handler.
 */
package com.yahoo.cricket.ui;

import android.view.View;

final class BackButtonListener implements View.OnClickListener
{

	BackButtonListener(RecentMatchSummaryUI activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View v)
	{
		activity.BackButtonClicked();
	}
	
	private final RecentMatchSummaryUI activity;
}
