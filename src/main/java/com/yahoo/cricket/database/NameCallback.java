/*
 * Receives the status and count when a team lookup by name completes.
 */
package com.yahoo.cricket.database;

public abstract interface NameCallback
{
  public abstract void onNameLoaded(int status, int count);
}
