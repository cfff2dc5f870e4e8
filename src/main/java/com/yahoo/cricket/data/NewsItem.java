/*
 * News entry contract: title, date, and a detailed-news fetch reported through a NewsListener.
 */
package com.yahoo.cricket.data;

import java.util.Date;

public interface NewsItem {
	public String Title();
	public Date DateOfItem();
	public void FetchDetailedNews(NewsListener listener);
}
