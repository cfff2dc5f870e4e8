package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.model.YahooCricketEngineModel;

import java.util.Date;

// Encapsulates the info of an upcoming match
public class UpcomingMatchInfo
{
	// Match Id
	int iMatchId;
	
	// Date of the match
	Date iDate;
	/**
	 * Kept apart from iDate and set on their own, and null until set.
	 */
	Date iStartDate;
	Date iEndDate;

	// Team information
	TeamInfo iTeamInfo1;
	/**
	 * Null until set, so the container's team getters return null before that.
	 */
	TeamInfo iTeamInfo2;
	
	// Location where the match is taking place
	String iLocation;
	
	// Country where the match is taking place
	String iCountry;
	
	// Match Number
	String iMatchNum;
	
	// Match Format
	YahooCricketEngineModel.EMatchFormat iFormat;
	/**
	 * Holds one listener. Setting another replaces it, and setting null turns cancellation off.
	 */
	private MatchInfoFetchCancelListener iMatchInfoFetchCancelListener = null;
	
	public void SetCancelListener(MatchInfoFetchCancelListener aMatchInfoFetchCancelListener)
	{
		iMatchInfoFetchCancelListener =  aMatchInfoFetchCancelListener;
	}
	
	/**
	 * Does nothing when no listener is set.
	 */
	public void UpdateCancelMatchInfoFetch()
	{
		if(null != iMatchInfoFetchCancelListener)
		{
			iMatchInfoFetchCancelListener.CancelMatchInfoFetch();
		}
	}
	
	/**
	 * Listener notified when a match info fetch is to be cancelled
	 */
	public interface MatchInfoFetchCancelListener
	{	
		/**
		 * Called to cancel the match info fetch
		 */
		public void CancelMatchInfoFetch();
	}
	
	public UpcomingMatchInfo()
	{
		// The defaults are the four-letter text "null", not a null reference. The getters never
		// return null unless a setter is given null, and callers must test for this text.
		iLocation = "null";
		iCountry = "null";
		iMatchNum = "null";
		// The format always starts with iFormat 0, so GetMatchFormat is non-null before SetFormat.
		iFormat = new YahooCricketEngineModel.EMatchFormat();
		iFormat.iFormat =0;
	}
	
	// Set the match id
	public void SetMatchId(int aMatchId)
	{
		iMatchId = aMatchId;
	}
	
	// Gets the match id
	public int MatchId()
	{
		return iMatchId;
	}
	
	// Set the date
	public void SetDate(Date aDate)
	{
		iDate = aDate;
	}
	
	// Get the date
	public Date Date()
	{
		return iDate;
	}
	
	// Set the team information
	public void SetTeam1Info(TeamInfo aTeamInfo)
	{
		iTeamInfo1 = aTeamInfo;
	}
	
	// Set the team information
	public void SetTeam2Info(TeamInfo aTeamInfo)
	{
		iTeamInfo2 = aTeamInfo;
	}
	
	public TeamInfo GetTeam1Info()
	{
		return iTeamInfo1;
	}

	public TeamInfo GetTeam2Info()
	{
		return iTeamInfo2;
	}
	
	// Set the location of the match
	public void SetLocation(String aLocation)
	{
		iLocation = aLocation;
	}
	
	// Get the location of the match
	public String GetLocation()
	{
		return iLocation;
	}
	
	// Set the country for where the match is taking place
	public void SetCountry(String aCount)
	{
		iCountry = aCount;
	}
	
	// Gets the country for where the match is taking place
	public String GetCountry()
	{
		return iCountry;
	}
	
	// Set the match number
	public void SetMatchNumber(String aMatchNumber)
	{
		iMatchNum = aMatchNumber;
	}
	
	// Get the match number
	public String GetMatchNumber()
	{
		return iMatchNum;
	}
	
	// Set the format
	public void SetFormat(YahooCricketEngineModel.EMatchFormat aFormat)
	{
		iFormat =aFormat;
	}
	
	// Get the match format
	public YahooCricketEngineModel.EMatchFormat GetMatchFormat()
	{
		return iFormat;
	}
	
	// setting the start date
	public void SetStartDate(Date aDate)
	{
		iStartDate = aDate;
	}
	
	// setting the end date
	public void SetEndDate(Date aDate)
	{
		iEndDate = aDate;
	}
	
	// getting the start date
	public Date StartDate()
	{
		return iStartDate;
	}
	
	// getting the end date
	public Date EndDate()
	{
		return iEndDate;
	}
}
