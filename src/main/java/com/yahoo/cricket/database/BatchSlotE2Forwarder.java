/*
 * Relays the result of loadSetDRange to its listener once, guarded by sixesPending, which
 * loadPairOne and loadSetDSpan also use.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.CommentaryListener;

final class BatchSlotE2Forwarder
  implements CommentaryListener
{
  final CommentaryListener callback;
  final MultiRequestLoader owner;

  BatchSlotE2Forwarder(MultiRequestLoader loader, CommentaryListener listener)
  {
    this.owner = loader;
    this.callback = listener;
  }

  @Override
  public final void onResult(int status, int start, int count) {
    // Results that arrive after reset has cleared the flag are dropped.
    if (!this.owner.sixesPending)
      return;
    // Clearing first lets the listener start another request guarded by sixesPending from inside
    // the callback.
    this.owner.sixesPending = false;
    this.callback.onResult(status, start, count);
  }
}
