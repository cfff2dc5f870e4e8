/*
 * Exposes an UpcomingMatchInfo through the UpcomingMatch interface by forwarding each getter to
 * the wrapped record, so later changes to that record show through.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.model.UpcomingMatch;
import com.yahoo.cricket.model.YahooCricketEngineModel;

import java.util.Date;

public class UpcomingMatchContainer implements UpcomingMatch
{
	/* Present Upcoming Match item this Container holds and manages */
	UpcomingMatchInfo iUpcomingMatchInfo;
	
	// Constructor
	public UpcomingMatchContainer(UpcomingMatchInfo aUpcomingMatchInfo)
	{
		// Stored without a null check; a null argument makes every getter throw
		// NullPointerException.
		iUpcomingMatchInfo = aUpcomingMatchInfo;
	}
	@Override
	public TeamInfo GetTeam1Info() 
	{
		return iUpcomingMatchInfo.GetTeam1Info();
	}
	@Override
	public TeamInfo GetTeam2Info() 
	{
		return iUpcomingMatchInfo.GetTeam2Info();
	}
	@Override
	public String GetLocation() 
	{
		return iUpcomingMatchInfo.GetLocation();
	}
	@Override
	public String GetMatchNumber() 
	{
		return iUpcomingMatchInfo.GetMatchNumber();
	}
	@Override
	public YahooCricketEngineModel.EMatchFormat GetMatchFormat() 
	{
		return iUpcomingMatchInfo.GetMatchFormat();
	}
	/**
	 * Forwards to Date(), the match date, not to StartDate() or EndDate().
	 */
	@Override
	public Date GetDate() 
	{
		return iUpcomingMatchInfo.Date();
	}

}
