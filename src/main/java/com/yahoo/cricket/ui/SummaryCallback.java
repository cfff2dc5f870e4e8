package com.yahoo.cricket.ui;

import com.yahoo.cricket.image.ErrorCallback;

final class SummaryCallback implements ErrorCallback {
   final LiveMatchSummary activity;

   SummaryCallback(LiveMatchSummary summary) {
      this.activity = summary;
   }

   /**
    * Refreshes and reschedules updates only when matchData exists. Both paths clear
    * requestPending.
    */
   public final void onRetry() {
      this.activity.requestPending = false;
      if(this.activity.matchData != null) {
         this.activity.matchData.refresh();
         this.activity.matchData.scheduleUpdates();
      }

   }

   public final void onCancel() {
      this.activity.requestPending = false;
      this.activity.finish();
   }
}
