/*
 * Error-dialog callback for LiveMatchSummary. Retry restarts loading and scheduling through the
 * presenter; cancel clears requestPending and closes the activity.
 */
package com.yahoo.cricket.ui;

import com.yahoo.cricket.image.ErrorCallback;

final class SummaryCallback implements ErrorCallback {
   final LiveMatchSummary activity;

   SummaryCallback(LiveMatchSummary summary) {
      this.activity = summary;
   }

   /**
    * Refreshes and reschedules updates only when the presenter exists. Both paths clear
    * requestPending.
    */
   public final void onRetry() {
      this.activity.requestPending = false;
      if(this.activity.presenter != null) {
         this.activity.presenter.startLoad();
         this.activity.presenter.scheduleRefresh();
      }

   }

   public final void onCancel() {
      this.activity.requestPending = false;
      this.activity.finish();
   }
}
