/*
 * Passes every touch on the news list to LatestNews's gesture detector and returns whatever it
 * reports.
 */
package com.yahoo.cricket.ui;

import android.view.MotionEvent;
import android.view.View;

final class NewsTouchListener implements View.OnTouchListener {
   final LatestNews activity;

   NewsTouchListener(LatestNews latestNews) {
      this.activity = latestNews;
   }

   public final boolean onTouch(View view, MotionEvent event) {
      return this.activity.gestureDetector.onTouchEvent(event);
   }
}
