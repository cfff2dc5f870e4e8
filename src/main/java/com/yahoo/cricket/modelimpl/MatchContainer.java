/*
 * Exposes a completed or live match's innings, toss and result by forwarding each Match query to
 * the MatchInfo it is built with, which the upcoming-match base also receives.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.model.Match;
import com.yahoo.cricket.model.MatchInnings;
import com.yahoo.cricket.model.YahooCricketEngineModel;

/**
 *	MatchContainer class that has data object to be passed up. 
 */
public class MatchContainer extends UpcomingMatchContainer implements Match
{
	MatchInfo iMatchInfo;
	
	MatchContainer(MatchInfo aMatchInfo)
    {
		super(aMatchInfo);
		iMatchInfo = aMatchInfo;
    }
	
	@Override
	public MatchInnings Innings(int aInnsNum)
	{ 
		// Any range check or numbering of aInnsNum is left to MatchInfo.
		return iMatchInfo.Innings(aInnsNum);
	}
	
	@Override
	public int TotalInnings()
	{
		return iMatchInfo.TotalInnings();
	}

	@Override
	public YahooCricketEngineModel.TossInfo TossInfo()
	{
		return iMatchInfo.TossInfo();
	}

	@Override
	public YahooCricketEngineModel.MatchResult MatchResult()
	{
		return iMatchInfo.MatchResult();
	}
}
