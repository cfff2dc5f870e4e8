/*
 * Background looper thread that requests missing player thumbnail URLs one at a time. run does the
 * first scan and request, PlayerProfileFetchCallback advances index after each reply, and
 * PlayerProfileFetchHandler continues the scan, all three sharing index, count and stopped.
 */
package com.yahoo.cricket.cache;

import android.os.Handler;
import android.os.Looper;

import com.yahoo.cricket.data.PlayerInfo;

public final class SquadThumbnailFetcher extends Thread {

	final PlayerListLoader owner;
	com.yahoo.cricket.commentary.ThumbnailCallback callback;
	Handler handler;
	int index = 0;
	boolean stopped = false;
	int count;

	public SquadThumbnailFetcher(PlayerListLoader owner, int count, SquadThumbnailListener callback ) {
		this.owner = owner;
		this.count = count;
		this.owner.profileCallback = callback;
	}
	public final void stopFetching() {
		stopped = true;
	}
	public final void resumeFetching() {
		// Re-posts only when stopped, so resuming a fetch that is still running does not start a
		// second chain of requests.
		if(stopped == true) {
			stopped = false;
			handler.sendEmptyMessage(0);
		}
	}
	public final void run() {
		
		// The handler binds to this thread's looper, so prepare must come first; loop then keeps
		// the thread alive for the replies.
		Looper.prepare();
		
		this.callback = new PlayerProfileFetchCallback(this);
		this.handler = new PlayerProfileFetchHandler(this);
		
		while( index < count) {
			PlayerInfo info = this.owner.squad.GetPlayerProfile(index);
			if( info != null && (info.GetThumbnailUrl() == null || info.GetThumbnailUrl().equals("null")))
				break;
			index ++;
		}
		if( index < count)
			this.owner.squad.FetchPlayerUrl(index,this.callback);

		Looper.loop();
	}
}
