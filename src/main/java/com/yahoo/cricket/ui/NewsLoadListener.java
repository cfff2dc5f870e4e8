/*
 * Receives the news loader's results and stores them on LatestNews: count goes to offset, status
 * to timeout, hasOlder to paused and hasNewer to hasMore. It then posts refreshTask to merge them.
 */
package com.yahoo.cricket.ui;

import com.yahoo.cricket.cache.NewsUpdateListener;

final class NewsLoadListener implements NewsUpdateListener {
   final LatestNews activity;

   NewsLoadListener(LatestNews latestNews) {
      this.activity = latestNews;
   }

   public final void onItemsUpdated(int count, int status, boolean hasNewer, boolean hasOlder) {
      this.activity.offset = count;
      this.activity.timeout = status;
      // NewsScrollListener reads paused to allow loading older items at the bottom and hasMore to
      // allow a refresh at the top.
      this.activity.paused = hasOlder;
      this.activity.hasMore = hasNewer;
      // The merge runs through the activity's handler, not directly in this callback.
      this.activity.handler.post(this.activity.refreshTask);
   }
}
