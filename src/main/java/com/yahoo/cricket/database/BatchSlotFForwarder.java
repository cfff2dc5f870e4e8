/*
 * Relays the result of loadSetESpan to its listener once, guarded by wicketsPending, which
 * loadPairThree and loadSetERange also use.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.CommentaryListener;

final class BatchSlotFForwarder
  implements CommentaryListener
{
  final CommentaryListener callback;
  final MultiRequestLoader owner;

  BatchSlotFForwarder(MultiRequestLoader loader, CommentaryListener listener)
  {
    this.owner = loader;
    this.callback = listener;
  }

  @Override
  public final void onResult(int status, int start, int count) {
    // A result that arrives once reset has cleared wicketsPending is dropped here.
    if (!this.owner.wicketsPending)
      return;
    // Clearing first frees the wickets-flag load methods for the listener to call.
    this.owner.wicketsPending = false;
    this.callback.onResult(status, start, count);
  }
}
