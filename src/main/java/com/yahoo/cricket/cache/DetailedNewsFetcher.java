/*
 * Starts a detailed-news load for one NewsItem and passes the result to a listener through
 * DetailedNewsCallback.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.data.NewsItem;
import com.yahoo.cricket.data.NewsListener;
import com.yahoo.cricket.engine.ObjectCache;

public final class DetailedNewsFetcher {
	ObjectCache engine = null;
	boolean fetchStarted = false;
	NewsItem detailedNewsSource;
	NewsListener callback;

	public DetailedNewsFetcher(ObjectCache cache, NewsItem newsObject) {
		engine = cache;
		detailedNewsSource = newsObject;
		callback = null;
	}

	public void fetch(NewsListener listener) {
		// While a fetch is in progress, further calls return here and their listeners are never
		// called.
		if (fetchStarted)
			return;
		fetchStarted = true;
		callback = listener;
		detailedNewsSource.FetchDetailedNews(new DetailedNewsCallback(this));
	}
}
