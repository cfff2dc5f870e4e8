/*
 * Keeps one shared controller that loads a match's full scorecard and, for a live match, reloads
 * it on a repeating timer. getInstance reuses the instance unless a match with a different innings
 * number arrives; in that case it stops the old timer first. load sends a full refresh with
 * MatchLoadCallback, which reports to the view, clears the loading flag and reschedules the timer.
 * A timer tick runs RefreshTimerCallback, which stops the timer and calls load again, so load
 * requests don't overlap.
 */
package com.yahoo.cricket.cache;

import android.util.Log;

import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.RepeatingTimer;
import com.yahoo.cricket.image.TickListener;
import com.yahoo.cricket.data.BatsmanListener;
import com.yahoo.cricket.data.CricketRoot;
import com.yahoo.cricket.data.CricketSource;
import com.yahoo.cricket.data.DoneListener;
import com.yahoo.cricket.data.FinishListener;
import com.yahoo.cricket.data.MatchListener;
import com.yahoo.cricket.data.ResetListener;
import com.yahoo.cricket.data.StartListener;
import com.yahoo.cricket.data.UpdateListener;
import com.yahoo.cricket.modelimpl.LiveMatch;
import com.yahoo.cricket.modelimpl.MatchModel;

public final class MatchController {

    // instance reference

    private static MatchController instance;

    // match reference set during object access

    MatchModel match;

    // view instance to use when loading completes

    MatchModelListener view;

    // timer used to refresh a live match

    RepeatingTimer refreshTimer;

    // flag set when a full match refresh is in progress

    boolean loading = false;

    // flag set once the match has loaded

    boolean loaded = false;

    // set match and view object references

    private MatchController(MatchModelListener listener, MatchModel aMatch) {
        // With a null match no field is set and match and view stay null, so methods that use them
        // need a controller built with a match.
        if( null != aMatch ) {
            match = aMatch;
            view = listener;
            // load needs view to be set first, because it calls view.onRefreshStopped before
            // sending the request.
            load();
            if( aMatch.isLive()) {
                refreshCallback = new RefreshTimerCallback(this);
                ObjectCache.getInstance();
                // The returned rate is not passed here; MatchLoadCallback gives it to
                // scheduleDelayed after a 200 response.
                YahooCricketSettings.Instance().RefreshRateInMillisecs();
                // Only live matches get a timer, so MatchLoadCallback reschedules reloads only for
                // them.
                refreshTimer = new RepeatingTimer( refreshCallback );
            }
            
            // These listener objects are kept in private fields, and each one holds this
            // controller.
            inningsListener = new InningsUpdateListener(this);

            batsmanListener = new BatsmanDetailsListener(this);

            wicketListener = new ScoreReloadListener(this);

            ballListener = new OverReloadListener(this);
            overListener = new BallReloadListener(this);

            tossListener = new DeclaredRefreshListener(this);

            refreshListener = new ClearListener(this);
        }
    }

    public static MatchController getInstance(MatchModelListener listener, MatchModel aMatch) {
        // Example: with an instance for innings 2, a call with a match at innings 3 builds a new
        // controller. A call with a null match returns the current instance unchanged and does not
        // apply the listener; use setView for that.
        if( null == instance
                ||
                ( null != aMatch
                        &&
                        ( null == instance.match
                                || instance.match.getInningsNumber() != aMatch.getInningsNumber() )))
        {

        	Log.d("", "iself null");
        	
            // The old timer is stopped before it is replaced; otherwise its ticks would keep
            // calling load on the old controller.
            if( null != instance && null != instance.refreshTimer )
                instance.refreshTimer.stop();

            instance = new MatchController( listener, aMatch );

            if (null == listener && aMatch == null) {

            	Log.d("", "AOBAM null");
            	
            }
        }
        return instance;
    }

    public static void clearInstance() {
        if (null != instance)
        {
        	Log.d("", "iself not null");

        	if( null != instance.refreshTimer )
        	    instance.refreshTimer.stop();
        	// Because both the timer and the instance are dropped, the next getInstance always
        	// builds a new controller.
        	instance.refreshTimer = null;
        }
        instance = null;
    }

    public void setView(MatchModelListener listener) {
        this.view = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Requests a full refresh of the match unless one is already in progress.
     */

    public void load() {
        // loading is cleared only when MatchLoadCallback.onRefreshComplete runs.
        if( ! loading ) {
            loading = true;
            MatchLoadCallback callback = new MatchLoadCallback(this);
            view.onRefreshStopped();
            match.refreshFullScorecard(callback);
        }
    }

    /**
     * Stop refreshing the open match
     */

    public void refresh() {
        // Cancels only the timer. A load already sent still completes, and MatchLoadCallback may
        // schedule the timer again if auto-refresh is on.
        if( null != refreshTimer )
            refreshTimer.cancelTimer();
    }

    public void reloadAll() {

        // match must be a LiveMatch and must have a current innings, or the cast or the calls
        // below throw.
        LiveMatch current = (LiveMatch) match;
        FinishListener listener = tossListener;
        current.stopStatusUpdates();
        current.clearScoreListener();
        CricketRoot challenger = match.getCurrentInnings();
        challenger.refresh();
        CricketSource data = challenger.getCricketSource();
        // The source is cancelled before loadMore and refresh are requested on it, and the feed is
        // refreshed last.
        data.cancel();
        data.loadMore();
        data.refresh();
        challenger.getCricketFeed().refresh();
    }

    /**
     * Created only for live matches, while the listeners below are created for every controller
     * built with a match.
     */
    private TickListener refreshCallback;

    private DoneListener refreshListener;
    private FinishListener tossListener;
    private StartListener overListener;
    private ResetListener ballListener;
    private UpdateListener wicketListener;
    private BatsmanListener batsmanListener;
    private MatchListener inningsListener;

}
