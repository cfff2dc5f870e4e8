/*
 * Declares what a match data source offers: match count, teams, innings, batsmen, bowlers, match
 * lists and a live summary. Most methods are declared to throw JSONException, so callers must
 * handle parse failures when reading through this interface.
 */
package com.yahoo.cricket.commentary;

import com.yahoo.cricket.data.TeamSquad;
import com.yahoo.cricket.engine.NowonArrayList;
import com.yahoo.cricket.modelimpl.InningsInfo;
import com.yahoo.cricket.modelimpl.InningsSummary;
import com.yahoo.cricket.modelimpl.MatchModel;
import com.yahoo.cricket.modelimpl.TeamInfo;

import java.util.Vector;

import org.json.JSONException;

/**
 * Source of match, team and innings data.
 */
public interface MatchDataSource {	
	public int getMatchCount();	
	public void addMatchInfo(MatchModel match) throws JSONException;	
	public void loadMatchDetail(int id, InningsInfo pointer) throws JSONException;	
	public void addInnings(InningsSummary summary) throws JSONException;	
	public TeamInfo getHomeTeam();
	public TeamInfo getAwayTeam();
	public Vector getInningsList(int i) throws JSONException;
	public Vector getBatsmen(int i) throws JSONException;
	public Vector getBowlers(int i) throws JSONException;	
	public NowonArrayList getAllMatches() throws JSONException;
	public NowonArrayList getUpcomingMatches() throws JSONException;
	public TeamSquad getLiveSummary() throws JSONException;
}
