/*
 * Carries text values for a player profile screen: name, basic details, age, batting and bowling
 * styles, teams and an image URI, plus batting and bowling statistics for each of three formats,
 * Test, ODI and T20. Identity values start as empty strings, and every statistic starts as "-" so
 * a figure never filled in still shows as a dash.
 */
package com.yahoo.cricket.uihandlers;

/**
 * Display values for one player profile. Fields are public and set directly.
 */
public class DataNeededForPlayerProfileUI
{
	/**
	 * Start as empty strings rather than null, so they can be shown before any data arrives.
	 */
	public String iPlayerName;
	public String iPlayerBasic;
	public String iPlayerAge;
	public String iPlayerBattingStyle;
	public String iPlayerBowlingStyle;
	public String iPlayerPlayedTeams;
	
	/**
	 * Held as a string; empty until a caller sets it.
	 */
	public String iPlayerImageUri;
	
	/**
	 * Each format has the same twelve fields in the same order: batting rank, matches, innings,
	 * runs, not outs and average, then bowling rank, matches, innings, bowled balls, given runs
	 * and wickets taken. Values are strings so the "-" placeholder and real figures share one
	 * type.
	 */
	public String iTestBatRank;
	public String iTestBatNoMatches;
	public String iTestBatInnings;
	public String iTestBatRuns;
	public String iTestBatNotOuts;
	public String iTestBatAverage;
	public String iTestBowlRank;
	public String iTestBowlMatches;
	public String iTestBowlInnings;
	public String iTestBowledBalls;
	public String iTestGivenRuns;
	public String iTestWicketsTaken;
	
	public String iODIBatRank;
	public String iODIBatNoMatches;
	public String iODIBatInnings;
	public String iODIBatRuns;
	public String iODIBatNotOuts;
	public String iODIBatAverage;
	public String iODIBowlRank;
	public String iODIBowlMatches;
	public String iODIBowlInnings;
	public String iODIBowledBalls;
	public String iODIGivenRuns;
	public String iODIWicketsTaken;
	
	public String iT20BatRank;
	public String iT20BatNoMatches;
	public String iT20BatInnings;
	public String iT20BatRuns;
	public String iT20BatNotOuts;
	public String iT20BatAverage;
	public String iT20BowlRank;
	public String iT20BowlMatches;
	public String iT20BowlInnings;
	public String iT20BowledBalls;
	public String iT20GivenRuns;
	public String iT20WicketsTaken;
	
	public DataNeededForPlayerProfileUI()
	{
		// Each field gets its own empty String instance.
		iPlayerName              = new String();
		iPlayerBasic             = new String();
		iPlayerAge               = new String();
		iPlayerBattingStyle      = new String();
		iPlayerBowlingStyle      = new String();
		iPlayerPlayedTeams       = new String();
		
		iPlayerImageUri			 = new String();
		
		// "-" is the placeholder shown for a statistic with no value.
		iTestBatRank         = new String( "-" );
		iTestBatNoMatches    = new String( "-" );
		iTestBatInnings      = new String( "-" );
		iTestBatRuns         = new String( "-" );
		iTestBatNotOuts      = new String( "-" );
		iTestBatAverage      = new String( "-" );
		iTestBowlRank        = new String( "-" );
		iTestBowlMatches     = new String( "-" );
		iTestBowlInnings     = new String( "-" );
		iTestBowledBalls     = new String( "-" );
		iTestGivenRuns       = new String( "-" );
		iTestWicketsTaken    = new String( "-" );
		
		// ODI group, same placeholder and order as the Test group.
		iODIBatRank        = new String( "-" );
		iODIBatNoMatches   = new String( "-" );
		iODIBatInnings     = new String( "-" );
		iODIBatRuns        = new String( "-" );
		iODIBatNotOuts     = new String( "-" );
		iODIBatAverage     = new String( "-" );
		iODIBowlRank       = new String( "-" );
		iODIBowlMatches    = new String( "-" );
		iODIBowlInnings    = new String( "-" );
		iODIBowledBalls    = new String( "-" );
		iODIGivenRuns      = new String( "-" );
		iODIWicketsTaken   = new String( "-" );
		
		// T20 group, same placeholder and order as the other two formats.
		iT20BatRank        = new String( "-" );
		iT20BatNoMatches   = new String( "-" );
		iT20BatInnings     = new String( "-" );
		iT20BatRuns        = new String( "-" );
		iT20BatNotOuts     = new String( "-" );
		iT20BatAverage     = new String( "-" );
		iT20BowlRank       = new String( "-" );
		iT20BowlMatches    = new String( "-" );
		iT20BowlInnings    = new String( "-" );
		iT20BowledBalls    = new String( "-" );
		iT20GivenRuns      = new String( "-" );
		iT20WicketsTaken   = new String( "-" );
	}
}
