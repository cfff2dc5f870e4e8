/*
 * Wraps a Team to expose its players by index, allows one squad fetch at a time through
 * PlayerListCallback, and runs a SquadThumbnailFetcher thread that fetches the players still
 * missing a thumbnail.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.data.PlayerInfo;
import com.yahoo.cricket.data.Team;

public final class PlayerListLoader {

	Team squad;
	SquadThumbnailListener profileCallback;
	private SquadThumbnailFetcher fetcher;
	/**
	 * Guards fetchPlayers so only one squad request is out at a time; the callback or
	 * clearFetching resets it.
	 */
	boolean fetching;

	public PlayerListLoader(Team squad) {

		this.squad = squad;
		this.fetching = false;
	}

	public final int getPlayerCount() {

		return this.squad.NoOfPlayers();
	}
	public final PlayerInfo getPlayerProfile(int index) {
		return this.squad.GetPlayerProfile(index);
	}
	/**
	 * Each call starts a new fetcher thread and replaces the stored reference, so stop and resume
	 * reach only the newest one.
	 */
	public final void fetchPlayerProfiles(int count, SquadThumbnailListener listener) {

		this.fetcher = new SquadThumbnailFetcher(this, count, listener);
		this.fetcher.start();
	}
	public final void fetchPlayers(PlayerFetchListener listener) {

		if( this.fetching == false) {
			this.fetching = true;
			this.squad.FetchPlayersWithUrl(new PlayerListCallback(this, listener));
		}
	}
	public final void stop() {

		if( fetcher != null)
			fetcher.stopFetching();
	}
	public final void resume() {
		if( fetcher != null)
			fetcher.resumeFetching();
	}
	public final void clearFetching() {
		this.fetching = false;
	}
}
