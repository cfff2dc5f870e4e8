/*
 * Relays the result of loadSetCSpan to its listener once, guarded by foursPending, which
 * loadPairTwo and loadSetCRange also use.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.CommentaryListener;

final class BatchSlotD2Forwarder
  implements CommentaryListener
{
  final CommentaryListener callback;
  final MultiRequestLoader owner;

  BatchSlotD2Forwarder(MultiRequestLoader loader, CommentaryListener listener)
  {
    this.owner = loader;
    this.callback = listener;
  }

  @Override
  public final void onResult(int status, int start, int count) {
    // Results that arrive after reset has cleared the flag are dropped.
    if (!this.owner.foursPending)
      return;
    // Clearing first lets the listener start any request guarded by foursPending from inside the
    // callback.
    this.owner.foursPending = false;
    this.callback.onResult(status, start, count);
  }
}
