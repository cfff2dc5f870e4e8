/*
 * Team contract: names, type, and ODI and Test rankings as text, with player profiles read by
 * index and cleared. Fetches of one player's URL or of all players with URLs each return an int.
 */
package com.yahoo.cricket.data;

import com.yahoo.cricket.commentary.ThumbnailCallback;

public interface Team {
	public String TeamName();
	public String TeamShortName();
	public String TeamType();
	public String ODIRanking();
	public String TestRanking();
	
	public int NoOfPlayers();
	public PlayerInfo GetPlayerProfile(int index);
	public void ClearPlayers();
	public int FetchPlayerUrl(int index, ThumbnailCallback callback);
	public int FetchPlayersWithUrl(ScoreListener listener);
}
