/*
 * Loads the ongoing series, or one series by id, through a single provider and reports back
 * through forwarders. getMatchList, getCount and getInfo then read the loaded data. No pending
 * flag is kept, so overlapping calls all reach the provider.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.OngoingSeriesProvider;
import com.yahoo.cricket.modelimpl.EventInfo;
import com.yahoo.cricket.modelimpl.IndexedRef;

public final class MatchListLoader {
  OngoingSeriesProvider provider;

  public MatchListLoader() {
    this.provider = new OngoingSeriesProvider();
  }

  public final void clear() {
    // This uses cancelQuery; there is no pending state here to reset.
    this.provider.cancelQuery();
  }

  public final void loadRange(MatchRangeCallback rangeCallback) {
    if (this.provider != null)
      this.provider.loadOngoingSeries(new MatchRangeForwarder(this, rangeCallback));
  }

  public final void loadByName(String seriesId, MatchIndexCallback indexCallback) {
    if (this.provider != null)
      this.provider.loadSeriesById(seriesId, new MatchIndexForwarder(this, indexCallback));
  }

  public final EventInfo getMatchList() {
    return this.provider.currentSeries();
  }

  /**
   * The count is read from the provider on each call, not cached.
   */
  public final int getCount() {
    return this.provider.countMatches();
  }

  public final IndexedRef getInfo() {
    return this.provider.nextMatch();
  }
}
