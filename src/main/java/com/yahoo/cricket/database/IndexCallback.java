/*
 * Receives a single index value when an index load completes.
 */
package com.yahoo.cricket.database;

public abstract interface IndexCallback
{
  public abstract void onIndexLoaded(int index);
}
