/*
 * Opens the NewsArticle screen for the tapped news row.
 */
package com.yahoo.cricket.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.yahoo.cricket.data.NewsItem;
import com.yahoo.cricket.engine.ObjectCache;

final class NewsItemClickListener implements AdapterView.OnItemClickListener {
   final LatestNews activity;

   NewsItemClickListener(LatestNews latestNews) {
      this.activity = latestNews;
   }

   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // The intent carries no extras. The tapped item, looked up in newsItems by the row position,
      // is handed over through the shared ObjectCache under the key "news_article".
      ObjectCache.getInstance().put("news_article", (NewsItem)this.activity.newsItems.get(position));
      Intent intent = new Intent(this.activity, NewsArticle.class);
      this.activity.startActivity(intent);
   }
}
