/*
 * One team's points-table row: names, group, points, match counts and net run rate, all as
 * strings.
 */
package com.yahoo.cricket.model;

public interface PointsTableTeamItem {
	public String GetTeamShortName();
	public String GetTeamFullName();
	public String GetGroupName();
	public String GetPoints();
	public String GetMatchesPlayed();
	public String GetMatchesWon();
	public String GetMatchesLost();
	public String GetMatchesNoResult();
	public String GetNetRunRate();
}
