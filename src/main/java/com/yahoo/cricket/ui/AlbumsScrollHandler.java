/*
 * Handles a swipe on the Albums list by checking whether its first or last row is on screen and,
 * at the matching edge, starting a photo load with a chosen sort mode; it always returns true so
 * the event goes no further.
 */
package com.yahoo.cricket.ui;

final class AlbumsScrollHandler implements ScrollDirectionListener {
    AlbumsScrollHandler(Albums albumsScreen) {
      albums = albumsScreen;


    }

    @Override
    public final boolean onSwipe(int direction) {

        int firstItemIndex = albums.listView.getFirstVisiblePosition();
        boolean lastItem = (albums.listView.getLastVisiblePosition() == (albums.listView.getCount() - 1));
        boolean firstItem = (firstItemIndex == 0);

        if (direction == 0) {
          if (lastItem && !albums.loaded && albums.busy == true) {

            // Set before the reload so later swipes are ignored while the flag stays true.
            albums.loaded = true;
            Albums.updateLoadingIndicator(albums, 0);
            albums.sortMode = 1;
            albums.photoLoader.refresh();
          }

        } else {
          if (firstItem && !albums.loaded && albums.refreshing == true) {

            albums.loaded = true;
            Albums.updateLoadingIndicator(albums, 0);
            albums.sortMode = 0;

            albums.photoLoader.setPaused(false);
          }

      }
      // stop propogating the event
      return true;    }

  final Albums albums;

  }
