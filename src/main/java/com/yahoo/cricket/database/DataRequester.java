/*
 * Fetches album pages and named photo sets through one albums service provider, with a single
 * pending flag allowing one request of either kind at a time. Results return through
 * PageRequestForwarder or NamedRequestForwarder, and getRecords and getSummary then pull the items
 * from the provider.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.AlbumsServiceProvider;
import com.yahoo.cricket.data.PhotoGallery;
import com.yahoo.cricket.data.PhotoItem;

public final class DataRequester {
  AlbumsServiceProvider provider = new AlbumsServiceProvider();
  boolean pending = false;

  public final void clear() {
    // Clearing the flag makes both forwarders skip any result that still arrives.
    this.pending = false;
    this.provider.cancel();
  }

  public final void requestRange(int start, int count, PageCallback pageCallback) {
    // requestRange and requestByName share this flag, so while either one is outstanding, a call
    // to the other is ignored.
    if (!this.pending) {
      this.pending = true;
      if (this.provider != null)
        this.provider.loadAlbumsPage(start, count, new PageRequestForwarder(this, pageCallback));
    }
  }

  public final void requestByName(String name, int start, int count, NamedPageCallback namedPageCallback) {
    if (!this.pending) {
      this.pending = true;
      if (this.provider != null)
        this.provider.loadPhotos(name, start, count, new NamedRequestForwarder(this, namedPageCallback));
    }
  }

  public final PhotoGallery getRecords() {
    return this.provider.nextAlbumInfo();
  }

  public final PhotoItem getSummary() {
    return this.provider.nextPhotoInfo();
  }
}
