/*
 * Relays the result of loadSetBRange to its listener once, guarded by the owning
 * MultiRequestLoader's ballPending flag.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.CommentaryListener;

final class BatchSlotCForwarder
  implements CommentaryListener
{
  final CommentaryListener callback;
  final MultiRequestLoader owner;

  BatchSlotCForwarder(MultiRequestLoader loader, CommentaryListener listener)
  {
    this.owner = loader;
    this.callback = listener;
  }

  @Override
  public final void onResult(int status, int start, int count) {
    // A result that arrives after reset has cleared ballPending stops here.
    if (!this.owner.ballPending)
      return;
    // Clearing first lets the listener call loadSetBRange or loadSetBSpan again straight away.
    this.owner.ballPending = false;
    this.callback.onResult(status, start, count);
  }
}
