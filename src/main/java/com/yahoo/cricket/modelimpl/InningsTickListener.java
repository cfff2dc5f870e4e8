/*
 * On each timer tick, rebuilds the match's innings ticker text and passes it to the callback;
 * LiveMatch.startInningsUpdates creates it.
 */
package com.yahoo.cricket.modelimpl;

import android.util.Log;

import com.yahoo.cricket.image.TickListener;

final class InningsTickListener implements TickListener
{
	final LiveMatch liveMatch;
	final SummaryMessageCallback listener;
	
	InningsTickListener(LiveMatch liveMatch, SummaryMessageCallback listener)
	{
		this.liveMatch = liveMatch;
		this.listener = listener;
	}
	
	@Override
	public final void onTick()
	{
		liveMatch.updateInningsText();
		Log.d("LIveMatchInfo:StartInningsUpdateTimer", liveMatch.inningsText);
		listener.onInningsUpdate(liveMatch.inningsText);
	}

}
