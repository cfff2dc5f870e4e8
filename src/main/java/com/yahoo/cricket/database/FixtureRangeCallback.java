/*
 * Receives the status and count when a fixture load completes.
 */
package com.yahoo.cricket.database;

public abstract interface FixtureRangeCallback
{
  public abstract void onFixtureRange(int status, int count);
}
