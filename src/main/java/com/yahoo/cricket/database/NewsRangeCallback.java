/*
 * Receives the status and count when a news list load completes.
 */
package com.yahoo.cricket.database;

public abstract interface NewsRangeCallback
{
  public abstract void onNewsRangeLoaded(int status, int count);
}
