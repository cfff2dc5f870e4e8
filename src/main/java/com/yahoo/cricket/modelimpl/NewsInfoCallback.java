/*
 * Forwards a news load to the NewsInfo's listener once per request; iFetchGiven is cleared first,
 * so later callbacks are dropped until it is set again.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.database.NewsDetailCallback;

final class NewsInfoCallback implements NewsDetailCallback 
{
	final NewsInfo newsInfo;
	
	NewsInfoCallback(NewsInfo newsInfo)
	{
		this.newsInfo = newsInfo;
	}
	
	@Override
	public final void onNewsLoaded(String newsData, int iRetVal) 
	{
		if (newsInfo.iFetchGiven)	
		{
			newsInfo.iFetchGiven = false;
			newsInfo.iNewsArticleListener.onNewsLoaded(newsData, iRetVal);				
		}
	}	
}
