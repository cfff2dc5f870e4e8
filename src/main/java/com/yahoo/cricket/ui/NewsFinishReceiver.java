/*
 * Closes the LatestNews activity whenever a broadcast it is registered for arrives.
 */
package com.yahoo.cricket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NewsFinishReceiver extends BroadcastReceiver {
   final LatestNews activity;

   NewsFinishReceiver(LatestNews latestNews) {
      super();
      this.activity = latestNews;
   }

   public final void onReceive(Context context, Intent intent) {
      this.activity.finish();
   }
}
