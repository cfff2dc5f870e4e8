/*
 * Describes one innings: its batting and bowling teams, its number and score, and match-situation
 * values such as lead, target and remaining overs as strings. Only ScoreUpdateListner is
 * registered through this interface. LatestBallCommentaryListener is declared here but has no
 * setter.
 */
package com.yahoo.cricket.model;

public interface MatchInnings{
	
	public interface ScoreUpdateListner{
		public void OnScoreUpdateAvailable(YahooCricketEngineModel.MatchScore aMatchScore);
	}
	
	public interface LatestBallCommentaryListener{
		public void OnLatestBallCommentary(YahooCricketEngineModel.BallCommentary aBallCommentary);
	}
	
	public BattingTeam BattingTeam();	
	public BowlingTeam BowlingTeam();
	public int InngsNum();
	public YahooCricketEngineModel.MatchScore InningsScore();
	public String WicketsFall();
	public String WicketsRemaining();
	public String LeadByRuns();
	public String TrailByRuns();
	public boolean IsFollowOn();
	public String CurSession();
	public boolean IsDLApplied();
	public void SetScoreListener(ScoreUpdateListner aListner);
	public void UnsetScoreListner();
	public String OversRemaining();
	public String RunsRemaining();
	public	String TargetScore();
}
