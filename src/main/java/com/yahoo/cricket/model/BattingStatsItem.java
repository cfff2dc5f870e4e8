/*
 * Read-only batting figures for one entry, each one, rank included, returned as a String.
 */
package com.yahoo.cricket.model;

public interface BattingStatsItem {
	public String GetRank();
	public String GetMatchesPlayed();
	public String GetInningsPlayed();
	public String GetNoOfNotOuts();
	public String GetRuns();
	public String GetBattingAverage();
}
