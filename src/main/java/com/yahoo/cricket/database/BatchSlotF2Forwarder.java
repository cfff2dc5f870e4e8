/*
 * Relays the result of loadSetERange to its listener once, guarded by wicketsPending, which
 * loadPairThree and loadSetESpan also use.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.CommentaryListener;

final class BatchSlotF2Forwarder
  implements CommentaryListener
{
  final CommentaryListener callback;
  final MultiRequestLoader owner;

  BatchSlotF2Forwarder(MultiRequestLoader loader, CommentaryListener listener)
  {
    this.owner = loader;
    this.callback = listener;
  }

  @Override
  public final void onResult(int status, int start, int count) {
    // Results that arrive after reset has cleared the flag are dropped.
    if (!this.owner.wicketsPending)
      return;
    // Clearing first lets the listener start another request guarded by wicketsPending from inside
    // the callback.
    this.owner.wicketsPending = false;
    this.callback.onResult(status, start, count);
  }
}
