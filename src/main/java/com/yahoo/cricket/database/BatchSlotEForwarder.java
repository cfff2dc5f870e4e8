/*
 * Relays the result of loadSetDSpan to its listener once, guarded by sixesPending, which
 * loadPairOne and loadSetDRange also use.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.CommentaryListener;

final class BatchSlotEForwarder
  implements CommentaryListener
{
  final CommentaryListener callback;
  final MultiRequestLoader owner;

  BatchSlotEForwarder(MultiRequestLoader loader, CommentaryListener listener)
  {
    this.owner = loader;
    this.callback = listener;
  }

  @Override
  public final void onResult(int status, int start, int count) {
    // A result that arrives once reset has cleared sixesPending is dropped here.
    if (!this.owner.sixesPending)
      return;
    // Clearing first frees the sixes-flag load methods for the listener to call.
    this.owner.sixesPending = false;
    this.callback.onResult(status, start, count);
  }
}
