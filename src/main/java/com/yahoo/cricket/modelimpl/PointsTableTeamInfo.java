/*
 * Holds one team's row of a group points table, with every value kept as text. Each Set method
 * stores its argument and returns it, and each Get method returns the stored value, or null if it
 * was never set. PointsTable collects these rows per group, and its sort reads GetPoints and
 * GetNetRunRate as numbers.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.model.PointsTableTeamItem;

public class PointsTableTeamInfo implements PointsTableTeamItem
{
	/**
	 * Not used for grouping: PointsTable.AddToMap files a row under the key it is passed, not
	 * under this value.
	 */
	private String iGroupName = null;
	private String iTeamShortName = null;
	private String iTeamFullName = null;
	private String iTeamId=null;
	private String iMatchesPlayed = null;
	private String iMatchesWon = null;
	private String iMatchesLost = null;
	private String iMatchesNoResult = null;
	private String iMatchesTied = null;
	/**
	 * PointsTable's sort trims this and parses it with Float.valueOf, but only when two rows have
	 * equal points text; " 0.512" reads as 0.512, while null or non-numeric text throws there.
	 */
	private String iNetRunRate = null;
	/**
	 * The sort compares this as text first and parses it with Integer.parseInt only when the
	 * values differ, so "4" against "2" puts the 4-point row first; non-integer text throws
	 * NumberFormatException.
	 */
	private String iPoints = null;
	
	/**
	 * Every setter returns the value it was given, unchanged, so a caller can store and use it in
	 * one expression.
	 */
	public String SetGroupName(String aGroupName)
	{
		iGroupName = aGroupName;
		return aGroupName;
	}
	
	public String SetTeamShortName(String aTeamShortName)
	{
		iTeamShortName = aTeamShortName;
		return aTeamShortName;
	}
	
	public String SetTeamFullName(String aTeamFullName)
	{
		iTeamFullName = aTeamFullName;
		return aTeamFullName;
	}
	
	public String SetMatchesPlayed(String aMatchesPlayed)
	{
		iMatchesPlayed = aMatchesPlayed;
		return aMatchesPlayed;
	}
	
	public String SetMatchesWon(String aMatchesWon)
	{
		iMatchesWon = aMatchesWon;
		return aMatchesWon;
	}
	
	public String SetMatchesLost(String aMatchesLost)
	{
		iMatchesLost = aMatchesLost;
		return aMatchesLost;
	}
	
	public String SetMatchesNoResult(String aMatchesNoResult)
	{
		iMatchesNoResult = aMatchesNoResult;
		return aMatchesNoResult;
	}
	
	public String SetMatchesTied(String aMatchesTied)
	{
		iMatchesTied = aMatchesTied;
		return aMatchesTied;
	}
	
	public String SetNetRunRate(String aNetRunRate)
	{
		iNetRunRate = aNetRunRate;
		return aNetRunRate;
	}
	
	public String SetPoints(String aPoints)
	{
		iPoints = aPoints;
		return aPoints;
	}
	
	public String SetTeamId(String aTeamId)
	{
		iTeamId = aTeamId;
		return aTeamId;
	}
	
	@Override
	public String GetGroupName()
	{
		return iGroupName;
	}
	
	@Override
	public String GetTeamShortName()
	{
		return iTeamShortName;
	}
	
	@Override
	public String GetTeamFullName()
	{
		return iTeamFullName;
	}
	
	@Override
	public String GetMatchesPlayed()
	{
		return iMatchesPlayed;
	}
	
	@Override
	public String GetMatchesWon()
	{
		return iMatchesWon;
	}
	
	@Override
	public String GetMatchesLost()
	{
		return iMatchesLost;
	}
	
	@Override
	public String GetMatchesNoResult()
	{
		return iMatchesNoResult;
	}
	
	public String GetMatchesTied()
	{
		return iMatchesTied;
	}
	
	@Override
	public String GetNetRunRate()
	{
		return iNetRunRate;
	}
	
	@Override
	public String GetPoints()
	{
		return iPoints;
	}
	
	public String GetTeamId()
	{
		return iTeamId;
	}
}
