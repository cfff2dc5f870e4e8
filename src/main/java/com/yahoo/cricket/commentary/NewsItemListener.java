/*
 * Receives a news story's status code and text, or null.
 */
package com.yahoo.cricket.commentary;

public interface NewsItemListener {

    public void onNewsItemResult(int status, String content);
}
