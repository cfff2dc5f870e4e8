/*
 * Passes the news list count to a NewsRangeCallback while NewsLoader's pendingHeader flag is set,
 * then clears the flag.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.NewsListListener;

final class NewsRangeForwarder
  implements NewsListListener {
  final NewsLoader owner;
  final NewsRangeCallback callback;

  NewsRangeForwarder(NewsLoader newsLoader, NewsRangeCallback rangeCallback) {
    this.owner = newsLoader;
    this.callback = rangeCallback;
  }

  @Override
  public final void onNewsListResult(int status, int count) {
    if (this.owner.pendingHeader) {
      // The flag stays set while the callback runs, so a loadNewsRange call made from it is
      // ignored.
      this.callback.onNewsRangeLoaded(status, count);
      this.owner.pendingHeader = false;
    }
  }
}
