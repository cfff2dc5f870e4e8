/*
 * Parses the JSON news list response, stores its item array and count in the NewsServiceProvider,
 * and then tells the NewsListListener how many items there are.
 */
package com.yahoo.cricket.commentary;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class NewsListCallback implements ResponseCallback {
    final NewsServiceProvider provider;
    final NewsListListener    listener;

    NewsListCallback(NewsServiceProvider provider, NewsListListener listener) {
        this.provider = provider;
        this.listener = listener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(String err) {
        // The failure signal is status -1 with a count of 0, and the provider is left unchanged.
        listener.onNewsListResult(-1, 0);
    }

    @Override
    public void onSuccess(String result) {
        NewsServiceProvider provider = this.provider;
        try {
            // An empty response skips parsing, so items and count keep their earlier values.
            if (!"".equals(result)) {
                JSONObject jsonObj = new JSONObject(result);
                JSONObject query = jsonObj.getJSONObject("query");
                query.getString("count");
                query.getString("created");
                query.getString("lang");
                JSONObject results = query.getJSONObject("results");
                // getJSONArray requires item to be an array, so a response whose item is a single
                // object throws and stores nothing.
                provider.items = results.getJSONArray("item");
                provider.count = provider.items.length();
            }

        } catch (JSONException e) {
            Log.e("ERROR", "JSONException in method getNews: " + e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("ERROR", "Java Exception in method getNews: " + e.toString());
            e.printStackTrace();
        }
        // After a failed parse this reports the count held before, which is 0 on a new provider.
        listener.onNewsListResult(200, this.provider.count);
    }

}
