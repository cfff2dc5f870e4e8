package com.yahoo.uda.yi13n;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.yahoo.uda.yi13n.Event.EventType;

import java.util.Date;
import java.util.HashMap;
import java.util.Observer;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instrumentation library for logging app events, clicks and screenviews.
 */
public final class YI13N {
	/**
   * This should be the parent Activity's context.  It is used for information about the
   * phone's hardware.
   */
  protected Context parentActivity = null;
  
  /** The singleton instance, created by {@link #getInstance()}. */
  private static YI13N _instance = null;
  
  /** The buffer that the logging data will be held in and sent from. */
  private EventBuffer buffer = null;
  
  /** The properties that YI13N was initialized with. */
  private Properties config = null;
  
  /** The instance of {@link YQLProxy} used for queueing and uploading data. */
  private YQLProxy yqlProxy = null;
  
  /** Whether console logging is enabled. */
  private boolean consoleLoggingEnabled = false;
  
  /** A {@link TelephonyManager}, used for cell network info. */  
  protected TelephonyManager telephonyManager = null;
  
  /** A {@link ConcurrentHashMap} used for the YQL cookie jar. */
  private ConcurrentHashMap cookieJar = null;
  
  /** A value representing the spaceid of the current app. */
  private long appSpaceid = 0;
  
  /** The timestamp of the last flush of data to YQL. */
  private volatile long lastFlushTimeSeconds = 0;
  
  /** An object that keeps track of library statistics. */
  private YI13NStatistics yi13nStats = null;
  
  /** Whether the production YQL server is used.  If not, state errors throw instead of being printed. */
  private boolean usingProductionYQL = false;
  
  /** Whether or not the {@link #start(BufferType, Properties, Context)} method has been called. */
  private volatile boolean startCalled = false;
  
  /** Whether location should be reported. */
  protected boolean reportLocation = false;
  
  /** If YI13N is in debug mode. */
  private boolean debugMode = false;
  
  /** If the user wants to use HTTPS. */
  private volatile boolean useHTTPS = false;
  
  /** If the user wants to disable the automatic splash screen screenview. */
  private boolean disableSplashScreenview = false;

  /** Log tag. */
  public static final String TAG = "YI13N";
  
  private static final String EVENT_TERMINATE = "app.state.terminate";  
  private static final String EVENT_FOREGROUND = "app.state.enterforeground";
  private static final String EVENT_BACKGROUND = "app.state.enterbackground";
  /**
   * The METHOD_ names only appear in the logicalStateCheck message, to name the call that was
   * rejected.
   */
  private static final String METHOD_BASIC_LOG = "basicLog";
  private static final String METHOD_SET_COOKIEJAR = "setCookieJar";
  private static final String METHOD_CLEAR_COOKIES = "clearCookies";
  private static final String METHOD_DRAIN_BUFFER = "drainBuffer";
  private static final String METHOD_SHUTDOWN = "shutdown";
  private static final String METHOD_FLUSH = "flush";
  private static final String METHOD_ACTIVITY_ONSTART = "activityOnStart";
  private static final String METHOD_ACTIVITY_ONSTOP = "activityOnStop";
  
  // splashscreen view-related: 
  /**
   * The screen name used for the automatic splash screen screenview.
   */
  private String splashScreenName = "";
  
  /**
   * Screen name of the dummy screenview logged when there is no previous screenview.
   */
  private static final String DUMMY_SCREENVIEW_NO_PREV_SV = "_dummy_sv_no_prev_sv";
  
	/**
	 * The YQL host override value used for server-side YQL to specify a server.
	 */
	public final static String OVERRIDABLE_YQL_SERVER = "__overridable_yql_server";

	/**
	 * The timestamp override value used for server-side YQL to specify a
	 * timestamp.
	 */
	public final static String OVERRIDABLE_TIMESTAMP = "_______ts";
	
	/**
	 * Minimum value for upload timeout (seconds)
	 */
	private static final int UPLOAD_TIMEOUT_LOWER_BOUND = 20;
	
	/**
	 * Maximum value for upload timeout (seconds)
	 */
	private static final int UPLOAD_TIMEOUT_UPPER_BOUND = 45;
  
  /** Type declaration for the different types of buffers available. */
  public enum BufferType {
  	
  	/** An In-Memory Storage Buffer */
    INMEMORY,

    /** An sqlite db storage buffer */
    SQLITE,

    /** Log file storage buffer */
    LOGFILE
  }
  
	/** Starting app setting definitions. */
	public class ConfigValues {
		/** Fastest level of gzip. */
		public static final String COMPRESSION_FAST = "comp_fast";

		/** Compromising level of gzip. */
		public static final String COMPRESSION_DEFAULT = "comp_def";

		/** Best level of gzip. */
		public static final String COMPRESSION_BEST = "comp_best";
	}
	
	/** The configuration key for setting app name.  Used for library analytics. */
	public static final String APP_NAME = "appname";
	
	/** The configuration key for setting app version.  Used for library analytics. */
  public static final String APP_VERSION = "appvers";
  
  /** The configuration key for setting the level of compression for uploading app data. */
  public static final String COMPRESSION_LEVEL = "complev";
  
  /** The configuration key for enabling or disabling compression for uploading app data. */
  public static final String COMPRESS_DATA = "compress";
  
  /** The configuration key for setting an app space id. */
  public static final String APP_LEVEL_SPACEID = "appspid";
  
  /** Switch between production YQL and staging YQL. By default, is set to PROD.*/
  public static final String DEV_MODE = "devmode";
  
  /** If the user wants to disable splash screen auto-sv data. Defaults to false. */
  public static final String DISABLE_SPLASHSCREEN_SCREENVIEW = "disable_ss_sv";
  
  /** Does the user want to enable console logging.  By default, it is false. */
  public static final String ENABLE_CONSOLE_LOGGING = "enable_console_logging";
  
  /** Does the user want to enable background logging.  By default, it is true. */
  public static final String ENABLE_BACKGROUND_LOGGING = "enable_background_logging";
  
  /** Does the user want to enable the background thread. */
  public static final String ENABLE_BACKGROUND_THREAD = "enbgthread";

  /** Does the user want to enable location auto-logging. */
  public static final String ENABLE_LOCATION_LOGGING = "enable_location_logging";
  
  /**Supports setting of splashscreen name which will be used for auto-sv (instance level).*/
  public static final String SPLASH_SCREEN_NAME = "splash_screen_name";
  
  /** Sets the project ID for OneTrack events. */
  public static final String YWA_PROJECT_ID = "ywaprjid";
  
  /** Sets the max memory buffer size, in bytes. */
  public static final String MEMORYBUFFER_MAX_BYTES = "membuf_max_bytes";
  
  /** Sets the max number of events to hold in a SQLite Buffer. */
  public static final String SQLITE_MAX_EVENTS = "sqlite_max_evs";
  
  /** The configuration key for using HTTPS instead of HTTP.  Defaults to HTTP. */
  public static final String USE_HTTPS = "use_https";
  
  /** The configuration key for setting the number of seconds to wait between data flushes, to save battery life. */
  public static final String FLUSH_FREQUENCY = "flushfreq";
  
  /**
   * Does the user want to opt out of YI13N, not sending information about their app's usage.
   */
  public static final String OPTOUT_ON = "optout_on";
  
  /////////////////////////
  // Public Methods      //
  /////////////////////////
  
  /**
   * Returns an instance of {@link YI13N}.  Call {@link #start(BufferType, Properties, Context)} to initialize the library.
   * @return A singleton instance of {@link YI13N}.
   * @see #start(BufferType, Properties, Context)
   */
  public static synchronized YI13N getInstance() {
  	// The instance is created lazily under the class lock, so every caller gets the same one.
  	if (_instance == null) {
  		_instance = new YI13N();
  	}
  	
  	return _instance;
  }
  
  /**
   * Private constructor for singleton behavior.
   */
  private YI13N() {
    //stubbed.
  }
  
  /**
   * Initializes the YI13N library with an implementation of an EventBuffer.
   * Supply a valid Context as the parent to retrieve device information
   * like Screen Orientation.
   * 
   * @param bufferType
   *                 a {@link BufferType} value; LOGFILE is not supported.
   *                 
   * @param startingProps
   *                The configuration settings.  See the documentation for the available config keys.
   *                Must contain a valid number for the spaceid. {@link #APP_LEVEL_SPACEID}.
   *                
   * @param parent
   *                The context that is instantiating the YI13N library.
   *                
   * @return <code>true</code> if the setup process was successful.
   * 
   * @throws InvalidConfigurationException
   *                 if there are fatal missing or invalid properties necessary to
   *                 initialize the YI13N library.
   * 
   * @see InMemoryEventBuffer
   * @see SQLiteEventBuffer
   * @see EventBuffer
   */
  public final synchronized boolean start(BufferType bufferType, Properties startingProps, Context parent) throws InvalidConfigurationException {
    // A second call is rejected even after a successful start. Because start() is synchronized,
    // two racing calls cannot both pass this check.
    if (startCalled) {
      throw new InvalidConfigurationException("The YI13N instance already had the start() method called on it.");
    }
    
    // config is assigned first because every getConfigValue call below reads it. A null
    // startingProps gives an empty config, which then fails the spaceid check, so the later direct
    // uses of startingProps only run when it is non-null.
    config = startingProps != null ? startingProps : new Properties();
    parentActivity = parent;
    
    cookieJar = new ConcurrentHashMap();
    yi13nStats = new YI13NStatistics();
    
    consoleLoggingEnabled = getConfigValueBoolean(ENABLE_CONSOLE_LOGGING, false);
    
    String key = getConfigValue(YI13N.APP_LEVEL_SPACEID);
    
    // The spaceid is required. A missing or empty value stops start() here with
    // InvalidConfigurationException.
    if (key != null && key.length() > 0) {
    	try {
    		appSpaceid = Long.parseLong(key);
    	} catch (NumberFormatException e) {
    		throw new InvalidConfigurationException("Invalid spaceid passed in YI13N.APP_LEVEL_SPACEID " + key);
    	}
    } else {
    	throw new InvalidConfigurationException("Invalid spaceid passed in YI13N.APP_LEVEL_SPACEID " + key);  
    }
    useHTTPS = getConfigValueBoolean(USE_HTTPS, false);
    switch (bufferType) {
    case INMEMORY:
      buffer = new InMemoryEventBuffer();
      break;
    
    case SQLITE:
    	// Holds 128 events when SQLITE_MAX_EVENTS is not set.
    	int size = ULTUtils.getIntFromProps(SQLITE_MAX_EVENTS, startingProps, 128);
    	buffer = new SQLiteEventBuffer(size);
    	break;
    	
    case LOGFILE:
    	// LOGFILE buffers are not supported.
    	throw new InvalidConfigurationException("LOGFILE bufferType is not supported in this release.");
    	
    default:
      System.err.println("YI13N: Erroneous buffer type!");
      return false;
    }
    
    if (buffer == null && bufferType == BufferType.SQLITE) {
    	buffer = new InMemoryEventBuffer();
    }
    
    if (parentActivity == null) {
      throw new InvalidConfigurationException("YI13N requires a valid Activity for retrieving device information.");
    }
    
    if (!ULTUtils.isNumber(startingProps.getProperty(APP_LEVEL_SPACEID))) {
    	throw new InvalidConfigurationException("YI13N requires a valid spaceid.  Set this using APP_LEVEL_SPACEID.");
    }
    
    telephonyManager = (TelephonyManager) parentActivity.getSystemService(Context.TELEPHONY_SERVICE);
    yqlProxy = YQLProxy.getInstance();
    
    // report uncaught exceptions
    Thread.setDefaultUncaughtExceptionHandler(new YI13NExceptionHandler());
    
    String deptest = getConfigValue(YI13N.DEV_MODE);
    // Production is chosen when DEV_MODE is missing, empty or exactly "prod"
    // (DevMode.PROD.toString(), case-sensitive). Any other value, such as "staging", makes state
    // errors throw instead of print.
    if (deptest == null || deptest.equals("") || deptest.equals(YI13N.DevMode.PROD.toString())) {
    	usingProductionYQL = true;
    }

    //set disableSplashScreenview if default/config value is set
    disableSplashScreenview = getConfigValueBoolean(DISABLE_SPLASHSCREEN_SCREENVIEW, false);
    
    // This must be set before autologSplashScreen() below, because the splash screenview goes
    // through basicLog, whose state check would otherwise reject it. Any exception thrown earlier
    // in start() leaves this false, so start() may be called again.
    startCalled = true;    
    
    initLocationTracking();
    if(!disableSplashScreenview)
    {
    	autologSplashScreen();    	
    }
    return true;
  }
  
  /**
   * Logs a screenview for the splash screen, using the configured splash screen name
   * or "Auto-Splash" if none is set.
   */
  private void autologSplashScreen() {
  	// An absent or empty SPLASH_SCREEN_NAME falls back to "Auto-Splash". The name is kept in
  	// splashScreenName so that appInBackground never counts this screenview as background, and it
  	// is logged under appSpaceid, which start() has already parsed.
  	String name = config.getProperty(SPLASH_SCREEN_NAME);
  	if (name == null || name.equals("")) {
  		name = "Auto-Splash";
  	}
  	splashScreenName = name;
  	logScreenview(name, appSpaceid);
  }
  
	/**
	 * Clears all cookies associated with this YI13N instance.
	 */
  public final void clearCookies() {
  	if (logicalStateCheck(METHOD_CLEAR_COOKIES) && cookieJar != null) {
  		cookieJar.clear();
  	}  	
  }
  
  /**
   * Shuts down the YI13N library until {@link #start(BufferType, Properties, Context)}
   * is called again.
   */
  private synchronized void shutdown() {
    InternalLogger.log("***** YI13N SHUTDOWN CALLED. *****");
    
    InternalLogger.log("YI13N shutdown has been deprecated since 3.0.5 and is now non-functional.");
    
    if(!logicalStateCheck(METHOD_SHUTDOWN)) {
    	return;
    }
    
    if (buffer != null)
    	buffer.cleanup();
    
    int threadCount = 0;
    
    // wait until the cleanup has finished to do the rest of the shutdown
    while(buffer.threadIsRunning) {
    	try {
    		Thread.sleep(2);
    		if(threadCount > 250)
    			break;
    		threadCount++;
    	} catch(Exception ex) {
    		ex.printStackTrace();
    	}
    }
    
    reset();
  }
  
  private void reset() {
  	// Clearing startCalled makes every guarded call return or throw from here on. config and
  	// usingProductionYQL are left as they are.
  	startCalled = false;
    buffer = null;
    
    // A fresh statistics object drops every registered observer.
    yi13nStats = new YI13NStatistics();
    
    cookieJar.clear();
    
    YQLProxy.resetBatchParams();
  }

  /**
   * Preferred means of triggering an event to send to the queueing mechanism.
   * 
   * @param type
   *   an {@link EventType}
   *   
   * @param spaceid
   *   the spaceid of this event.  Not your App's spaceid, but the spaceid of the thing you are instrumenting.  
   *   
   * @param space
   *   the name of the event, e.g "MyFirstEvent":
   *   
   * @param priority
   *   an {@link EventPriority}
   *   
   * @param pp
   *   a {@link PageParams} of Key/Value pairs that are added to an Event in the queue.
   *   
   * @param lv
   *   a {@link LinkViews} instance.  See {@link LinkViews} for details.          
   *   
   * @param clickInfo
   *   an instance of {@link ClickInfo}
   */    
  protected final void basicLog(final EventType type, final long spaceid, final String space, final EventPriority priority, final PageParams pp, final LinkViews lv, final ClickInfo clickInfo) {
  		
  	if(!logicalStateCheck(METHOD_BASIC_LOG)) {
  		return;
  	}
    basicLog(type, spaceid, space, priority, pp, lv, clickInfo, null);
  }
  
  /**
   * Internal method for generating an event.  The event is then passed to this instance's {@link EventBuffer}.
   * 
   * @param type
   *   an {@link EventType}
   *   
   * @param spaceid
   *   the spaceid of this event.  Not your App's spaceid, but the spaceid of the thing you are instrumenting.  
   *   
   * @param space
   *   the name of the event, e.g "MyFirstEvent":
   *   
   * @param priority
   *   an {@link EventPriority}
   *   
   * @param pp
   *   a {@link PageParams} of Key/Value pairs that are added to an Event in the queue.
   *   
   * @param lv
   *   a {@link LinkViews} instance.  See {@link LinkViews} for details.          
   *   
   * @param clickInfo
   *   an instance of {@link ClickInfo}
   * @param ti
   *   an instance of {@link TelemetryContext}      
   */
  protected final void basicLog(final EventType type, final long spaceid, final String space, final EventPriority priority, final PageParams pp, final LinkViews lv, final ClickInfo clickInfo, final TelemetryContext ti) {
  	if(!logicalStateCheck(METHOD_BASIC_LOG)) {
  		return;
  	}
  	basicLog("", type, spaceid, space, priority, pp, lv, clickInfo, ti);
  }
  
  /**
   * Internal method for generating an event for a screen, without telemetry.
   */
  protected final void basicLog(String screen, final EventType type, final long spaceid, final String space, final EventPriority priority, final PageParams pp, final LinkViews lv, final ClickInfo clickInfo) {
  	basicLog(screen, type, spaceid, space, priority, pp, lv, clickInfo, null);
  }
  
  /**
   * Internal method for generating an event.  The event is then passed to this instance's {@link EventBuffer}.
   * 
   * @param screen
   *   the screen name
   *   
   * @param type
   *   an {@link EventType}
   *   
   * @param spaceid
   *   the spaceid of this event.  Not your App's spaceid, but the spaceid of the thing you are instrumenting.  
   *   
   * @param space
   *   the name of the event, e.g "MyFirstEvent":
   *   
   * @param priority
   *   an {@link EventPriority}
   *   
   * @param ppIn
   *   a {@link PageParams} of Key/Value pairs that are added to an Event in the queue.
   *   
   * @param lv
   *   a {@link LinkViews} instance.  See {@link LinkViews} for details.          
   *   
   * @param clickInfo
   *   an instance of {@link ClickInfo}
   * @param ti
   *   an instance of {@link TelemetryContext}      
   */
  protected final void basicLog(String screen, final EventType type, final long spaceid, final String space, final EventPriority priority, final PageParams ppIn, final LinkViews lv, final ClickInfo clickInfo, final TelemetryContext ti) {
  	  	
  	boolean doLogging = true;
  	// This filter runs before the state check. With ENABLE_BACKGROUND_LOGGING set to false, events
  	// logged while no tracked activity is started are dropped. SESSION_END and the splash
  	// screenview are still logged, because appInBackground never counts them as background.
  	if (YI13N.getInstance().getConfigValueBoolean(ENABLE_BACKGROUND_LOGGING, true) == false){
  		doLogging = !appInBackground(screen, type);
  	}
  	if (!doLogging)
  		return;
  	
  	if(!logicalStateCheck(METHOD_BASIC_LOG)) {
  		return;
  	}
  	  	  	
  	PageParams pp = ppIn;
  	
  	if(pp == null) pp = new PageParams();
    	
  	ULTContext ultCtx = new ULTContext(pp, lv, clickInfo);
  	boolean event_req =false;
    
    if (!(space == null || space.length() <= 0)) {
    	event_req = true;
    }    
  	// _E is only set for a non-empty event name. Clicks, screenviews and SESSION_END pass null, so
  	// they carry no name from here.
  	if(event_req) { ultCtx.pp._addPairInternal("_E", space); }
  	
  	// addEventType runs after the event name is added. For SESSION_END this means its "sess_stop"
  	// is written last, and for PAGEVIEW the screen name goes in as _sn.
  	addEventType(type, ultCtx, screen);
  	addConnectivity(ultCtx);
  	addTimezoneOffset(ultCtx);
  	addOrientation(ultCtx);    	

  	addBackgroundInfo(ultCtx, screen, type);
  	
  	Event event = new Event(type, spaceid, priority, ultCtx);

  	event.setTelemetry(ti);

  	buffer.addEvent(event);
  }
  
  /**
   * Determines whether app is in background.
   * 
   * @param screen
   * 			screen name
   *            
   * @param type
   * 			event type  
   * 
   * @return true whether app is in background
   */
  private boolean appInBackground(String screen, EventType type)
	{   
      // Background means the activity count kept by activityOnStart/activityOnStop is zero or
      // less. SESSION_END is logged right as the count drops to zero, and the splash screenview is
      // matched by name, so neither is ever counted as background.
      boolean ret = type != EventType.SESSION_END && //do not count app stop in metrics.
              (splashScreenName.length() == 0 || !screen.equals(splashScreenName)) && //the splash screen is not counted
        	  SessionManager.getInstance().getActivityCount() <= 0;
      return ret;
	} 
  
  /**
   * Logs telemetry data.  The input data is a JSON string; it is only logged if it is a valid JSON string.
   * 
   * @param type A {@link YI13N.TelemetryEventType} value that represents the type of telemetry.
   * @param telemetryData A JSON string representing telemetry.
   */
  private void basicTelemetry(TelemetryEventType type, String telemetryData){
  	boolean valid = true;  	
  	// check if valid JSON
  	try {
  		// Only a JSON object passes. A JSON array or plain text is rejected, and the telemetry is
  		// dropped.
  		new JSONObject(telemetryData);
  	} catch (JSONException e){
  		valid = false;
  		e.printStackTrace();
  	}
  	if(!valid) return;

  	TelemetryContext tc = new TelemetryContext(type, telemetryData);
  	// Logged under the app spaceid with an empty event name, so no _E pair is added.
  	basicLog(EventType.TELEMETRY, this.appSpaceid, "", EventPriority.INFO, null, null, null, tc);
  }
  
  private void addTimezoneOffset(final ULTContext ultCtx) {
  	// getOffset returns milliseconds for the current instant, daylight saving included. Dividing
  	// by 3600000 gives whole hours truncated toward zero: +5:30 is 19800000 ms and logs 5, and
  	// -3:30 is -12600000 ms and logs -3.
  	int offset = (int) (TimeZone.getDefault().getOffset(new Date().getTime()) / 3600000);
  	ultCtx.pp._addPairInternal("_tzoff", offset);  	
  }
  
  private void addConnectivity(final ULTContext ultCtx) {
  	ultCtx.pp._addPairInternal("_o", hasConnectivity() ? "1" : "0");
  	return;
  }
  
  private void addBackgroundInfo(final ULTContext ultCtx, String screen, EventType type) {
  	if (appInBackground(screen, type))
  		ultCtx.pp._addPairInternal("_bg", "1");
  	else
  		ultCtx.pp._addPairInternal("_bg", "0");
  	return;
  }

  private void addEventType(final EventType type, final ULTContext ultCtx, String screen) {
  	switch(type) {
  	case PAGEVIEW:
  		ultCtx.pp._addPairInternal("_sn", screen);
  		break;
  	case SESSION_END:
  		ultCtx.pp._addPairInternal("_E", "sess_stop");
  		break;
  	default:
  		break;
  	}
  	return;
  }

  private void addOrientation(final ULTContext ultCtx) {
    int ori = this.parentActivity.getResources().getConfiguration().orientation;
    // Landscape logs 1, portrait 0, and any other orientation value 9.
    String oriStr = "9"; // unknown
  	switch(ori) {  	
    case Configuration.ORIENTATION_LANDSCAPE:
    	oriStr = "1";
    	break;
    case Configuration.ORIENTATION_PORTRAIT:
    	oriStr = "0";
    	break;
    }
    ultCtx.pp._addPairInternal("_do", oriStr);
  	return;
  }

  	/*
   * A Session Model can begin when 
   * (a) FIRST Activity is started
   * (b) subsequent Activity is started and Activity Manager starts creating next Activity instance
   * 
   * Current assumptions... ActivityOnStart of 2nd Activity will be called prior to ActivityOnStop of first Activity
   */
   /**
    * Manually mark the beginning of an Activity for the purpose tracking
    * pagestart and action loss events.</br>
    * Call this method from the Activity#onStart lifecycle method of your
    * code.  If a new session is needed, the last screenview is logged again.
    */
    public final void activityOnStart() {
    	if(!logicalStateCheck(METHOD_ACTIVITY_ONSTART)) {
      	return;
      }    	
    	// A new session is only needed on the first start or after every activity has stopped, and
    	// only then is the last screenview logged again. The other overloads always log the
    	// screenview they are given.
    	if(basicActivityOnStart()) {
    		logScreenviewUsingLastScreenview(SessionManager.getInstance().getLastScreenviewEvent());
    	} 										
    } 

    /**
     * Marks the start of an activity and logs a screenview with the given name.
     * @param screenview
     */
    public final void activityOnStart(final String screenview) {
      if(!logicalStateCheck(METHOD_ACTIVITY_ONSTART)) {
      	return;
      }
      
      basicActivityOnStart();
      logScreenview( screenview);            	
    }
    
    /**
     * Logs start of an activity with a Page Position Name and a specific spaceid.
     * @param screenview
     * @param spaceid
     */
    public final void activityOnStart(final String screenview, final long spaceid) {
      if(!logicalStateCheck(METHOD_ACTIVITY_ONSTART)) {
      	return;
      }
      
      basicActivityOnStart();
      logScreenview(screenview, spaceid);         
    }

    
     /**
     * Logs start of an activity with a screenview name, a spaceid and page parameters.
     * Call this method from the Activity#onStart lifecycle method of your
     * code, and this triggers a Screenview event to mark the current Activity.
     * Location tracking is started for the first activity.
     * @param screenview - the screenview name
     * @param spaceid - the spaceid of the screenview
     * @param params - metadata pairs for the screenview
     */
    public final void activityOnStart(final String screenview, final long spaceid, final PageParams params) {
      if(!logicalStateCheck(METHOD_ACTIVITY_ONSTART)) {
      	return;
      }
 	
      // Location listening starts only in this overload, and only when this start brought the
      // activity count to 1.
      basicActivityOnStart();
      logScreenview(screenview, spaceid, params);
      //start location tracking 
      if(SessionManager.getInstance().getActivityCount() == 1)
      {
      	LocationTracker.getInstance().startListening();
      }
      
    }
    
    
    
  private boolean basicActivityOnStart() {
      // Increments the activity count, then returns and clears the session-needed flag, so only
      // the first start after the count reached zero reports a new session.
      boolean ret = false;
      SessionManager sessMgr = SessionManager.getInstance();
      
      sessMgr.incActivityCount();
      
      if (sessMgr.getSessionNeeded()) {
      	ret = true;
      }
      
      sessMgr.setSessionNeeded(false);
      
      return ret;
  }

  /**
   * Trigger the end of an Activity.  It is recommended you call this method
   * from the Activity#onStop() lifecycle method of your code.  This will mark
   * the end of a session if no activities are open (all activities are in the background).
   * <br/><br/>
   * This method assumes all activities that have called {@link #activityOnStart()} call
   * {@link #activityOnStop()} when losing focus.
   */
  public final void activityOnStop() {
  	if(!logicalStateCheck(METHOD_ACTIVITY_ONSTOP)) {
  		return;
  	}
  		
  	SessionManager sessMgr = SessionManager.getInstance();
  	
  	sessMgr.decActivityCount();
  		
  	// Reaching zero means no tracked activity is started, so the next activityOnStart() counts as
  	// a new session. SESSION_END is logged whenever the flag is set, not only when this call
  	// reached zero.
  	if (sessMgr.getActivityCount() == 0) {
  		sessMgr.setSessionNeeded(true);
  	}

  	if (sessMgr.getSessionNeeded()) {
  		basicLog(EventType.SESSION_END, this.appSpaceid, null, EventPriority.INFO, null, null, null);
  	}
  }

  /**
   * Sends an event with the event name EXCEPTION right away on a new thread.
   * @param nameStr
   *   text sent as the exception reason
   * @param stacktrace
   *   stacktrace for the exception as a string
   */
  public final void logException(final String nameStr, String stacktrace)
  {
  	// The exception is sent at once on its own thread, bypassing both the buffer and the state
  	// check. It reads config directly, so start() must already have run. A null reason or stack
  	// trace is sent as an empty string.
  	String reason = nameStr;
  	
      ULTContext ultCtx = new ULTContext(new PageParams(), null, null);
  	      
      ultCtx.pp._addPairInternal("_o", hasConnectivity() ? "1" : "0");
          	
      ultCtx.pp._addPairInternal("_E", "exception");
      
      addOrientation(ultCtx);
      
      if (stacktrace == null)
      	stacktrace = "";
      
      long spaceid = Long.parseLong(config.getProperty(YI13N.APP_LEVEL_SPACEID));
      
      final Event ev = new Event(EventType.EXCEPTION, spaceid, EventPriority.ERROR, ultCtx);
      
      if (reason == null)
      	reason = "";
      ultCtx.pp._addPairInternal("_err_st", stacktrace);
      ultCtx.pp._addPairInternal("_err_nm", "");
      ultCtx.pp._addPairInternal("_err_rs", reason);
      
      ev.setSessionContext(SessionManager.getInstance().getCurrentSessionContext());
      
      //Fire and forget the most recent exception
      final JSONArray events = new JSONArray();
      // The error pairs are added above, before toJSONObject() serializes the event, so they are
      // part of what gets sent.
      events.put(ev.toJSONObject());
      
      Thread upload = new Thread() {
          @Override
          public void run() {
          	YQLProxy.getInstance().doSend(events);
          }
      };
      
      upload.start();
  }
  
  /**
   * Logs an error to YQL.
   * 
   * @param err_msg
   *   a short description of the error that caused the crash - "Internal Server Error"
   * @param err_typ
   *   a typology of this kind of exception
   * @param err_sev
   *   how much this exception affects the functionality of your app
   * @param sn
   *   the current state directly before the error occurred 
   */
  public final void logError(final String err_msg,
  													 final ErrorType err_typ,
  													 final ErrorSeverity err_sev,
  													 final String sn) {
  		
  	PageParams pp = new PageParams();
  	
  	// A null message, or a null or empty screen name, is sent as "N/A". The error goes out as the
  	// event "er" under the app spaceid.
  	String myMsg = err_msg == null ? "N/A" : err_msg;
    String mySN = sn == null || sn.equals("") ? "N/A" : sn;
    
    pp._addPairInternal("_err_sev", err_sev.toString());
    pp._addPairInternal("_err_typ", err_typ.toString());
    pp._addPairInternal("_err_msg", myMsg);
    pp._addPairInternal("_sn", mySN);
    
  	logEvent("er", pp);
  }

  /**
   * Logs a named event.
   * @param space
   *   event name
   */
  public final void logEvent(final String space) {
  	// The app spaceid and INFO priority are used when the caller gives none.
  	basicLog(EventType.EVENT, this.appSpaceid, space, EventPriority.INFO, null, null, null);
  }
  
  public final void logEvent(final String space, final PageParams pp) {
  	basicLog(EventType.EVENT, this.appSpaceid, space, EventPriority.INFO, pp, null, null);
  }
  
  public final void logEvent(final long spaceid, final String space) {
  	basicLog(EventType.EVENT, spaceid, space, EventPriority.INFO, null, null, null);
  }
  
  public final void logEvent(final long spaceid, final String space, final PageParams pp) {
  	basicLog(EventType.EVENT, spaceid, space, EventPriority.INFO, pp, null, null);
  }
  
  public final void logEvent(final long spaceid, final String space, final EventPriority priority) {
  	basicLog(EventType.EVENT, spaceid, space, priority, null, null, null);
  }
  
  public final void logEvent(final long spaceid, final String space, final EventPriority priority, final PageParams pp) {
  	basicLog(EventType.EVENT, spaceid, space, priority, pp, null, null);
  }

  /**
   * Parses String representation of integer as number of seconds to wait between Events Flush
   * @return number of seconds to wait between Events Flush
   */
  protected final int getUploadThreadSleepTime() {
    // 20 is passed as the default when FLUSH_FREQUENCY is not set. The result is then clamped to
    // 20..45 seconds, so 10 becomes 20 and 60 becomes 45.
    int sleepTime = ULTUtils.getIntFromProps(FLUSH_FREQUENCY, config, UPLOAD_TIMEOUT_LOWER_BOUND);
    
    if (sleepTime < UPLOAD_TIMEOUT_LOWER_BOUND) {
      sleepTime = UPLOAD_TIMEOUT_LOWER_BOUND;
    }
    else if (sleepTime > UPLOAD_TIMEOUT_UPPER_BOUND) {
      sleepTime = UPLOAD_TIMEOUT_UPPER_BOUND;
    }
    return sleepTime;
  }
  
  public final synchronized void drainBuffer() {
  	if(!logicalStateCheck(METHOD_DRAIN_BUFFER)) {
  		return;
  	}
  	
  	buffer.drain();
  }

  /**
   * Triggers a data flush manually which sends event data to YQL.
   * Note: calling this method too often may reduce battery life of the user.
   */
  public synchronized final void flush() {
    // Connectivity is checked first, so an offline call returns without running the state check.
    if(!(okToFlush() && logicalStateCheck(METHOD_FLUSH))) {
    	return;
    }
  		
  	JSONArray sendArray = new JSONArray();
  	
  	// Events are moved from the buffer into sendArray, with 10240 passed as the limit.
  	buffer.prepareToFlush(sendArray, 10240);
    	  		  		
  	// An empty array returns early, so lastFlushTimeSeconds only changes when something was handed
  	// to YQL.
  	if (sendArray.length() == 0) {
  		return;
  	}
  		
  	yqlProxy.sendToYQL(sendArray);
  	
  	// Kept in whole seconds, e.g. 12345 ms becomes 12.
  	lastFlushTimeSeconds = System.currentTimeMillis() / 1000;
  }

  /**
   * Returns whether or not the library should trigger an upload of data to YQL.
   * @return <code>true</code> if Connectivity is available. <code>false</code> otherwise.
   */
  private boolean okToFlush() {
    return hasConnectivity();
  }
  
  /**
   * Changes the value in the hash for the specified key name.
   * 
   * @param key A <code>String</code> name of which key to replace.
   * @param value A <code>String</code> value to replace the value that was in the hash.
   */
  public final void setBatchParam(String key, String value) {
  	YQLProxy.setBatchParam(key,  value);
  }
  
  /**
   * Changes the value in the hash for the specified key name.
   * 
   * @param key A <code>String</code> name of which key to replace.
   * @param value An <code>Integer</code> value to replace the value that was in the hash.
   */
  public final void setBatchParam(String key, Integer value) {
  	YQLProxy.setBatchParam(key,  value);
  }
  
  /**
   * Enables or disables console logging.
   * @param consoleLoggingEnabled
   */
  public final void setConsoleLoggingEnabled(boolean consoleLoggingEnabled) {
  	this.consoleLoggingEnabled = consoleLoggingEnabled;
  }
  
  /**
   * Overwrites the values in the cookie jar with the contents of the hash map provided.
   * 
   * @param cookieJarValues
   */
  public final void setCookieJar(HashMap cookieJarValues) {
  	if(!logicalStateCheck(METHOD_SET_COOKIEJAR)) {
  		return;
  	}
  	// A null map leaves the jar as it is. ConcurrentHashMap rejects null keys and values, so a map
  	// holding one makes putAll throw after the jar has already been cleared.
  	if (cookieJarValues != null) {
  		cookieJar.clear();
  		cookieJar.putAll(cookieJarValues);
  	}
  	
  	return;
  }
  
  /**
   * Sets debug mode.
   * @param debugMode
   */
  public final void setDebug(boolean debugMode) {
  	this.debugMode = debugMode;
  }
    
  /**
   * Sets the download distributor, sent with every batch.
   * 
   * @param distributor
   */
  public final void setDownloadDistributor(String distributor) {
  	YQLProxy.setBatchParamInternal("_dtr", distributor);
  }
  
  /**
   * Set the download partner for this app.
   * Only call this method if the download came from a 3rd party source including a marketplace,
   * third party, or another app.
   * 
   * @param downloadValue the partner value
   */
  public final void setDownloadPartner(String downloadValue) {
  	YQLProxy.setBatchParam("tsrc", downloadValue);
  }
  
  /**
   * In the case of a cross promo, pass the previous app's referring id.
   * 
   * @param pnr
   */
  public final void setDownloadReferrer(String pnr) {
  	YQLProxy.setBatchParamInternal("_pnr", pnr);
  }
  
  /**
   * Sets the OneTrack property number sent with every batch.
   * 
   * @param propNumber the numeric value of your project's ID.
   */
  public final void setOneTrackProperty(int propNumber) {
  	YQLProxy.setBatchParam("prop", propNumber);
  }
  
  /**
   * Set whether to use HTTPS, or HTTP.  false = HTTP, true = HTTPS.
   * 
   * @param useSSL
   *   If <code>true</code>, YI13N will use HTTPS for off-device communication.
   *   Defaults to <code>false</code>
   */
  public final void setUseHTTPS(boolean useSSL) {
    this.useHTTPS = useSSL;
  }
  
  /**
   * Logs a click event.
   * <p>
   * 
   * @param pageParams
   *   a {@link PageParams} instance with Key/Values to attach to the event.
   * 
   * @see #logClick(PageParams, ClickInfo)
   * @see #logClick(PageParams, EventPriority)
   * @see #logClick(long, PageParams, ClickInfo)
   * @see #logClick(long, PageParams, ClickInfo, EventPriority)
   * @see #logClick(long, PageParams, EventPriority)
   */
  public final void logClick(final PageParams pageParams) {
	// Clicks carry no event name. The optional ClickInfo goes into the event context.
	basicLog(EventType.CLICK, this.appSpaceid, null, EventPriority.INFO, pageParams, null, null);
  }
  
  public final void logClick(final PageParams pageParams, final ClickInfo clickInfo) {
	logClick(this.appSpaceid, pageParams, clickInfo);
  }
  
  public final void logClick(final PageParams pageParams, final EventPriority priority) {
	logClick(this.appSpaceid, pageParams, priority);
  }
  
  public final void logClick(final long spaceid, final PageParams pageParams, final ClickInfo clickInfo) {
    basicLog(EventType.CLICK, spaceid, null, EventPriority.INFO, pageParams, null, clickInfo);
  }

  public final void logClick(final long spaceid, final PageParams pageParams, final ClickInfo clickInfo, final EventPriority priority) {
    basicLog(EventType.CLICK, spaceid, null, priority, pageParams, null, clickInfo);
  }
  
  public final void logClick(final long spaceid, final PageParams pageParams, final EventPriority priority) {
    basicLog(EventType.CLICK, spaceid, null, priority, pageParams, null, null);
  }
  
  public final void logScreenview(final String spacePidName) {
	// addEventType writes the screen name as _sn. The app spaceid is used when none is given.
	basicLog(spacePidName, EventType.PAGEVIEW, this.appSpaceid, null, EventPriority.INFO, null, null,  null);
  }
  
  public final void logScreenview(final String spacePidName, final long spaceid) {
	basicLog(spacePidName, EventType.PAGEVIEW, spaceid, null, EventPriority.INFO, null, null,  null);
  }
  
  public final void logScreenview(final String spacePidName, final PageParams pageParams) {
	basicLog(spacePidName, EventType.PAGEVIEW, this.appSpaceid, null, EventPriority.INFO, pageParams, null, null);
  }   
  
  public final void logScreenview(final String spacePidName, final long spaceid, final PageParams pageParams) {
    basicLog(spacePidName, EventType.PAGEVIEW, spaceid, null, EventPriority.INFO, pageParams, null, null);
  }
  
  public final void logScreenview(final String spacePidName, final long spaceid, final PageParams pageParams, LinkViews lv) {
    basicLog(spacePidName, EventType.PAGEVIEW, spaceid, null, EventPriority.INFO, pageParams, lv, null);
  }
  
  // App state events, logged as named events under the app spaceid.
  
  public final void logEventForeground() {
  	logEvent(EVENT_FOREGROUND);
  }
  
  public final void logEventForeground(final PageParams pageParams) {
  	logEvent(EVENT_FOREGROUND, pageParams);
  }
  
  public final void logEventBackground() {
  	logEvent(EVENT_BACKGROUND);
  }
  
  public final void logEventBackground(final PageParams pageParams) {
  	logEvent(EVENT_BACKGROUND, pageParams);
  }
  
  public final void logEventTerminate() {
  	logEvent(EVENT_TERMINATE);
  }
  
  public final void logEventTerminate(final PageParams pageParams) {
  	logEvent(EVENT_TERMINATE, pageParams);
  }

  /**
   * Logs a telemetry event, if the telemetry data is valid JSON.
   * 
   * @param type A {@link YI13N.TelemetryEventType} value that represents the type of telemetry.
   * @param telemetryData A JSON string representing telemetry.
   */
  public final void logTelemetry(final TelemetryEventType type, final String telemetryData) {
  	basicTelemetry(type, telemetryData);
  }
  
  /**
   * Add an {@link Observer} of the library statistics.
   * 
   * @see #removeLibraryObserver(Observer)
   * @param obs an {@link Observer}.
   */
  public synchronized final void addLibraryObserver(final Observer obs) {
	  
  	// There is no statistics object before start(), so observers passed earlier are ignored.
  	// Deleting first means an observer added twice ends up registered once.
  	if (yi13nStats != null) {
  		yi13nStats.deleteObserver(obs);
  		yi13nStats.addObserver(obs);
  	}
  }
  
  /**
   * Clear all observers of the library statistics.
   * If you call this method, no further library logs may be received.
   */
  public synchronized final void clearObservers() {
  	yi13nStats.deleteObservers();
  }
  
  /**
   * Checks to see if the app has a valid service connection.  The application-level permission ACCESS_NETWORK_STATE is required.
   * 
   * @return <code>true</code> if the phone is connected to Wifi or a cell network.
   */
  protected final boolean hasConnectivity() {
    ConnectivityManager cm = (ConnectivityManager) parentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
    
    if (cm == null) {
    	return false;
    } else {
	    // Returns false when there is no ConnectivityManager or no active network. Otherwise it
	    // returns whether the active network reports itself as connected.
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    
	    if (ni == null) {
	    	return false;
	    } else {
	    	return ni.isConnected();
	    }
    }
  }
  
  /**
   * Checks to see if the app has WiFi service available. The application-level permission ACCESS_NETWORK_STATE is required.
   * 
   * @return <code>true</code> if the phone is connected to the Wifi network.
   */
  protected final boolean hasWifi() {
    ConnectivityManager cm = (ConnectivityManager) parentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
    
    boolean retVal = false;
    if (cm != null) {
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    
	    // Only an active network of type TYPE_WIFI counts, so a connected cell network returns
	    // false.
	    if (ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI) {
	    	retVal = ni.isConnected();
	    }
    }
    
    return retVal;
  }
  
  /**
   * Removes an existing {@link Observer} of the library statistics, if it exists.
   * 
   * @see #addLibraryObserver(Observer)
   * @param obs An {@link Observer} to remove.
   */
  public synchronized final void removeLibraryObserver(final Observer obs) {
  	if (yi13nStats != null) {
  		yi13nStats.deleteObserver(obs);
  	}
  }
  
  /**
   * Verifies the YI13N instance has valid state.
   * 
   * @return <code>true</code> The YI13N instance is in a valid state.
   * <br/>
   * @throws IllegalStateException with description of error.
   * 
   * @exception IllegalStateException There was a log message made before {@link #start(BufferType, Properties, Context)} called
   * and the production YQL server is not used.
   */
  private boolean logicalStateCheck(final String nameOfMethod) {
  	// usingProductionYQL is only ever set true inside start(), so before the first start() this
  	// check always throws IllegalStateException. Printing to stderr instead of throwing can only
  	// happen once startCalled has been cleared again after a start() that chose production. Every
  	// caller treats a false return as "log nothing".
  	boolean retVal = true;
  	
  	if (!startCalled) {
  		retVal = false;
  		
  		String message = "YI13N Error: YI13N is not initialized, but " + nameOfMethod + " called.  Was shutdown() called previously?  This call to log* will not log data.";
  		
  		if (usingProductionYQL) {
  			System.err.println(message);
  		} else {
  			throw new IllegalStateException(message);
  		}
  	}
  	
  	return retVal;
  }
  
  /**
   * Attempts to clone the YI13N singleton, but fails.
   * 
   * @return nothing; generates a {@link CloneNotSupportedException}.
   * 
   * @exception CloneNotSupportedException always.
   */
  @Override
  public final Object clone() throws CloneNotSupportedException {
  	// This keeps the singleton from being copied through clone().
  	throw new CloneNotSupportedException();
  }
  
  
  protected final void logMissingScreenviewForEvent(final Event event) {
  	// Builds a placeholder screenview whose _sn is DUMMY_SCREENVIEW_NO_PREV_SV, so it can be told
  	// apart from real screens.
  	ULTContext ultCtx = new ULTContext();
  	ultCtx.pp._addPairInternal("_sn", DUMMY_SCREENVIEW_NO_PREV_SV);
  	addConnectivity(ultCtx);
  	addTimezoneOffset(ultCtx);
  	addOrientation(ultCtx);
  	addBackgroundInfo(ultCtx, "", EventType.PAGEVIEW);
  	// The placeholder copies the event's spaceid and both of its timestamps.
  	Event myEvent = new Event(EventType.PAGEVIEW, event.spaceid, EventPriority.INFO, ultCtx, event.timestamp, event.timestamp_ms);
  	buffer.addEvent(myEvent);
  }
  
  protected final void logScreenviewUsingEventAndLastScreenview(final Event event, final Event lastScreenview) {  		                 
              
    // This reuses the stored screenview's own ULTContext, not a copy, so the connectivity,
    // timezone, orientation and _bg values added below are also written into the last screenview's
    // params.
    ULTContext ultCtx = lastScreenview.ult;
    
    PageParams pp = ultCtx.pp;
    
    addEventType(EventType.PAGEVIEW, ultCtx, (String) pp.get("_sn"));
    addConnectivity(ultCtx);
    addTimezoneOffset(ultCtx);
    addOrientation(ultCtx);
    addBackgroundInfo(ultCtx, "", EventType.PAGEVIEW);
    // Stamped with the triggering event's timestamps so that the screenview lines up with that
    // event.
    Event myEvent = new Event(EventType.PAGEVIEW, lastScreenview.spaceid, EventPriority.INFO, ultCtx, event.timestamp, event.timestamp_ms);
    
    buffer.addEvent(myEvent);
  }

  protected final void logScreenviewUsingLastScreenview(final Event lastScreenview) {
    // As above, the stored screenview's ULTContext is reused and updated in place.
    ULTContext ultCtx = lastScreenview.ult;
    PageParams pp = ultCtx.pp;
    addEventType(EventType.PAGEVIEW, ultCtx, (String) pp.get("_sn"));
    addConnectivity(ultCtx);
    addTimezoneOffset(ultCtx);
    addOrientation(ultCtx);
    addBackgroundInfo(ultCtx, "", EventType.PAGEVIEW);
    // No timestamps are passed here, unlike logScreenviewUsingEventAndLastScreenview, so this
    // screenview is not backdated to any event.
    Event myEvent = new Event(EventType.PAGEVIEW, lastScreenview.spaceid, EventPriority.INFO, ultCtx);
    buffer.addEvent(myEvent);
  }
  
  ///////////////////
  // Getters       //
  ///////////////////
  
  /**
   * Returns the spaceid associated with this library instance.
   * 
   * @return a <code>long</code> representing the application's spaceid.
   */
  public final long getAppSpaceid() {
  	return appSpaceid;
  }
  
  public final String getConfigValue(String confName) {
    return config.getProperty(confName);
  }
  
  protected final Boolean getConfigValueBoolean(String confName, boolean defaultValue) {
  	String val = config.getProperty(confName);
  	// Missing or empty values give the default silently. The value is compared case-insensitively,
  	// so "TRUE" works, and anything other than true or false is logged while the default is kept.
  	boolean isNotValid = val == null || val.equals("");
  	Boolean retValue = defaultValue;
  	if (!isNotValid) {
  		val = val.toLowerCase();
  		if (val.equals("true") || val.equals("false"))
  			retValue = Boolean.valueOf(val);
  		else
  			Log.v(TAG, "Bad config value for: " + confName + ".  Value passed was: " + val + ".  Should be 'true' or 'false'.");
  	}
  	return retValue;
  }
  
  public final boolean getConsoleLoggingEnabled() {
  	return consoleLoggingEnabled;
  }
  
  protected final  ConcurrentHashMap getCookieJar() { 
  	return cookieJar;
  }
  
  /**
   * Returns whether YI13N is in debug mode.
   * @return <code>true</code> if YI13N is in debug mode, <code>false</code> otherwise.
   */
  public final boolean getDebug() {
  	return debugMode;
  }
  
  /**
   * Returns whether YI13N is in debug mode.
   * @return <code>true</code> if YI13N is in debug mode, <code>false</code> otherwise.
   */
  public final boolean getDebugMode() {
  	return debugMode;
  }
  
  /**
   * Returns the time of the last flush, in seconds.
   * <p><em>Note</em>: Internal use only.</p>
   * @return The time of the last flush.
   */
  protected final long getLastFlushTime(){
    return lastFlushTimeSeconds;
  }
  
  /**
   * Returns the current library statistics.
   * <p><em>Note</em>: Internal use only.</p>
   * @return {@link YI13NStatistics}
   */
  protected final YI13NStatistics getStats() {
  	return yi13nStats;
  }
  
  /**
   * Returns whether YI13N should use HTTPS instead of HTTP.
   * 
   * @return <code>true</code> if YI13N should use HTTPS, <code>false</code> by default.
   */
  public final boolean getUseHTTPS() {
    return useHTTPS;
  }
  
  /**
   * Returns whether this instance is using the production YQL server.
   * @return <code>true</code> if this is using the production YQL server.
   */
  protected final boolean getUsingProduction() {
    return usingProductionYQL;
  }

  /**
   * This gets set to <code>true</code> after {@link #start(BufferType, Properties, Context)} is completed.
   * @return <code>true</code> if the YI13N instance has started successfully, <code>false</code> otherwise.
   */
  public synchronized final boolean isInitialized() {
  	return startCalled;
  }
  
	private void initLocationTracking()
  {
    LocationTracker LT = LocationTracker.getInstance();
    
    if (LT.okToTrack()) {
      LT.startListening();
    }
  }
	
  /**
   * Tracks when an Activity's onRetainNonConfigurationInstance is called.
   */
  public final void trackActivityRetainNonConfigurationInstance() {
    // reset the session
    SessionManager.getInstance().setSessionNeeded(false);
    
    // Clearing the session flag above keeps the next activityOnStart() from treating the recreated
    // activity as a new session. The change itself is logged as ORIENTATION_CHANGE.
    basicLog(EventType.ORIENTATION_CHANGE, this.appSpaceid, null, EventPriority.INFO, null, null, null);
  }
  
  /** The YQL server environments selectable with {@link #DEV_MODE}. */
  public enum DevMode {
    DEBUG, PROD, STAGING, MANUAL;

    @Override
    public final String toString() {
      // These lowercase names are what the DEV_MODE value is compared against in start().
      switch (this) {
      case DEBUG:
        return "debug";
      case PROD:
        return "prod";
      case STAGING:
        return "staging";
      case MANUAL:
      	return "manual";
      default:
        break;
      }

      return "";
    }
  }
  
  public enum ErrorType {
  	GENERAL,
  	PARSE,
  	CONNECTION,
  	LOGICAL,
  	PERFORMANCE
  }
  
  public enum ErrorSeverity {
  	CRITICAL,
  	MAJOR,
  	NORMAL,
  	MINOR,
  	TRIVIAL
  }
  
	/**
	 * Library log settings.
	 */
	public enum LibLogSetting {
		OFF, ON;
		@Override
		public final String toString() {
			switch (this) {
			case OFF:
				return "off";
			case ON:
				return "on";
			default:
				break;
			}
			return "";
		}
	}
	
	public static enum EventPriority {
    INTERNAL, ERROR, WARN, INFO, DEBUG, TRACE;
  }
	
	public static enum TelemetryEventType {
		/**
		 * These numbers must match the cases in typeForVal.
		 */
		TelemetryEventTypeTimeable (1),
		TelemetryEventTypeNetworkComm (2),
		TelemetryEventTypeParse (3),
		TelemetryEventTypeViewRender (4),
		TelemetryEventTypeImageDownload (5);
		
		protected final int val;
		private TelemetryEventType(int val) {
			this.val = val;
		}
		
		public final int getVal() {
			return val;
		}
		
		public static TelemetryEventType typeForVal(int val) {
			switch(val) {
				case 1:
					return TelemetryEventType.TelemetryEventTypeTimeable;
				case 2:
					return TelemetryEventType.TelemetryEventTypeNetworkComm;
				case 3:
					return TelemetryEventType.TelemetryEventTypeParse;
				case 4:
					return TelemetryEventType.TelemetryEventTypeViewRender;
				case 5:
					return TelemetryEventType.TelemetryEventTypeImageDownload;
			}
			
			// Any value outside 1..5 maps to TelemetryEventTypeImageDownload, the same as 5.
			return TelemetryEventType.TelemetryEventTypeImageDownload;
		}
	}
}
