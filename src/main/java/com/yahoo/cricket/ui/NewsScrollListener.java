/*
 * Turns swipe directions from ScrollGestureListener into news loads. At the list's last row,
 * direction 0 requests older items with loadMode 1. At the first row, direction 1 refreshes newer
 * items with loadMode 0.
 */
package com.yahoo.cricket.ui;

import android.view.View;

final class NewsScrollListener implements ScrollDirectionListener {
   final LatestNews activity;

   NewsScrollListener(LatestNews latestNews) {
      this.activity = latestNews;
   }

   public final boolean onSwipe(int direction) {
      int firstVisible = this.activity.newsListView.getFirstVisiblePosition();
      boolean atBottom = this.activity.newsListView.getLastVisiblePosition() == this.activity.newsListView.getCount() - 1;
      boolean atTop = firstVisible == 0;

      if(direction == 0) {
         // The loading flag stays set until NewsListUpdater clears it, so further swipes start no
         // second request meanwhile.
         if(atBottom && !this.activity.loading && this.activity.paused) {
            this.activity.loading = true;
            this.activity.setLoadingVisibility(View.VISIBLE);
            this.activity.loadMode = 1;
            this.activity.newsLoader.requestMore();
         }
      } else if(atTop && !this.activity.loading && this.activity.hasMore) {
         this.activity.loading = true;
         this.activity.setLoadingVisibility(View.VISIBLE);
         this.activity.loadMode = 0;
         this.activity.newsLoader.refresh(false);
      }

      // Always reports the swipe as handled, whether or not a load started.
      return true;
   }
}
