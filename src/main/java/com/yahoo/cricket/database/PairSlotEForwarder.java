/*
 * Relays the sixes result for loadPairOne to its listener once, guarded by sixesPending, which the
 * sixes commentary loads share.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.BallResultListener;

final class PairSlotEForwarder
  implements BallResultListener
{
  final BallResultListener callback;
  final MultiRequestLoader owner;

  PairSlotEForwarder(MultiRequestLoader loader, BallResultListener listener)
  {
    this.owner = loader;
    this.callback = listener;
  }

  @Override
  public final void onResult(int status, int start, int count) {
    // A result that arrives after reset has cleared the flag is dropped.
    if (!this.owner.sixesPending)
      return;
    // The flag is cleared first, so the listener can start any request guarded by sixesPending
    // straight away.
    this.owner.sixesPending = false;
    this.callback.onResult(status, start, count);
  }
}
