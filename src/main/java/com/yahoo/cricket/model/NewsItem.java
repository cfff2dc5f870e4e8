/*
 * A news entry with a title, description and date. FetchDetailedNews delivers the article text and
 * a return code to a NewsArticleListener.
 */
package com.yahoo.cricket.model;

import java.util.Date;

public interface NewsItem {
	public String Title();
	public String Desc();
	public Date DateOfItem();
	
	public interface NewsArticleListener
	{	
		public void OnNewsArticleAvailable(String aArticle,int aRetCode);
	}
		
	public void FetchDetailedNews(NewsArticleListener aListener);
}
