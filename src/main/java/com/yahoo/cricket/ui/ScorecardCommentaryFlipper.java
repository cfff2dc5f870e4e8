/*
 * Hosts a scorecard view and a commentary view stacked in one frame, and flips between them with a
 * rotation animation. The showingScorecard flag decides which side is active. flipButtonClicked
 * toggles it, onPause stores it in the shared ObjectCache and onResume reads it back, so the
 * chosen side survives leaving and returning. Each switch logs an analytics space view for the
 * side now shown. The ID comes from the settings map when it holds the key, else from
 * CricketSpaceIDs, and depends on whether the match is live.
 */
package com.yahoo.cricket.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.yahoo.cricket.database.instrument.AnalyticsTracker;
import com.yahoo.cricket.database.instrument.CricketSpaceIDs;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.ui.ad.AdBaseActivity;

import java.util.HashMap;

public class ScorecardCommentaryFlipper extends AdBaseActivity
{
	/**
	 * Root view set in onCreate; both layouts are its children, and bringChildToFront decides
	 * which one is drawn on top.
	 */
	FrameLayout container;
	FullScoreCardLayout scorecardLayout;
	FullCommentaryLayout commentaryLayout;
	/**
	 * True while the scorecard side is active; starts true but is overwritten in onResume from
	 * ObjectCache.
	 */
	boolean showingScorecard = true;
	private BroadcastReceiver closeReceiver = new FinishReceiver(this);
	/**
	 * Guards registerReceiver so that repeated onResume calls register the receiver only once per
	 * instance.
	 */
	private boolean closeReceiverRegistered = false;
	
	/**
	 * Rotates the active side from 0 to degree; flipButtonClicked passes 90 when leaving the
	 * scorecard and -90 when leaving the commentary.
	 */
	private void animateFlip(float degree){

		// Both views pivot on the scorecard's centre, e.g. a 480x800 scorecard gives a pivot of
		// (240, 400).
		final float centerX = scorecardLayout.getWidth() / 2.0f;
		final float centerY = scorecardLayout.getHeight() / 2.0f;
		// Rotation around the centre of the scorecard layout
		final FlipAnimation flipAnimation = new FlipAnimation(this,0, degree, centerX, centerY);
		flipAnimation.setDuration(500);
		// Keeps the end rotation after the 500 ms run instead of snapping back to the start.
		flipAnimation.setFillAfter(true);
		flipAnimation.setInterpolator(new AccelerateInterpolator());
		// The listener captures showingScorecard as it is now, before the caller toggles it, so it
		// receives the side being left.
		flipAnimation.setAnimationListener(new FlipAnimationListener(this,showingScorecard,scorecardLayout, commentaryLayout));
		
		
		// Animates whichever view is currently shown, which is the one being flipped away.
		if(showingScorecard){
			scorecardLayout.startAnimation(flipAnimation);
		}
		else{
			commentaryLayout.startAnimation(flipAnimation);
			
		}
		     

	}
	static ScorecardCommentaryFlipper getInstance()
	{
		return null;
	}
	
	int scorecardData;
	/**
	 * Reads the live state from the tab host's context, which must be a FullScoreCard or the cast
	 * throws ClassCastException.
	 */
	private static void setCommentaryInstrument()
	{
		 boolean isLive= ((FullScoreCard)TabManager.tabHost.getContext()).getMatchInfo().isLive();
		
		if(isLive){
			// Default ID from CricketSpaceIDs, replaced only when the settings map is non-empty
			// and holds the matching key.
			int comIID=CricketSpaceIDs.LIVE_MATCHES_COMMENTARY.value();
			HashMap<String, Integer> commInstrumentId=	YahooCricketSettings.Instance().GetInstrumentIdMap();
		    if(commInstrumentId!=null && commInstrumentId.size()>0){
			if(commInstrumentId.size() > 0 && commInstrumentId.containsKey("LIVE_MATCHES_COMMENTARY"))
				comIID =commInstrumentId.get("LIVE_MATCHES_COMMENTARY");
		    }
			AnalyticsTracker.getInstance().logSpaceView(comIID);
		}else{
			int comIID=CricketSpaceIDs.RECENT_MATCHES_COMMENTARY.value();
			HashMap<String, Integer> recCommIID=	YahooCricketSettings.Instance().GetInstrumentIdMap();
		    if(recCommIID!=null && recCommIID.size()>0){
				if(recCommIID.size() > 0 && recCommIID.containsKey("RECENT_MATCHES_COMMENTARY"))
					comIID =recCommIID.get("RECENT_MATCHES_COMMENTARY");
					 }
			AnalyticsTracker.getInstance().logSpaceView(comIID);
		}
	}
	/**
	 * Same lookup as setCommentaryInstrument, but with the scorecard keys.
	 */
	private static void setScorecardInstrument()
	{
		 boolean isLive= ((FullScoreCard)TabManager.tabHost.getContext()).getMatchInfo().isLive();
		if(isLive){
			int sciID=CricketSpaceIDs.LIVE_MATCHES_SCORECARD.value();
			HashMap<String, Integer> scoreIID=	YahooCricketSettings.Instance().GetInstrumentIdMap();
		    if(scoreIID!=null && scoreIID.size()>0){
			if(scoreIID.size() > 0 && scoreIID.containsKey("LIVE_MATCHES_SCORECARD"))
				 sciID = scoreIID.get("LIVE_MATCHES_SCORECARD");
		    }
			AnalyticsTracker.getInstance().logSpaceView(sciID);
		}else{
			int sciID=CricketSpaceIDs.RECENT_MATCHES_SCORECARD.value();
			HashMap<String, Integer> recScoreIID=	YahooCricketSettings.Instance().GetInstrumentIdMap();
		    if(recScoreIID!=null && recScoreIID.size()>0){
			if(recScoreIID.size() > 0 && recScoreIID.containsKey("RECENT_MATCHES_SCORECARD"))
				 sciID = recScoreIID.get("RECENT_MATCHES_SCORECARD");
		    }
			AnalyticsTracker.getInstance().logSpaceView(sciID);
		 }
	}
	
	/**
	 * Order matters here. The animation is built while showingScorecard still names the old side.
	 * Then the views swap, the flag flips and the new value goes to ObjectCache for onResume.
	 */
	public final void flipButtonClicked()
	{
		Log.d("ScorecardCommentaryFlipper", "FlipButtonClicked");
		try
		{
		if(showingScorecard)
		{
			animateFlip(90);
			container.bringChildToFront(commentaryLayout);
			// The scorecard is hidden and the commentary attached only after the commentary has
			// been brought to the front.
			scorecardLayout.onHide();
			commentaryLayout.attach();			
			showingScorecard = false;
			ObjectCache.getInstance().setEnabled(showingScorecard);
			setCommentaryInstrument();
		}
		else   
		{    
			animateFlip(-90);
			container.bringChildToFront( scorecardLayout );
			commentaryLayout.detach();
			scorecardLayout.onShow();
			showingScorecard = true;
			ObjectCache.getInstance().setEnabled(showingScorecard);
			setScorecardInstrument();
		}
		TabManager.updateTabStyles(TabManager.model);
		}
		catch(IllegalStateException e)
		{
			// An IllegalStateException from any step skips the remaining steps, so the flag, cache
			// and analytics may be left unchanged.
			Log.d("ScorecardCOmm","view adding error");
		}
	}
	
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		
        // This layout is replaced by the container set at the end of onCreate.
        setContentView(R.layout.scorecard_commentary_flipper);
		container = new FlipperLayout(this, this);
		container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// Innings index from the launching intent, defaulting to 1 when the extra is missing;
		// onResume overrides it from the current tab.
		scorecardData = this.getIntent().getIntExtra("ScorecardData", 1);
		
		scorecardLayout = new FullScoreCardLayout(this);
		scorecardLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		commentaryLayout = new FullCommentaryLayout(this);
		commentaryLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		commentaryLayout.inningsIndex = scorecardData;
		scorecardLayout.setInnings(scorecardData);
	
		// Commentary is added last and so sits on top until onResume brings the active side to the
		// front.
		container.addView(scorecardLayout);
		container.addView(commentaryLayout);
		
		setContentView(container);
	
		
		
	}
	
	@Override
	protected void onDestroy()
	{
        try {
        	// Throws IllegalArgumentException if the receiver was never registered, e.g. when the
        	// activity is destroyed before its first onResume; the exception is only logged.
        	unregisterReceiver(closeReceiver);
		} catch (IllegalArgumentException e) {
			Log.e("ScorecardCommentaryFlipper", "Exception in unregisterReceiver: " + e.toString());
			e.printStackTrace();
		}
        super.onDestroy();
	}
	
	
	protected void onPause(){
		super.onPause();	
		Log.d("ScorecardCommentaryFlipper", "OnPause");
		// Releases whichever side is active, hides both views and stores the flag so that onResume
		// can restore it.
		if(!showingScorecard)
		{
			commentaryLayout.detach();	
		}
		else
		{
			scorecardLayout.onHide();
		}
		commentaryLayout.setVisibility(View.INVISIBLE);	
		scorecardLayout.setVisibility(View.INVISIBLE);	
		ObjectCache.getInstance().setEnabled(showingScorecard);
	}
	
	
	protected void onPostResume() {
	    super.onPostResume();
	}

	
	protected void onResume(){
		
		super.onResume();
		Log.d("ScorecardCommentaryFlipper", "OnResume");
		
		// The listeners are reinstalled on every resume so that TabManager's flip and tab events
		// reach this instance.
		TabManager.setFlipListener(new FlipperClickListener(this));
		TabManager.setTabListener(new FlipperTabChangeListener(this));
		// Restores the active side from ObjectCache, which both flipButtonClicked and onPause
		// write.
		showingScorecard = ObjectCache.getInstance().getEnabled();
		// Tab indexes start at 0 while innings start at 1, so tab 0 selects innings 1 and tab 1
		// selects innings 2.
		scorecardData=TabManager.tabHost.getCurrentTab() + 1;
		commentaryLayout.inningsIndex = scorecardData;
		scorecardLayout.setInnings(scorecardData);
		
		
		// Puts the views into the same state that flipButtonClicked leaves, but without the
		// animation.
		if(showingScorecard){
			Log.d("ScoreCardCommentaryFlipper", "ShowScorecard");
			commentaryLayout.detach();			
			scorecardLayout.onShow();
			commentaryLayout.setVisibility(View.INVISIBLE);	
			scorecardLayout.setVisibility(View.VISIBLE);			
			container.bringChildToFront( scorecardLayout );
			scorecardLayout.invalidate();	
			scorecardLayout.requestFocus();
			setScorecardInstrument();
			
		}
		else{
			Log.d("ScoreCardCommentaryFlipper", "ShowCommentary");
			scorecardLayout.onHide();
			commentaryLayout.attach();	
			scorecardLayout.setVisibility(View.INVISIBLE);	
			commentaryLayout.setVisibility(View.VISIBLE);			
			container.bringChildToFront( commentaryLayout );	
			commentaryLayout.invalidate();
			commentaryLayout.requestFocus();
			setCommentaryInstrument();
			
		}
		container.invalidate();
		IntentFilter closeFilter = new IntentFilter();
		closeFilter.addAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");
		// Registered once per instance; onDestroy unregisters it.
		if (!closeReceiverRegistered) {
			registerReceiver(closeReceiver, closeFilter);
			closeReceiverRegistered = true;
		}

		
	}

	protected void onStart(){
		super.onStart();
		Log.d("ScorecardCommentaryFlipper", "OnStart");
	}
	
	protected void onStop(){
		super.onStop();
		Log.d("ScorecardCommentaryFlipper", "OnStop");
	}
}
