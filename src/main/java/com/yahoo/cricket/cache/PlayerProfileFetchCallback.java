/*
 * When a thumbnail fetch returns and the fetcher is not stopped, reports that player's profile,
 * advances the index and posts a message so the handler looks for the next player to fetch.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.commentary.ThumbnailCallback;
import com.yahoo.cricket.modelimpl.PlayerProfile;

final class PlayerProfileFetchCallback implements ThumbnailCallback {

	final SquadThumbnailFetcher fetcher;

	PlayerProfileFetchCallback(SquadThumbnailFetcher fetcher) {
		this.fetcher = fetcher;
	}
	public final void onThumbnail(int code, String url) {
		
		if(fetcher.stopped == false) {
			fetcher.owner.profileCallback.onPlayerProfile(fetcher.index, (PlayerProfile) fetcher.owner.squad.GetPlayerProfile(fetcher.index));
			fetcher.index ++;
			fetcher.handler.sendEmptyMessage(0);
		}
	}
}
