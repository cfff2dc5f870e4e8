/*
 * Delivers one news item's body to a NewsDetailCallback, once, while NewsLoader's pendingBody flag
 * is set.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.NewsItemListener;

final class NewsDetailForwarder
  implements NewsItemListener {
  final NewsLoader owner;
  final NewsDetailCallback callback;

  NewsDetailForwarder(NewsLoader newsLoader, NewsDetailCallback detailCallback) {
    this.owner = newsLoader;
    this.callback = detailCallback;
  }

  @Override
  public final void onNewsItemResult(int status, String content) {
    if (this.owner.pendingBody) {
      this.owner.pendingBody = false;
      // The argument order is swapped here: the provider gives the status first, and the callback
      // takes the content first.
      this.callback.onNewsLoaded(content, status);
    }
  }
}
