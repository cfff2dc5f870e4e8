/*
 * Shows the summary of one finished match, using the MatchModel stored under "MatchInfo" in
 * ObjectCache. onCreate builds the screen and a MediaPresenter, which reports back through the
 * MatchSummaryView show methods to fill text views and a list of RecentMatchItem rows shown by
 * RecentMatchAdapter. Thumbnails for albums, batters and bowlers are fetched one at a time: each
 * image callback stores its drawable in the matching row and requests the next one by index. A 10
 * s RepeatingTimer runs while loading; showBatters or clear stops it, and clear offers retry or
 * cancel through ErrorDialogs.
 */
package com.yahoo.cricket.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yahoo.cricket.cache.MatchSummaryView;
import com.yahoo.cricket.cache.MediaPresenter;
import com.yahoo.cricket.database.instrument.AnalyticsTracker;
import com.yahoo.cricket.database.instrument.CricketSpaceIDs;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.engine.YahooCricketSettings.ENotificationStatus;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.ErrorCallback;
import com.yahoo.cricket.image.ErrorDialogs;
import com.yahoo.cricket.image.ImageLoadingThread;
import com.yahoo.cricket.image.RepeatingTimer;
import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.AlbumInfo;
import com.yahoo.cricket.modelimpl.MatchModel;
import com.yahoo.cricket.modelimpl.PlayerProfile;
import com.yahoo.cricket.push.CricketPushReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class RecentMatchSummaryUI extends Activity implements MatchSummaryView , ErrorCallback
{
    /**
     * Static reference to the most recently created instance, set in onCreate after the layout is
     * inflated.
     */
    public static Context appContext;
    
    // recent match summary info
    MatchModel		matchInfo;
    /**
     * Presenter that calls back into this activity's show methods; its image loads are cancelled
     * in onPause and resumed in onResume.
     */
    MediaPresenter	summaryLoader;
    
    /**
     * Holds the last text passed to showResult.
     */
    public String	matchFormat = null;
    /**
     * Rows shown by the adapter, in the order the show callbacks add them: albums as type 3,
     * batters as type 1, bowlers as type 2; a row with null data is the placeholder for an empty
     * album or batter list.
     */
    ArrayList rows = null ;
    private RecentMatchAdapter adapter ;
    
    /**
     * Becomes true once showSummary or showTeamNames runs; onKeyDown reads it to choose how Back
     * behaves after a notification or widget launch.
     */
    private boolean titleShown;
    /**
     * Value of the "from" extra ("notification", "widget" or anything else), read once in
     * onCreate.
     */
    private String launchSource;
    
    /**
     * Puts img in the first row whose type equals type and whose data's thumbnail URL equals
     * onImageUrl, then refreshes the list. Type 3 rows hold AlbumInfo and types 1 and 2 hold
     * PlayerProfile; each cast is reached only after the row type check passes, so a row of
     * another type is never cast. If no row matches, only the refresh happens; a null image or URL
     * returns before it.
     */
    private void setThumbnail(Drawable img, String onImageUrl, int type)
    {
    	if (onImageUrl == null ||  img == null )
    	{
    		return;
    	}
    	
    	for(int i = 0 ;i<rows.size() ; i++ )
    	{
    		// Placeholder rows added for empty lists have null data and are passed over.
    		Object data = (Object )((RecentMatchItem)rows.get( i ) ).data ;
    		if( data != null)
    		{
		    	if( type == 3 
		    			&&  (((RecentMatchItem)rows.get( i ) ).type == 3) && (((AlbumInfo)data).GetThumbnailUrl() != null )
		    			 &&  ((AlbumInfo)data).GetThumbnailUrl().equals( onImageUrl ))
		    	{
		    		((RecentMatchItem)rows.get( i ) ).thumbnail = img 	;
		    		break ;
		    	}
		    	if( type == 1
		    			&& ((RecentMatchItem)rows.get( i ) ).type == 1 
		    			&& ((PlayerProfile)data).GetThumbnailUrl() != null
		    			&& ((PlayerProfile)data).GetThumbnailUrl().equals( onImageUrl ))
		    	{
		    		((RecentMatchItem)rows.get( i ) ).thumbnail = img ;
		    		break ;
		    	}
		    	if( type == 2
		    			&& ((RecentMatchItem)rows.get( i ) ).type == 2 
		    			&&  ((PlayerProfile)data).GetThumbnailUrl() != null
		    			&&  ((PlayerProfile)data).GetThumbnailUrl().equals( onImageUrl ))
		    	{
		    		((RecentMatchItem)rows.get( i ) ).thumbnail = img ;
		    		break ;
		    	}
    		}
    	}
    	adapter.notifyDataSetChanged() ;
    	return;
    }
     
    /**
     * Each append refreshes the adapter at once, so rows appear as each show callback adds them.
     */
    private void addRow(RecentMatchItem item)
    {
    	rows.add(item) ;
    	adapter.notifyDataSetChanged() ;
    }
    
    /**
     * isLoading is reset to false in onCreate and onRetry; timeoutHandler wraps a
     * RecentMatchSummaryDataListener and is scheduled for 10000 ms whenever loading starts.
     */
    public boolean isLoading;
    public RepeatingTimer timeoutHandler;
    
	/**
	 * Album list from showList and the index of the album whose thumbnail is awaited; showImage
	 * advances the index and requests the next thumbnail.
	 */
	Vector                  albums;
	int                     albumIndex;
	
	/**
	 * Receiver for the CLOSE_ALL_ACTIVITIES broadcast, registered in onResume and unregistered in
	 * onDestroy; the flag keeps later resumes from registering it again.
	 */
	private BroadcastReceiver closeAllReceiver = new RecentMatchSummaryFinishReceiver(this);
	private boolean closeReceiverRegistered = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    super.onCreate(savedInstanceState);

    RecentMatchSummaryDataListener loadDataSummary = new  RecentMatchSummaryDataListener( this );
    // The timeout starts before anything loads; hideLoadingIndicator stops it when batters or an
    // error arrive.
    timeoutHandler = new RepeatingTimer( loadDataSummary );
    timeoutHandler.scheduleDelayed( 10000 );
    
    isLoading = false;
        
    // Sent before this activity's own receiver exists, since that is registered in onResume, so
    // other listening screens close but this one does not.
    Intent i = new Intent();
	i.setAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES" );
	sendBroadcast(i);
   
    titleShown = false;
    
    Intent intent = getIntent();
    launchSource = null;
    if( intent.getExtras() != null )
		launchSource = intent.getExtras().getString("from");

	// Removing the extra means later reads of this intent no longer see the launch source.
	intent.removeExtra("from");
    
	// Notification and widget launches start the tracker and log their own space id, taken from
	// the settings map when it has the key, else the built-in CricketSpaceIDs value; launchTracked
	// then makes the first onResume skip the generic summary log.
	if(launchSource != null && launchSource.equals("notification"))
	{
		AnalyticsTracker.getInstance().start(RecentMatchSummaryUI.this);
		HashMap<String, Integer> spaceIdMap = YahooCricketSettings.Instance().GetInstrumentIdMap();
		int spaceId = CricketSpaceIDs.NOTIFICATION_APP_LAUNCHED_RECENT.value();
		
		if(spaceIdMap != null && spaceIdMap.size() > 0 && spaceIdMap.containsKey("NOTIFICATION_APP_LAUNCHED_RECENT"))
			spaceId = spaceIdMap.get("NOTIFICATION_APP_LAUNCHED_RECENT");
		
		AnalyticsTracker.getInstance().logSpaceView(spaceId);
		
		launchTracked = true;
	}
	else if(launchSource != null && launchSource.equals("widget"))
	{
		AnalyticsTracker.getInstance().start(RecentMatchSummaryUI.this);
		HashMap<String, Integer> spaceIdMap = YahooCricketSettings.Instance().GetInstrumentIdMap();
		int spaceId = CricketSpaceIDs.WIDGET_APP_LAUNCHED_RECENT.value();
		
		if(spaceIdMap != null && spaceIdMap.size() > 0 && spaceIdMap.containsKey("WIDGET_APP_LAUNCHED_RECENT"))
			spaceId = spaceIdMap.get("WIDGET_APP_LAUNCHED_RECENT");
		
		AnalyticsTracker.getInstance().logSpaceView(spaceId);
		
		launchTracked = true;
	}
	
	// Both external launch sources open without the usual transition animation.
	if(launchSource != null && (launchSource.equals("notification") || launchSource.equals("widget")))
	{
		Utils.suppressActivityTransition(this);
	}
	
	AppStorage.getInstance().init(getFilesDir());

    setContentView(R.layout.recentmatchesumarylayout);
    
    appContext = this;
    YahooCricketSettings.Instance().setAppLaunched(true);
	YahooCricketSettings.Instance().SaveInstance();
	
	//Start the push agent if stopped or no valid token
	Log.d("CricketPush", "Starting push agent : ");
    
	CricketPushReceiver.getInstance().initialize(getApplicationContext());
	// By Java precedence this starts the agent when it is inactive and notifications are on, or
	// whenever pushToken is null regardless of the other two checks.
	if(!CricketPushReceiver.pushAgentActive && (YahooCricketSettings.Instance().NotificationStatus().notificationStatus == ENotificationStatus.ENOTIFON) || CricketPushReceiver.pushToken == null)
		CricketPushReceiver.getInstance().startPushAgent(getApplicationContext());
	
	Log.d("CricketPush", "Started push agent : ");
    
    ObjectCache appState = ObjectCache.getInstance();
    // Match chosen by the previous screen; it is handed to the MediaPresenter below and removed
    // from the cache by clearBackTarget on Back.
    matchInfo = (MatchModel)appState.get( "MatchInfo" );
    
    // The label names the screen Back returns to; null or any other value leaves the layout's
    // default text.
    String backTarget = ( String )( ObjectCache.getInstance() ).get( "RecentMatchSummaryBack" );
    Button backButton = ( Button )findViewById( R.id.RMSBacktoRecentMatches );
    if( backTarget != null )
    {
    	if(backTarget.equals("RecentMatches")) 
    	{
    		backButton.setText("Recent");
    	}
    	else if (backTarget.equals("Matches")) 
    	{
    		backButton.setText("Matches");
    	}
    	else if (backTarget.equals("OngoingSeriesDetails")) 
    	{
    		backButton.setText("Ongoing"); 
    	}
    }
    
    // The presenter gets this activity as its MatchSummaryView and reports each part of the
    // summary through the show methods below.
    summaryLoader = 
        new MediaPresenter( this, matchInfo );
    
    //  Full Scorecard Button
	Button fullScoreCard = ( Button ) findViewById(R.id.RMSButtontoFullScorecard);
    fullScoreCard.setClickable(true);
    // Both buttons stay hidden until showBatters makes them visible.
    fullScoreCard.setVisibility(Button.INVISIBLE);
    
    //  Full Commentary Button
    Button fullCommentary = ( Button ) findViewById(R.id.RMSButtontoFullCommentry);
    fullCommentary.setClickable(true);
    fullCommentary.setVisibility(Button.INVISIBLE);

    // Callbacks for Full scorecard and Full commentry Button
    fullScoreCard.setOnClickListener( new ScorecardClickListener( this ) );
    fullCommentary.setOnClickListener( new InningsSummaryClickListener( this ) );
    
    Button backToRecentMatches = ( Button ) findViewById(R.id.RMSBacktoRecentMatches);
    backToRecentMatches.setOnClickListener( new BackButtonListener( this ) );
    
    ListView details = (ListView) findViewById(R.id.summarylist) ;
	// addRow and setThumbnail use rows and adapter directly, so both are created here together
	// with the list binding.
	rows = new ArrayList()  ;
	adapter = new RecentMatchAdapter(this,this, rows) ;
	details.setAdapter(adapter) ;
	details.setOnItemClickListener(new RecentMatchItemClickListener( this )) ;
    
    }// onCreate

    @Override
    protected void onDestroy()
    {
    	// Unregistering throws IllegalArgumentException when onResume never registered the
    	// receiver; that case is logged and passed over.
    	try{ this.unregisterReceiver(this.closeAllReceiver);  }catch( IllegalArgumentException ie) 
		{
			Log.e("RecentMatchSummaryUI", "Exception in unregisterReceiver: " + ie.toString());
			ie.printStackTrace();
		}
    	
    	super.onDestroy() ;
    }
    
    @Override
    public final void showList( Vector albums )
    {
        // An empty or null album list still adds one type 3 row with null data as a placeholder;
        // only a non-empty list starts thumbnail loading.
        if( null == albums || 0 == albums.size() )
        {
        	RecentMatchItem item = new RecentMatchItem( this );
			item.data = null;
			item.thumbnail = null;
			item.type = 3;
			addRow( item );
        }
        else
        {
            for( int index = 0; index < albums.size(); ++index )
            {
            	RecentMatchItem item = new RecentMatchItem( this); 
    			item.data = albums.get(index);
    			item.thumbnail = null;
    			item.type = 3 ;
    			addRow( item );
            }
            
            // Only the first thumbnail is requested here; showImage requests each next one when
            // the previous arrives.
            summaryLoader.loadAlbumThumbnail( ( AlbumInfo )albums.get( 0 ) );
            
            this.albums = albums;
            this.albumIndex = 0;
        }
    }
    
    @Override
    public final void showTitle( String title )
    {
    	TextView match = ( TextView ) findViewById(R.id.RMSmatchDay);
    	match.setText(title);
    }
    
    @Override
    public final void showSummary( String summary )
    {
        // Either showSummary or showTeamNames counts as content shown for the Back handling in
        // onKeyDown.
        titleShown = true;
        
    	TextView match = ( TextView ) findViewById(R.id.RMSmatchLocation);
    	match.setText(summary);
    }
    
    @Override
    public final void showTeamIds( String[] teamIds )
    {
        TeamFlagRegistry flagRegistry = TeamFlagRegistry.getInstance();
        
        int team1 = flagRegistry.getFlagResource(teamIds[0]);
        
        int team2 = flagRegistry.getFlagResource(teamIds[1]);

        // set these flags
        ImageView Flag1 = ( ImageView ) findViewById(R.id.RMSTeamFlag1);
		Flag1.setImageResource(team1);
		
		ImageView Flag2 = ( ImageView ) findViewById(R.id.RMSTeamFlag2);
		Flag2.setImageResource(team2);
    }
    
    @Override
    public final void showDate( String date )
    {
    	TextView match = ( TextView ) findViewById( R.id.RMSOneDayMatchResult1 );
		match.setText( date );
    }
    
    @Override
    public final void showTeamNames( String[] teams )
    {
        titleShown = true;
        
    	TextView title = ( TextView )findViewById( R.id.RMSTitle );
    	// For teams {"A", "B"} the title reads "A vs B"; only the first two entries are used.
    	String match	= teams[0] + " vs " + teams[1];
    	title.setText( match );
    }
    
    
    @Override
    public final void showToss( String toss )
    {
    	TextView match	= ( TextView ) findViewById( R.id.RMSOneDayMatchTossInfo );
    	match.setText( toss );
    }
    
    int squad1Index = 0;
	Vector squad1Players = null;
    
	@Override
	public final void showBatters( Vector	batters )
    {
		((Button) this.findViewById(R.id.RMSButtontoFullScorecard)).setVisibility(Button.VISIBLE);
		((Button) this.findViewById(R.id.RMSButtontoFullCommentry)).setVisibility(Button.VISIBLE);
	    ((View) this.findViewById(R.id.RMSLine1)).setVisibility(View.VISIBLE);
	    ((View) this.findViewById(R.id.RMSRelative)).setVisibility(View.VISIBLE);
		((ListView ) this.findViewById(R.id.summarylist)).setVisibility(View.VISIBLE);
    	((View) this.findViewById(R.id.InningsLayout)).setVisibility(View.VISIBLE);
    	((ImageView) this.findViewById(R.id.RMSVsImage)).setVisibility(View.VISIBLE);
		// Runs after the hidden views are made visible, so batters arriving ends loading: the
		// spinner goes and the 10 s timeout is stopped.
		hideLoadingIndicator();
		
    	//  load up Image too
    	squad1Index = 0;
    	// An empty list adds one type 1 placeholder row with null data; otherwise every batter
    	// gets a row and the first photo is requested, the rest following from showProfileImage.
    	if( 0 == batters.size() )
    	{
        	RecentMatchItem item = new RecentMatchItem( this );
			item.data = null;
			item.thumbnail = null;
			item.type = 1 ;	
			addRow( item );
    	}
    	else
    	{
            for( int index = 0; index < batters.size(); ++index )
            {
            	RecentMatchItem item = new RecentMatchItem( this);
    			item.data = batters.get(index) ;
    			item.thumbnail = null ;
    			item.type = 1 ;	
    			addRow( item );
            } 
            summaryLoader.loadPrimaryPlayerImage((PlayerProfile) batters.get(0));
            // Kept so showProfileImage can walk the batters by squad1Index.
            squad1Players = batters;
    	}
    }
    
    @Override
    public final void showProfileImage( Object object )
    {
    	// The index advances even for a null result, but a null result requests nothing further.
    	// Example with 3 batters: the first reply sets index 1 and requests batter 1, the second
    	// sets 2 and requests batter 2, the third sets 3 and requests nothing.
    	++squad1Index;
    	if( null != object )
        {
            ImageLoadingThread thread = ( ImageLoadingThread )object;
            
            setThumbnail(thread.loadDrawableFromFile(), thread.getUrl(), 1  );
            
            if( squad1Index < squad1Players.size() )
            {
                summaryLoader.loadPrimaryPlayerImage( 
                    ( PlayerProfile )squad1Players.get( squad1Index ) );
            }
        }
    }
    
    @Override
    public final void showBowlers( Vector	bowlers )
    {
    	// Unlike batters and albums, an empty or null bowler list adds no placeholder row.
    	if( null == bowlers || 0 == bowlers.size() )
    	{
    		return;
    	}
    	
    	{
            for( int index = 0; index < bowlers.size(); ++index )
            {
            	RecentMatchItem item = new RecentMatchItem( this);
    			item.data = bowlers.get(index) ;
    			item.thumbnail = null ;
    			item.type = 2 ;	
    			addRow( item );
            } 
    		
    		// Index and list are set before the first request, so showBannerImage can step through
    		// the bowlers.
    		squad2Index = 0;
    		squad2Players = bowlers;
            summaryLoader.loadSecondaryPlayerImage( ( PlayerProfile )bowlers.get( 0 ) );
    	}
    }
    
    int squad2Index = 0;
	Vector squad2Players = null;
	
    
    @Override
    public final void showBannerImage( Object object )
    {
    	// Same stepping as showProfileImage, for type 2 rows and loadSecondaryPlayerImage.
    	++squad2Index;
    	if( null != object )
        {
            ImageLoadingThread thread = ( ImageLoadingThread )object;
            
            setThumbnail(thread.loadDrawableFromFile(), thread.getUrl(), 2  );
            
            if( squad2Index < squad2Players.size() )
            {
                summaryLoader.loadSecondaryPlayerImage( 
                    ( PlayerProfile )squad2Players.get( squad2Index ) );
            }
        }	
    }
    
    @Override
    public final void showResult( String result )
    {
    	// Stored in matchFormat as well as shown.
    	matchFormat = result;
    	TextView match	= ( TextView ) findViewById( R.id.RMSmatchNoPlusFormat );
    	match.setText( result );	
    }
    
    @Override
    public final void showInnings( String team[], String[] runRate,int length )
    {
     	// With no innings or a null array nothing is written and the innings rows keep their
     	// layout text.
     	if(length==0||team==null||runRate==null)
    	{		
    		
    	}
    	else
    	{
    		// kept across iterations, as the layout only has four innings rows
    		TextView Team = null;
    		TextView RunRate = null;
    		
    		for(int i=0; i<length; i++)
        	{
        		// Each of the first four innings maps to its own label, score and run-rate views;
        		// for example i = 1 sets RMSInnings2 to "2nd Innings", writes team[1] to
        		// RMSTeamScore2, and writes " RR " plus runRate[1] passed through
        		// Utils.formatTwoDecimals to RMSRunRate2.
        		switch(i)
        		{
	        		case 0:
		        		TextView inn11 = ( TextView )findViewById( R.id.RMSInnings1 );
		        		inn11.setText( "1st Innings" );
		        		Team = ( TextView )findViewById( R.id.RMSTeamScore  );
		    	    	RunRate = ( TextView )findViewById( R.id.RMSRunRate1 );
	        		break;
	                case 1:
        		    	TextView inn12 = ( TextView )findViewById( R.id.RMSInnings2 );
        		    	inn12.setText( "2nd Innings" );
        		    	Team = ( TextView )findViewById( R.id.RMSTeamScore2	);
        		    	RunRate = ( TextView )findViewById( R.id.RMSRunRate2 );
	        		break;
	                case 2:
        		    	TextView inn13 = ( TextView )findViewById( R.id.RMSInnings3 );
        		    	inn13.setText( "3rd Innings" );
        		    	Team = ( TextView )findViewById( R.id.RMSTeamScore3 );
        		    	RunRate = ( TextView )findViewById( R.id.RMSRunRate3 );
	        		break;
	                case 3:
        		    	TextView Inn14 = ( TextView )findViewById( R.id.RMSInnings4 );
        		    	Inn14.setText( "4th Innings" );
        		    	Team = ( TextView )findViewById( R.id.RMSTeamScore4 );
        		    	RunRate = ( TextView )findViewById( R.id.RMSRunRate4 );
	        		break;
        		}
            	Team.setText(team[i]);
        		RunRate.setText( " RR " +  Utils.formatTwoDecimals(runRate[i]) );
            	
        	}
    	}
    }
    
    @Override
    public final void clear()
     {
    	
    	// Loading failed: the spinner and timeout stop and error dialog -4 is shown with this
    	// activity as its ErrorCallback.
    	hideLoadingIndicator();	
		ErrorDialogs.showErrorDialog(-4, RecentMatchSummaryUI.this, this);
     }

	@Override
	public final void onCancel()
	{
		finish();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		
		if( summaryLoader != null )
		{
		  // Pending thumbnail loads are cancelled while the screen is hidden and resumed in
		  // onResume.
		  summaryLoader.cancelImages();
		}
	}
	
	@Override
	protected void onStop()
	{
		super.onStop() ;
	}
	
	boolean launchTracked = false;
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		if( summaryLoader != null )
			summaryLoader.resumeImages();
		
		// Skips the generic RECENT_MATCHES_SUMMARY log only on the first resume after a
		// notification or widget launch, which already logged its own space id; the reset below
		// makes every later resume log it.
		if(!launchTracked)
		{
			HashMap<String, Integer> spaceIdMap = YahooCricketSettings.Instance().GetInstrumentIdMap();
			int spaceId = CricketSpaceIDs.RECENT_MATCHES_SUMMARY.value();
			
			if(spaceIdMap != null && spaceIdMap.size() > 0 && spaceIdMap.containsKey("RECENT_MATCHES_SUMMARY"))
				spaceId = spaceIdMap.get("RECENT_MATCHES_SUMMARY");
			
			AnalyticsTracker.getInstance().logSpaceView(spaceId);
		}
		launchTracked = false;
		
		IntentFilter closeAllFilter = new IntentFilter();
	    closeAllFilter.addAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES" );
		if (!closeReceiverRegistered)
		{
			registerReceiver(this.closeAllReceiver, closeAllFilter);
			closeReceiverRegistered = true;
		}
	}
	
	private void hideLoadingIndicator()
	{
		// Loading has ended (summary shown or failed), so the 10 s timeout must not fire later;
		// stopping it also lets onRetry schedule it again.
		timeoutHandler.stop();
		ProgressBar indicator = ( ProgressBar ) findViewById(R.id.Summary_LoadingIndicator);
		indicator.setVisibility( View.GONE );
	}

	public void BackButtonClicked()
	{
		// finish() runs first, then the next screen is started from the back target stored in
		// ObjectCache; a null or unknown target only closes this screen.
		ObjectCache appState = ObjectCache.getInstance();
		finish();
		
		String backTarget = ( String ) appState.get ("RecentMatchSummaryBack");
		if (  backTarget != null ) 
		{
			if ( backTarget.equals( "RecentMatches" ) ) 
			{
				clearBackTarget();
				startActivity( new Intent (this, RecentMatches.class) );
			} 
			else if(  backTarget.equals( "Matches" ) ) 
			{
				clearBackTarget();
				startActivity( new Intent( this, Matches.class ) );
			}
			else if(  backTarget.equals( "OngoingSeriesDetails" ) ) 
			{
				clearBackTarget();
				startActivity( new Intent( this, OngoingSeriesDetails.class ) );
			}
		}
	}
	
	/**
	 * Removes both the cached match and the back target so the next summary screen reads fresh
	 * values.
	 */
	private static void clearBackTarget()
	{
		ObjectCache appState = ObjectCache.getInstance();
		appState.delete( "MatchInfo" );
		appState.delete ("RecentMatchSummaryBack");
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent keyEvent)
	{
		// super.onKeyDown runs for every key; Back always reports the key as handled, and any
		// other key returns what super returned.
		boolean result = true;
		boolean superConsumed = super.onKeyDown( keyCode, keyEvent );
		
		switch( keyCode )
        {
            case KeyEvent.KEYCODE_BACK:
            	// When opened from a notification or widget and no title has been shown yet, Back
            	// broadcasts CLOSE_ALL_ACTIVITIES and CLOSE_HOME_SCREEN and finishes, instead of
            	// going to a back target.
            	if( launchSource != null && ( launchSource.equals("notification") || launchSource.equals("widget") ) && !titleShown)
            	{ 
					Intent i = new Intent();
					i.setAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES" );
					sendBroadcast(i);

					i = new Intent();
					i.setAction("com.yahoo.cricket.ui.CLOSE_HOME_SCREEN" );
					sendBroadcast(i);
					
    				finish();
            	}
            	else
            	{
            		BackButtonClicked();
            	}
            	break;
            default:
                result = false;
                break;
        }
		
		if( false == result )
		{
			result = superConsumed;
		}
		
		return result;	
	}

	@Override
	public final void onRetry() 
	{
		// Retry repeats the loading start from onCreate: spinner shown, isLoading false, 10 s
		// timeout scheduled, then the presenter reloads its source.
		if( summaryLoader != null )
		{
			ProgressBar indicator = ( ProgressBar ) findViewById(R.id.Summary_LoadingIndicator);
			indicator.setVisibility( View.VISIBLE );
			
			isLoading = false;
			timeoutHandler.scheduleDelayed( 10000 );
			summaryLoader.reloadSource();
		}
	}

	@Override
	public final void showImage( Object object ) 
	{
		if( null != object )
        {
            // Unlike the player callbacks, albumIndex advances only for a non-null result.
            ++albumIndex;
            
            ImageLoadingThread thread = ( ImageLoadingThread )object;
            setThumbnail(thread.loadDrawableFromFile(), thread.getUrl(), 3 );
            
            
            if( albumIndex < albums.size() )
            {
                AlbumInfo album = ( AlbumInfo )albums.get( albumIndex );
                summaryLoader.loadAlbumThumbnail( album );
            }
        }
	}

}//  class RecentMatchSummaryUI
