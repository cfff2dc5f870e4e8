/*
 * Callback with no arguments, invoked when an operation completes.
 */
package com.yahoo.cricket.database;

public abstract interface DoneCallback
{
  public abstract void onDone();
}
