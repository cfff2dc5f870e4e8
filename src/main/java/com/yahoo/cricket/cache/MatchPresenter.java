/*
 * Drives a live match's scorecard view. It starts full scorecard loads, keeps a refresh timer and
 * an item loader, and forwards match events to ScorecardView. The constructor's first load
 * finishes in MatchLoadedCallback, which registers listeners and starts loadPartial. resume counts
 * resumes, reloads, and arms or creates the timer, whose ticks call startLoad through
 * ScoreRefreshCallback; onPause cancels it. Once a window load has completed, scheduleRefresh
 * alternates between a latest-item refresh and rebuilding the loader.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.RepeatingTimer;
import com.yahoo.cricket.data.BatsmanListener;
import com.yahoo.cricket.data.BatsmanPair;
import com.yahoo.cricket.data.CancelListener;
import com.yahoo.cricket.data.DoneListener;
import com.yahoo.cricket.data.ErrorListener;
import com.yahoo.cricket.data.FinishListener;
import com.yahoo.cricket.data.MatchInfo;
import com.yahoo.cricket.data.MatchListener;
import com.yahoo.cricket.data.PairListener;
import com.yahoo.cricket.data.StringRecord;
import com.yahoo.cricket.data.UpdateListener;
import com.yahoo.cricket.modelimpl.BatsmanDetails;
import com.yahoo.cricket.modelimpl.LiveMatch;
import com.yahoo.cricket.modelimpl.MatchModel;
import com.yahoo.cricket.ui.ScorecardView;

public final class MatchPresenter implements 
	   BatsmanListener,
	   UpdateListener,
	   PairListener,
	   FinishListener,
	   ErrorListener, DoneListener, CancelListener, MatchListener {

  /**
   * Set false by resume and true by onPause.
   */
  boolean hasNewData;

  private AlbumLoaderBase loader;
  LiveMatch match;
  ScorecardView view;  // view updated by this presenter
  
  /**
   * Incremented by each resume; the value 1 marks the first resume, when startLoad and
   * scheduleRefresh behave differently.
   */
  int refreshCount = 0;
  
  /**
   * Set by prepareViewUpdate after a completed window load and cleared by onPause; scheduleRefresh
   * reuses the existing loader only while it is set.
   */
  boolean refreshing;
  
  final int defaultRate = 6;
  
  /**
   * scheduleRefresh toggles this to alternate its two refresh modes; it starts true, so the first
   * pass asks for the latest item.
   */
  boolean firstLoad = true;
  /**
   * Stops startLoad from sending a second request; set when a load starts and cleared by
   * MatchLoadedCallback and onPause.
   */
  boolean loadingInProgress = false;
  boolean loadedOnce = false;
  RepeatingTimer refreshTimer;

  public MatchPresenter(MatchModel aMatch, ScorecardView view) { 

	  // Only live matches are set up; otherwise match and view stay null, so every method that
	  // uses them needs a live match.
	  if( null != aMatch
          &&
          aMatch.isLive()
          ) {
      
	  this.match = (LiveMatch) aMatch;
	  this.view = view;
	  refreshing = false;
	  this.view.showLoading();
	  loadingInProgress = true;
	  MatchLoadedCallback callback = new MatchLoadedCallback(this);
	  // When this request completes, MatchLoadedCallback runs, which registers listeners and
	  // starts loadPartial.
	  match.refreshFullScorecard( callback );
	  
	  }

  }

  /**
   * Each listener callback below forwards to a ScorecardView method with a different name, for
   * example onFinish to onMatchLoaded and onCancel to onTossChanged.
   */
  @Override
  public void onUpdate() {

    ScorecardView listener = view;
  }  

  @Override
  public void onMatchLoaded(MatchInfo match) {
     view.onInningsChanged();
  }

  @Override
  public void onPairLoaded(BatsmanPair innings) {
	view.onPairLoaded(innings); 
  }

  @Override
  public void onBatsmanLoaded(BatsmanDetails athlete) {		
	  view.onBatsmanLoaded(athlete);
  }

  @Override
  public void onFinish() {
	  view.onMatchLoaded();
  }
  
  @Override
  public void onError() {
	  view.onStatusChanged();
  }

  @Override
  public void onDone() {
	  view.onTitleChanged();
  }

  @Override
  public void onCancel() {
	  view.onTossChanged();

  }  

  /**
   * Counts the resume, reloads the match, arms or creates the refresh timer
   * and registers this presenter as listener.
   */

  public void resume() {
      // refreshCount becomes 1 on the first resume, which lets startLoad skip a load while the
      // constructor's request is still pending.
      refreshCount++;
        startLoad();
        hasNewData = false;
        if( null != refreshTimer ) {
            ObjectCache.getInstance();
            if(YahooCricketSettings.Instance().AutoRefresh().autoRefresh) {
                RepeatingTimer timer = refreshTimer;
                ObjectCache.getInstance();
                timer.scheduleDelayed(YahooCricketSettings.Instance().RefreshRateInMillisecs());
            }
        }
        else {
            // The new timer is not scheduled here. If the constructor's load is still pending,
            // MatchLoadedCallback schedules it when that load completes with 200.
            ScoreRefreshCallback callback = new ScoreRefreshCallback(this);
            refreshTimer = new RepeatingTimer( callback );
        }
        // Registering again on each resume also covers an innings that has become current since
        // the last registration.
        registerListeners();
  }
   
    /**
     * Stop refreshing the open match
     */

    public void onPause() {
            hasNewData = true;
            // Cancelling the timer and clearing loadingInProgress let the next resume start a new
            // load at once.
            if( null != refreshTimer )
                refreshTimer.cancelTimer();
            refreshing = false;
             if( null != loader ) {
                 AlbumLoaderBase current = loader;
             }
             loadingInProgress = false;
    }

  public void startLoad() {	
	// Example: on the first resume refreshCount is 1, so a pending constructor load
	// (loadingInProgress true) is not sent twice. On any later resume the load starts even if one
	// is already in progress.
	if (! loadingInProgress || (refreshCount != 1)) { 
	// match.clearRefreshing runs only until MatchLoadedCallback has set loadedOnce.
	if (! loadedOnce) {
		match.clearRefreshing();
	}
	loadingInProgress = true;
    FetchCompleteListener callback = new FetchCompleteListener(this);
    view.showLoading();
    // refreshTimer may still be null here on the first resume, when the constructor's load is
    // not pending.
    if( null != refreshTimer && refreshTimer.isRunning() )
    	refreshTimer.stop();
    // The request is sent only after a running timer is stopped, so no tick starts another load
    // while it is pending.
    match.refreshFullScorecard( callback );  
	}
  }

    public void scheduleRefresh() {
        // Nothing happens on the first resume, when refreshCount is 1.
        if( refreshCount != 1 ) {
        
        // Trace with refreshing set and a loader present: with firstLoad true, the loader is asked
        // for its latest item and firstLoad becomes false. The next call rebuilds the loader with
        // startLoader and sets firstLoad true again. Without refreshing or a loader, startLoader
        // runs every time.
        if( refreshing
                &&
                null != loader ) {
            if( ! firstLoad ) {
                startLoader();
                firstLoad = true;
            }
            else {
                
                ItemInsertListener callback = new ItemInsertListener(this);
                firstLoad = false;
                loader.refreshLatest( callback );
            }  
        }
        
        
        else
            
            startLoader();

 
    }    
}

    /**
   * Marks a completed window load, so scheduleRefresh goes on with latest-item refreshes.
   */
  void prepareViewUpdate() {
      refreshing = true;
  }

  public AlbumLoaderBase getLoader() { 
        return loader;
    }
    
    public void startLoader() {
        
        // With no current innings, the view gets onOverUpdate(-1, 0, 0) and any existing loader is
        // kept.
        if( match.getCurrentInnings() == null ) {
            view.onOverUpdate(-1, 0, 0);
        }
        else {
            // Each call replaces the loader with a new one for the current innings number and
            // order, then starts its first load.
            loader = new AlbumSetBLoader( match.getInningsNumber(), match.getCurrentInnings().getOrder() );
            ItemUpdateListener callback2 = new ItemUpdateListener(this);
            loader.initialLoad( callback2 ); 
        }
        
    }
    
    public void loadPartial() {
        // Unlike startLoader, this reuses an existing loader, and its first load reports to
        // ItemRemoveListener instead of ItemUpdateListener.
        if( loader == null ) {
            if( match.getCurrentInnings() == null ) {
                view.onOverUpdate(-1, 0, 0);
                return;
            }
            else
                loader = new AlbumSetBLoader( match.getInningsNumber(), match.getCurrentInnings().getOrder() );
        }
            loader.initialLoad( new ItemRemoveListener(this) );
    }

    public void registerListeners() {
        match.setStatusChangeListener((DoneListener) this);
        match.setUpdateListener((ErrorListener) this);
        match.setInningsChangeListener((CancelListener) this);
        // Innings-level listeners are set only when a current innings exists.
        if (match.getCurrentInnings() != null) {
            match.getCurrentInnings().getCricketSource().setBatsmanListener((BatsmanListener) this);
        }
        if (match.getCurrentInnings() != null) {
            match.getCurrentInnings().getCricketSource().setPairListener((PairListener) this);
        }
        if (match.getCurrentInnings() != null) {
            match.getCurrentInnings().setScoreListener( this );
        }
        match.setScoreListener((FinishListener) this);
        match.setUpdateListener((ErrorListener) this);
        match.setStatusChangeListener((DoneListener) this);
    }

  
  // view helper functions
  
        public String getTitle() {
            return match.getStatus2();
        }

  public String getMatchSubtitle() {
      return match.getTeamA().GetTeamShortName() + " vs " + match.getTeamB().GetTeamShortName();
  }
  
  public String getStatusText() {
	    // Prefixing "" turns a null match name into the text null instead of throwing.
	    String result = "" + match.getMatchName();
      if( match.getScoreInfo().offset == 1 )
          result = result + " " + match.getInfo();
   return result;      
  }
  
  public String getVenueText() {
      String venue = match.getVenue();
      // The model keeps the city as its venue (the parsers store place.city there).
     return venue;      
  }
  
  
  public String getTossText() {
      String result = null;
      if( null != match.getTeamInfo() ) {
          StringRecord tossRecord = match.getTeamInfo();
          result = new String();
          // Example: a record labelled X with selected false gives "X won the toss and elected to
          // field"; without team info the result is null.
          result = tossRecord.label + " won the toss and elected to ";
          if( true == tossRecord.selected ) {
              result += "bat";
          }
          else {
              result += "field";
          }
      }
      return result;
  }
  
  public String getInningsText() {
	  String result = new String();
	  // A single-innings match gets an empty string.
	  if( 1 == match.getInningsCount() ) {
	    result = ""; 
	  }
	  else {
	  // Offset 0 or 2 reports innings 1 with overs and run rate. Any other offset reports
	  // first-innings runs and wickets, plus the second innings when there are four innings.
	  switch(match.getScoreInfo().offset) {
      case 0:
      case 2:
          if (match.getInnings(1) == null) {
              result = null;
              break;
          }
          MatchInfo inningsInfo = match.getInnings(1).getScore();
          // Example: runs 245, wickets 6, summary 48, overs 3 and status 5.1 give "1st Inng. NAME
          // 245/6 in 48.3 overs RR 5.1"; overs 0 leaves out the ".3".
          result = "1st Inng. " + inningsInfo.name + " " + inningsInfo.runs + "/" + inningsInfo.wickets  + " in " + inningsInfo.summary;
          if (inningsInfo.overs != 0)
              result += "." + inningsInfo.overs;
          result += " overs RR " + inningsInfo.status;
          break;
      default:

          // Innings 1 must exist here, because this case has no null check.
          MatchInfo firstInnings = match.getInnings(1).getScore();
          result = "1st Inng. " + firstInnings.name + " " + firstInnings.runs + "/" + firstInnings.wickets;
          if (firstInnings.isFinished)
              result += " Dec.";
          if (4 == match.getInningsCount()) {
              // Example: with isLive and isFinished both true, this appends ", 2nd Inng. NAME
              // Follow on 120/4 Dec.".
              MatchInfo secondInnings = match.getInnings(3).getScore();
              result += ", 2nd Inng. " + secondInnings.name;
              if (secondInnings.isLive)
                  result += " Follow on";
              result += " " + secondInnings.runs + "/" + secondInnings.wickets;
              if (secondInnings.isFinished)
                  result += " Dec.";
          }
          break;
	    }
	  }
  return result;
  }
  
   public String getLastScoreText() {
	   // Needs a current innings. Example: runs 120, wickets 3, summary 20 and overs 4 give "NAME
	   // 120/3 (20.4)", and overs 0 gives "NAME 120/3 (20)".
	   MatchInfo info = match.getCurrentInnings().getScore();
	   String result = new String();
	   result = info.name + " " + info.runs + "/" + info.wickets + " (" + info.summary;
	   if (info.overs != 0)
	        result += "." + info.overs;
	    result += ")";
	    return result;
   }

  public boolean hasInningsData() {
      return match.getMatch() != null;
  }

  public boolean isWaiting() {
      // True only when match info exists and its rank value is 2 or 3; isFinished tests for 4 or 5
      // in the same way.
      return match.getMatch() != null
               && ( ( 2 == match.getMatch().rank.getValue() ) 
                      || ( 3 == match.getMatch().rank.getValue() ) ) ;
  }
  
  public boolean isFinished() {
      return match.getMatch() != null
              && ( match.getMatch().rank.getValue() == 4
                      || match.getMatch().rank.getValue() == 5);
  }
  
  public String getStatus() {
      return match.getScoreText();
  }
  
  public LiveMatch getMatch() {
      return match;
  }
  
}
