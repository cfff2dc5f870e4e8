/*
 * Gesture listener that turns vertical scrolls into swipe events for a ScrollDirectionListener;
 * flings are ignored.
 */
package com.yahoo.cricket.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
   private ScrollDirectionListener direction;
   /**
    * Flips on each qualifying scroll callback, and a swipe is reported only when it flips back to
    * false.
    */
   boolean scrolling;

   public ScrollGestureListener(ScrollDirectionListener direction) {
      this.direction = direction;
      this.scrolling = false;
   }

   public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return false;
   }

   // Reports a mostly vertical scroll on every second callback
   public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      boolean handled = false;
      // Both distances are measured from the gesture's down event. A scroll counts only with at
      // least 10 px of vertical movement and at most 50 px of horizontal. Example: down at
      // (100,400), now at (120,380) qualifies.
      if(this.direction != null && !(Math.abs(e1.getY() - e2.getY()) < 10.0F) && !(Math.abs(e1.getX() - e2.getX()) > 50.0F)) {
         this.scrolling = true ^ this.scrolling;
         if(!this.scrolling) {
            // Y decreasing means the finger moved up, which is reported as 0.
            if(e1.getY() > e2.getY()) {
               handled = this.direction.onSwipe(0);
            } else {
               handled = this.direction.onSwipe(1);
            }
         }
      }

      return handled;
   }
}
