/*
 * Receives the status and count when a team player load completes.
 */
package com.yahoo.cricket.database;

public abstract interface StatsCallback
{
  public abstract void onStatsLoaded(int status, int count);
}
