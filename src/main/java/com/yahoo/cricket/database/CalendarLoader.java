/*
 * Wraps an upcoming-matches provider so that at most one calendar fetch started here is
 * outstanding. loadCalendar starts the fetch, CalendarForwarder clears the flag and reports the
 * count, and getCalendar reads matches from the provider.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.UpcomingMatchesProvider;
import com.yahoo.cricket.modelimpl.MatchInfo;

import java.util.Date;

public final class CalendarLoader {
  UpcomingMatchesProvider provider;
  boolean pending;

  public CalendarLoader() {
    this.provider = new UpcomingMatchesProvider();
    this.pending = false;
  }

  public final void clear() {
    // With pending cleared, CalendarForwarder drops any result that still arrives.
    this.pending = false;
    if (this.provider != null)
      this.provider.cancel();
  }

  public final void loadCalendar(Date from, Date to, CalendarCallback calendarCallback) {
    // A call made while a fetch is pending is ignored, and its callback is never invoked.
    if ((this.provider != null) && (!this.pending)) {
      this.pending = true;
      this.provider.fetchUpcomingMatches(from, to, new CalendarForwarder(this, calendarCallback));
    }
  }

  /**
   * Returns whatever the provider's nextMatch yields, without checking pending.
   */
  public final MatchInfo getCalendar() {
    return this.provider.nextMatch();
  }
}
