/*
 * Receives the result of a series lookup as a single integer.
 */
package com.yahoo.cricket.database;

public abstract interface MatchIndexCallback
{
  public abstract void onMatchIndex(int index);
}
