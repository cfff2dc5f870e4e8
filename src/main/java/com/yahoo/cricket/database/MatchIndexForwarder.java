/*
 * Adapts the service callback for loadByName to a MatchIndexCallback, without any pending check.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.ServiceCallback;

final class MatchIndexForwarder
  implements ServiceCallback {
  final MatchIndexCallback callback;
  final MatchListLoader owner;

  MatchIndexForwarder(MatchListLoader matchListLoader, MatchIndexCallback indexCallback) {
    this.owner = matchListLoader;
    this.callback = indexCallback;
  }

  @Override
  public final void onResult(int status, int count) {
    // The status is passed on as the index, and the count is dropped.
    this.callback.onMatchIndex(status);
  }
}
