/*
 * Forwards the result of one detailed-news request to the fetcher's listener once, then clears the
 * fetcher's in-progress flag so another fetch can start.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.data.NewsListener;

final class DetailedNewsCallback implements NewsListener {
	final DetailedNewsFetcher fetcher;
	
	DetailedNewsCallback(DetailedNewsFetcher owner) {
		fetcher = owner;
	}
	
	@Override
	public void onNewsLoaded(String updatedContent, int status) 
	{
		if (fetcher.fetchStarted == false)
			return;
		
		fetcher.fetchStarted = false;
		if (fetcher.callback != null) {
			fetcher.callback.onNewsLoaded(updatedContent, status);
			fetcher.callback = null;
		}
	}
}
