/*
 * Relays the fours result for loadPairTwo to its listener once, guarded by foursPending, which the
 * fours commentary loads share.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.BallResultListener;

final class PairSlotDForwarder
  implements BallResultListener
{
  final BallResultListener callback;
  final MultiRequestLoader owner;

  PairSlotDForwarder(MultiRequestLoader loader, BallResultListener listener)
  {
    this.owner = loader;
    this.callback = listener;
  }

  @Override
  public final void onResult(int status, int start, int count) {
    // A result that arrives after reset has cleared the flag is dropped.
    if (!this.owner.foursPending)
      return;
    // The flag is cleared first, so the listener can start any request guarded by foursPending
    // straight away.
    this.owner.foursPending = false;
    this.callback.onResult(status, start, count);
  }
}
