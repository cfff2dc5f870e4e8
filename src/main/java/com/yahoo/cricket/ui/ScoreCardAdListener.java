package com.yahoo.cricket.ui;

import android.widget.LinearLayout;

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
	public final void a()
	{
		scoreCard.adView.setVisibility(0);
	}

	@Override
	public final void a(com.yahoo.yadsdk.YAdViewListener.ReturnCode returncode)
	{
		LinearLayout linearlayout = (LinearLayout)scoreCard.findViewById(R.id.AddLayout);
		linearlayout.getLayoutParams().height = 0;
		linearlayout.requestLayout();
	}

	@Override
	public final void a(com.yahoo.yadsdk.h aderror)
	{
	}

	@Override
	public final void b()
	{
	}

	@Override
	public final void b(com.yahoo.yadsdk.h aderror)
	{
		LinearLayout linearlayout = (LinearLayout)scoreCard.findViewById(R.id.AddLayout);
		linearlayout.getLayoutParams().height = 0;
		linearlayout.requestLayout();
	}

	@Override
	public final void c()
	{
	}
}
