/*
 * Passes the past-matches count from the fetcher to a FixtureRangeCallback for loadFixtures, once,
 * while the FixtureLoader is still pending.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.MatchCountCallback;

final class FixtureListForwarder
  implements MatchCountCallback
{
  final FixtureLoader owner;
  final FixtureRangeCallback callback;

  FixtureListForwarder(FixtureLoader fixtureLoader, FixtureRangeCallback rangeCallback)
  {
    this.owner = fixtureLoader;
    this.callback = rangeCallback;
  }

  @Override
  public final void onMatchCount(int status, int count) {
    if (this.owner.pending) {
      // The flag is cleared first, so the callback can start the next fixture load.
      this.owner.pending = false;
      this.callback.onFixtureRange(status, count);
    }
  }
}
