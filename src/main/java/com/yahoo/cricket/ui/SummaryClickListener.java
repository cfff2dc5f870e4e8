/*
 * Handles a tap that refreshes the live match summary. It first logs a space view for analytics,
 * then resets the activity's request state, jumps back to the latest ball, and starts a new load.
 */
package com.yahoo.cricket.ui;

import android.view.View;

import com.yahoo.cricket.database.instrument.AnalyticsTracker;
import com.yahoo.cricket.database.instrument.CricketSpaceIDs;
import com.yahoo.cricket.engine.YahooCricketSettings;

import java.util.HashMap;

final class SummaryClickListener implements View.OnClickListener {
   final LiveMatchSummary activity;

   SummaryClickListener(LiveMatchSummary summary) {
      this.activity = summary;
   }

   public final void onClick(View view) {
      HashMap idMap = YahooCricketSettings.Instance().GetInstrumentIdMap();
      int spaceId;
      // A space ID configured under "LIVE_MATCHES_SUMMARY" in the settings map takes precedence
      // over the built-in value; the map entry must hold an Integer.
      if(idMap != null && idMap.size() > 0 && idMap.containsKey("LIVE_MATCHES_SUMMARY")) {
    	  Integer val= (Integer)idMap.get("LIVE_MATCHES_SUMMARY") ;
         spaceId = val.intValue();
      } else {
         spaceId = CricketSpaceIDs.LIVE_MATCHES_SUMMARY.value();
      }

      AnalyticsTracker.getInstance().logSpaceView(spaceId);
      this.activity.requestPending = false;
      this.activity.atLatestBall = true;
      this.activity.reloadRecentBalls();
      // Unlike SummaryCallback, this does not check the presenter, so one must be attached before
      // the view is tapped.
      this.activity.presenter.startLoad();
   }
}
