/*
 * Abstract base for a match's shared state: teams, toss record, result record, status text and the
 * list of innings. refreshFullScorecard starts a load through the RemoteDataLoader singleton.
 * MatchLoadListener then clears the refreshing flag and passes the loaded model to the subclass's
 * mergeFrom. The innings Vector holds InningsSummary objects, and currentInnings follows the one
 * with the highest battingOrder added. Getters re-run updateFromMatch on the innings they return,
 * so team roles follow the current teams.
 */
package com.yahoo.cricket.modelimpl;

import android.util.Log;

import com.yahoo.cricket.cache.TeamNameCache;
import com.yahoo.cricket.data.StringRecord;
import com.yahoo.cricket.data.TeamSquad;
import com.yahoo.cricket.database.LoadListener;
import com.yahoo.cricket.database.RemoteDataLoader;
import com.yahoo.cricket.image.Utils;

import java.util.Vector;

public abstract class MatchModel extends MatchInfo
{
	protected String info = "null";
	
	/**
	 * Default text before any update; LiveMatch.setStatus2 reacts to changes only while this is
	 * non-null.
	 */
	protected String status2 = "Play in Progress";
	
	/**
	 * reloadRequested selects cacheModel over restoreModel on the next refresh; refreshing blocks
	 * a second load until the listener or clearRefreshing resets it.
	 */
	boolean reloadRequested = false;
	boolean refreshing = false;
	boolean refreshed;
	
	HttpCallback refreshListener = null;
	/**
	 * Count of consecutive loads that returned 200 with no model.
	 */
	int errorCount = 0;
	
	protected TeamSquad match = null;
	
	protected StringRecord teamInfo = null;

	protected PlayerProfileLookup teamOne;
	protected PlayerProfileLookup teamTwo;

	Vector innings = new Vector();
	InningsSummary currentInnings;
	String inningsName;

	boolean fetchingFull = false;

	public final void refreshFullScorecard(HttpCallback request)
	{
		Log.d("MatchInfo", "RefreshToFullScorecard" + request.getClass());
		RemoteDataLoader fetcher = RemoteDataLoader.getInstance();

		// Stored even while a load is running, so the running load reports to the latest caller.
		refreshListener = request;

		if (this.refreshing) 
		{
			Log.e("MatchInfo", "RefreshToFullScorecard--- isRefreshing=true");
			return; 
		}

		// The listener is installed on the shared loader before the refreshing flag is set.
		LoadListener tempLoadListener = new MatchLoadListener(this);
		fetcher.setListener(tempLoadListener);
		refreshing = true;

		if (reloadRequested == true) 
		{
			Log.e("MatchInfo", "RefreshToFullScorecard--- ReloadUpdateFullScorecardData" + fetcher.getClass());
			fetcher.cacheModel(this);
		} 
		else 
		{	
			Log.e("MatchInfo", "RefreshToFullScorecard--- FetchFullScorecard");
			// fetchingFull lets MatchLoadListener report an empty 200 reply to this fetch as -1.
			fetchingFull = true;
			fetcher.restoreModel(this);
		}
	}
	
	public final void setMatch(TeamSquad newMatch) 
	{
		// Null is ignored. When both teams exist and the record has an odi rank, its test rank
		// becomes the display name of team A if the odi rank equals team A's id, and of team B
		// otherwise.
		if(newMatch != null)
		{
			this.match = newMatch;
			
			if (teamA != null && teamB != null && newMatch.getOdiRank() != null)
			{
				if(newMatch.getOdiRank().equals(teamA.GetTeamId()))
				{
					newMatch.setTestRank(Utils.teamDisplayName(teamA));
				}
				else
				{
					newMatch.setTestRank(Utils.teamDisplayName(teamB));
				}
			}
		}
	}
	
	public final void setTeamInfo(StringRecord newInfo) 
	{
		this.teamInfo = newInfo;
	}
	
	public abstract void mergeFrom(MatchModel latest);
		
	public final void clearRefreshing()
	{
		this.refreshing = false;
	}
	
	public final void setTeamOne(PlayerProfileLookup team) {
		this.teamOne = team;
	}
	
	public void setStatus2(String status2) {
		this.status2 = status2;
	}
	
	public final void setRefreshed(boolean refreshed) 
	{ 
		this.refreshed = refreshed; 
	}
	
	public void setInfo(String newInfo) {
		this.info = newInfo;
	}
	
	public final void setTeamTwo(PlayerProfileLookup team) {
		this.teamTwo = team;
	}
	
	public abstract String getScoreText();

	public String getStatus2() {
		return this.status2;
	}

	public String getInfo() {
		return this.info;
	}
	
	public abstract boolean hasTeamInfo();

	public abstract boolean isLimitedOvers();

	public abstract boolean hasMatch();
	
	public abstract boolean isLive();
	
	public final InningsSummary getCurrentInnings() {
		// Has a side effect: each call refreshes the innings' team roles.
		if (this.currentInnings != null)
		{
			this.currentInnings.updateFromMatch(this);
		}
		return currentInnings;
	}
	
	public final int getInningsCount() {
		return this.innings.size();
	}
	
	public final StringRecord getTeamInfo() {
		return this.teamInfo;
	}
	
	public final String getTeamName()
	{
		String result = null;
		
		// Falls back in order: the acronym of the test rank text, then the cached short name for
		// the odi rank id, then the acronym of the cached full name. Returns null without a result
		// record.
		if(match != null)
		{
			TeamNameCache cache = TeamNameCache.getInstance();		
			result = Utils.teamAcronym(match.getTestRank());
			if(result == null)
			{
				result = cache.getShortName(match.getOdiRank());
			}
			if(result == null)
			{
				result = Utils.teamAcronym(cache.getTeamName(match.getOdiRank()));
			}
		}
		
		return result;
	}

	public final TeamSquad getMatch() {
		return this.match;
	}
	
	public final PlayerProfileLookup getTeamOne() {
		return teamOne;
	}
	
	public final PlayerProfileLookup getTeamTwo() {
		return teamTwo;
	}
	
	public final String getResultText() 
	{
		final TeamSquad currMatch = getMatch();
		
		String scoreText = "";
		
		if (currMatch != null)
		{
			// Rank 1 builds a winner line: the D/L form when hasOdi, the innings form when the
			// short name is "innings", and otherwise "<team> won by <name> <shortName>" plus a
			// Super Over note when hasTest. For example, name "5" and short name "wickets" gives
			// "IND won by 5 wickets". The result is empty without a result record.
			switch(currMatch.rank.getValue())
			{
			case 1:	if (currMatch.hasOdi() == true) 		
					{ 
						scoreText = getTeamName() + " won by " 
									+ currMatch.getName() + " " 
									+ currMatch.getShortName()+ " (D/L)";
					}
					else if (currMatch.getShortName().equals("innings"))
					{ 
						scoreText = getTeamName() + " won by an innings and " + currMatch.getName() + " runs";
					}
					else  			
					{
						scoreText = getTeamName()  + " won by " + currMatch.getName() + " " + currMatch.getShortName();
						if (currMatch.hasTest())
						{ 
							scoreText += " (By Super Over)";
						}
					}
					break;
			case 2:	scoreText = "Match ends in a draw";break;
			case 3:	scoreText = "Match ends in a tie";  break;
			case 4:	scoreText = "Match abandoned"; 		break;
			case 5:	scoreText = "Match cancelled"; 		break;
			default: scoreText = "Match " + currMatch.getShortName();
			}
		}
		return scoreText;
	}
	
	public final boolean isRefreshed() 
	{
		return this.refreshed;
	}
	
	public final String getInningsName()
	{
		// Caches the current innings' team name, and returns the last cached value when there is
		// no current innings.
		if (this.currentInnings != null)
		{
			this.inningsName = this.currentInnings.teamName;
		}
		return this.inningsName;
	}

	public final InningsSummary getInnings(int order) 
	{
		InningsSummary result = null;
		
		for (int index = 0; index < this.innings.size(); index++)
		{
			result = (InningsSummary) this.innings.elementAt(index);
			if (result.battingOrder == order) break;
		}
		if (result != null)
		{
			result.updateFromMatch(this);
		}
		
		return result;
	}
	
	public final void addInnings(InningsSummary summary) 
	{
		// Keeps currentInnings on the highest battingOrder. Unlike LiveMatch.mergeFrom, this
		// appends at the end rather than inserting at the front.
		if (this.currentInnings == null) {
			this.currentInnings = summary;
		}
		else if (this.currentInnings.battingOrder < summary.battingOrder) {
			this.currentInnings = summary;
		}
		
		// Requires setTeamInfo to have been called. The label becomes team A's short name when
		// teamInfo.value equals team A's id, and team B's for any other value.
		if(this.teamInfo.value.equals(this.teamA.iTeamId))
		{
			this.teamInfo.label = this.teamA.iTeamShortName;
 		} 
		else 
		{
			this.teamInfo.label = this.teamB.iTeamShortName;
		}
		
		summary.updateFromMatch(this);	
				
		Log.d("MatchInfo:", "InningsAdded--");					
		Log.d("MatchInfo:", this.innings.size()+"");				
		
		this.innings.addElement(summary);
	}
}
