/*
 * Copies the measured width of the activity's partnershipFlipper into cellWidth; the value is 0
 * until the flipper has been measured.
 */
package com.yahoo.cricket.ui;

final class WidthMeasureRunnable implements Runnable {
   final LiveMatchSummary activity;

   WidthMeasureRunnable(LiveMatchSummary summary) {
      this.activity = summary;
   }

   public final void run() {
      this.activity.cellWidth = this.activity.partnershipFlipper.getMeasuredWidth();
   }
}
