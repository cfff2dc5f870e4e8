/*
 * Passes the ongoing-series result from the service callback to a MatchRangeCallback unchanged.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.ServiceCallback;

final class MatchRangeForwarder
  implements ServiceCallback {
  final MatchListLoader owner;
  final MatchRangeCallback callback;

  MatchRangeForwarder(MatchListLoader matchListLoader, MatchRangeCallback rangeCallback) {
    this.owner = matchListLoader;
    this.callback = rangeCallback;
  }

  @Override
  public final void onResult(int status, int count) {
    // There is no pending check, so every result reaching this forwarder is delivered.
    this.callback.onMatchRange(status, count);
  }
}
