/*
 * Callbacks a recent-match summary screen implements to receive match details in pieces: plain
 * text fields, per-team arrays with an index for scores and run rates, and vectors for award
 * winners and album entries. Profile and album image callbacks pass the image as an untyped Object
 * alongside its data.
 */
package com.yahoo.cricket.uihandlers;

import com.yahoo.cricket.modelimpl.AlbumInfo;
import com.yahoo.cricket.modelimpl.PlayerProfile;

import java.util.Vector;

public interface RecentMatchSummaryObserver
{
	public void ErrorOccured();
	public void SetMatchType(String aType);
	public void SetVenue(String aVenueName);
	public void SetDateAndDay(String aDateString);

	public void SetTossStatus(String aToss);
	public void SetTeamsNames(String[] aTeams);
	public void SetTeamScoresAndRR(String[] aTeamScores, String[] aRunrates, int aTeamIndex);
	public void SetMatchResult( String aResult);

	public void SetManOfTheMatchInfo(Vector aPlayerVector);
	public void SetManOfTheSeriesInfo(Vector aPlayerVector);
	public void SetTeamsFlagPaths(String[] aPaths);

	public void SetAlbumInfo(Vector aInfo);

	public void ManOfTheMatchProfile(PlayerProfile aProfile, Object aImage);
	public void ManOfTheSeriesProfile(PlayerProfile aProfile, Object aImage);
	public void AlbumImageAvailable(AlbumInfo aInfo, Object aImage);
}
