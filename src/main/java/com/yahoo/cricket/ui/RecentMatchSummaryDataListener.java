/*
 * On each tick, sets the RecentMatchSummaryUI's isLoading flag and then calls its clear method, in
 * that order.
 */
package com.yahoo.cricket.ui;

import com.yahoo.cricket.image.TickListener;

final class RecentMatchSummaryDataListener implements TickListener
{
	RecentMatchSummaryDataListener(RecentMatchSummaryUI activity)
	{
		this.activity = activity;
	}

	public final void onTick()
	{
		activity.isLoading = true;
		activity.clear();
	}

	private final RecentMatchSummaryUI activity;
}
