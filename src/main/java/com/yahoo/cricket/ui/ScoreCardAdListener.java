/*
 * Ad callbacks for the full score card: a displayed ad makes the card's adView visible, while a
 * dismissed or failed ad collapses the AddLayout container. Fetch, request and leave-application
 * events are ignored.
 */
package com.yahoo.cricket.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.yahoo.yadsdk.AdError;
import com.yahoo.yadsdk.YAdViewListener;

final class ScoreCardAdListener
	implements YAdViewListener
{
	final FullScoreCard scoreCard;

	ScoreCardAdListener(FullScoreCard fullscorecard)
	{
		scoreCard = fullscorecard;
	}

	@Override
	public final void onAdDisplayed()
	{
		scoreCard.adView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAdDismissed(com.yahoo.yadsdk.YAdViewListener.ReturnCode returncode)
	{
		LinearLayout linearlayout = (LinearLayout)scoreCard.findViewById(R.id.AddLayout);
		// Setting the height to zero and requesting a new layout collapses the ad slot so it takes
		// no space.
		linearlayout.getLayoutParams().height = 0;
		linearlayout.requestLayout();
	}

	@Override
	public final void onAdFetched(AdError aderror)
	{
	}

	@Override
	public final void onAdRequested()
	{
	}

	@Override
	public final void onAdFailed(AdError aderror)
	{
		LinearLayout linearlayout = (LinearLayout)scoreCard.findViewById(R.id.AddLayout);
		linearlayout.getLayoutParams().height = 0;
		linearlayout.requestLayout();
	}

	@Override
	public final void onAdLeftApplication()
	{
	}
}
