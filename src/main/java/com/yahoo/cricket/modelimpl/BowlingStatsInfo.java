/*
 * Holds a bowler's career bowling figures as strings: rank, matches, innings, balls bowled, runs
 * conceded and wickets taken. Each setter stores its argument and returns that same argument, and
 * each getter returns the field as stored, so no number is parsed or checked and any field never
 * set reads as null. Getter names differ from the setters, for example SetMatches pairs with
 * GetMatchesPlayed.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.model.BowlingStatsItem;

public class BowlingStatsInfo implements BowlingStatsItem {

	String iRank;
	
	String iMatches;
	
	String iInnings;
	
	String iNoOfBallsBowled;
	
	String iRunsGiven;
		
	String iWicketsTaken;
	
	public String SetRank(String aRank) {
		iRank = aRank;
		return aRank;
	}
	
	public String SetMatches(String aMatches) {
		iMatches = aMatches;
		return aMatches;
	}

	public String SetInnings(String aInnings) {
		iInnings = aInnings;
		return aInnings;
	}
		
	public String SetNoOfBallsBowled(String aNoOfBallsBowled) {
		iNoOfBallsBowled= aNoOfBallsBowled;
		return aNoOfBallsBowled;
	}
	
	public String SetRunsGiven(String aRunsGiven) {
		iRunsGiven= aRunsGiven;
		return aRunsGiven;
	}

	public String SetWicketsTaken(String aWicketsTaken) {
		iWicketsTaken = aWicketsTaken;
		return aWicketsTaken;
	}
	
	public String GetRank() {
		return iRank;
	}

	public String GetMatchesPlayed() {
		return iMatches;
	}

	public String GetInningsPlayed() {
		return iInnings;
	}

	public String GetBallsBowled() {
		return iNoOfBallsBowled;
	}

	public String GetNoOfRunsGiven() {
		return iRunsGiven;
	}

	public String GetNoOfWicketsTaken() {
		return iWicketsTaken;
	}
}
