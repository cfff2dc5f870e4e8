/*
 * A scheduled match's two teams, format, location, date and match number. Match extends it with
 * toss, innings and result.
 */
package com.yahoo.cricket.model;

import com.yahoo.cricket.modelimpl.TeamInfo;

import java.util.Date;

public interface UpcomingMatch {
	
	public TeamInfo GetTeam1Info();

	public TeamInfo GetTeam2Info();

	public YahooCricketEngineModel.EMatchFormat GetMatchFormat();

	public String GetLocation();

	public Date GetDate();

	public String GetMatchNumber();
}
