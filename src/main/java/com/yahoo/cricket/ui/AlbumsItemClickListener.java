/*
 * Opens PhotoAlbum for the tapped album row, passing that row's item as a PhotoGallery.
 */
package com.yahoo.cricket.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.yahoo.cricket.data.PhotoGallery;
import com.yahoo.cricket.engine.ObjectCache;

final class AlbumsItemClickListener implements AdapterView.OnItemClickListener {
   final Albums albums;

   AlbumsItemClickListener(Albums albums) {
      this.albums = albums;
   }

   /**
    * The album travels to PhotoAlbum through ObjectCache under "album_item".
    */
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // position indexes albums.items directly, so items must hold the rows in the list's order.
      ObjectCache.getInstance().put("album_item", (PhotoGallery)this.albums.items.get(position));
      // The cache entry is written first, so it exists before the new screen starts.
      Intent intent = new Intent(this.albums, PhotoAlbum.class);
      this.albums.startActivity(intent);
   }
}
