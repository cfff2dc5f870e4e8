/*
 * Receives the status and count when the ongoing-series load completes.
 */
package com.yahoo.cricket.database;

public abstract interface MatchRangeCallback
{
  public abstract void onMatchRange(int status, int count);
}
