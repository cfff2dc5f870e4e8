/*
 * Passes each touch to the Albums gesture detector, whose return value decides whether the event
 * counts as consumed.
 */
package com.yahoo.cricket.ui;

import android.view.MotionEvent;
import android.view.View;

final class AlbumsTouchListener implements View.OnTouchListener {
   final Albums albums;

   AlbumsTouchListener(Albums albums) {
      this.albums = albums;
   }

   public final boolean onTouch(View view, MotionEvent event) {
      return this.albums.gestureDetector.onTouchEvent(event);
   }
}
