/*
 * On each message, moves past players whose thumbnail URL is already set and requests the URL for
 * the first one whose URL is null or the text "null"; once the index reaches count it does
 * nothing.
 */
package com.yahoo.cricket.cache;

import android.os.Handler;
import android.os.Message;

import com.yahoo.cricket.data.PlayerInfo;

final class PlayerProfileFetchHandler extends Handler {

	final SquadThumbnailFetcher fetcher;

	PlayerProfileFetchHandler(SquadThumbnailFetcher fetcher) {
		this.fetcher = fetcher;
	}
	public final void handleMessage(Message msg) {

		while( fetcher.index < fetcher.count) {
			PlayerInfo info = fetcher.owner.squad.GetPlayerProfile(fetcher.index);
			// A null profile is skipped, just like one that already has a URL.
			if( info != null && (info.GetThumbnailUrl() == null || info.GetThumbnailUrl().equals("null")))
				break;
			fetcher.index ++;
		}
		if( fetcher.index < fetcher.count)
			fetcher.owner.squad.FetchPlayerUrl(fetcher.index,fetcher.callback);
	}
}
