/*
 * Adapts the provider's upcoming-matches result to a CalendarCallback. It delivers the result
 * once, and only while the CalendarLoader's request is still pending.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.UpcomingMatchesListener;

final class CalendarForwarder
  implements UpcomingMatchesListener {
  final CalendarLoader owner;
  final CalendarCallback callback;

  CalendarForwarder(CalendarLoader calendarLoader, CalendarCallback calendarCallback) {
    this.owner = calendarLoader;
    this.callback = calendarCallback;
  }

  @Override
  public final void onResult(int status, int count) {
    if (this.owner.pending) {
      // The flag is cleared first, so the callback may start another loadCalendar call.
      this.owner.pending = false;
      this.callback.onCalendarLoaded(status, count);
    }
  }
}
