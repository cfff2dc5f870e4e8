/*
 * Fetches the full text of one news item and forwards it to a caller's listener. A pending flag
 * lets only one request run at a time and is cleared when the response arrives.
 */
package com.yahoo.cricket.uihandlers;

import com.yahoo.cricket.engine.YahooCricketEngine;
import com.yahoo.cricket.model.NewsItem;

/**
 * 
 * @file NewsArticleHandler
 * Handles NewsArticle  related operations, fetching single cricket news
 * 
 */

public class NewsArticleHandler {
	
	YahooCricketEngine iEngine;
	boolean iFetchGiven = false;
	NewsItem.NewsArticleListener iNewsArticleListener;
	NewsItem iNewsItem;
	
	/**
	 * Constructor for NewsArticleHandler class 
	 * 
	 * @param aEngine
	 * @param aNewsItem
	 */
	public NewsArticleHandler(YahooCricketEngine aEngine, NewsItem aNewsItem) {
		iEngine = aEngine;
		iNewsItem = aNewsItem;
		iNewsArticleListener = null;
	}

	/**
	 * Fetches single news item
	 */
	public void FetchNewsArticle(NewsItem.NewsArticleListener aNewsArticleListener) {
		// A call made while a fetch is pending is ignored, and its listener is never stored.
		if (iFetchGiven == false)
		{
			iFetchGiven = true;
			iNewsArticleListener = aNewsArticleListener;
			iNewsItem.FetchDetailedNews(new NewsItem.NewsArticleListener() {
				@Override
				public void OnNewsArticleAvailable(String aDetailedNews,
						int aStatus) {
					// If the same response is delivered twice, the second one finds the flag
					// cleared and is dropped.
					if (iFetchGiven) {
						iFetchGiven = false;
						// The listener is copied and the field cleared before it is called, so a
						// new FetchNewsArticle started inside that callback keeps its own
						// listener.
						NewsItem.NewsArticleListener listener = iNewsArticleListener;
						iNewsArticleListener = null;
						if (listener != null) {
							listener.OnNewsArticleAvailable(
									aDetailedNews, aStatus);
						}
					}
				}
			});
			
		}
	}
}
