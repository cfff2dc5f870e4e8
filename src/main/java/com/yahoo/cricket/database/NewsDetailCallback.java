/*
 * Receives a news item's content and status, with the content as the first argument.
 */
package com.yahoo.cricket.database;

public abstract interface NewsDetailCallback
{
  public abstract void onNewsLoaded(String content, int status);
}
