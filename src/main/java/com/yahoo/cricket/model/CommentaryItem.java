/*
 * Exposes one commentary entry: ball, wicket and boundary flags, ids, over and ball numbers,
 * bowler and batsmen names, the batting side's score and wickets, comment text, extra type and
 * runs off the ball. The three flags are ints, not booleans.
 */
package com.yahoo.cricket.model;

public interface CommentaryItem {
	public int getIsBall();
	public int getIsFallOfWicket();
	public int getIsFourOrSix();
	public int getMatchId();
	public int getInningsId();
	public int getOverNum();
	public int getBallNum();
	public String getBowlerID();
	public String getBowlerFirstName();
	public String getBowlerSecondName();
	public String getStrikerBatsmanID();
	public String getStrikerBatsmanFirstName();
	public String getStrikerBatsmanSecondName();
	public String getNonStrikerBatsmanFirstName();
	public String getNonStrikerBatsmanSecondName();
	public int getBattingTeamID();
	public int getBattingTeamScore();
	public int getBattingTeamWickets();
	public String getComments();
	public YahooCricketEngineModel.EExtraType getExtraType();
	public int getRunScoredInBall();
	public String getShc();
}
