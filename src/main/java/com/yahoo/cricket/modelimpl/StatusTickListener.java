package com.yahoo.cricket.modelimpl;

import android.util.Log;

import com.yahoo.cricket.image.TickListener;

final class StatusTickListener implements TickListener
{
	final LiveMatch liveMatch;
	final MatchUpdateListener listener;
	
	StatusTickListener(LiveMatch liveMatch, MatchUpdateListener l)
	{
		this.liveMatch = liveMatch;
		this.listener = l;
	}
	
	@Override
	public final void onTick()
	{
		liveMatch.updateStatusText();
		liveMatch.statusToggle = !liveMatch.statusToggle;
		Log.d( "LIveMatchInfo:StartStatusChangeTimer", liveMatch.statusText);
		// Also Update Screen from the condition that the match has ended
		if (liveMatch.match != null &&
			liveMatch.getResultText() != null  &&
			!liveMatch.getResultText().equals(""))
		{
			// Update UI by sending result string
			listener.onStatusUpdate(liveMatch.getResultText());
		}
		else
		{
			listener.onStatusUpdate(liveMatch.statusText);
		}

	}

}
