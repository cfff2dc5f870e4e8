/*
 * Shows one live match: a header with status, venue, toss and flags, a pager of batsman cards, a
 * strip of up to seven recent balls with a three-card commentary pager, and a push subscription
 * toggle. onCreate takes the match out of ObjectCache and wraps it in a MatchPresenter that is
 * given this activity. The overriding callbacks, such as onMatchLoaded, onScore, onOverUpdate and
 * onPairLoaded, then redraw parts of the screen. Ball state is shared by balls (kept balls, newest
 * last), recentIndices (a balls index for each strip cell) and selectedBallPos (the highlighted
 * cell). onResume starts innings updates and opens the push rule store; onPause stops the updates
 * and closes the store.
 */
package com.yahoo.cricket.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.cricket.database.instrument.AnalyticsTracker;
import com.yahoo.cricket.database.instrument.CricketSpaceIDs;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.data.AbstractPager;
import com.yahoo.cricket.data.Ball;
import com.yahoo.cricket.data.BatsmanListener;
import com.yahoo.cricket.data.BatsmanPair;
import com.yahoo.cricket.data.BatsmanRecord;
import com.yahoo.cricket.data.PairListener;
import com.yahoo.cricket.modelimpl.BatsmanDetails;
import com.yahoo.cricket.modelimpl.BowlerDetails;
import com.yahoo.cricket.modelimpl.BowlingCard;
import com.yahoo.cricket.modelimpl.InningsInfo;
import com.yahoo.cricket.modelimpl.LiveMatch;
import com.yahoo.cricket.modelimpl.MatchModel;
import com.yahoo.cricket.modelimpl.SummaryMessageCallback;
import com.yahoo.cricket.cache.MatchPresenter;
import com.yahoo.cricket.push.CricketPushReceiver;
import com.yahoo.cricket.push.SubscriptionState;
import com.yahoo.cricket.push.SubscriptionToggle;
import com.yahoo.cricket.image.ErrorDialogs;
import com.yahoo.cricket.image.Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Serves as the presenter's view and as the batsman and pair listener. Each callback touches views
 * directly, which Android allows only on the UI thread.
 */
public class LiveMatchSummary extends Activity implements BatsmanListener, PairListener, ScorecardView {
   MatchModel matchInfo;
   /**
    * Size of the window in both pagers. refreshCommentaryCards builds cards from one ball before
    * the selected one (visibleCount - 2) up to one after it, and refreshBatsmenList lays out at
    * most three batsman cards.
    */
   private final int visibleCount = 3;
   /**
    * Copy of summaryItems.size(), taken at the end of refreshBatsmenList. The dot bar,
    * scrollBatsmenCards and loadThumbnail all bound their positions by it.
    */
   int itemCount = 0;
   /**
    * Toggle read by showInningsText: true means the toss text is shown next, false lets the delay
    * notice be shown instead.
    */
   boolean showTossInfo = true;
   private String launchSource;
   /**
    * Set once innings stats or innings text have been shown. While it is false, Back after a
    * notification or widget launch closes every screen instead of opening the match list.
    */
   private boolean isInningsInfoScreenLoaded;
   /**
    * Set when onCreate has already logged a notification or widget launch, so the following
    * onResume skips its own LIVE_MATCHES_SUMMARY view log. onResume clears it after each use.
    */
   boolean appLaunchTracked = false;
   private PageChangeListener partnershipCallback;
   private PageChangeListener commentaryCallback;
   private PageSwiper partnershipFlipperController;
   PageSwiper commentaryFlipperController;
   HorizontalScrollView partnershipFlipper;
   HorizontalScrollView commentaryFlipper;
   CustomDrawableView overListener;
   /**
    * Page that refreshBatsmenList selects in the partnership pager after rebuilding it: 0 when the
    * first item is focused, 2 when the last item is focused, otherwise 1.
    */
   int scrollOffset = 0;
   /**
    * selectedIndex is the summaryItems position in focus. previousSelected holds the position of
    * the partnership entry from the last rebuild, or -1 when there is none. When the two are
    * equal, the partnership card is focused.
    */
   int selectedIndex;
   private int previousSelected = -1;
   // over/runs dimension
   LinearLayout recentOversLayout;
   int cellWidth;
   /**
    * Width of one cell in the recent-balls strip, one seventh of the commentary area, so seven
    * balls fill it. highlightBall also uses it to place the indicator.
    */
   int ballWidth;
   int commentaryCellWidth;
   /**
    * True until a rebuild has placed a partnership entry in a list of at least four items. While
    * it is true, onPairLoaded and a successful onSelect rebuild the whole list instead of patching
    * the visible card.
    */
   boolean needsFullRefresh = true;
   /**
    * Settings for the dot bar under the batsman pager: one dot per summaryItems entry. The focus
    * dot is set back to -1 whenever the count changes.
    */
   DotsProperties overBarData;
   /**
    * Maps each ImageLoadTask to the summaryItems position of the card it fills. loadThumbnail
    * reads this position to cancel loads for cards more than two places away.
    */
   Map imageLoaders;
   MatchPresenter presenter;
   /**
    * True while the newest ball is selected. When new balls arrive, onScore then rebuilds the
    * strip on the latest over; otherwise it extends the strip without moving the selection.
    */
   boolean atLatestBall = true;
   /**
    * Upper bound on kept balls. trimOldCommentary removes whole overs from the oldest end while
    * the count is above it.
    */
   final int maxBalls = 54;
   /**
    * onOverUpdate and onScore copy loader items from the highest position down to 0, and the rest
    * of the code treats the last element as the newest ball.
    */
   Vector balls;
   /**
    * Index into both recentIndices and the children of recentOversLayout for the highlighted ball;
    * it is -1 after the strip is cleared.
    */
   int selectedBallPos = -1;
   SummaryMessageCallback scoreListener;
   boolean initialized = false;
   /**
    * Number of balls appended by the last onScore. appendRecentBalls subtracts it from
    * balls.size() to tell whether the strip had reached the end before the new balls came in.
    */
   int ballsAddedCount = 0;
   /**
    * Integer indices into balls, one per child of recentOversLayout, in the same ascending order.
    * Every method that edits one list edits the other, and neither holds more than seven entries.
    */
   ArrayList recentIndices;
   // request in progress lock
   boolean requestPending = false;
   private TrendLineView ballIndicator;
   /**
    * Registered in onResume for the close-all broadcast and unregistered in onDestroy.
    */
   private BroadcastReceiver closeReceiver = new SummaryFinishReceiver(
            this);
   private boolean closeReceiverRegistered = false;
   /**
    * Entries for the batsman pager, rebuilt by refreshBatsmenList in this order: fallen-wicket
    * records (tag 0), a copy of the current partnership (tag 1), then batsmen yet to bat (tag 2).
    * createBatsmanCard picks the layout by that tag.
    */
   private Vector summaryItems;
   private CompoundButton subscribeButton;
   /**
    * Stays true after a rebuild when no batsman is left to bat and the partnership lacks one of
    * its two batsmen.
    */
   boolean batsmenPending;
   /**
    * Set when the focused partnership has only one batsman. onPairLoaded then does one full
    * rebuild as soon as a pair with both batsmen arrives.
    */
   boolean pendingRefresh = false;

   @Override
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // close all other screens.
      Intent intent = new Intent();
      // Sent before this activity registers its own receiver in onResume, so the other screens
      // close while this one stays open.
      intent.setAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");
      sendBroadcast(intent);
      this.isInningsInfoScreenLoaded = false;
      this.launchSource = null;

      // Log an analytic signal when the app was launched from a notification
      // or from the widget.
      Intent launchIntent = getIntent();
      // getExtras is null for a launch without extras; launchSource then stays null and neither
      // launch is logged.
      if (launchIntent.getExtras() != null) {
         launchSource = launchIntent.getExtras().getString("from");
      }
      // Once the extra is removed, a later getIntent read no longer reports the launch source.
      launchIntent.removeExtra("from");
      if (launchSource != null && launchSource.equals("notification")) {
         AnalyticsTracker.getInstance().start(this);

         int spaceId = 0;
         // A space id from the settings map overrides the built-in CricketSpaceIDs value when the
         // map has the key. The widget branch and onResume use the same lookup.
         HashMap hmap = YahooCricketSettings.Instance().GetInstrumentIdMap();
         if (hmap != null && hmap.size() > 0
               && hmap.containsKey("NOTIFICATION_APP_LAUNCHED_LIVE")) {
            spaceId = ((Integer) hmap.get("NOTIFICATION_APP_LAUNCHED_LIVE")).intValue();
         } else {
            spaceId = CricketSpaceIDs.NOTIFICATION_APP_LAUNCHED_LIVE.value();
         }

         AnalyticsTracker.getInstance().logSpaceView(spaceId);
         // Stops the first onResume from logging a second view for this launch.
         appLaunchTracked = true;
      } else if (launchSource != null && launchSource.equals("widget")) {
         AnalyticsTracker.getInstance().start(this);

         int spaceId = 0;
         HashMap hmap = YahooCricketSettings.Instance().GetInstrumentIdMap();
         if (hmap != null && hmap.size() > 0
               && hmap.containsKey("WIDGET_APP_LAUNCHED_LIVE")) {
            spaceId = ((Integer) hmap.get("WIDGET_APP_LAUNCHED_LIVE")).intValue();
         } else {
            spaceId = CricketSpaceIDs.WIDGET_APP_LAUNCHED_LIVE.value();
         }

         AnalyticsTracker.getInstance().logSpaceView(spaceId);
         appLaunchTracked = true;
      }

      // Only these two launch sources skip the activity transition animation.
      if (launchSource != null
            && (launchSource.equals("notification") || launchSource
                  .equals("widget"))) {
         Utils.suppressActivityTransition(this);
      }

      // Display Mandatory Update Screen if any
      if (Launch.mandatoryUpdatePending) {
         // The pending flag is cleared on every pass. The update screen opens only when the shown
         // flag is also set, and that flag is cleared as well, so the screen opens once.
         Launch.mandatoryUpdatePending = false;
         if (Launch.mandatoryUpdateShown) {
            Launch.mandatoryUpdateShown = false;
            startActivity(new Intent(this, MandatoryUpdate.class));
         }
      }

      setContentView(R.layout.live_match_summary);

      // Marks the app as launched and persists the settings at once.
      YahooCricketSettings.Instance().setAppLaunched(true);
      YahooCricketSettings.Instance().SaveInstance();

      /* Start push agent */
      Log.d("CricketPush", "Starting push agent : ");
      CricketPushReceiver.getInstance().initialize(getApplicationContext());
      // Because && binds before ||, the agent starts when it is inactive with notifications on, or
      // whenever no push token is held, whatever the other two values are.
      if (!CricketPushReceiver.pushAgentActive
            && YahooCricketSettings.Instance().NotificationStatus().notificationStatus == YahooCricketSettings.ENotificationStatus.ENOTIFON
            || CricketPushReceiver.pushToken == null) {
         CricketPushReceiver.getInstance().startPushAgent(
               this.getApplicationContext());
      }
      Log.d("CricketPush", "Started push agent : ");

      // The rule store is opened here and on each onResume, and closed in onPause. Checking opened
      // avoids a second open.
      if ((CricketPushReceiver.ruleStore != null)
            && (CricketPushReceiver.ruleStore.opened == false)) {
         CricketPushReceiver.ruleStore.open();
      }
      /* End Push agent */

      final ObjectCache cache = ObjectCache.getInstance();
      // The back-target flag is only read here, to relabel the button. The Back key and
      // backToMatches remove it when they follow it.
      String val = (String) cache.get("LiveMatchSummaryBack");
      Button button = (Button) findViewById(R.id.LMS_BackToMatches);
      if (val != null && val.equals("OngoingSeriesDetails")) {
         button.setText("Ongoing");
      }

      summaryItems = new Vector();

      final ImageView refresh = (ImageView) findViewById(R.id.RefreshButton);
      refresh.setOnClickListener(new SummaryClickListener(this));

      // Screen width in pixels; it sizes both pagers and the commentary area.
      DisplayMetrics dm = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(dm);
      int viewWidth = dm.widthPixels;

      partnershipFlipper = (HorizontalScrollView) findViewById(R.id.LMS_PartnershipFlipper);
      // Posting defers the runnable to the UI thread's queue, to run after onCreate returns, when
      // the scroll views have been laid out and measured.
      partnershipFlipper.post(new WidthMeasureRunnable(this));
      partnershipCallback = new PagerPageListener(this);
      partnershipFlipperController = new PageSwiper(partnershipFlipper, this,
            viewWidth, partnershipCallback);

      commentaryFlipper = (HorizontalScrollView) findViewById(R.id.LMS_CommentaryFlipper);
      commentaryFlipper.post(new LiveSummaryWidthUpdater(this));
      commentaryCallback = new LiveSummaryActionListener(this);
      commentaryFlipperController = new PageSwiper(commentaryFlipper, this,
            viewWidth, commentaryCallback);

      RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.LMS_CommentarySection);
      this.recentOversLayout = (LinearLayout) findViewById(R.id.LMS_LinearLayoutRecentOvers);
      final RelativeLayout.LayoutParams commentarySectionLayout = (RelativeLayout.LayoutParams) linearLayout
            .getLayoutParams();

      // Usable commentary width is the screen width minus the section's padding and margins. For a
      // 480 pixel screen with paddings of 10 and margins of 5 on each side this is 450, and
      // ballWidth becomes 450 / 7 = 64 by integer division.
      int commentaryWidth = viewWidth
            - linearLayout.getPaddingRight() - linearLayout.getPaddingLeft()
            - commentarySectionLayout.leftMargin
            - commentarySectionLayout.rightMargin;

      ballWidth = commentaryWidth / 7;

      selectedIndex = 0;

      // The dot bar starts empty, since itemCount is still 0, with no focused dot.
      overBarData = new DotsProperties();
      overBarData.numDots = this.itemCount;
      overBarData.focusDotNo = -1;
      overBarData.focusDotColor = -1;
      overBarData.normalDotColor = -2960686;
      ViewGroup.LayoutParams paramChart = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

      final LinearLayout backgroundLine = (LinearLayout) findViewById(R.id.Partnership_Dots_Background_Line);
      // Posted for the same reason as the pager runnables: the chart needs the measured size of
      // the background line.
      backgroundLine.post(new LiveSummaryChartInstaller(this, backgroundLine));

      // removeValue takes the match out of the cache; OnScorecardButtonClicked puts it back before
      // opening the scorecard. Returning here leaves presenter and matchInfo null, which the null
      // checks in onPause and onResume allow for.
      matchInfo = (MatchModel) ObjectCache.getInstance().removeValue(
            "MatchInfo");

      if (matchInfo == null || !matchInfo.isLive()) {
         // the selected game is not live anymore so close this page.
         this.finish();
         return;
      }

      // The listener wraps this activity and is handed to startInningsUpdates in onResume.
      this.scoreListener = new LiveSummaryMessageListener(this);
      this.presenter = new MatchPresenter(matchInfo, this);
      ((TextView) findViewById(R.id.LMS_MatchNumberAndFormat))
            .setText(this.presenter.getStatusText());
      ((TextView) findViewById(R.id.LMS_MatchLocation)).setText(this.presenter
            .getVenueText());

      this.balls = new Vector();
      this.recentIndices = new ArrayList();

      LinearLayout ballContainer = (LinearLayout) findViewById(R.id.LMS_BallCommentaryIndicator_View);

      // The indicator stays hidden until highlightBall first places it.
      this.ballIndicator = new TrendLineView(this, this, commentaryWidth);
      this.ballIndicator.setVisibility(View.INVISIBLE);
      ballContainer.addView(this.ballIndicator, paramChart);

      this.imageLoaders = new HashMap();

      subscribeButton = (CompoundButton) this
            .findViewById(R.id.LMS_SubscribeButton);

      // The innings number from the match serves as the subscription id for the toggle, the button
      // tag and SubscriptionState.
      int mid = this.matchInfo.getInningsNumber();
      if (subscribeButton != null) {

         // A toggle already stored in the button's tag is reused. removeCallback runs first, so
         // the button is not registered twice after the new addCallback.
         Object bare = subscribeButton
               .getTag(R.id.matches_subscribe_key_callback);
         /* Set initial states */
         SubscriptionState.removeCallback(subscribeButton);
         SubscriptionToggle spl = null;
         if (bare == null) {
            spl = new SubscriptionToggle(subscribeButton);
         } else {
            spl = (SubscriptionToggle) bare;
         }
         spl.setSubscriptionId(Integer.toString(mid));
         // Label passed to the click listener, in the form "<team A> vs. <team B>, <match name>".
         String msg = matchInfo.getTeamA().GetTeamShortName() + " vs. "
               + matchInfo.getTeamB().GetTeamShortName() + ", "
               + matchInfo.getMatchName();

         subscribeButton.setTag(R.id.matches_subscribe_key_subid,
               Integer.toString(mid));
         subscribeButton.setTag(R.id.matches_subscribe_key_subtype,
               Integer.valueOf(0));
         subscribeButton.setOnClickListener(
               new SummaryPushClickListener(this, msg));
         String subId = Integer.toString(mid);
         SubscriptionState.addCallback(subId, spl);
         // Shows the stored subscription status for this id straight away.
         spl.applyStatus(SubscriptionState.statusFor(Integer.toString(mid)),
               Integer.toString(mid));
      }
   }

   @Override
   protected void onDestroy() {
      // Unregister the receiver.
      try {
         // unregisterReceiver throws IllegalArgumentException for a receiver that was never
         // registered. That happens when onCreate finished early and onResume never ran.
         unregisterReceiver(closeReceiver);
      } catch (IllegalArgumentException e) {
         Log.e("LiveMatchSummary", "Exception in unregisterReceiver: " + e.toString());
         e.printStackTrace();
      }
      super.onDestroy();
   }

   @Override
   public boolean onKeyDown(final int keyCode, final KeyEvent event) {
      // Super runs for every key, but its result is returned only for keys not handled here.
      boolean superConsumed = super.onKeyDown(keyCode, event);

      boolean handled = false;
      switch (keyCode) {
         // Back has three outcomes. A notification or widget launch with no innings info shown
         // closes every screen, including the home screen. A launch from the ongoing-series screen
         // returns there. Anything else opens the match list.
         case KeyEvent.KEYCODE_BACK: {

            // launchSource is set only if the user launched the screen from
            // a notification or the widget
            if (launchSource != null
                  && (launchSource.equals("notification") || launchSource
                        .equals("widget")) && !isInningsInfoScreenLoaded) {
               // Send a broadcast to the windows to close.
               Intent intent = new Intent();
               intent.setAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");
               sendBroadcast(intent);

               // Close the home screen.
               intent = new Intent();
               intent.setAction("com.yahoo.cricket.ui.CLOSE_HOME_SCREEN");
               sendBroadcast(intent);

               // Close this window
               finish();
               handled = true;
               break;
            }

            // If set for Ongoing Match Series screen case
            final ObjectCache cache = ObjectCache.getInstance();
            String val = (String) cache.get("LiveMatchSummaryBack");
            // finish is called before startActivity. The flag is removed only when it is followed,
            // so it does not redirect a later Back.
            this.finish();
            if (val != null && val.equals("OngoingSeriesDetails")) {
               cache.removeValue("LiveMatchSummaryBack");
               this.startActivity(new Intent(this, OngoingSeriesDetails.class));
               handled = true;
               break;
            }

            // If screen is loaded normally
            this.startActivity(new Intent(this, Matches.class));
            handled = true;
            break;
         }
         default: {
            handled = false;
         }
      }

      return (handled) ? true : superConsumed;
   }

   /**
    * Same navigation as the last two Back outcomes, without the notification or widget case.
    */
   public void backToMatches(View view) {
      final ObjectCache cache = ObjectCache.getInstance();
      String val = (String) cache.get("LiveMatchSummaryBack");
      this.finish();
      if (val != null && val.equals("OngoingSeriesDetails")) {
         cache.removeValue("LiveMatchSummaryBack");
         this.startActivity(new Intent(this, OngoingSeriesDetails.class));
      } else {
         this.startActivity(new Intent(this, Matches.class));
      }
   }

   @Override
   public boolean dispatchTrackballEvent(MotionEvent ev) {
      // Trackball events are consumed and dropped, both here and in onTrackballEvent.
      return true;
   }

   /**
    * 
    * @see android.app.Activity#onPause()
    */
   @Override
   protected void onPause() {
      super.onPause();

      if (this.presenter != null) {
         // Presenter updates and the innings timer are stopped here and restarted in onResume. The
         // cast assumes matchInfo is a LiveMatch.
         this.presenter.onPause();
      }
      if (this.matchInfo != null) {
         ((LiveMatch) this.matchInfo).stopInningsTimer();
      }

      // push session end
      if ((CricketPushReceiver.ruleStore != null)
            && (CricketPushReceiver.ruleStore.opened)) {
         // Ends the push session opened in onCreate or onResume.
         CricketPushReceiver.ruleStore.close();
      }

   }

   @Override
   protected void onResume() {
      super.onResume();

      // finish does not return from this method, so the rest of onResume still runs.
      if (Launch.closeRequested) {
         this.finish();
      }

      if (this.presenter != null) {
         this.presenter.resume();
      }
      // The header and innings updates start only once the match has a current innings;
      // scoreListener receives the updates.
      if (this.matchInfo != null && this.matchInfo.getCurrentInnings() != null) {
         updateMatchHeader();
         ((LiveMatch) this.matchInfo).startInningsUpdates(this.scoreListener);
      }

      // Logged on every resume except the first one after a logged notification or widget launch.
      if (!this.appLaunchTracked) {
         int spaceId = 0;
         HashMap hmap = YahooCricketSettings.Instance().GetInstrumentIdMap();
         if (hmap != null && hmap.size() > 0
               && hmap.containsKey("LIVE_MATCHES_SUMMARY")) {
            spaceId = ((Integer) hmap.get("LIVE_MATCHES_SUMMARY")).intValue();
         } else {
            spaceId = CricketSpaceIDs.LIVE_MATCHES_SUMMARY.value();
         }
         AnalyticsTracker.getInstance().logSpaceView(spaceId);
      }
      this.appLaunchTracked = false;

      // push session start
      if ((CricketPushReceiver.ruleStore != null)
            && (CricketPushReceiver.ruleStore.opened == false)) {
         CricketPushReceiver.ruleStore.open();
      }

      IntentFilter filter = new IntentFilter();
      filter.addAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");
      // The flag keeps a second onResume from registering the receiver again. It is never reset,
      // so the receiver stays registered until onDestroy.
      if (!closeReceiverRegistered) {
         registerReceiver(closeReceiver, filter);
         closeReceiverRegistered = true;
      }

   }

   @Override
   public boolean onTrackballEvent(final MotionEvent event) {

      return true;
   }

   /**
    * This updates the status of the match.
    */
   private void updateMatchHeader()
   {
      // Every text is read through the presenter, so presenter must be set. Called from onResume
      // and onMatchLoaded.
      final TextView matchInfoTxtVw = ((TextView) findViewById(R.id.LMS_MatchNumberAndFormat));
      matchInfoTxtVw.setText(this.presenter.getStatusText());

      final TextView matchLocation = ((TextView) findViewById(R.id.LMS_MatchLocation));
      matchLocation.setText(this.presenter.getVenueText());
      
      String matchDateSubtitle = presenter.getMatchSubtitle();
      TextView matchDateInfoTxtVw = ((TextView) findViewById(R.id.LMS_CurrentTeams));
      matchDateInfoTxtVw.setText(matchDateSubtitle);
      
      // show innings-specific data
      if (this.presenter.hasInningsData()) {
         // With innings data, updateMatchStatus chooses the layout by match state; without it, the
         // title and last score are shown.
         this.updateMatchStatus();
      } else {
         this.showMatchStatusText();
         this.showInningsStats();
      }

      this.showTossInfoText();

      // Set flags/logos
      final TeamFlagRegistry registry = TeamFlagRegistry.getInstance();
      // getFlagResource maps each team id to a drawable for the two flag images.
      int resId1 = registry.getFlagResource(presenter.getMatch().getTeamA().iTeamId);
      int resId2 = registry.getFlagResource(presenter.getMatch().getTeamB().iTeamId);
      ((ImageView) findViewById(R.id.LMS_TeamFlag1)).setImageResource(resId1);
      ((ImageView) findViewById(R.id.LMS_TeamFlag2)).setImageResource(resId2);

   }

   /**
    * Update the innings data for the live match, or show the match
    * completion status.
    */
   private void updateMatchStatus() {
      // Three states: waiting shows the presenter status in the top line plus innings stats,
      // finished shows innings stats only, and any other state uses the in-play layout below.
      if (this.presenter.isWaiting()) {
         final TextView topmostStr = (TextView) findViewById(R.id.LMS_MatchStatus);
         topmostStr.setText(this.presenter.getStatus());
         this.showInningsStats();
      } else if (this.presenter.isFinished()) {
         this.showInningsStats();
      } else {
         this.showMatchStatusText();
         String prevInningsName = presenter.getInningsText();
         final TextView prevInngInfo = (TextView) findViewById(R.id.LMS_PrvInngInfo);
         prevInngInfo.setText(prevInningsName);

         // hide the scoreboard button and show the match over button
         final Button scoreBoard = (Button) findViewById(R.id.LMS_ScoreCardButton);
         // In play, the scorecard button is hidden and the match-over button shown;
         // showInningsStats shows the scorecard button again.
         scoreBoard.setVisibility(TextView.GONE);

         final Button matchOver = (Button) findViewById(R.id.LMS_MatchOverButton);
         matchOver.setVisibility(TextView.VISIBLE);

         String score = presenter.getStatus();
         final TextView matchStatus = (TextView) findViewById(R.id.LMS_Score);
         matchStatus.setTextColor(Color.BLACK);
         matchStatus.setShadowLayer(1.5f, 1, 2, Color.WHITE);
         matchStatus.setTextSize(17);
         matchStatus.setText(score);
         matchStatus.requestFocus();

         final TextView inningsStatsTxtVw = ((TextView) findViewById(R.id.LMS_InningsStats));
         inningsStatsTxtVw.setTextColor(Color.BLACK);
         inningsStatsTxtVw.setShadowLayer(1.0f, 1, 1, Color.WHITE);
      }

   }

   /**
    * Show the innings name, the score and the scoreboard button.
    */
   private void showInningsStats() {
      // Setting this switches Back for notification and widget launches to the plain navigation.
      isInningsInfoScreenLoaded = true;
      // show previous innings name
      String inningsName = this.presenter.getInningsText();
      final TextView inningsNameTxt = (TextView) findViewById(R.id.LMS_PrvInngInfo);
      inningsNameTxt.setText(inningsName);

      // show scoreboard button
      final Button scoreBoard = (Button) findViewById(R.id.LMS_ScoreCardButton);
      scoreBoard.setVisibility(TextView.VISIBLE);

      // score
      String score = this.presenter.getLastScoreText();
      final TextView matchStatus = (TextView) findViewById(R.id.LMS_Score);
      matchStatus.setText(score);
      matchStatus.requestFocus();
      final TextView inningsStatsTxtVw = ((TextView) findViewById(R.id.LMS_InningsStats));
      // Fixed ARGB colours for the innings stats, replacing the black text and white shadow set by
      // the in-play branch of updateMatchStatus.
      inningsStatsTxtVw.setTextColor(0xFF573202);
      inningsStatsTxtVw.setShadowLayer(1.0f, 1, 1, 0xFFFCBE66);
   }

   /**
    * Show the match title.
    */
   private void showMatchStatusText() {
      final TextView topmostStr = (TextView) findViewById(R.id.LMS_MatchStatus);
      topmostStr.setText(this.presenter.getTitle());
   }

   private void showTossInfoText() {
      final TextView tossInfoStr = (TextView) findViewById(R.id.LMS_TossInfo);
      tossInfoStr.setText(this.presenter.getTossText());
   }

   // rebuild up to three commentary cards around the selected ball
   private void refreshCommentaryCards() {
      // Needs selectedBallPos to point at a recentIndices entry; callers set it before calling.
      if (this.balls == null || this.balls.size() <= 0) {
         return;
      }

      RelativeLayout newView = null;
      this.commentaryFlipperController.clearPages();
      // The window starts one ball before the selected one. With the selected ball at index 10 of
      // 20, the cards show balls 9, 10 and 11; at the newest ball only two cards are built.
      int index = ((Integer) this.recentIndices.get(this.selectedBallPos))
            .intValue();
      index -= visibleCount - 2;

      int relativePos = 0;
      int viewPosition = 0;
      for (viewPosition = 0; viewPosition < visibleCount; viewPosition++) {
         if (index >= 0 && index < this.balls.size()) {
            Ball ball = (Ball) this.balls.get(index);
            newView = this.createCommentaryCard(ball);
            this.commentaryFlipperController.appendPage(newView);
            relativePos++;
         }
         index++;
      }
      // When the window lies wholly outside balls no card fits, and the pager stays empty.
      if (relativePos == 0) {
         return;
      }
      // A single card is page 0. With two or three cards page 1 is selected, which is the selected
      // ball whenever a card before it exists.
      if (relativePos == 1) {
         viewPosition = 0;
      } else {
         viewPosition = 1;
      }

      this.commentaryFlipperController.selectPage(viewPosition);
   }

   private TextView createBallView(final Ball ball) {
      LayoutInflater inflater = (LayoutInflater) getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);

      TextView ballVw = (TextView) inflater.inflate(
            R.layout.lms_commentary_ball, null);

      // Set the width of TextView to 'ballwidth'
      ballVw.setWidth(ballWidth);

      String status = "";
      // Ball kinds 1 to 4 get short labels; other kinds get no label.
      switch (ball.getKind().value) {
         case 1:
            status = "nb";
            break;
         case 2:
            status = "lb";
            break;
         case 3:
            status = "b";
            break;
         case 4:
            status = "WD";
            break;
      }
      // A value of 1 from getWicketKeeper replaces any kind label with "W".
      if (ball.getWicketKeeper() == 1) {
         status = "W";
      }
      // A zero count with a label shows the label alone ("nb", "W"). Otherwise the count comes
      // first, so a count of 1 on kind 4 reads "1WD" and a plain 0 reads "0".
      if (ball.getFours() == 0 && status != ("")) {
         ballVw.setText(status);
      } else {
         ballVw.setText(Integer.toString(ball.getFours()) + status);
      }
      return ballVw;
   }

   final void reloadRecentBalls() {
      // Clears the strip and the selection before rebuilding, so a call on an empty ball list
      // leaves an empty strip.
      this.selectedBallPos = -1;
      this.recentIndices.clear();
      this.recentOversLayout.removeAllViews();
      if (this.balls == null || this.balls.size() == 0) {
         return;
      }
      // Walks back from the newest ball while balls share its over and the strip has fewer than
      // seven cells; prepending keeps the strip oldest first. With the newest over at balls 50 to
      // 53, recentIndices becomes [50, 51, 52, 53] and selectedBallPos becomes 3.
      int lastOver = ((Ball) this.balls.get(this.balls.size() - 1)).getRuns();
      for (int i = this.balls.size() - 1; i >= 0 && this.recentIndices.size() < 7; i--) {
         Ball ball = (Ball) this.balls.get(i);
         if (lastOver != ball.getRuns()) {
            break;
         }
         prependRecentBall(i, ball);
      }
      // highlight the last ball
      this.selectedBallPos = this.recentOversLayout.getChildCount() - 1;
      if (this.selectedBallPos >= 0) {
         this.highlightBall(this.selectedBallPos);
      }
      // Commentary cards are rebuilt around the new selection.
      refreshCommentaryCards();
   }

   // refresh the ball info for recent overs
   final void prependRecentBall(final int srcPos,
         final Ball ballData) {

      // Null guard for calls made before onCreate has created the list and layout.
      if (this.recentIndices == null || this.recentOversLayout == null) {
         return;
      }
      TextView ballVw = createBallView(ballData);

      // if there are too many elements, remove the last one before
      // prepending
      if (this.recentIndices.size() >= 7) {
         // At seven cells the rightmost cell is dropped, so the strip stays at seven; adjusting
         // selectedBallPos is left to the caller.
         this.recentIndices.remove(this.recentIndices.size() - 1);
         this.recentOversLayout.removeViewAt(this.recentOversLayout
               .getChildCount() - 1);
      }
      // Both lists get the new cell at position 0, so their indices stay aligned.
      this.recentIndices.add(0, new Integer(srcPos));
      this.recentOversLayout.addView(ballVw, 0);
   }

   private void addRecentBall(final int srcPos, final Ball ballData) {
      TextView ballVw = createBallView(ballData);

      // if there are too many elements, remove one and append one
      if (this.recentIndices.size() >= 7) {
         // Here the leftmost cell is dropped instead. A full strip slides left, so a
         // selectedBallPos of 6 now points at the appended ball.
         this.recentIndices.remove(0);
         this.recentOversLayout.removeViewAt(0);
      }
      this.recentIndices.add(new Integer(srcPos));
      this.recentOversLayout.addView(ballVw);
   }

   private void highlightBall(final int pos) {

      // Out-of-range positions and an empty ball list are ignored, so callers may pass -1.
      if (pos > this.recentOversLayout.getChildCount() - 1 || pos < 0
            || pos > this.recentIndices.size() - 1
            || this.balls.size() <= 0) {
         return;
      }
      for (int i = 0; i < this.recentOversLayout.getChildCount(); i++) {
         ((TextView) this.recentOversLayout.getChildAt(i))
               .setTextColor(Color.WHITE);
      }
      ((TextView) this.recentOversLayout.getChildAt(pos))
            .setTextColor(0xFFF3A300);
      // The indicator's x is the centre of the selected cell: with ballWidth 64, cell 3 gives 3 *
      // 64 + 32 = 224.
      int newPos = (pos * this.ballWidth) + this.ballWidth / 2;
      if (this.ballIndicator.getVisibility() != View.VISIBLE) {
         this.ballIndicator.setVisibility(View.VISIBLE);
      }
      this.ballIndicator.setPosition(newPos);
   }

   // move the selection one ball forward
   void showNextBall() {
      // Does nothing on an empty strip. When the newest ball is already selected, it only sets
      // atLatestBall.
      if (this.recentIndices.size() > 0 && this.balls.size() > 0
            && this.recentOversLayout.getChildCount() > 0) {
         this.atLatestBall = false;
         if (((Integer) this.recentIndices.get(this.selectedBallPos)).intValue() == this.balls
               .size() - 1) {
            this.atLatestBall = true;
         } else {
            // Moves right within the strip. At the strip's right edge it appends the next ball
            // instead, which slides a full strip left by one and keeps selectedBallPos on the new
            // ball.
            if (this.selectedBallPos < this.recentIndices.size() - 1) {
               this.selectedBallPos++;
            } else {
               int lastPos = ((Integer) this.recentIndices.get(this.selectedBallPos))
                     .intValue();
               if (lastPos >= this.balls.size() - 1) {
                  return;
               }
               addRecentBall(lastPos + 1, (Ball) this.balls.elementAt(lastPos + 1));
            }
            if (((Integer) this.recentIndices.get(this.selectedBallPos)).intValue() == this.balls
                  .size() - 1) {
               this.atLatestBall = true;
            }
            highlightBall(this.selectedBallPos);
            int current = ((Integer) this.recentIndices.get(this.selectedBallPos))
                  .intValue();
            int next = current + 1;
            // After the move the pager holds cards for the previous, current and next ball. A card
            // for the ball after the new one is appended and, from current index 2 on, the oldest
            // card is removed. Moving from ball 10 to 11 turns cards 9, 10, 11 into 10, 11, 12.
            if (next >= 0 && next < this.balls.size()) {
               RelativeLayout newView = createCommentaryCard((Ball) this.balls.get(next));
               this.commentaryFlipperController.appendPage(newView);
            }
            int previous = current - 1;
            if (current >= 2 && previous > 0 && previous < this.balls.size()) {
               this.commentaryFlipperController.removeFirstPage();
            }
         }
      }
   }

   // move the selection one ball back
   void showPreviousBall() {
      // Needs a non-empty strip and a selected ball other than the very first kept ball.
      if (this.recentIndices.size() > 0 && this.balls.size() > 0
            && this.recentOversLayout.getChildCount() > 0
            && ((Integer) this.recentIndices.get(this.selectedBallPos)).intValue() != 0) {
         // Moves left within the strip. At its left edge it prepends the previous ball instead;
         // prependRecentBall drops the rightmost cell of a full strip, and selectedBallPos 0 then
         // points at the prepended ball.
         if (this.selectedBallPos > 0) {
            this.atLatestBall = false;
            this.selectedBallPos--;
         } else {
            int firstPos = ((Integer) this.recentIndices.get(0)).intValue();
            if (firstPos <= 0) {
               return;
            }
            this.atLatestBall = false;
            prependRecentBall(firstPos - 1, (Ball) this.balls.get(firstPos - 1));
         }
         highlightBall(this.selectedBallPos);
         int current = ((Integer) this.recentIndices.get(this.selectedBallPos))
               .intValue();
         int next = current + 1;
         // The card two after the new ball is dropped only if it exists, that is when the new
         // index is at most balls.size() - 3. A card for the ball before is then prepended. Moving
         // from 11 to 10 turns cards 10, 11, 12 into 9, 10, 11.
         if (current <= this.balls.size() - 2 && next >= 0
               && next < this.balls.size() - 1) {
            this.commentaryFlipperController.removeLastPage();
         }
         int previous = current - 1;
         if (previous >= 0 && previous < this.balls.size()) {
            RelativeLayout newView = createCommentaryCard((Ball) this.balls.get(previous));
            this.commentaryFlipperController.prependPage(newView);
         }
      }
   }

   private RelativeLayout createCommentaryCard(final Ball ball) {

      LayoutInflater inflater = (LayoutInflater) getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
      RelativeLayout commentaryView = (RelativeLayout) inflater.inflate(
            R.layout.lms_commentary_flipper_child, null);

      // Set the width of RelativeLayout to 'commentaryCellWidth' which is set
      // previously based on screen dimension
      commentaryView.setMinimumWidth(this.commentaryCellWidth);
      // Width comes from commentaryCellWidth, so each card fills one pager page.
      commentaryView.setLayoutParams( new LinearLayout.LayoutParams( commentaryCellWidth, LinearLayout.LayoutParams.FILL_PARENT ) );

      // A null ball gets a placeholder card.
      if (ball == null) {
         final TextView commentary = (TextView) commentaryView
               .findViewById(R.id.LMS_Commentary);
         commentary.setText("Commentary Not Available");
      } else {
         TextView highlightedBallRun = (TextView) commentaryView
               .findViewById(R.id.LMS_HighlightedBall);
         // getRuns holds the over number; the label shows one less: over 13, ball 4 reads "12.4".
         int over = ball.getRuns() - 1;
         int ballno = ball.getBalls();
         int ballIndex = over;
         String index = "" + ballIndex + "." + ballno;
         highlightedBallRun.setText(index);
         final TextView bowlerInfoTxtVw = (TextView) commentaryView
               .findViewById(R.id.LMS_BowlersInfo);

         // Bowler figures are shown as overs-maidens-runs-wickets after the initials, which are
         // cut to 20 characters. The bowler is looked up through the current innings feed.
         BowlerDetails bowler = ((BowlingCard) this.presenter.getMatch()
               .getCurrentInnings().getCricketFeed()).findBowler(ball);
         if (bowler != null) {
            String bowlerName = Utils.truncate(Utils.initialsOf(bowler
                  .GetShortName()), 20);

            // Only the name and overs pass through Html.fromHtml; concatenating the result with
            // the other figures yields plain text.
            bowlerInfoTxtVw.setText(Html.fromHtml(bowlerName + " ("
                  + bowler.GetNumberOfOversBowled()) + "-"
                  + bowler.GetNumberOfMaidens() + "-" + bowler.GetRuns()
                  + "-" + bowler.WicketsTaken() + ")");
         }

         // When set, the value from getThumbnailUrl leads the commentary, followed by ". " and
         // then getName. stripLinkTags runs before the text is parsed as HTML.
         String commentaryText = (ball == null || ball.getThumbnailUrl() == null) ? ""
               : ball.getThumbnailUrl() + ". ";
         commentaryText += ball.getName();
         commentaryText = Utils.stripLinkTags(commentaryText);
         final TextView commentary = (TextView) commentaryView
               .findViewById(R.id.LMS_Commentary);
         commentary.setText(Html.fromHtml(commentaryText));
      }

      return commentaryView;
   }

   public void OnScorecardButtonClicked(final View view) {
      // hand the match over to the scorecard screen.
      final ObjectCache cache = ObjectCache.getInstance();
      // Uses the same cache key that onCreate took the match from; the scorecard intent carries
      // IsScorecard 1.
      cache.put("MatchInfo", this.matchInfo);
      Intent intent = new Intent(this, FullScoreCard.class);
      intent.putExtra("IsScorecard", 1);
      this.startActivity(intent);
   }

   @Override
   public final void showLoading() {

      ProgressBar progressBar = (ProgressBar) findViewById(R.id.LMS_ProgressIndicator);
      progressBar.setVisibility(TextView.VISIBLE);

   }

   @Override
   public final void onSelect(int code) {

      // Code 200 releases the request lock and finishes a full batsmen rebuild if one is still
      // owed. Any other code shows an error dialog, with -1 mapped to error code -4 and the rest
      // to -1.
      if (code == 200) {
         this.requestPending = false;
         if (this.needsFullRefresh) {
            this.refreshBatsmenList();
         }
         return;
      }
      if (code == -1) {
         this.requestCommentary(-4);
      } else {
         this.requestCommentary(-1);
      }
   }

   @Override
   public final void onScore(int code, int status, int ballCount) {

      // Status 0 ignores the update entirely. A failing code shows the error dialog, and a zero
      // ball count clears the strip and cards and shows a message.
      if (status != 0) {

         if (code != 200) {
            this.requestCommentary(-1);
            return;
         }
         if (ballCount == 0) {
            final TextView commentary = (TextView) findViewById(R.id.LMS_Commentary_UnAvailable);
            commentary.setVisibility(TextView.VISIBLE);

            // The wording depends on whether commentary had been shown before.
            if (this.commentaryFlipperController.getPageCount() > 0) {
               commentary
                     .setText("No Commentary available at the moment");
            } else {
               commentary
                     .setText("Commentary is not available for this match");
            }

            this.commentaryFlipperController.clearPages();
            this.recentOversLayout.removeAllViews();

            this.ballIndicator.setVisibility(View.INVISIBLE);

            return;
         }
         final TextView commentary = (TextView) findViewById(R.id.LMS_Commentary_UnAvailable);
         commentary.setVisibility(TextView.GONE);

         // Reads the new items from the presenter's loader; zero new items leaves balls unchanged.
         int newBallCount = (this.presenter == null
               || this.presenter.getLoader() == null) ? 0 : this.presenter
               .getLoader().getNewItemCount();

         if (newBallCount > 0) {
            // Over of new item 0, which becomes the newest ball after the reverse copy below.
            int firstOver = this.presenter.getLoader().getNewItem(0)
                  .getRuns();
            if (this.balls == null) {
               this.balls = new Vector();
            }

            int afterOffset = -1;
            int i = 0;

            // remove the balls of the over being updated
            while (this.balls.size() > 0
                  && firstOver == ((Ball) this.balls.get(this.balls.size() - 1))
                        .getRuns()) {
               // Every kept ball at the tail with that over is removed, with one pager page each,
               // before the new items are appended.
               this.balls.remove(this.balls.size() - 1);
               this.commentaryFlipperController
                     .removePage(this.commentaryFlipperController
                           .getPageView(this.balls.size() - 1));
               // Records that a kept over is being continued. Trimming below runs only when no
               // tail ball matched, that is when new item 0 belongs to an over not yet kept.
               afterOffset = firstOver;

            }
            // add new items
            this.ballsAddedCount = 0;
            // Copied from the highest loader position down to 0, so balls stays oldest first. Null
            // items are skipped and not counted.
            for (i = newBallCount - 1; i >= 0; i--) {
               Ball ball = this.presenter.getLoader().getNewItem(i);
               if (ball == null) {
                  continue;
               }

               this.ballsAddedCount++;
               this.balls.add(ball);
            }
            // trim old overs
            if (afterOffset != firstOver) {
               this.trimOldCommentary();
            }
            // If the newest ball is selected, the screen jumps to the latest over; otherwise the
            // strip is only extended and the selection stays where it is.
            if (this.atLatestBall) {
               this.reloadRecentBalls();
            } else {
               this.appendRecentBalls();
            }
         }
      }
   }

   @Override
   public final void onOverUpdate(final int code, final int status, final int count) {

      // Status 0 clears everything and shows a message, and the method stops before the code
      // check.
      if (status == 0) {
         final TextView commentary = (TextView) findViewById(R.id.LMS_Commentary_UnAvailable);
         commentary.setVisibility(TextView.VISIBLE);

         if (this.commentaryFlipperController.getPageCount() > 0)
         {
            commentary.setText("No Commentary available at the moment");
         } else {
            commentary.setText("No Commentary Available for this Match");
         }

         this.commentaryFlipperController.clearPages();
         this.recentOversLayout.removeAllViews();

         this.ballIndicator.setVisibility(View.INVISIBLE);

         return;
      }
      // A failing code keeps the current balls and shows the error dialog.
      if (code != 200) {
         this.requestCommentary(-1);
         return;
      }

      if (count == 0) {
         final TextView ctv = (TextView) findViewById(R.id.LMS_Commentary_UnAvailable);
         ctv.setVisibility(TextView.VISIBLE);

         ctv.setText("Live commentary is not available at the moment");

         this.commentaryFlipperController.clearPages();
         this.recentOversLayout.removeAllViews();

         this.ballIndicator.setVisibility(View.INVISIBLE);

         return;
      }

      final TextView ctv = (TextView) findViewById(R.id.LMS_Commentary_UnAvailable);
      ctv.setVisibility(TextView.GONE);
      // A full load resets balls and the pager, copies every loader item with the newest last, and
      // reselects the newest ball.
      this.atLatestBall = true;
      if (this.balls == null) {
         this.balls = new Vector();
      } else {
         this.balls.clear();
         this.commentaryFlipperController.clearPages();
      }

      int totalItems = (this.presenter == null
            || this.presenter.getLoader() == null) ? 0 : this.presenter
            .getLoader().getCount();

      for (int index = totalItems - 1; index >= 0; index--) {
         Ball ball = this.presenter.getLoader().getItem(index);
         if (ball == null) {
            continue;
         }

         this.balls.add(ball);
      }

      // rebuild the recent overs
      this.reloadRecentBalls();
   }

   // shows the error dialog once while no request is pending
   private void requestCommentary(int errCode) {
      // don't request if already pending
      if (this.requestPending == true) {
         // Later errors are dropped until onSelect receives 200 and clears the lock.
         return;
      }
      this.requestPending = true;

      ErrorDialogs
            .showErrorDialog(errCode, this, new SummaryCallback(this));

   }

   // refresh the ball info for recent overs
   private void appendRecentBalls() {
      if (this.balls == null || this.balls.size() == 0) {
         return;
      }

      // If there are no Recent Indices don't move
      if ((this.recentIndices == null) || (this.recentIndices.size() == 0)) {
         return;
      }

      // Extends the strip only if its last cell held the newest ball before the new ones came.
      // With 40 balls before and 3 added, balls.size() - ballsAddedCount is 40, so a last index of
      // 39 extends the strip and a last index of 35 returns.
      int firstPos = ((Integer) this.recentIndices.get(0)).intValue();
      int lastPos = ((Integer) this.recentIndices
            .get(this.recentIndices.size() - 1)).intValue();

      // Update only if we are moving
      if (lastPos < (this.balls.size() - ballsAddedCount)) {
         return;
      } else {
         // If moving - Update everything (We need to do this because of trimOldCommentary)
         this.recentIndices.clear();
         // Cells are rebuilt for the same index range, then new balls follow until there are seven
         // cells. selectedBallPos is kept, so the highlight stays on the same ball.
         this.recentOversLayout.removeAllViews();
         for (int i = firstPos; i <= lastPos; i++) {
            addRecentBall(i, (Ball) (this.balls.get(i)));
         }
         // Continue past the old end with the new balls until 7 are shown, so the strip does not
         // slide.
         for (int i = lastPos + 1; i < this.balls.size()
               && this.recentIndices.size() < 7; i++) {
            addRecentBall(i, (Ball) this.balls.get(i));
         }
      }
      this.highlightBall(selectedBallPos);
      this.refreshCommentaryCards();
   }

   // remove the older overs
   private void trimOldCommentary() {
      // No-op on an empty ball list.
      if (this.balls == null || this.balls.size() == 0) {
         return;
      }

      int firstselectedOverBall = -1;

      int selectedBallOver = -1;
      // Over of the selected ball, taken before removal so it can be told whether that over gets
      // trimmed.
      if (this.recentIndices.size() > 0) {
         selectedBallOver = ((Ball) this.balls
               .get(((Integer) this.recentIndices.get(selectedBallPos))
                     .intValue())).getRuns();
      }
      // drop whole overs from the head until at most maxBalls are kept
      int overRemovedCount = 0;
      int ballRemovedCount = 0;
      // Removes whole overs from the head until at most maxBalls remain. With 56 balls and a first
      // over of 6 balls, one pass leaves 50 balls and counts one removed over.
      while (this.balls.size() > this.maxBalls) {
         int currentOver = ((Ball) this.balls.get(0)).getRuns();
         while (currentOver == ((Ball) this.balls.get(0)).getRuns()) {
            this.balls.remove(0);
            ballRemovedCount++;
            if (this.recentIndices.size() > 0
                  && selectedBallOver == currentOver) {
               firstselectedOverBall = 1;
            }
         }
         overRemovedCount++;
      }

      if (ballRemovedCount != 0) {
         // When the selected ball's over is gone, the strip restarts on the newest over.
         if (firstselectedOverBall == 1) {
            // the selected over was removed
            this.atLatestBall = true;
            reloadRecentBalls();
         } else {
            // We need to shift the offset of recentIndices by ballRemovedCount places
            for (int i = this.recentIndices.size() - 1; i >= 0; i--) {
               // Otherwise every strip index moves down by the number of removed balls. Cells
               // whose ball was removed are dropped together with their view, and selectedBallPos
               // moves left once for each.
               int position = ((Integer) this.recentIndices.get(i)).intValue()
                     - ballRemovedCount;
               this.recentIndices.remove(i);
               if (position >= 0) {
                  this.recentIndices.add(i, position);
               } else {// Ball is no longer valid
                  this.selectedBallPos--; // decrement the position
                  // Shift by one layout
                  this.recentOversLayout.removeViewAt(i);
               }
            }

            // Refills from the ball after the last cell until there are seven cells or balls runs
            // out. With no cells left it starts at index 1, since start is incremented before use.
            int start = this.recentIndices.size() > 0 ? ((Integer) this.recentIndices
                  .get(
                        this.recentIndices.size() - 1)).intValue() : 0;

            // Get upto 7 balls
            for (int i = this.recentIndices.size(); i < 7; i++) {
               start++;
               if (start >= this.balls.size()) {
                  break;
               }

               // Add data to the list
               recentIndices.add(start);
               TextView tv = createBallView((Ball) this.balls.get(start));
               this.recentOversLayout.addView(tv);
            }
            highlightBall(this.selectedBallPos);
            this.refreshCommentaryCards();
         }
         // In both branches the loader is told how many overs were dropped.
         presenter.getLoader().adjustOffset(overRemovedCount);
      }
   }

   @Override
   public final void onMatchLoaded() {
      // The header and batsmen are drawn before the loader starts.
      updateMatchHeader();
      refreshBatsmenList();
      this.presenter.startLoader();
   }

   @Override
   public final void onStatusChanged() {
      updateMatchStatus();
   }

   @Override
   public final void onInningsChanged() {
      // Innings stats are forced only when the presenter has no innings data; otherwise
      // updateMatchStatus decides.
      if (!this.presenter.hasInningsData()) {
         showInningsStats();
      }
   }

   @Override
   public final void onTitleChanged() {
      showMatchStatusText();
   }

   @Override
   public final void onTossChanged() {
      showTossInfoText();
   }

   /**
    * Update the Ticker for the match
    */
   @Override
   public final void onBatsmanLoaded(BatsmanDetails details) {
      // Every batsman update rebuilds the full list.
      this.refreshBatsmenList();
   }

   /**
    * Update the partnership card on the Ticker
    */
   @Override
   public final void onPairLoaded(BatsmanPair pair) {
      // A full rebuild is done until the list has been built with a partnership; after that, only
      // the visible partnership card is patched.
      if (this.needsFullRefresh) {
         this.refreshBatsmenList();
      } else {
         Log.i("inside UPDATEPART", "");
         BatsmanPair actual = ((InningsInfo) this.presenter.getMatch()
               .getCurrentInnings().getCricketSource()).getSummary();
         // The stored pair is the partnership copy held in summaryItems, or the fresh pair when
         // none is stored.
         BatsmanPair current = this.previousSelected != -1 && summaryItems.size() > 0
               ? (BatsmanPair) ((SummaryStateHolder) summaryItems
                     .elementAt(previousSelected)).value
               : actual;
         // keep the stored partnership while one of the batsmen is missing
         if (this.previousSelected >= 0
               && this.previousSelected < itemCount && actual != null) {
            BatsmanPair copy = new BatsmanPair(actual);
            // If the fresh pair lacks a batsman, the stored copy is kept and the card is left as
            // it is.
            if (copy.getFirst() == null || copy.getSecond() == null) {
               ((SummaryStateHolder) summaryItems.elementAt(previousSelected)).value = current;
               return;
            }
            // A full rebuild owed by refreshBatsmenList runs once a complete pair arrives.
            if (this.pendingRefresh) {
               this.pendingRefresh = false;
               this.refreshBatsmenList();
            }
         }
         // Text is patched only when the partnership card is focused.
         if (this.selectedIndex == this.previousSelected && actual != null
               && this.partnershipFlipper.findViewById(R.id.LMS_PartnershipFlipper) != null) {
            RelativeLayout view = (RelativeLayout) this.partnershipFlipperController
                  .getCurrentPageView();
            if (!this.batsmenPending && actual.getFirst() != null
                  && actual.getSecond() != null) {

               final TextView partnershipText = (TextView) view
                     .findViewById(R.id.LMS_PartnershipScore);
               if (partnershipText != null) {
                  // The partnership score line shows getSecondScore, followed by getFirstScore in
                  // brackets.
                  partnershipText.setText(actual.getSecondScore() + " ("
                        + actual.getFirstScore() + ")");
               }
               final TextView player1Name = (TextView) view
                     .findViewById(R.id.LMS_Player1Name);
               String name = actual.getFirst().GetShortName();
               name = Utils.initialsOf(name);
               // truncate name if greater than 15 chars
               name = Utils.truncate(name, 15);
               String str = Html.fromHtml(name).toString();
               // Each batsman keeps the slot his name already occupies: if the top slot holds the
               // first batsman's name he is written first, otherwise the two swap. The striker
               // asterisk is added only for the first batsman.
               if (player1Name.getText().toString().contains(str)) {
                  player1Name.setText(Html.fromHtml(name)
                        + " " + actual.getFirst().GetRuns() + " ("
                        + actual.getFirst().GetBallsFaced()
                        + (actual.getFirst().getShowStriker() ? ")*" : ")"));
                  final TextView player2Name = (TextView) view
                        .findViewById(R.id.LMS_Player2Name);
                  name = actual.getSecond().GetShortName();
                  name = Utils.initialsOf(name);
                  // truncate name if greater than 15 chars
                  name = Utils.truncate(name, 15);
                  player2Name.setText(Html.fromHtml(name) + " "
                        + actual.getSecond().GetRuns() + " ("
                        + actual.getSecond().GetBallsFaced() + ")");
               } else {
                  player1Name.setText(Html.fromHtml(Utils
                        .truncate(Utils.initialsOf(actual.getSecond()
                              .GetShortName()), 15))
                        + " "
                        + actual.getSecond().GetRuns()
                        + " ("
                        + actual.getSecond().GetBallsFaced() + ")");
                  final TextView player2Name = (TextView) view
                        .findViewById(R.id.LMS_Player2Name);
                  name = actual.getFirst().GetShortName();
                  name = Utils.initialsOf(name);
                  // truncate name if greater than 15 chars
                  name = Utils.truncate(name, 15);

                  player2Name
                        .setText(Html.fromHtml(name)
                              + " "
                              + actual.getFirst().GetRuns()
                              + " ("
                              + actual.getFirst().GetBallsFaced()
                              + (actual.getFirst().getShowStriker() ? ")*"
                                    : ")"));

               }

            }
         }

      }

   }

   /** Show the innings information in the ticker */
   final void showInningsText(String inningsInfo) {
      // Marks innings info as shown, which changes Back for notification and widget launches.
      isInningsInfoScreenLoaded = true;
      final TextView inningsInfoText = (TextView) findViewById(R.id.LMS_TossInfo);
      // Alternates the toss line with the delay notice on each call, but only when getInfo is
      // "Yes"; otherwise the toss text, once shown, stays.
      if (showTossInfo) {
         inningsInfoText.setText(this.presenter.getTossText());
         showTossInfo = false;
      } else {
         if (matchInfo.getInfo().equals("Yes")) {
            inningsInfoText.setText("Score updates delayed by 15 minutes.");
            showTossInfo = true;
         }
      }
      // The innings text goes to the innings stats view, not the toss view.
      final TextView prvInngInfo = (TextView) findViewById(R.id.LMS_InningsStats);
      prvInngInfo.setText(inningsInfo);
   }

   // Batsmen Logic. Scroll control

   /** Rebuild the batsmen list and the partnership cards */
   private void refreshBatsmenList() {
      // Returns without change until the current innings has a data source.
      LiveMatch current = this.presenter.getMatch();
      if (current.getCurrentInnings() == null || current.getCurrentInnings().getCricketSource() == null) {
         return;
      }
      // An empty pager means the cards must be built whatever the selection is.
      boolean firstPass = this.partnershipFlipperController.getPageCount() == 0;
      BatsmanDetails savedBatsman = null;
      // When focus is off the partnership, the focused batsman is remembered so focus can follow
      // him after the rebuild. Focused tag-2 entries give the batsman directly; tag-0 entries give
      // the details inside the record.
      if (summaryItems.size() > 0 && this.selectedIndex >= 0
            && this.selectedIndex != this.previousSelected) {
         if (((SummaryStateHolder) summaryItems.get(selectedIndex)).index == 2) {
            savedBatsman = (BatsmanDetails) ((SummaryStateHolder) summaryItems
                  .get(selectedIndex)).value;
         } else if (((SummaryStateHolder) summaryItems.get(selectedIndex)).index == 0) {
            savedBatsman = ((BatsmanRecord) ((SummaryStateHolder) summaryItems.get(
                  selectedIndex)).value).getDetailsRecord();
         }
      }
      // The list is rebuilt from scratch.
      summaryItems.clear();
      // cleared once a batsman yet to bat is found
      this.batsmenPending = true;

      AbstractPager iter = current.getCurrentInnings()
            .getCricketSource().getSecondaryPager();
      // first add the fallen wickets
      if (iter != null) {
         // Each pager is read from the start until isPending, and seekEnd then leaves it at its
         // end; null items are skipped.
         iter.rewind();
         while (!iter.isPending()) {
            iter.advance();
            BatsmanRecord record = (BatsmanRecord) iter.getItem();
            if (record == null) {
               continue;
            }
            SummaryStateHolder summaryItem = new SummaryStateHolder(this, (byte) 0);
            summaryItem.value = record;
            summaryItem.index = 0;
            summaryItems.add(summaryItem);
         }
         iter.seekEnd();
      }

      // then the current partnership
      BatsmanPair pair = ((InningsInfo) current.getCurrentInnings()
            .getCricketSource()).getSummary();

      // A partnership counts when at least one batsman is known; a null pair leaves the selection
      // untouched.
      if (pair != null) {
         boolean available = false;
         if (pair.getFirst() != null || pair.getSecond() != null) {
            available = true;
         }
         if (available == true) {
            SummaryStateHolder summaryItem = new SummaryStateHolder(this, (byte) 0);
            summaryItem.value = new BatsmanPair(pair);
            summaryItem.index = 1;
            summaryItems.add(summaryItem);

            // if we have no previous scrolled pair, or our
            // previously selected item
            // is not the same as the one we've altered, then
            // reselect the index
            if (this.previousSelected == -1
                  || this.selectedIndex == this.previousSelected
                  || this.selectedIndex == (summaryItems.size() - 1)) {
               // Focus moves to the new partnership when there was none before, when focus was on
               // it, or when focus already sits at its position.
               this.selectedIndex = summaryItems.size() - 1;
            }
            this.previousSelected = summaryItems.size() - 1;
         } else {
            // An empty pair clears the partnership position and moves focus to the first entry.
            this.selectedIndex = 0;
            this.previousSelected = -1;
         }
      }

      // Second pass, over the batsman list pager of the same innings source.
      iter = ((InningsInfo) current.getCurrentInnings().getCricketSource())
            .getPager();
      if (iter != null) {
         iter.rewind();

         while (!iter.isPending()) {
            iter.advance();
            BatsmanDetails batsman = (BatsmanDetails) iter.getItem();
            if (batsman == null) {
               continue;
            }

            // skip batsmen who are out or batting
            if (batsman.IsOut() || batsman.IsCurrentlyBatting()) {
               // Only batsmen who are neither out nor batting are listed as yet to bat.
               continue;
            }

            // ensure that there is still someone to bat
            this.batsmenPending = false;
            SummaryStateHolder summaryItem = new SummaryStateHolder(this, (byte) 0);
            summaryItem.value = batsman;
            summaryItem.index = 2;
            summaryItems.add(summaryItem);
         }
         iter.seekEnd();
      }
      // If no one is to bat - use the partnership as is.
      if (this.batsmenPending && pair != null && pair.getFirst() != null
            && pair.getSecond() != null) {
         // With nobody left to bat, a complete pair also ends the pending state.
         this.batsmenPending = false;
      }

      if (!this.batsmenPending) {
         if (this.selectedIndex == this.previousSelected) {
            // Assumes previousSelected points at the tag-1 entry. An incomplete focused pair owes
            // a rebuild through pendingRefresh.
            BatsmanPair summaryPair = (BatsmanPair) ((SummaryStateHolder) summaryItems.get(
                  this.previousSelected)).value;
            if (summaryPair.getSecond() == null || summaryPair.getFirst() == null) {
               this.pendingRefresh = true;
            }
         }
      }

      // Searches forward from the focus for an entry holding the saved batsman, compared by GetId.
      // A pair matches on either batsman, and the first match becomes the focus.
      if (savedBatsman != null) {
         boolean found = false;
         for (int index = this.selectedIndex; index < summaryItems.size(); index++) {
            SummaryStateHolder summaryItem = (SummaryStateHolder) summaryItems.get(index);
            if (summaryItem.index == 1) {
               BatsmanPair objPair = (BatsmanPair) summaryItem.value;
               if (objPair != null) {
                  if ((objPair.getFirst() != null && objPair.getFirst().GetId() == savedBatsman.GetId())
                        || (objPair.getSecond() != null && objPair.getSecond().GetId() == savedBatsman.GetId())) {
                     found = true;
                  }
               }
            }
            // If the item is a batsman Record
            else if (summaryItem.index == 0) {
               BatsmanDetails obj = ((BatsmanRecord) summaryItem.value)
                     .getDetailsRecord();
               if (obj != null) {
                  if (obj.GetId() == savedBatsman.GetId()) {
                     found = true;
                  }

               }
            }
            // Else if it is a batsman details
            else {
               BatsmanDetails obj = (BatsmanDetails) summaryItem.value;
               if (obj != null) {
                  if (obj.GetId() == savedBatsman.GetId()) {
                     found = true;
                  }

               }
            }
            if (found) {
               this.selectedIndex = index;
               break;
            }
         }
      }

      // The dot bar is updated only when the count changes, and its focused dot is reset.
      if (this.itemCount != summaryItems.size()) {
         this.itemCount = summaryItems.size();
         overBarData.numDots = this.itemCount;
         overBarData.focusDotNo = -1;
         if (overListener != null) {
            overListener.SetProperties(overBarData);
         }
      }
      RelativeLayout newView = null;
      // With fewer than four entries no cards are built, and the next update tries again.
      if (summaryItems.size() < 4) {
         this.needsFullRefresh = true;
         return;
      }
      // Full rebuilds keep coming until a partnership position is known.
      this.needsFullRefresh = previousSelected != -1 ? false : true;

      // Pages are rebuilt only on the first pass or when focus is on or next to the partnership.
      if (firstPass || this.selectedIndex == this.previousSelected
            || this.selectedIndex == this.previousSelected + 1
            || this.selectedIndex == this.previousSelected - 1) {
         // recreate the view elements here
         this.partnershipFlipperController.clearPages();
         int start = 0;
         this.scrollOffset = 1;

         // Sets the start of the three-card window and its focused page. With six entries, focus 5
         // gives cards 3 to 5 on page 2, focus 2 gives cards 1 to 3 on page 1, and focus 0 gives
         // cards 0 to 2 on page 0.
         if ((selectedIndex) == (itemCount - 1)) {
            start = (selectedIndex - 2);
            this.scrollOffset = 2;
         } else if (selectedIndex > ((itemCount - 1) - 1)
               && selectedIndex < (itemCount - 1)) {
            int arrayOffsetRemainingAtEnd = (itemCount - 1)
                  - selectedIndex;
            start = ((selectedIndex - 1) - arrayOffsetRemainingAtEnd);
            this.scrollOffset = arrayOffsetRemainingAtEnd + 1;
         } else if (selectedIndex > 0 && selectedIndex <= ((itemCount - 1) - 1)) {
            start = (selectedIndex - 1);
         } else if (selectedIndex >= 0 && selectedIndex <= 0) {
            scrollOffset = selectedIndex;
         }

         // add new set
         for (int index = 0; index < visibleCount
               && start < summaryItems.size(); index++, start++) {
            Object obj = summaryItems.get(start);
            newView = createBatsmanCard(start);
            this.partnershipFlipperController.appendPage(newView);
         }
         // The focused card is selected after all cards are appended.
         this.partnershipFlipperController.selectPage(scrollOffset);
      }

      if (overListener != null) {
         // The dot bar follows the focus.
         this.overListener.setFocusElement(selectedIndex);
      }
   }

   /**
    * Shifts the three batsman cards by one for the current selectedIndex. True prepends the card
    * before the focus and drops the last page; false appends the card after it and drops the
    * first. Nothing changes with three entries or fewer.
    */
   public final void scrollBatsmenCards(boolean direction) {
      RelativeLayout newView = null;
      if (this.itemCount > this.visibleCount) {
         if (direction == true) {
            // if the second item is selected and the flipper shows its second page
            if (selectedIndex == 1
                  && this.partnershipFlipperController.getCurrentPage() == 1) {
               // Focus on entry 1 while the pager shows page 1 brings entry 0 back in front.
               newView = createBatsmanCard(0);
               this.partnershipFlipperController.prependPage(newView);
               this.partnershipFlipperController.removeLastPage();
            }
            // if the selected index is more than 1 and is not heading towards the other
            // end of the array
            if ((selectedIndex > 1)
                  && (selectedIndex != (itemCount - 2))
                  && (selectedIndex <= ((itemCount - 1) - 1))) {
               // For a focus from entry 2 up to itemCount - 3, the card before the focus is
               // prepended. With six entries and focus 2, pages 2, 3, 4 become 1, 2, 3.
               newView = createBatsmanCard(selectedIndex - 1);
               this.partnershipFlipperController.prependPage(newView);
               this.partnershipFlipperController.removeLastPage();
            }
         } else {
            // For a focus from entry 2 up to itemCount - 2, the card after the focus is appended.
            // With six entries and focus 3, pages 1, 2, 3 become 2, 3, 4.
            if (selectedIndex > 0
                  && selectedIndex <= ((itemCount - 1) - 1)
                  && selectedIndex != 1)
            {
               newView = createBatsmanCard(selectedIndex + 1);
               this.partnershipFlipperController.appendPage(newView);
               this.partnershipFlipperController.removeFirstPage();
            }
         }
      }
   }

   /**
    * Builds one pager card for summaryItems[index], choosing the layout by the entry's tag; a tag
    * outside 0 to 2 yields null.
    */
   private RelativeLayout createBatsmanCard(int index) {
      LayoutInflater inflater = (LayoutInflater) getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);

      RelativeLayout newView = null;
      if (((SummaryStateHolder) summaryItems.elementAt(index)).index == 0) {
         newView = (RelativeLayout) inflater.inflate(
               R.layout.lms_prv_next_batsman_view, null);

         // Set width;
         newView.setMinimumWidth(partnershipFlipper.getMeasuredWidth());
         // Width is set through layout params to cellWidth; the minimum width comes from the
         // flipper's measured width.
         newView.setLayoutParams( new LinearLayout.LayoutParams( cellWidth, LinearLayout.LayoutParams.FILL_PARENT ) );

         BatsmanRecord record = null;
         // A null or mistyped record leaves a blank card.
         try {
            record = (BatsmanRecord) ((SummaryStateHolder) summaryItems
                  .elementAt(index)).value;
            if (record == null) {
               return newView;
            }
         } catch (Exception e) {
            e.printStackTrace();
            return newView;
         }

         if (record.getDetailsRecord() != null) {
            if (record.getDetailsRecord().GetThumbnailUrl() != null) {
               final ImageView player1Image = (ImageView) newView
                     .findViewById(R.id.LMS_PrvNextPlayerImage);
               ImageLoadTask loader = new ImageLoadTask(
                     this, player1Image);
               // The loader is put in the map before loadThumbnail runs, because loadThumbnail
               // reads the index back from the map.
               imageLoaders.put(loader, Integer.valueOf(index));
               loadThumbnail(record.getDetailsRecord()
                     .GetThumbnailUrl(), loader);
            }
            if (record.getDetailsRecord().GetShortName() != null) {
               final TextView batsmenName = (TextView) newView
                     .findViewById(R.id.LMS_PrvNextPlayerName);
               // The name line reads "<initials> <runs>(<balls faced>)"; the HTML parse drops
               // markup from the initials.
               batsmenName.setText(Html.fromHtml(((Utils
                     .initialsOf(record.getDetailsRecord()
                           .GetShortName())))).toString()
                     + " "
                     + record.getDetailsRecord().GetRuns()
                     + "("
                     + record.getDetailsRecord().GetBallsFaced()
                     + ")");
               String dismissal = Utils
                     .describeDismissal(record.getDetailsRecord()
                           .DismissalDetails());
               final TextView batDetails1 = (TextView) newView
                     .findViewById(R.id.LMS_PrvNextPlayerDetails1);
               batDetails1.setText(dismissal);
               final TextView batDetails2 = (TextView) newView
                     .findViewById(R.id.LMS_PrvNextPlayerDetails2);
               // The fall-of-wicket line reads "FOW: <getCountry>/<getDetails> (<getTeam> over)".
               String fow = "FOW: " + record.getCountry() + "/"
                     + record.getDetails() + " ("
                     + record.getTeam() + " over)";
               batDetails2.setText(fow);
            }

         }
      }

      else if (((SummaryStateHolder) summaryItems.elementAt(index)).index == 1) {
         newView = (RelativeLayout) inflater.inflate(
               R.layout.lms_cur_partnership_view, null);

         // Set width;
         newView.setMinimumWidth(partnershipFlipper.getMeasuredWidth());
         newView.setLayoutParams( new LinearLayout.LayoutParams( cellWidth, LinearLayout.LayoutParams.FILL_PARENT ) );
         BatsmanPair pair = null;
         // A mistyped value is logged and treated like a missing pair.
         try {
            pair = (BatsmanPair) ((SummaryStateHolder) summaryItems.elementAt(
                  index)).value;
         } catch (Exception e) {
            e.printStackTrace();
         }
         if (pair == null) {
            return newView;
         }
         // With one batsman missing, the single-batsman layout replaces the partnership layout,
         // and the known batsman is shown as not out with an asterisk.
         if (pair.getSecond() == null || pair.getFirst() == null) {
            Object obj = (pair.getFirst() == null) ? pair.getSecond() : pair.getFirst();
            if (obj == null) {
               return newView;
            }
            newView = (RelativeLayout) inflater.inflate(
                  R.layout.lms_prv_next_batsman_view, null);

            // Set width;
            newView.setMinimumWidth(partnershipFlipper
                  .getMeasuredWidth());
            newView.setLayoutParams( new LinearLayout.LayoutParams( cellWidth, LinearLayout.LayoutParams.FILL_PARENT ) );
            BatsmanDetails batsman=  (BatsmanDetails) obj;
            if (batsman.GetThumbnailUrl() != null) {
               final ImageView player1Image = (ImageView) newView
                     .findViewById(R.id.LMS_PrvNextPlayerImage);
               final ImageLoadTask loader = new ImageLoadTask(
                     this, player1Image);
               imageLoaders.put(loader, Integer.valueOf(index));
               loadThumbnail(((BatsmanDetails) obj)
                     .GetThumbnailUrl(), loader);

            }
            if (batsman.GetShortName() != null) {
               final TextView batsmenName = (TextView) newView
                     .findViewById(R.id.LMS_PrvNextPlayerName);

               batsmenName.setText(Html.fromHtml(((Utils
                     .initialsOf(((BatsmanDetails) obj)
                           .GetShortName())))).toString()
                     + " "
                     + batsman.GetRuns()
                     + " ("
                     + batsman.GetBallsFaced()
                     + ")*");
               final TextView batDetails1 = (TextView) newView
                     .findViewById(R.id.LMS_PrvNextPlayerDetails1);
               batDetails1.setText("not out");
               final TextView batDetails2 = (TextView) newView
                     .findViewById(R.id.LMS_PrvNextPlayerDetails2);

               batDetails2.setText("");
            }
         } else {
            // With both batsmen present, each slot gets initials cut to 15 characters plus runs
            // and balls; only the first batsman gets the striker asterisk.
            if (pair.getFirst() != null) {
               if (pair.getFirst().GetThumbnailUrl() != null) {
                  final ImageView player1Image = (ImageView) newView
                        .findViewById(R.id.LMS_Player1);
                  final ImageLoadTask loader = new ImageLoadTask(
                        this, player1Image);
                  imageLoaders.put(loader, Integer.valueOf(index));
                  loadThumbnail(((BatsmanDetails) pair.getFirst())
                        .GetThumbnailUrl(), loader);

               }
               String name;
               final TextView player1Name = (TextView) newView
                     .findViewById(R.id.LMS_Player1Name);
               name = pair.getFirst().GetShortName();
               name = Utils.initialsOf(name);
               // truncate name if greater than 15 chars
               name = Utils.truncate(name, 15);

               if (name != null && pair.getFirst() != null) {
                  player1Name
                        .setText(Html.fromHtml(name)
                              + " "
                              + pair.getFirst().GetRuns()
                              + " ("
                              + pair.getFirst().GetBallsFaced()
                              + (pair.getFirst().getShowStriker() ? ")*"
                                    : ")"));
               }
            }

            if (pair.getSecond() != null) {
               if (pair.getSecond().GetThumbnailUrl() != null) {

                  final ImageView player2Image = (ImageView) newView
                        .findViewById(R.id.LMS_Player2);
                  final ImageLoadTask loader = new ImageLoadTask(
                        this, player2Image);
                  imageLoaders.put(loader, Integer.valueOf(index));
                  loadThumbnail(pair.getSecond().GetThumbnailUrl(),
                        loader);

               }
               String name;
               final TextView player2Name = (TextView) newView
                     .findViewById(R.id.LMS_Player2Name);
               name = pair.getSecond().GetShortName();
               name = Utils.initialsOf(name);
               // truncate name if greater than 15 chars
               name = Utils.truncate(name, 15);
               if (name != null && pair.getSecond() != null) {
                  player2Name.setText(Html.fromHtml(name) + " "
                        + pair.getSecond().GetRuns() + " ("
                        + pair.getSecond().GetBallsFaced() + ")");
               }
            }

            // Partnership score in the same format as in onPairLoaded.
            final TextView partnershipData = (TextView) newView
                  .findViewById(R.id.LMS_PartnershipScore);
            partnershipData.setText(pair.getSecondScore() + " ("
                  + pair.getFirstScore() + ")");
         }
      } else if (((SummaryStateHolder) summaryItems.elementAt(index)).index == 2) {
         newView = (RelativeLayout) inflater.inflate(
               R.layout.lms_prv_next_batsman_view, null);

         // Set width;
         newView.setMinimumWidth(partnershipFlipper.getMeasuredWidth());
         newView.setLayoutParams( new LinearLayout.LayoutParams( cellWidth, LinearLayout.LayoutParams.FILL_PARENT ) );
         BatsmanDetails batsman = null;
         try {
            batsman = (BatsmanDetails) ((SummaryStateHolder) summaryItems
                  .elementAt(index)).value;
         } catch (Exception e) {
            e.printStackTrace();
         }
         // Entries that have since got out or gone in to bat leave a blank card.
         if (batsman != null && !batsman.IsOut()
               && !batsman.IsCurrentlyBatting()) {
            if (batsman.GetThumbnailUrl() != null) {
               final ImageView player1Image = (ImageView) newView
                     .findViewById(R.id.LMS_PrvNextPlayerImage);
               final ImageLoadTask loader = new ImageLoadTask(
                     this, player1Image);
               imageLoaders.put(loader, Integer.valueOf(index));
               loadThumbnail(batsman.GetThumbnailUrl(), loader);

            }
            if (batsman.GetShortName() != null) {
               final TextView batsmenName = (TextView) newView
                     .findViewById(R.id.LMS_PrvNextPlayerName);
               // The batting style fills the first detail line, and the second is cleared.
               batsmenName.setText(Html.fromHtml(((Utils
                     .initialsOf(batsman.GetShortName())))));
            }
            if (batsman.GetBattingStyle() != null) {
               final TextView batDetails1 = (TextView) newView
                     .findViewById(R.id.LMS_PrvNextPlayerDetails1);
               batDetails1.setText(batsman.GetBattingStyle());
            }

            String rating = "";

            final TextView batDetails2 = (TextView) newView
                  .findViewById(R.id.LMS_PrvNextPlayerDetails2);
            batDetails2.setText(rating);
         }

      }

      return newView;
   }

   // starts the image load and cancels loaders far away from it
   private void loadThumbnail(String url, ImageLoadTask loader) {
      Object nullScanner = new Object();
      URL source = null;
      try {
         source = new URL(url);
      } catch (MalformedURLException e) {
         e.printStackTrace();
      }

      // The card index is clamped to 1 .. itemCount - 2, the positions a three-card window can
      // centre on. With eight entries, index 0 becomes 1 and index 7 becomes 6.
      int pos = (Integer) this.imageLoaders.get(loader);
      if (pos <= 0) {
         pos = 1;
      }
      // keep the loader of the last view alive
      if (pos >= itemCount - 1) {
         pos = (itemCount - 1) - 1;
      }

      // clear other pending items. find out the diff from first pos
      Iterator obtainer = this.imageLoaders.keySet().iterator();

      List purge = new ArrayList();

      while (obtainer.hasNext()) {
         ImageLoadTask task = (ImageLoadTask) obtainer.next();
         // Any tracked load whose card lies more than two places from that centre is cancelled;
         // with centre 6, loads for cards 0 to 3 are cancelled.
         int diff = Math.abs(pos - (Integer) imageLoaders.get(task));

         // greater than two positions away from the selected position
         if (diff > 2) {
            purge.add(task);
         }

      }

      obtainer = purge.iterator();
      while (obtainer.hasNext()) {
         ImageLoadTask task = (ImageLoadTask) obtainer.next();
         task.cancel(true);
      }

      // The new load starts after the purge. Its own index is at most one place from the clamped
      // centre, so its own call never cancels it.
      loader.execute(new URL[] { source });
   }

   @Override
   public final void hideLoading() {

      ProgressBar progressBar = (ProgressBar) findViewById(R.id.LMS_ProgressIndicator);
      progressBar.setVisibility(TextView.GONE);
   }

}
