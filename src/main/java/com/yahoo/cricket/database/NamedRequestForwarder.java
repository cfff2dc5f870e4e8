/*
 * Relays the photo count for requestByName to a NamedPageCallback. The result is skipped when the
 * callback is null or the DataRequester is no longer pending.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.PhotoCountListener;

final class NamedRequestForwarder
  implements PhotoCountListener
{
  final DataRequester owner;
  final NamedPageCallback callback;

  NamedRequestForwarder(DataRequester dataRequester, NamedPageCallback namedPageCallback)
  {
    this.owner = dataRequester;
    this.callback = namedPageCallback;
  }

  @Override
  public final void onResult(int status, int count) {
    // After clear, pending is false, so a late result is dropped here.
    if ((this.callback != null) && (this.owner.pending))
      this.callback.onNamedPageResult(status, count);
  }
}
