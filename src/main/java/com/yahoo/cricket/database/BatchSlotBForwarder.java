/*
 * Relays the result of loadSetARange to its listener only while the owner's fullPending flag is
 * set, then clears that flag.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.CommentaryListener;

final class BatchSlotBForwarder
  implements CommentaryListener
{
  final CommentaryListener callback;
  final MultiRequestLoader owner;

  BatchSlotBForwarder(MultiRequestLoader loader, CommentaryListener listener)
  {
    this.owner = loader;
    this.callback = listener;
  }

  @Override
  public final void onResult(int status, int start, int count) {
    if (!this.owner.fullPending)
      return;
    // The flag is still set while the listener runs, so a loadSetARange or loadSetASpan call made
    // from inside the listener is ignored.
    this.callback.onResult(status, start, count);
    this.owner.fullPending = false;
  }
}
