/*
 * Read-only bowling figures for one entry, each one, rank included, returned as a String.
 */
package com.yahoo.cricket.model;

public interface BowlingStatsItem {
	public String GetRank();
	public String GetMatchesPlayed();
	public String GetInningsPlayed();
	public String GetBallsBowled();
	public String GetNoOfRunsGiven();
	public String GetNoOfWicketsTaken();
}
