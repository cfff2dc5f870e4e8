/*
 * Receives the news list status code and the number of items.
 */
package com.yahoo.cricket.commentary;

public interface NewsListListener {

    public void onNewsListResult(int status, int count);
}
