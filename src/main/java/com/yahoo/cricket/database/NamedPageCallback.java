/*
 * Receives the status and count when a photos-by-name request completes.
 */
package com.yahoo.cricket.database;

public abstract interface NamedPageCallback
{
  public abstract void onNamedPageResult(int status, int count);
}
