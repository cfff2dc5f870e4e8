package com.yahoo.cricket.cache;

import java.util.Vector;

/**
 * The recent match summary screen as MediaPresenter fills it, one part per call. Images arrive
 * as the ImageLoadingThread that fetched them.
 */
public interface MatchSummaryView {

	public void showTeamNames(String[] teams);
	public void showResult(String matchNumber);
	public void showTitle(String date);
	public void showSummary(String venue);
	public void showTeamIds(String[] teamIds);
	public void showDate(String result);
	public void showToss(String toss);
	public void showInnings(String[] teams, String[] runRates, int count);

	/**
	 * Man of the match and man of the series, as PlayerProfile entries.
	 */
	public void showBatters(Vector players);
	public void showBowlers(Vector players);

	/**
	 * The match's albums as AlbumInfo entries, or null when it has none.
	 */
	public void showList(Vector albums);

	public void showProfileImage(Object image);
	public void showBannerImage(Object image);
	public void showImage(Object image);

	/**
	 * The summary could not be loaded.
	 */
	public void clear();
}
