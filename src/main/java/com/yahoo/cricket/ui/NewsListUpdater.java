/*
 * Merges news items fetched by the loader into LatestNews's list; it is posted as refreshTask
 * after NewsLoadListener has stored the loader's results. offset holds the item count and timeout
 * holds the status, where 200 means success. Load mode 1 appends older items and mode 0 inserts
 * newer ones at the top. Afterwards it restores the scroll position, reports the number of
 * removals to the loader, and clears the loading state. On failure it shows an error dialog
 * instead.
 */
package com.yahoo.cricket.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.yahoo.cricket.data.NewsItem;
import com.yahoo.cricket.image.ErrorDialogs;

final class NewsListUpdater implements Runnable {
   final LatestNews activity;

   NewsListUpdater(LatestNews latestNews) {
      this.activity = latestNews;
   }

   public final void run() {
      // A refresh rebuilds the list from scratch, but only when the loader actually returned
      // items.
      if(this.activity.refreshing) {
         LatestNews.prepareRefresh(this.activity);
         if(this.activity.offset > 0) {
            this.activity.newsItems.clear();
         }
      }

      // Success with a zero count falls through to the error branch with dialog code -4; any
      // non-200 status shows code -1.
      if(200 == this.activity.timeout && this.activity.offset != 0) {
         int previousSize = this.activity.newsItems.size();
         // The list background is set only when this merge starts from an empty list.
         if(previousSize == 0) {
            ((RelativeLayout)this.activity.findViewById(R.id.News_BulletsLayout)).setBackgroundResource(R.drawable.news_photos_list_style);
         }

         int removed = 0;

         // Older items are appended (keeping at most 50), newer ones are inserted at the top
         for(int index = 0; index < this.activity.offset; ++index) {
            NewsItem item = this.activity.newsLoader.getNewsItem(index);
            int removedSoFar = removed;
            if(item != null) {
               if(1 == this.activity.loadMode) {
                  // Appending keeps the list at most 50 long: the oldest entry at index 0 is
                  // dropped first and counted in removed.
                  if(this.activity.newsItems.size() == 50) {
                     this.activity.newsItems.remove(0);
                     removed = 1 + removed;
                  }

                  this.activity.newsItems.add(item);
                  removedSoFar = removed;
               } else {
                  // Inserting a newer item drops the last entry, so the list size stays the same,
                  // and each insert counts as one removal.
                  this.activity.newsItems.remove(-1 + this.activity.newsItems.size());
                  int incremented = removed + 1;
                  this.activity.newsItems.add(index, item);
                  removedSoFar = incremented;
               }
            }

            removed = removedSoFar;
         }

         int firstVisible = this.activity.newsListView.getFirstVisiblePosition();
         this.activity.newsAdapter.notifyDataSetChanged();
         if(1 == this.activity.loadMode) {
            if(previousSize == 0) {
               this.activity.newsListView.setSelectionFromTop(firstVisible, 0);
            } else {
               // Shifts the view back by the rows removed from the top. Example: firstVisible 45
               // with 5 items dropped selects row 42.
               this.activity.newsListView.setSelectionFromTop(2 + (firstVisible - removed), 0);
            }

            this.activity.newsLoader.markItemsRemoved(removed);
         } else {
            // Shifts the view down past the inserted rows. Example: firstVisible 3 with 4 inserts
            // selects row 6.
            this.activity.newsListView.setSelectionFromTop(-1 + (removed + firstVisible), 0);
            this.activity.newsLoader.markItemsDiscarded(removed);
         }

         this.activity.setLoadingVisibility(View.GONE);
         this.activity.loading = false;
      } else {
         this.activity.setLoadingVisibility(View.GONE);
         this.activity.loading = false;
         if(200 != this.activity.timeout) {
            ErrorDialogs.showErrorDialog(-1, this.activity, this.activity);
         } else {
            ErrorDialogs.showErrorDialog(-4, this.activity, this.activity);
         }
      }
   }
}
