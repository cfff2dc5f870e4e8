/*
 * Adds toss info, the innings count, innings access by number and the match result to the fields
 * of UpcomingMatch.
 */
package com.yahoo.cricket.model;

public interface Match extends UpcomingMatch{
	
	public YahooCricketEngineModel.TossInfo TossInfo();
	
	public int TotalInnings();
	
	public MatchInnings Innings(int aInnings);
	
	public YahooCricketEngineModel.MatchResult MatchResult();
}
