/*
 * Relays the result of loadSetCRange to its listener once, guarded by foursPending, which
 * loadPairTwo and loadSetCSpan also use.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.CommentaryListener;

final class BatchSlotDForwarder
  implements CommentaryListener
{
  final CommentaryListener callback;
  final MultiRequestLoader owner;

  BatchSlotDForwarder(MultiRequestLoader loader, CommentaryListener listener)
  {
    this.owner = loader;
    this.callback = listener;
  }

  @Override
  public final void onResult(int status, int start, int count) {
    // A result that arrives once reset has cleared foursPending is dropped here.
    if (!this.owner.foursPending)
      return;
    // Clearing first frees all three fours-flag load methods for the listener to call.
    this.owner.foursPending = false;
    this.callback.onResult(status, start, count);
  }
}
