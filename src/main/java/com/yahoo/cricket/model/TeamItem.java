/*
 * Describes a team: its names, type, player count, flag URL, and Test and ODI rankings as strings.
 * FetchPlayersWithUrl reports a status code and a request id to PlayersAvailableListener. Player
 * URLs and profiles are fetched by offset through PlayerProfileServiceProvider listeners, and each
 * fetch method returns an int.
 */
package com.yahoo.cricket.model;

import com.yahoo.cricket.serviceprovider.PlayerProfileServiceProvider;

public interface TeamItem {
	
	interface PlayersAvailableListener{
		public void OnPlayersAvailable(int aRetStatusCode,int aReqId);
	}
	
	
	//Generic/common fields in a team
	public String TeamName();	
	public String TeamShortName();
	public String TeamType();
	public int NoOfPlayers();
	
	public PlayerProfileItem GetPlayerProfile(int aIndex);
	
	public String GetFlagUrl();
	
	public int FetchPlayersWithUrl(PlayersAvailableListener aReqPlayers);
		
	public int FetchPlayerUrl(int aPlayerOffset, PlayerProfileServiceProvider.PlayerUrlFetchedListener aProfileReady);
	
	public int FetchPlayerProfile(int aPlayerOffset, PlayerProfileServiceProvider.PlayerProfileFetchedListener aProfileReady);
	
	public void ClearPlayers();
	
	public String TestRanking();
	
	public String ODIRanking();

}
