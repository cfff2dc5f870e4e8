/*
 * Represents a news item that fetches its full article once. FetchDetailedNews stores the
 * listener, then asks a new NewsLoader to load by this item, with a NewsInfoCallback bound to this
 * object. Nothing in this class clears iFetchGiven, so later calls on the same item do nothing.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.data.NewsItem;
import com.yahoo.cricket.data.NewsListener;
import com.yahoo.cricket.database.NewsLoader;

import java.io.Serializable;
import java.util.Date;

public class NewsInfo implements NewsItem, Serializable {

	boolean iFetchGiven = false;

	private String iTitle, iDescription, iId;

	private Date iDate;

	/**
	 * Set only by the first FetchDetailedNews call; listeners passed to later calls are not kept.
	 */
	NewsListener iNewsArticleListener;

	private static final long serialVersionUID = 1L;

	@Override
	public Date DateOfItem() {
		return iDate;
	};

	public String Desc() {
		return iDescription;
	};

	@Override
	public void FetchDetailedNews(final NewsListener aNewsArticleListener) {
		if (!iFetchGiven) {
			iFetchGiven = true;

			NewsLoader newsLoader = new NewsLoader();
			this.iNewsArticleListener = aNewsArticleListener;
			newsLoader.loadNewsById(this, new NewsInfoCallback(this));
		}
	}

	public String GetID() {
		return iId;
	};

	public void SetDate(final Date aDate) {
		iDate = aDate;
	};

	public void SetDescription(final String aDescription) {
		iDescription = aDescription;
	};

	public void SetId(final String aId) {
		iId = aId;
	}

	public void SetTitle(final String aTitle) {
		iTitle = aTitle;
	};

	@Override
	public String Title() {
		return iTitle;
	}

}
