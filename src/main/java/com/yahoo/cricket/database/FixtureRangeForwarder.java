/*
 * Forwards the match count for loadFixturesBetween to a FixtureRangeCallback, delivering it only
 * once while the FixtureLoader is still pending.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.MatchCountCallback;

final class FixtureRangeForwarder
  implements MatchCountCallback
{
  final FixtureLoader owner;
  final FixtureRangeCallback callback;

  FixtureRangeForwarder(FixtureLoader fixtureLoader, FixtureRangeCallback rangeCallback)
  {
    this.owner = fixtureLoader;
    this.callback = rangeCallback;
  }

  @Override
  public final void onMatchCount(int status, int count) {
    if (this.owner.pending) {
      // The flag is cleared before the call, so the callback can issue another load.
      this.owner.pending = false;
      this.callback.onFixtureRange(status, count);
    }
  }
}
