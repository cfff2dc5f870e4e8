/*
 * Relays the result of loadSetBSpan to its listener once, guarded by the owning
 * MultiRequestLoader's ballPending flag.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.CommentaryListener;

final class BatchSlotC2Forwarder
  implements CommentaryListener
{
  final CommentaryListener callback;
  final MultiRequestLoader owner;

  BatchSlotC2Forwarder(MultiRequestLoader loader, CommentaryListener listener)
  {
    this.owner = loader;
    this.callback = listener;
  }

  @Override
  public final void onResult(int status, int start, int count) {
    // After reset, ballPending is false, so a late result is dropped.
    if (!this.owner.ballPending)
      return;
    // The flag is cleared before the call, so the listener can issue the next ball-commentary
    // request from inside its callback.
    this.owner.ballPending = false;
    this.callback.onResult(status, start, count);
  }
}
