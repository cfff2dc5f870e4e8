/*
 * Relays the album count for requestRange to a PageCallback while the DataRequester is pending.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.AlbumCountListener;

final class PageRequestForwarder
  implements AlbumCountListener
{
  final DataRequester owner;
  final PageCallback callback;

  PageRequestForwarder(DataRequester dataRequester, PageCallback pageCallback)
  {
    this.owner = dataRequester;
    this.callback = pageCallback;
  }

  @Override
  public final void onResult(int status, int count) {
    if ((this.callback != null) && (this.owner.pending))
      this.callback.onPageResult(status, count);
    // This line runs even when the callback was skipped, so the requester is freed whenever a
    // result arrives.
    this.owner.pending = false;
  }
}
