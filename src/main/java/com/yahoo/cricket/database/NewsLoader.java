/*
 * Fetches a news list and single news items through one lazily created news provider. Separate
 * flags let one list request and one item request run together. The forwarders clear their flag
 * and report back, and getNews reads list entries from the provider.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.NewsServiceProvider;
import com.yahoo.cricket.data.NewsItem;
import com.yahoo.cricket.modelimpl.NewsInfo;

public final class NewsLoader {
  NewsServiceProvider providerOne;
  boolean pendingHeader;
  boolean pendingBody;

  public final NewsItem getNews() {
    return this.providerOne.nextNewsInfo();
  }

  public final void loadNewsRange(int start, int count, NewsRangeCallback rangeCallback) {
    // The provider is created on the first load of either kind, so getNews is usable only after
    // one of the load methods has run.
    if (this.providerOne == null) {
      this.providerOne = new NewsServiceProvider();
      this.pendingHeader = false;
      this.pendingBody = false;
    }
    // A list request made while another is pending is ignored; item requests are not affected.
    if (!this.pendingHeader) {
      this.pendingHeader = true;
      this.providerOne.fetchNewsList(start, count, new NewsRangeForwarder(this, rangeCallback));
    }
  }

  public final void loadNewsById(NewsInfo newsInfo, NewsDetailCallback detailCallback) {
    if (this.providerOne == null) {
      this.providerOne = new NewsServiceProvider();
      this.pendingHeader = false;
      this.pendingBody = false;
    }
    if (!this.pendingBody) {
      this.pendingBody = true;
      this.providerOne.fetchNewsItem(newsInfo.GetID(), new NewsDetailForwarder(this, detailCallback));
    }
  }
}
