/*
 * Receives the status and count when a team names load completes.
 */
package com.yahoo.cricket.database;

public abstract interface TeamCallback
{
  public abstract void onTeamLoaded(int status, int count);
}
