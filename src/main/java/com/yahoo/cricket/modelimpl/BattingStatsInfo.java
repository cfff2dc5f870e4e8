/*
 * Holds a batsman's career batting figures as strings: rank, matches, innings, runs, not-outs and
 * average. Each setter stores its argument in the matching field and returns that same argument,
 * and each getter returns the field as stored, so no value is parsed or checked and any field
 * never set reads as null.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.model.BattingStatsItem;

public class BattingStatsInfo implements BattingStatsItem {

	String iRank;
	
	String iMatchesPlayed;
	
	String iInnings;
	
	String iRuns;
	
	String iNoOfNotOuts;
	
	String iAverage;
	
	public String SetBattingRank(String aRank) {
		iRank = aRank;
		return aRank;
	}
	
	public String SetMatchesPlayed(String aMatchesPlayed) {
		iMatchesPlayed = aMatchesPlayed;
		return aMatchesPlayed;
	}

	public String SetInnings(String aInnings) {
		iInnings = aInnings;
		return aInnings;
	}
		
	public String SetRuns(String aRuns) {
		iRuns= aRuns;
		return aRuns;
	}
	
	public String SetNoOfNotOuts(String aNoOfNotOuts) {
		iNoOfNotOuts= aNoOfNotOuts;
		return aNoOfNotOuts;
	}
	
	public String SetAverage(String aAverage){
		iAverage = aAverage;
		return aAverage;
	}

	public String GetRank() {
		return iRank;
	}

	public String GetMatchesPlayed() {
		return iMatchesPlayed;
	}

	public String GetInningsPlayed() {
		return iInnings;
	}

	public String GetRuns() {
		return iRuns;
	}

	public String GetNoOfNotOuts() {
		return iNoOfNotOuts;
	}

	public String GetBattingAverage() {
		return iAverage;
	}
}
