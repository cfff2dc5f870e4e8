/*
 * Closes the LiveMatchSummary activity whenever a broadcast it is registered for arrives.
 */
package com.yahoo.cricket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SummaryFinishReceiver extends BroadcastReceiver {
   final LiveMatchSummary activity;

   SummaryFinishReceiver(LiveMatchSummary summary) {
      super();
      this.activity = summary;
   }

   public final void onReceive(Context context, Intent intent) {
      this.activity.finish();
   }
}
