/*
 * Relays the result of loadSetASpan to its listener, but only while the owning MultiRequestLoader
 * still marks a full-commentary request as pending.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.CommentaryListener;

final class BatchSlotB2Forwarder
  implements CommentaryListener
{
  final CommentaryListener callback;
  final MultiRequestLoader owner;

  BatchSlotB2Forwarder(MultiRequestLoader loader, CommentaryListener listener)
  {
    this.owner = loader;
    this.callback = listener;
  }

  @Override
  public final void onResult(int status, int start, int count) {
    // Once reset has cleared fullPending, a result that still arrives is dropped here.
    if (!this.owner.fullPending)
      return;
    // The flag is cleared before the call, so the listener can start the next full-commentary
    // request from inside its callback.
    this.owner.fullPending = false;
    this.callback.onResult(status, start, count);
  }
}
