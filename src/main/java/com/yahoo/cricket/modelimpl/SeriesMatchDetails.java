/*
 * Pairs an upcoming-match record with a type code; the three constants give the codes 0, 1 and 2.
 */
package com.yahoo.cricket.modelimpl;

public class SeriesMatchDetails 
{
	public 	static final int OngoingLiveMatchType 	= 0;
	public 	static final int RecentMatchType 		= 1;
	public 	static final int UpcomingMatchType 	= 2;
	/**
	 * Not checked against the constants, so any int can be set; it defaults to 0,
	 * OngoingLiveMatchType.
	 */
	int iMatchType;///< To hold the Match Type
    UpcomingMatchInfo iMatch;
    
    public void SetMatchType(int aMatchType)
    {
    	iMatchType = aMatchType;
    }
    
    public int GetMatchType()
    {
    	return iMatchType;
    }
    
    public void SetMatchItem(UpcomingMatchInfo aMatch)
    {
    	iMatch = aMatch;
    }
    
    public UpcomingMatchInfo GetMatchItem()
    {
    	return iMatch;
    }
	
}
