/*
 * Receives the status and item count when a calendar load finishes.
 */
package com.yahoo.cricket.database;

public abstract interface CalendarCallback
{
  public abstract void onCalendarLoaded(int status, int count);
}
