/*
 * Error-dialog callback for the Launch activity. Both paths clear updateChecked; retry reloads
 * team names only when the cache has none, and cancel closes the activity.
 */
package com.yahoo.cricket.ui;

import com.yahoo.cricket.cache.TeamNameCache;
import com.yahoo.cricket.image.ErrorCallback;

final class LaunchCallback implements ErrorCallback {
   final Launch launch;

   LaunchCallback(Launch launch) {
      this.launch = launch;
   }

   public final void onRetry() {
      this.launch.updateChecked = false;
      TeamNameCache cache = TeamNameCache.getInstance();
      // When the cache already holds teams, a retry only clears the flag and starts no load.
      if(!cache.hasTeams()) {
         cache.load(this.launch);
      }

   }

   public final void onCancel() {
      this.launch.updateChecked = false;
      this.launch.finish();
   }
}
