/*
 * Receives the status and count when an album page request completes.
 */
package com.yahoo.cricket.database;

public abstract interface PageCallback
{
  public abstract void onPageResult(int status, int count);
}
