/*
 * Shows live cricket matches as a row of full-width pages that the user swipes through, with a dot
 * indicator drawn over them and an ongoing-series button. LiveMatchHandler reports results through
 * onMatchesLoaded for the live list and onMatchesUpdated for the recent-results list. Both set
 * matchCount, rebuild the pages when the count changes, then bind the current page from the
 * handler's match at currentPosition. Swipes arrive in onPageChanged, which moves currentPosition,
 * the focus dot and the recycled five-page window together. Failed loads go through fetchMatches,
 * whose loading flag allows one error dialog at a time, and the lifecycle methods pause and resume
 * the handler, live status updates and the push rule store.
 */
package com.yahoo.cricket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.cricket.cache.LiveMatchHandler;
import com.yahoo.cricket.cache.MatchListCallback;
import com.yahoo.cricket.cache.OngoingSeriesListener;
import com.yahoo.cricket.cache.OngoingSeriesManager;
import com.yahoo.cricket.database.instrument.AnalyticsTracker;
import com.yahoo.cricket.database.instrument.CricketSpaceIDs;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.ClientInfoProvider;
import com.yahoo.cricket.image.ErrorDialogs;
import com.yahoo.cricket.modelimpl.EventInfo;
import com.yahoo.cricket.modelimpl.LiveMatch;
import com.yahoo.cricket.modelimpl.MatchUpdateListener;
import com.yahoo.cricket.push.CricketPushReceiver;

import java.util.HashMap;

/**
 * Home screen showing matches as horizontally swiped pages, one per match, with a
 * CustomDrawableView dot indicator overlaid. It handles live-match loads and a fallback list of recent results.
 */
public class Matches extends TabsCommon implements MatchListCallback,OngoingSeriesListener,PageChangeListener {
  
  /**
   * Source of all match data; its results reach onMatchesLoaded and onMatchesUpdated once onCreate
   * calls setUiCallback(this).
   */
  LiveMatchHandler matchList;
  /**
   * Loaded in onCreate; its result comes back through onSeriesInserted.
   */
  OngoingSeriesManager seriesList;
  /**
   * Set in onSeriesInserted only when exactly one series with a title is reported.
   */
  EventInfo ongoingSeries;
  private ObjectCache engine;
  /**
   * Passed to the handler on each swipe and to LiveMatch status updates; it is created in
   * onCreate, so onPageChanged and onMatchesLoaded depend on onCreate having run.
   */
  private MatchUpdateListener updateListener;

  /**
   * Index of the shown match in the handler's list; updateIndicator clamps it to matchCount - 1
   * when the count shrinks.
   */
  private int currentPosition = 0;
  /**
   * Count from the last successful load; populateFlipper builds min(matchCount, 5) pages from it.
   */
  private int matchCount = 0;
  /**
   * Set by fetchMatches when it shows an error dialog and cleared by resetProgress,
   * RefreshButtonClicked and successful loads; while it is true no further error dialog is shown.
   */
  boolean loading = false;
  /**
   * True after onMatchesUpdated (recent results), false after a live load; bindMatchView and
   * liveMatchSummary branch on it.
   */
  boolean isRecent;
  
  private CustomDrawableView flipperView;
  /**
   * Dot count and focus for flipperView; it starts at 0 dots and focus -1 so the first non-zero
   * count always pushes new properties.
   */
  private DotsProperties indicatorState;
  private HorizontalScrollView flipperScroll;
  /**
   * Holds at most five page views, which scrollPage recycles as the user swipes.
   */
  private PageSwiper flipper;
  private int screenWidth;
  /**
   * Makes the LIVE_MATCHES space view log once per visit; onResume and RefreshButtonClicked clear
   * it so the next live load logs again.
   */
  private boolean instrumentLoaded = false;
  
  private BroadcastReceiver closeReceiver = new MatchesCloseReceiver(this);
  /**
   * Prevents a second registerReceiver call on later resumes, since onResume runs many times but
   * onDestroy unregisters only once.
   */
  private boolean closeReceiverRegistered = false;
  
  /** Called when the error dialog closes, so the next failure can show one again. */
  static void resetProgress(Matches matches) {
    matches.loading = false;
  }
  
  /**
   * Shows the error dialog for aErrorCode unless one is already up; callers pass -1 for a non-200
   * status and -4 for an empty recent list.
   */
  private void fetchMatches(int aErrorCode) {
    if (!loading) {
      loading = true;
      ErrorDialogs.showErrorDialog(aErrorCode, this, new MatchesRefreshListener(this));
    }
  }
  
  /**
   * Keeps the five-page window around currentPosition, which onPageChanged has already moved.
   * Forward, the first page moves to the end and is rebound to currentPosition + 2; back, the last
   * page moves to the front and is rebound to currentPosition - 2. With 8 matches, stepping
   * forward to 3 turns pages 0..4 into 1..5 and stepping back to 2 restores 0..4. Forward to 6 or
   * 7, back to 5 or 6, and any move with five or fewer matches shift nothing, because the needed
   * pages are already present.
   */
  private void scrollPage(boolean aBack) {
    RelativeLayout pageView = null;
    
    if (aBack) {
      if (currentPosition >= 2 && matchCount > 5 && currentPosition < matchCount - 3) {
        pageView = (RelativeLayout) flipper.getLastPageView();
        flipper.removeLastPage();
        flipper.prependPage(pageView);
        bindMatchView(pageView, currentPosition - 2);
      }
    } else {
      if (currentPosition > 2 && matchCount > 5 && currentPosition < matchCount - 2) {
        pageView = (RelativeLayout) flipper.getFirstPageView();
        flipper.removeFirstPage();
        flipper.appendPage(pageView);
        bindMatchView(pageView, currentPosition + 2);
      }
    }
  }
  
  /**
   * Rebuilds the pages from scratch: it inflates min(matchCount, 5) children, forces each to the
   * screen width so one page fills the scroll view, and binds them to matches 0 onward. With
   * matchCount 0 the swiper is left empty.
   */
  private void populateFlipper() {
    LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    int pos = 0;
    int count = 0;
    RelativeLayout pageLayout = null;
    LinearLayout.LayoutParams params = null;
    
    flipper.clearPages();
    
    if (matchCount >= 5) count = 5;
    else count = matchCount;
    
    for (pos = 0; pos < count; pos++) {
      pageLayout = (RelativeLayout) li.inflate(R.layout.matches_flipper_child_view, null);
      params = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.FILL_PARENT);  
      pageLayout.setLayoutParams(params);
      pageLayout.setMinimumWidth(screenWidth);
      
      ((TextView)pageLayout.findViewById(R.id.Matches_Flipper_Dummy_Text)).setWidth(screenWidth);
      ((RelativeLayout)pageLayout.findViewById(R.id.Matches_ScorecardStyles)).setMinimumWidth(screenWidth);
      bindMatchView(pageLayout, pos);
      flipper.appendPage(pageLayout);
    }
  }

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Both Launch flags are cleared here, so each pending update opens its screen only once; a set
    // mandatoryUpdateShown picks MandatoryUpdate.
    if (Launch.mandatoryUpdatePending) {
      Launch.mandatoryUpdatePending = false;
      
      if (Launch.mandatoryUpdateShown) {
        Launch.mandatoryUpdateShown = false;
        Intent MandatoryUpdateIntent = new Intent(Matches.this, MandatoryUpdate.class);
        startActivity(MandatoryUpdateIntent);
      } else {
        // An optional update: VersionCheckTask set only the pending flag.
        startActivity(new Intent(Matches.this, NonMandatoryUpdate.class));
      }
    }
    // Points AppStorage at the app's private files directory.
    AppStorage.getInstance().init(getFilesDir());
    // Initialize clientinfoprovider.
    ClientInfoProvider.getInstance(this);
    
    isRecent = false;
    engine = ObjectCache.getInstance();
    
    setContentView(R.layout.main);
    
    // A new handler is made each time the activity is created; the log reports whether its static
    // instance is set afterwards.
    matchList = new LiveMatchHandler();
    Log.d("TESTCRICKET", "after init, livematchui  is null : " + (LiveMatchHandler.instance == null));
    
    // Opens the push rule store only if it exists and is closed; onPause and onDestroy close it
    // and onResume reopens it.
    if (CricketPushReceiver.ruleStore != null && !CricketPushReceiver.ruleStore.opened) {
      CricketPushReceiver.ruleStore.open();
    }
    
    // determine screen width and set as a class variable
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    // Pixel width used for every page and for the indicator.
    screenWidth = dm.widthPixels;
    
    // find flipper scroll container
    flipperScroll = (HorizontalScrollView) findViewById(R.id.Matches_Flipper);

    // instantiate flipper page swiper
    flipper = new PageSwiper(flipperScroll, this, screenWidth, this);

    // load the ongoing series list
    seriesList = new OngoingSeriesManager(this);
    seriesList.load();
    
    updateListener = new MatchesMessageListener(this);
    matchList.setUiCallback(this);
   
    // matchCount is still 0 here, so this only clears the swiper; pages appear on the first
    // successful load.
    populateFlipper();

    indicatorState = new DotsProperties();
    indicatorState.numDots = 0;
    indicatorState.focusDotNo = -1;
    indicatorState.focusDotColor = Color.WHITE;
    indicatorState.normalDotColor = Color.DKGRAY;

    int screenDensity = 0;

    // The third CustomDrawableView argument depends on screen density: 208 for low, 213 for
    // medium, 245 for all others, and 208 when display metrics are unavailable.
    if (getResources() != null && getResources().getDisplayMetrics() != null) {
      screenDensity = getResources().getDisplayMetrics().densityDpi;

      switch (screenDensity) {
      case DisplayMetrics.DENSITY_LOW:
        flipperView = new CustomDrawableView(this, indicatorState, 208, screenWidth);
        break;

      case DisplayMetrics.DENSITY_MEDIUM:
        flipperView = new CustomDrawableView(this, indicatorState, 213, screenWidth);
        break;

      default:
        flipperView = new CustomDrawableView(this, indicatorState, 245, screenWidth);
        break;
      }
    } else {
      flipperView = new CustomDrawableView(this, indicatorState, 208, screenWidth);
    }

    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

    // Added full-screen over the main layout so the dots draw on top of the pages.
    addContentView(flipperView, params);
    setupTabs(0);

  }
  
  public void RecentMatches(View v) {
    Intent RecentMatchesIntent = new Intent(Matches.this, RecentMatches.class);
    startActivity(RecentMatchesIntent);
  }

  /**
   * Clearing loading lets a failure after the refresh show a dialog again; clearing
   * instrumentLoaded makes the next live load log its space view.
   */
  public void RefreshButtonClicked(View v) {
    if (matchList != null) {
      loading = false;
      matchList.resume();
    }
    instrumentLoaded = false;
  }
  
  public void UpcomingMatches(View v) {
    Intent UpcomingMatchesIntent = new Intent(Matches.this,
        UpcomingMatches.class);
    startActivity(UpcomingMatchesIntent);
  }

  @Override
  public final void showProgress() {
    // The spinner is looked up on each call and may be absent; bringToFront keeps it above the
    // pages.
    ProgressBar matchesProgress = (ProgressBar) findViewById(R.id.Matches_LoadingIndicator);
    if(matchesProgress != null){
      matchesProgress.setVisibility(View.VISIBLE);
      matchesProgress.bringToFront();
    }
  }
  
  @Override
  public final void onPageChanged(int aDirection) {
    RelativeLayout pageView = null;
    
    if (aDirection == 0) {
      
      if (matchList != null) {
        matchList.showNextMatch(updateListener);
      }
      if (currentPosition < matchCount - 1) {
        flipperView.setFocusElement(++currentPosition);
        scrollPage(false);
        pageView = (RelativeLayout) flipper.getCurrentPageView();
        bindMatchView(pageView, currentPosition);
      }
    } else {
      if (matchList != null) {
        matchList.showPreviousMatch(updateListener);
      }
      if (currentPosition > 0) {
        flipperView.setFocusElement(--currentPosition);
        scrollPage(true);
        pageView = (RelativeLayout) flipper.getCurrentPageView();
        bindMatchView(pageView, currentPosition);
      }
    }
  }
  
  @Override
  public final void onMatchesLoaded(int aStatus, int aMatchCount) {
    if (aStatus != 200) {
      fetchMatches(-1);
    } else {
      if (matchList.isInactive()) {
        loading = false;
        isRecent = false;
        this.matchCount = 0;
        currentPosition = 0;
        matchList.reset();
      } else {
        if (aMatchCount == 0) {
          
          // The space id defaults to the enum value and is replaced by the Integer stored under
          // the key when the settings map has one.
          HashMap instrumentIdMap = YahooCricketSettings.Instance().GetInstrumentIdMap();
          int intervalID = CricketSpaceIDs.RECENT_MATCHES.value();
          if(instrumentIdMap != null && instrumentIdMap.size() > 0 && instrumentIdMap.containsKey("RECENT_MATCHES"))
              intervalID = ((Integer) instrumentIdMap.get("RECENT_MATCHES")).intValue();
          AnalyticsTracker.getInstance().logSpaceView(intervalID);

          
          if (matchList.getMatches().size() == 0) {
            TextView noMatchesText = ((TextView) findViewById(R.id.NoMatchesText));
            noMatchesText.setText("No live matches in progress");
            matchList.startLoading();
          }
        } else {
          // Logged once until onResume or a refresh clears instrumentLoaded.
          if (!instrumentLoaded) {
            HashMap instrumentIdMap = YahooCricketSettings.Instance().GetInstrumentIdMap();
            int intervalID = CricketSpaceIDs.LIVE_MATCHES.value();
            if(instrumentIdMap != null && instrumentIdMap.size() > 0 && instrumentIdMap.containsKey("LIVE_MATCHES"))
              intervalID = ((Integer) instrumentIdMap.get("LIVE_MATCHES")).intValue();
            AnalyticsTracker.getInstance().logSpaceView(intervalID);
          }
          instrumentLoaded = true;
          loading = false;
          RelativeLayout matchesInitialLoading = (RelativeLayout) findViewById(R.id.MatchesInitialLoading);
          matchesInitialLoading.setVisibility(View.GONE);
          ImageView yahooImage = (ImageView) findViewById(R.id.Matches_YahooLogo);
          yahooImage.setVisibility(View.VISIBLE);
          isRecent = false;

          int previousMatchCount = matchCount;

          matchCount = aMatchCount;
          
          // Pages are rebuilt only when the count changes; with the same count only the current
          // page is rebound below.
          if (matchCount != previousMatchCount) {
            populateFlipper();
          }
          
          // Runs after matchCount is set so the dots and any clamp of currentPosition fit the new
          // count before the page is bound.
          updateIndicator();

          RelativeLayout currentPage = (RelativeLayout) flipper.getCurrentPageView();
          bindMatchView(currentPage, currentPosition);

          // Only a live current match gets status updates; onPause stops them and onResume
          // restarts them.
          if (matchList.getCurrentMatch() != null && matchList.getCurrentMatch().isLive()) {
            ((LiveMatch) matchList.getCurrentMatch()).startStatusUpdates(updateListener);
          }
        }
      }
    }
  }
  
  /**
   * Hides the dots for 0 or 1 match. When the count differs from the dots shown, currentPosition
   * is clamped first: at position 4 with the count dropping to 3 it becomes 2. The focus dot is
   * set on every call.
   */
  private void updateIndicator() {
    if (matchCount <= 1) {
      flipperView.setVisibility(View.INVISIBLE);
    } else {
      flipperView.setVisibility(View.VISIBLE);
    }
    
    if (indicatorState.numDots != matchCount) {
      if (currentPosition >= matchCount) {
        currentPosition = matchCount - 1;
      }
      indicatorState.numDots = matchCount;
      indicatorState.focusDotNo = currentPosition;
      flipperView.SetProperties(indicatorState);
    }

    flipperView.setFocusElement(currentPosition);
  }

  /**
   * Writes into the current page only; bindMatchView later overwrites this line for matches that
   * are not live but leaves it for live ones.
   */
  public final void showStatus(String status) {
    RelativeLayout pageView = (RelativeLayout) flipper.getCurrentPageView();
    TextView matchStatus = (TextView) pageView.findViewById(R.id.Matches_Status1);
    matchStatus.setText(status);
    matchStatus.setVisibility(View.VISIBLE);
  }
  
  @Override
  public final void hideProgress() {
    ProgressBar matchesProgress = (ProgressBar) findViewById(R.id.Matches_LoadingIndicator);
    if(matchesProgress != null){
      matchesProgress.setVisibility(View.GONE);
    }
  }
  
  @Override
  public final void onMatchesUpdated(int aStatus, int aMatchCount) {
    if (aStatus != 200) {
      fetchMatches(-1);
    } else {
      if (aMatchCount == 0) {
        fetchMatches(-4);
      } else {
        loading = false;
        RelativeLayout matchesInitialLoading = (RelativeLayout) findViewById(R.id.MatchesInitialLoading);
        matchesInitialLoading.setVisibility(View.GONE);
        ImageView yahooImage = (ImageView) findViewById(R.id.Matches_YahooLogo);
        yahooImage.setVisibility(View.VISIBLE);
        
        // Set before binding so bindMatchView shows result text and the Recently date.
        isRecent = true;

        int previousMatchCount = matchCount;
        
        matchCount = aMatchCount;
        
        if (matchCount != previousMatchCount) {
          populateFlipper();
        }
        
        RelativeLayout pageView = null;
        
        for (int i = 0; i < flipper.getPageCount(); i++) {
          pageView = (RelativeLayout) flipper.getPageView(i);
          ((ImageView) pageView.findViewById(R.id.Matches_VsImage)).setVisibility(View.INVISIBLE);
          ((TextView) pageView.findViewById(R.id.Matches_MatchDay)).setText("NOW - No live match");
        }

        updateIndicator();
        bindMatchView((RelativeLayout) flipper.getCurrentPageView(), currentPosition);
      }
    }
  }
  
  @Override
  public final void onSeriesInserted(int aStatus, int aSeriesCount) {
    Button ongonigSeriesButton;
    if (aStatus != 200) {
      ErrorDialogs.showErrorDialog(-1, this, new MatchesRetryListener(this));
    } else {
      if (aSeriesCount > 0) {
        if (seriesList.getSeries(0) == null || seriesList.getSeries(0).getTitle() == null) {
          ongonigSeriesButton = (Button) findViewById(R.id.OngoingSeriesButton);
          ongonigSeriesButton.setText("No Ongoing Series ");
          ongonigSeriesButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
          ongonigSeriesButton.setClickable(false);
          ongonigSeriesButton.setVisibility(View.GONE);
        } else if (aSeriesCount == 1) {
          ongonigSeriesButton = (Button) findViewById(R.id.OngoingSeriesButton);
          ongoingSeries = seriesList.getSeries(0);
          ongonigSeriesButton.setText(ongoingSeries.getTitle());
          ongonigSeriesButton.setOnClickListener(new MatchesSeriesInfoClickListener(this));
        } else {
          ongonigSeriesButton = (Button) findViewById(R.id.OngoingSeriesButton);
          ongonigSeriesButton.setOnClickListener(new MatchesOngoingSeriesClickListener(this));
        }
      } else {
        ongonigSeriesButton = (Button) findViewById(R.id.OngoingSeriesButton);
        ongonigSeriesButton.setText("No Ongoing Series ");
        ongonigSeriesButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        ongonigSeriesButton.setClickable(false);
        ongonigSeriesButton.setVisibility(View.GONE);
      }
    }
  }
  
  @Override
  public boolean dispatchTrackballEvent(MotionEvent ev) {
    // Returning true without calling super stops every trackball event before it reaches any view.
    return true;
  }
  
  public void liveMatchSummary(View v) {
    // The current match is handed over through the shared ObjectCache under MatchInfo before
    // either summary screen starts; recent mode also records Matches under RecentMatchSummaryBack.
    engine.put("MatchInfo", matchList.getCurrentMatch());
    if (!isRecent) {      
      Intent LiveMatchSummaryIntent = new Intent(this, LiveMatchSummary.class);
      startActivity(LiveMatchSummaryIntent);
    } else {
      Intent RecentMatchSummaryIntent = new Intent(this, RecentMatchSummaryUI.class);
      startActivity(RecentMatchSummaryIntent);
      ObjectCache.getInstance().put("RecentMatchSummaryBack", "Matches");
    }
    
    return;
  }

  /**
   * Fills one page for the match at position. For a finished match in recent mode the result goes
   * on the won button; with no team info the yet-to-begin text shows; limited-overs matches put
   * the score on the won button; others put it on the scorecard button. In each case the other two
   * views are hidden.
   */
  private void bindMatchView(RelativeLayout aPage, int position) {
    
    ProgressBar matchesShortProgress = (ProgressBar) aPage.findViewById(R.id.LoadingIndicator);
    if(matchesShortProgress != null)
      matchesShortProgress.setVisibility(View.VISIBLE);

    TextView matchYetToBegin = (TextView)aPage.findViewById(R.id.Matches_MatchYetToBegin);
    Button scoreCardButton = (Button)aPage.findViewById(R.id.Matches_ScoreCardButton);
    Button matchWonButton = (Button)aPage.findViewById(R.id.Matches_MatchWonButton);
    
    if(matchList != null && matchList.getMatch(position) != null) {
        if(isRecent && !matchList.getMatch(position).isLive()){
          matchWonButton.setVisibility(View.VISIBLE);
          scoreCardButton.setVisibility(View.INVISIBLE);
          matchYetToBegin.setVisibility(View.INVISIBLE);
          matchWonButton.setText(matchList.getMatch(position).getResultText());
          matchWonButton.requestFocus();
        } else {
          if(!matchList.getMatch(position).hasTeamInfo()) {
            matchYetToBegin.setVisibility(View.VISIBLE);
            scoreCardButton.setVisibility(View.INVISIBLE);
            matchWonButton.setVisibility(View.INVISIBLE);
            matchYetToBegin.setText(matchList.getMatch(position).getScoreText());
          } else {
            if(matchList.getMatch(position).isLimitedOvers()) {
              matchWonButton.setVisibility(View.VISIBLE);
              scoreCardButton.setVisibility(View.INVISIBLE);
              matchYetToBegin.setVisibility(View.INVISIBLE);
              matchWonButton.setText(matchList.getMatch(position).getScoreText());
              matchWonButton.requestFocus();
            } else {
              scoreCardButton.setVisibility(View.VISIBLE);
              matchWonButton.setVisibility(View.INVISIBLE);
              matchYetToBegin.setVisibility(View.INVISIBLE);
              scoreCardButton.setText(matchList.getMatch(position).getScoreText());
            }
          }
        }
    }
    
    TextView matchesStatus = (TextView) aPage.findViewById(R.id.Matches_Status1);
    matchesStatus.setVisibility(View.VISIBLE);
    // The second status line is refreshed only for matches that are not live; live matches keep
    // what showStatus wrote.
    if(matchList != null &&  matchList.getMatch(position) != null && !matchList.getMatch(position).isLive())
      matchesStatus.setText(matchList.getMatch(position).getStatus2());

    // Recent mode labels the date Recently and hides the page's refresh button; live mode shows
    // the formatted match date.
    if (isRecent) {
      ((TextView) aPage.findViewById(R.id.Matches_MatchDate)).setText("Recently");
      ImageButton refreshBtn=(ImageButton)aPage.findViewById(R.id.RefreshButton);
      if(refreshBtn != null){
        refreshBtn.setVisibility(View.GONE);
      }
    } else {
      ((TextView) aPage.findViewById(R.id.Matches_MatchDate)).setText(LiveMatchHandler.formatMatchDate(matchList.getMatch(position)));
    }
    
    ((TextView) aPage.findViewById(R.id.Matches_MatchDescription)).setText(LiveMatchHandler.formatMatchTitle(matchList.getMatch(position)));
    
    // Flag images are looked up by each team's id.
    TeamFlagRegistry registry = TeamFlagRegistry.getInstance();
    int teamAFlagId = registry.getFlagResource(matchList.getMatch(position).getTeamA().iTeamId);
    int teamBFlagId = registry.getFlagResource(matchList.getMatch(position).getTeamB().iTeamId);
    
    ((ImageView) aPage.findViewById(R.id.Matches_TeamFlag1)).setImageResource(teamAFlagId);
    ((ImageView) aPage.findViewById(R.id.Matches_TeamFlag2)).setImageResource(teamBFlagId);
    
    if(matchesShortProgress != null){
      matchesShortProgress.setVisibility(View.INVISIBLE);
    }
    
    matchList.getMatch(position).getInningsNumber();
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.yahoocricket_menu, menu);
    return true;
  }

  @Override
  protected void onDestroy() {
    // Closes the rule store if open, then unregisters closeReceiver. unregisterReceiver throws
    // IllegalArgumentException for a receiver that was never registered, which happens if onResume
    // never ran, so the exception is caught and logged.
    if (CricketPushReceiver.ruleStore != null && CricketPushReceiver.ruleStore.opened) {
      CricketPushReceiver.ruleStore.close();
    }
    try {
      unregisterReceiver(closeReceiver);
    } catch(IllegalArgumentException e) {
      Log.e("Matches", "Exception in unregisterReceiver: "+e.toString());
      e.printStackTrace();
    }
    super.onDestroy();
  }

  /* Back key closes all activities */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean consumed = false;

    // super runs first for every key; its result is returned for any key other than Back.
    boolean superConsumed = super.onKeyDown(keyCode, event);

    switch (keyCode) {

      // Back broadcasts CLOSE_ALL_ACTIVITIES, which NewsArticle listens for, then finishes this
      // screen.
      case KeyEvent.KEYCODE_BACK:
        Intent intent = new Intent();
        intent.setAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");
        sendBroadcast(intent);
        finish();
        consumed = true;
      break;
    }

    if (!consumed) {
      return superConsumed;
    }

    return true;
  }

  @Override
  protected void onPause() {
    // While hidden the handler pauses, live status updates stop and the rule store closes;
    // onResume undoes each step.
    super.onPause();
    if (matchList != null) {
      matchList.pause();
      if (matchList.getCurrentMatch() != null && matchList.getCurrentMatch().isLive()) {
        ((LiveMatch) matchList.getCurrentMatch()).stopStatusUpdates();
      }
      if (CricketPushReceiver.ruleStore != null && CricketPushReceiver.ruleStore.opened) {
        CricketPushReceiver.ruleStore.close();
      }
    }
  }

  /** Called when the Activity comes into foreground. */
  @Override
  protected void onResume() {
      // Cleared so the first live load after returning logs its space view again.
      instrumentLoaded = false;
      super.onResume();
      if(Launch.closeRequested){
          Launch.closeRequested = false;
          Log.e("tag","Launch quitting");
          finish();
      }
      // Restart receiving live match data.
      if (matchList != null) {
        matchList.resume();
        matchList.resetInactivityTime();
      }
      // Rebinds the visible page so data that changed while paused shows at once.
      if (matchCount > 0) {
        RelativeLayout pageView = (RelativeLayout) flipper.getCurrentPageView();
        
        if (pageView != null) {
          bindMatchView(pageView, currentPosition);
        }
      }
      if (ObjectCache.getInstance().get("LiveMatches") != null)
        ObjectCache.getInstance().delete("LiveMatches");
      if (matchList.getCurrentMatch() != null && matchList.getCurrentMatch().isLive() && updateListener != null) {
        ((LiveMatch) matchList.getCurrentMatch()).startStatusUpdates(updateListener);
      }
      if (CricketPushReceiver.ruleStore != null && !CricketPushReceiver.ruleStore.opened) {
        CricketPushReceiver.ruleStore.open();
      }

      //Register CLOSE_HOME_SCREEN broadcast receiver
      IntentFilter intentFilter = new IntentFilter();
      // closeReceiver is registered on the first resume and unregistered only in onDestroy.
      intentFilter.addAction("com.yahoo.cricket.ui.CLOSE_HOME_SCREEN");
      if (!closeReceiverRegistered) {
        registerReceiver(closeReceiver, intentFilter);
        closeReceiverRegistered = true;
      }
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Called only for touches no view consumed; each resets the handler's inactivity timer, and
    // false leaves the event unhandled.
    if (matchList != null) {
      matchList.resetInactivityTime();
    }
    return false;
  }

  /* Return true for any event happened on trackball */
  @Override
  public boolean onTrackballEvent(MotionEvent ev) {
    return true;
  }
}
