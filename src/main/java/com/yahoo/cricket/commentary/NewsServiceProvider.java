/*
 * Fetches news headlines and single stories. fetchNewsList hands the response to NewsListCallback,
 * which fills items and count. nextNewsInfo then walks those items one per call and drops them
 * after the last one. fetchNewsItem resets the cursor and requests one story, whose text
 * NewsItemCallback collects into content.
 */
package com.yahoo.cricket.commentary;

import android.util.Log;

import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.NewsInfo;

import org.json.JSONArray;
import org.json.JSONException;

public final class NewsServiceProvider {

    String newsId;
    String content;
    JSONArray items;
    /**
     * Cursor into items. It returns to 0 after the last item and whenever fetchNewsItem is called.
     */
    int index = 0;
    int count = 0;

     public NewsServiceProvider() {

    }


    /**
     * Returns null for an item that fails to parse, and also when items is null, since the null
     * access is caught. In that case the cursor does not move.
     */
    public final NewsInfo nextNewsInfo() {

        NewsInfo news = null;
        try {

            news = new NewsInfo();
            news.SetDate(Utils.parseTimestamp(items.getJSONObject(index).getString ("pubDate")));
            news.SetTitle(items.getJSONObject(index).getString ("title"));
            news.SetId(items.getJSONObject(index).getString ("newsid"));
        } catch (JSONException e) {
            Log.e("NewsServiceProvider", "JSONException in method NextNewsInfo: " + e.toString());
            e.printStackTrace();
            news = null;
        } catch (Exception e) {
            Log.e("NewsServiceProvider", "Java Exception in method NextNewsInfo: " + e.toString());
            e.printStackTrace();
            news = null;
        }

        // Advanced also past an item that fails, so the items after it still come.
        if (items != null) {
            index++;
            // With count 3, the third call makes index 3, which resets index to 0 and clears
            // items, so later calls return null until the list is fetched again.
            if (count == index) {
                index = 0;
                items = null;
            }
        }

        return news;
    }

    public final void fetchNewsList(final int num, final int offset,
                                    final NewsListListener listener) {
        ResponseCallback callback = new NewsListCallback(this, listener);
        HttpRequestTask task = null;
        // For num 10 and offset 20 the source becomes partner.cricket.news(10,20).
        String query = "select pubDate, title, newsid from partner.cricket.news(" +
                    num + "," + offset + ") where region='in'";
        if (offset != 0) {
            task = new HttpRequestTask(query, callback);
        }   else {
            task = new HttpRequestTask(query, callback);
        }
        task.startRequest();
    }

    public final void fetchNewsItem(final String id, final NewsItemListener listener) {
        index = 0;
        this.newsId = id;
        ResponseCallback callback = new NewsItemCallback(this, listener);
        HttpRequestTask task = null;
        String query = null;
        if (id != null) {
            query = "select NewsItem.NewsComponent from partner.cricket.news.item " +
                    "where news_id=\"" +  id + "\"";
            task = new HttpRequestTask(query, callback, '\0');
        }   else {
            task = new HttpRequestTask(query, callback, '\0');
        }
        task.startRequest();
    }

}
