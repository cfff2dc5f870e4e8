/*
 * Loads fixtures through one past-matches fetcher, either the default list or the matches between
 * two dates. A single pending flag allows one outstanding load. The matching forwarder clears the
 * flag and reports the count, and getFixtures then reads matches from the fetcher.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.PastMatchesFetcher;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;

import java.util.Date;

public final class FixtureLoader {
  PastMatchesFetcher provider;
  boolean pending;

  public FixtureLoader() {
    this.provider = new PastMatchesFetcher();
    this.pending = false;
  }

  public final void clear() {
    // With pending cleared, both forwarders ignore any result that still arrives.
    this.pending = false;
    if (this.provider != null)
      this.provider.cancel();
  }

  public final void loadFixtures(FixtureRangeCallback rangeCallback) {
    if ((this.provider != null) && (!this.pending)) {
      this.pending = true;
      this.provider.loadPastMatches(new FixtureListForwarder(this, rangeCallback));
    }
  }

  /**
   * This method shares pending with loadFixtures, so it is ignored while either load is
   * outstanding.
   */
  public final void loadFixturesBetween(Date from, Date to, FixtureRangeCallback rangeCallback) {
    if ((this.provider != null) && (!this.pending)) {
      this.pending = true;
      this.provider.loadMatchesBetween(from, to, new FixtureRangeForwarder(this, rangeCallback));
    }
  }

  public final LiveMatchInfo getFixtures() {
    return this.provider.nextMatch();
  }
}
