/*
 * Callback for a detected vertical swipe; ScrollGestureListener passes 0 for upward and 1 for
 * downward.
 */
package com.yahoo.cricket.ui;

public interface ScrollDirectionListener {
   boolean onSwipe(int direction);
}
