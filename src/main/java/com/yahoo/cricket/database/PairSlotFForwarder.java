/*
 * Relays the wickets result for loadPairThree to its listener once, guarded by wicketsPending,
 * which the wickets commentary loads share.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.BallResultListener;

final class PairSlotFForwarder
  implements BallResultListener
{
  final BallResultListener callback;
  final MultiRequestLoader owner;

  PairSlotFForwarder(MultiRequestLoader loader, BallResultListener listener)
  {
    this.owner = loader;
    this.callback = listener;
  }

  @Override
  public final void onResult(int status, int start, int count) {
    // A result that arrives after reset has cleared the flag is dropped.
    if (!this.owner.wicketsPending)
      return;
    // The flag is cleared first, so the listener can start any request guarded by wicketsPending
    // straight away.
    this.owner.wicketsPending = false;
    this.callback.onResult(status, start, count);
  }
}
