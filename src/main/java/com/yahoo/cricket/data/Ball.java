package com.yahoo.cricket.data;

/**
 * One ball of commentary (filled by CommentaryProvider into modelimpl.PlayerStatistics).
 */
public interface Ball {
	public int getRuns();
	public int getBalls();
	public int getCaptain();
	public int getWicketKeeper();
	public int getSubstitute();
	public int getFours();
	public String getShortName();
	public String getName();
	public String getThumbnailUrl();
	public Counter getKind();
}
