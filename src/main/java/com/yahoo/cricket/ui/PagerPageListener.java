/*
 * Moves the focused element of LiveMatchSummary one step on each page change and scrolls the
 * batsmen cards to match.
 */
package com.yahoo.cricket.ui;

final class PagerPageListener implements PageChangeListener {
   final LiveMatchSummary activity;

   PagerPageListener(LiveMatchSummary summary) {
      this.activity = summary;
   }

   public final void onPageChanged(int direction) {
      // Direction 0 steps forward and any other value steps back. selectedIndex stays within
      // 0..itemCount-1. Example: itemCount 3 and index 2 ignores a forward step.
      if(direction == 0) {
         if(this.activity.selectedIndex < this.activity.itemCount - 1) {
            // The pre-increment updates selectedIndex before setFocusElement runs, so the listener
            // receives the new index.
            this.activity.overListener.setFocusElement(++this.activity.selectedIndex);
            this.activity.scrollBatsmenCards(false);
         }
      } else if(this.activity.selectedIndex > 0) {
         this.activity.overListener.setFocusElement(--this.activity.selectedIndex);
         this.activity.scrollBatsmenCards(true);
      }

   }
}
