/*
 * Manages the app's push-notification lifecycle: it starts and stops the push agent, keeps the
 * server-side subscriptions in step with the stored rules, and turns incoming push broadcasts into
 * status-bar notifications. All state is static, including the token, the agent and
 * background-data flags, the rule store and the notification manager, so the singleton and every
 * receiver instance the system creates share it. insertRules and deleteRules join PushRule
 * preference strings with '|' into one statement carrying the token, and hand it to
 * SubscriptionState together with a 10-second cleanup timer. onReceive branches on the intent
 * action: push payloads are parsed and shown, token and agent-state responses store or fetch the
 * token and resubscribe, and connectivity or boot broadcasts re-check background data and restart
 * the agent. Most paths need initialize first, because it opens the rule store and obtains the
 * system services, so startPushAgent and onReceive call it when the flag is unset.
 */
package com.yahoo.cricket.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.yahoo.cricket.cache.LiveMatchHandler;
import com.yahoo.cricket.cache.LoadListener;
import com.yahoo.cricket.cache.TeamNameCache;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.ClientInfoProvider;
import com.yahoo.cricket.image.ErrorDialogs;
import com.yahoo.cricket.image.RepeatingTimer;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.engine.YahooCricketSettings.ENotificationStatus;
import com.yahoo.cricket.engine.YahooCricketWidgetSettings;
import com.yahoo.cricket.ui.NotificationClicked;
import com.yahoo.cricket.ui.R;
import com.yahoo.platform.mobile.push.Config;
import com.yahoo.platform.mobile.push.PushAgentApi;
import com.yahoo.platform.mobile.push.SnpConfigStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LoadListener so that team-name cache loads report back through onResult, which can
 * replay a notification that had to wait for team names.
 */
public class CricketPushReceiver extends BroadcastReceiver implements LoadListener {
	/**
	 * Set true in startPushAgent before the agent call and false in stopPushAgent; startPushAgent
	 * returns early while it is true, so the agent is not started twice.
	 */
	public static boolean pushAgentActive = false;
	/**
	 * appContext and lastExtras are overwritten on every onReceive, so onResult can rebuild and
	 * replay the most recent notification broadcast.
	 */
	public static Context appContext;
	public static Bundle lastExtras;
	static int pendingCount = 0;
	/**
	 * Created with no Looper argument, so it binds to the looper of the thread that first loads
	 * this class; delayed PushRefreshRunnable tasks run there.
	 */
	private static Handler handler = new Handler();
	/**
	 * Opened by initialize, closed at the end of each onReceive and reopened at its start.
	 */
	public static SubscriptionStore ruleStore = null;
	public static List pendingRules = null;
	private static NotificationManager notificationManager = null;
	public static String pushToken = null;
	private static boolean hasParsedText = false;
	private static boolean teamsDataAvailable = false;
	private static ObjectCache engine = null;
	/**
	 * Starts true and is recomputed by updateBackgroundDataState, which also clears it when a
	 * network exists but is not connected.
	 */
	public static boolean backgroundDataEnabled = true;
	private static boolean initialized = false;
	static ConnectivityManager connectivityManager = null; //Object to manage Settings for Connectivity
	static CricketPushReceiver instance = null;
	/**
	 * Milliseconds, so each notification wake lock releases itself after 10 seconds.
	 */
	static long wakeLockTimeout = 10000;
	/**
	 * Lets insertRules and deleteRules force one background-data evaluation before they rely on
	 * backgroundDataEnabled.
	 */
	private static boolean backgroundDataChecked = false;
	/**
	 * Counts team-name reload attempts in onResult, capped at three; onReceive resets it whenever
	 * it starts a fresh load.
	 */
	public	static	int	tokenRetryCount	=	0;
	public static boolean pendingMatchNotification = false;
	/**
	 * Set true only on a background-data-setting change and false on connectivity or boot
	 * broadcasts, so the enable-background-data notification appears only after the user changes
	 * the setting.
	 */
	public	static	boolean	showBackgroundDataPrompt = false;
	


	/**
	 * Lazily creates the shared instance used by the static methods; instances the system creates
	 * for broadcasts are separate objects but read and write the same static fields.
	 */
	public static CricketPushReceiver getInstance(){
		if(instance == null){
			instance = new CricketPushReceiver();
		}
		
		return instance;
	}
	
	/**
	 * Returns a new empty list when the store has not been created yet, so callers that run before
	 * initialize get an empty result instead of null.
	 */
	public  static List getRules(int eventCode){
		if(ruleStore == null){
			return new ArrayList();
		}
		return ruleStore.getRulesByEvent(eventCode);
	}
	
	
	/**
	 * Builds one PushRule per event code, each taking the next sequence number from shared
	 * preferences (13 when none is stored) and committing the increment right away. Example: codes
	 * {4, 5} with 20 stored give rules numbered 20 and 21 and leave 22 stored. An empty array
	 * returns an empty list and leaves the preference unchanged.
	 */
	public static List createRules(Context context, String key, int eventType, int[] eventCodes){
		List rules = new ArrayList();
		
		int seq = 0;
		
		for(int i = 0; i < eventCodes.length; i++){
			int	eventCode	=	eventCodes[i];
			// Re-read on every pass so each rule sees the value committed by the previous pass.
			seq = context.getSharedPreferences("com.yahoo.cricket.push", Context.MODE_PRIVATE).getInt("CRICKET_PUSH_RULE_SEQUENCE_NUMBER", 13);
			SharedPreferences.Editor editor	=	context.getSharedPreferences("com.yahoo.cricket.push", Context.MODE_PRIVATE).edit();
			editor.putInt("CRICKET_PUSH_RULE_SEQUENCE_NUMBER", seq + 1);
			editor.commit();
			PushRule rule	=	new PushRule(seq, key, eventType, eventCode, null);
			rules.add(rule);
		}
		
		return rules;
	}

	/**
	 * Same empty-list fallback as getRules when the store has not been created.
	 */
	public static List getRulesByKey(String key){
		if(ruleStore == null){
			return new ArrayList();
		}
		return ruleStore.getRulesBySubscription(key);
	}
	 
	
	/**
	 * Used with a 2 s delay after the agent starts, 20 s while the agent is not yet running and 40
	 * s after a token request.
	 */
	private static void scheduleStart(Context context, long delay){
		handler.postDelayed(new PushRefreshRunnable(context), delay);
	}
	
	
	/**
	 * Steps in order: evaluate background data once, fail fast when it is off and startAgent is
	 * set, optionally start the agent, return silently on an empty list, fail when there is still
	 * no token, then send the insert statement. The agent start comes before the empty-list check,
	 * so a caller can pass no rules just to turn notifications on and start the agent.
	 */
	public static void insertRules(final Context context, List rules, int insertEvent, boolean startAgent, final SubscriptionCallback callback){
		StringBuilder ruleBuilder = new StringBuilder();
		Map clientSubids = new HashMap();
		
		if(!backgroundDataChecked){
			CricketPushReceiver.getInstance().updateBackgroundDataState(context);
		}  
		// When startAgent is false this guard is skipped, so internal subscribe calls still
		// proceed with background data off.
		if((!CricketPushReceiver.getInstance().backgroundDataEnabled) && startAgent){
			if(callback != null){
				callback.onFailure();
			}
			Log.d("CricketPush", "showing background data dailog");
			showBackgroundDataDialog(context);
			SubscriptionState.refreshAll();
			return;
		} 
		
		// The agent starts only when SubscriptionState reports mode 7, which stopPushAgent sets;
		// it also switches the saved notification setting on.
		if(startAgent && (SubscriptionState.getMode() == 7) && (!pushAgentActive)){
			YahooCricketSettings.Instance().SetNotificationState(true);
			YahooCricketSettings.Instance().SaveInstance();
			CricketPushReceiver.getInstance().startPushAgent(context);
		}

		if(rules.size() == 0){
			return;
		}
		
		// Checked after the possible agent start, because startPushAgent can load the token from
		// preferences into pushToken.
		if(pushToken == null || pushToken.trim().length() == 0){
		
			if(callback != null){
				callback.onFailure();
			}
			return;
		}
		
		Set clientSubSet = new HashSet();
		boolean first = true;
		// Example: rules whose insert prefs are A and B produce "A|B". clientSubids maps each
		// sequence number to its rule for the response handler, and the set drops repeated
		// subscription ids.
		for(Iterator i = rules.iterator(); i.hasNext(); ){
			PushRule rule = (PushRule) i.next();
			
			if(first == false){
				ruleBuilder.append('|');
			}
			
			ruleBuilder.append(rule.getInsertPrefs());
			clientSubids.put(rule.getSeqNumber(), rule);
			clientSubSet.add(rule.getSubscriptionId());
			Log.d("CricketPush", "rules to be inserted : " + rule.getSeqNumber());
			first = false;
		}
		
		// Sets status 2 for every affected subscription before the request goes out.
		SubscriptionState.setStatuses(clientSubSet, 2);
		
		
		String prefs = ruleBuilder.toString();
		// The token and the joined prefs go into the statement inside double quotes.
		String schema = "insert into cricket.notifications (curi, ctype, prefs) values (\"" + pushToken +  "\", \"android\", \"" + prefs + "\");";
		Log.d("CricketPush", "context is null at CPR ? : " + (context == null));
		// After 10 s the timer runs SubscribeCleanupCallback on the same subscription set; the
		// timer is also passed to the response handler.
		RepeatingTimer timer = new RepeatingTimer(new SubscribeCleanupCallback(clientSubSet, callback, context));
		timer.scheduleDelayed(10000);
		
		SubscriptionResponseHandler handler = new SubscriptionResponseHandler(timer, clientSubSet, callback, context, clientSubids, startAgent, insertEvent);
		new SubscriptionState();
		SubscriptionState.subscribe(schema, handler);
	}

	/**
	 * Does nothing when callback is null; otherwise calls onDone and then shows error dialog -1
	 * with a CallbackDelegate wrapping the callback.
	 */
	static void reportError(Context context, SubscriptionCallback callback){
		CallbackDelegate	delegate	=	new CallbackDelegate(callback);
		Log.d("CricketPush", "throwing error : " + (context == null) + " : " + (callback == null) + " : " + (false));
		if(callback != null){
			callback.onDone();
			ErrorDialogs.showErrorDialog(-1, context, delegate);
		}
	}
	
	/**
	 * Unlike insertRules, the token is checked first and a missing token goes through reportError
	 * (onDone plus dialog) rather than onFailure, and the agent is never started here.
	 */
	public static void deleteRules(final Context context, List rules, int returnEvent, boolean startAgent, final SubscriptionCallback callback){

		if(pushToken == null || pushToken.trim().length() == 0) {
			if(callback != null){
				reportError(context, callback);
			}
			return;
		}
		
		StringBuilder ruleBuilder = new StringBuilder();
		
		if(!backgroundDataChecked){
			CricketPushReceiver.getInstance().updateBackgroundDataState(context);
		}
		// As in insertRules, only calls that set startAgent are stopped by disabled background
		// data; unsubscribeFromRules passes false.
		if((!CricketPushReceiver.getInstance().backgroundDataEnabled) && startAgent){
			if(callback != null){
				callback.onFailure();
			}
			showBackgroundDataDialog(context);
			SubscriptionState.refreshAll();
			return;
		}
		if(rules.size() == 0){
			return;
		}
		
		Set clientSubSet = new HashSet();
		
		boolean first = true;
		// Joins each rule's delete prefs with '|' in list order and collects the subscription ids
		// to mark.
		for(Iterator i = rules.iterator(); i.hasNext(); ){
			PushRule rule = (PushRule) i.next();
			
			if(first == false){
				ruleBuilder.append("|");
			}
			first = false;
			ruleBuilder.append(rule.getDeletePrefs());
			clientSubSet.add(rule.getSubscriptionId());
		}
		
		SubscriptionState.setStatuses(clientSubSet, 4);
		
		String prefs = ruleBuilder.toString();
		// Rows are matched on the token, the platform type and the whole joined prefs string
		// together.
		String schema = "delete from cricket.notifications where curi=\"" + pushToken + "\" and ctype=\"android\" and prefs=\"" + prefs + "\";";
		RepeatingTimer timer = new RepeatingTimer(new UnsubscribeCleanupCallback(clientSubSet, callback, context));
		timer.scheduleDelayed(10000);
		
		InsertResponseHandler handler = new InsertResponseHandler(timer, callback, context, clientSubSet, returnEvent, rules, startAgent);
		new SubscriptionState();
		SubscriptionState.subscribe(schema, handler);
	}
	
	/**
	 * Shows dialog -7 and does nothing when there is no context to show it in.
	 */
	public static void showBackgroundDataDialog(Context context){
		if(context != null){
			ErrorDialogs.showErrorDialog(-7, context, null);
		}
	}
	
	// Asks the push agent to report its state
	static void queryAgentState(Context context){
		Log.d("CricketPush", "Querying Push Agent State");
		PushAgentApi.queryAgentState(context);
	}
	
	
	/**
	 * Reconciles the saved registered flag with whether notifications should be live (background
	 * data on and setting ENOTIFON): subscribes when unregistered but live, unsubscribes when
	 * registered but not live, and otherwise leaves things alone.
	 */
	private	void	retrySubscriptions(Context	context)	{
		boolean	subs	=	YahooCricketSettings.Instance().subscriptionsRegistered();
		boolean	notification	=	backgroundDataEnabled &&
				YahooCricketSettings.Instance().NotificationStatus().notificationStatus ==
						YahooCricketSettings.ENotificationStatus.ENOTIFON;
		
		Log.d("CricketPush", "Retrying subscriptions => " + subs + " : " + notification);
		
		if (subs == false) {
			if (notification)
				subscribeToRules(context);
		}
		else {
			if (!notification)
				unsubscribeFromRules(context);
		}
	}
	
	/**
	 * Computes the effective background-data flag and returns early when it is unchanged after
	 * initialization. When it turns on, it starts the agent if needed and cancels notification id
	 * 0, the id the enable prompt is posted under; when it turns off, it stops the agent if a
	 * token exists, clears all notifications and may post the prompt.
	 */
	private void updateBackgroundDataState(Context context){
		if(connectivityManager == null){
			Log.d("CricketPush", "conn mgr initialised");
			connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}		
		
		boolean	bgDataEnabled	=	connectivityManager.getBackgroundDataSetting();
		// With no active network the system setting alone decides; only an existing but
		// unconnected network forces false.
		if(connectivityManager.getBackgroundDataSetting()){
			if(connectivityManager.getActiveNetworkInfo() != null && !connectivityManager.getActiveNetworkInfo().isConnected())
			bgDataEnabled	=	false;
		}
		
		// During initialize the flag is still false, so the first evaluation always runs through
		// and sets backgroundDataChecked.
		if((bgDataEnabled == backgroundDataEnabled) && initialized){
			return;
		}
		
		backgroundDataEnabled = bgDataEnabled;
		backgroundDataChecked = true;
		if(bgDataEnabled){
			if(!pushAgentActive  && YahooCricketSettings.Instance().NotificationStatus().notificationStatus	== ENotificationStatus.ENOTIFON){
				startPushAgent(context);
			}
			notificationManager.cancel(0);
		}
		else
		{
			// stopPushAgent repeats this token check and also requires the agent to be active.
			if(pushToken != null && pushToken.trim().length() != 0){
				stopPushAgent(context);
			}
			notificationManager.cancelAll();
			if(showBackgroundDataPrompt){
				if(notificationManager == null){
					Log.d("CricketPush", "notification manager was null : ");
					return;
				}
					Notification	notification	=	new Notification(R.drawable.cricket_application_icon64x64, "Please Enable Background Data", System.currentTimeMillis());
					// Opens the system sync settings screen, where background data is switched on.
					Intent	intent	=	new Intent("android.settings.SYNC_SETTINGS");
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					notificationManager.cancelAll();
				
				if (YahooCricketSettings.Instance().NotificationVibration().notifyVibrateStyle == true)
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				if (YahooCricketSettings.Instance().NotificationRing().notifyRingStyle == true)
					notification.defaults |= Notification.DEFAULT_SOUND;
					
				int notifyId	=	0;
				
				// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier prompt intent.
				PendingIntent	pendingIntent	=	PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				
				RemoteViews	settingsPrompt	=	new RemoteViews(context.getPackageName(), R.layout.backgroundnotification);
				settingsPrompt.setTextViewText(R.id.backgroundNotificationText, "Enable Background data in Settings. Scoreline Application needs it to receive data correctly.");
				
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.contentView = settingsPrompt;
				notification.contentIntent = pendingIntent;			
				
				notificationManager.notify(notifyId, notification);
			
			}
			
				
		}
	}
	
		
	/**
	 * Sets up the shared services and the rule store, clears cached files, starts the team-name
	 * load, restores the token from preferences and runs the first background-data evaluation,
	 * then marks the class initialized.
	 */
	public final	void	initialize(Context	rcvr)	{
		if(notificationManager == null){
			notificationManager = (NotificationManager) rcvr.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if(ruleStore == null){
			ruleStore = new SubscriptionStore(rcvr);
			ruleStore.open();
		}
		
	  // Delete every stored file except the two settings files
	  
	  ClientInfoProvider.getInstance(rcvr);

		AppStorage.getInstance().init(rcvr.getFilesDir());

		// Lists the app storage directory so that everything except the two settings files can be
		// deleted.
		File	publicDir = new File(AppStorage.getInstance().getStorageDir().getAbsolutePath());
		
		File	[]filelist	=	publicDir.listFiles();
		
		String settingsFile	=	new File(publicDir, YahooCricketSettings.YAHOO_CRICKET_SETINGS_STORE_FILE).getAbsolutePath();
		String widgetSettingsFile	=	new File(publicDir, YahooCricketWidgetSettings.YAHOO_CRICKET_WIDGET_SETINGS_STORE_FILE).getAbsolutePath();
		
		if (settingsFile == null) {
			settingsFile = "";
		}
		
		if (widgetSettingsFile == null){
			widgetSettingsFile = "";
		}
		
		// Compares full absolute paths; a failed delete, such as on a non-empty directory, is only
		// logged.
		for(int	i	=	0; i < filelist.length; i++){
			if(	settingsFile.equals(filelist[i].getAbsolutePath()) == false && 
				widgetSettingsFile.equals(filelist[i].getAbsolutePath()) == false){
				if (!filelist[i].delete()) {
					Log.e("Launch", "Failed to delete " + filelist[i]);
				} else {
					Log.d("Launch", "Deleted " + filelist[i].getAbsolutePath());
				}
			}
			else
			{
				Log.i("Launch", "Not deleting " + filelist[i].getAbsolutePath());
			}
		}
		
		engine = ObjectCache.getInstance();
		
		TeamNameCache teamCache = TeamNameCache.getInstance();

		// The outcome arrives asynchronously through onResult.
		if (!teamCache.hasTeams())
			teamCache.load(this);

		
		
		// Restores a token saved by an earlier run so subscriptions can proceed without asking the
		// agent again, then refreshes the subscription states.
		if(pushToken == null || pushToken.trim().length() == 0){
			String token = rcvr.getSharedPreferences("com.yahoo.cricket.push", Context.MODE_PRIVATE).getString("token", null);
			if(token != null && token.trim().length() != 0){
				pushToken = token;
				SubscriptionState.refreshAll();
			}
		}
		
		// The background-data check runs here only if nothing has yet created the connectivity
		// manager, because updateBackgroundDataState creates it as well.
		if(connectivityManager == null){
			Log.d("CricketPush", "conn mgr initialised");
			connectivityManager = (ConnectivityManager)rcvr.getSystemService(Context.CONNECTIVITY_SERVICE);
			updateBackgroundDataState(rcvr);
		}

		initialized = true;
	}
	
	
	@Override
	public final	void	onResult (int	payload)	{
		if (payload == 200) {
			TeamNameCache	teamCache	=	TeamNameCache.getInstance();
			
			if (teamCache.getTeamCount() > 0) {
				teamsDataAvailable = true;
				if(pendingMatchNotification == true){
					// Rebuilds the notification action so onReceive takes the notification branch
					// again with the saved extras.
					Intent	intent	=	new Intent("com.yahoo.snp.android.notif.com.yahoo.cricket.ui");
					intent.putExtras(lastExtras);
					onReceive(appContext, intent);
				}
			}
			
		}
		else {
			teamsDataAvailable = false;
			if(tokenRetryCount	<	3){
				TeamNameCache teamCache = TeamNameCache.getInstance();
				if (!teamCache.hasTeams()) {
					teamCache.load(this);	
					tokenRetryCount++;
				}
			}
		}
	}
	
	/**
	 * Does nothing until the app has been launched. It drops a stored token that does not end with
	 * the expected app id, adopts a stored token when none is in memory, initializes if needed
	 * and, unless background data is off with a token held or the agent is already active, writes
	 * the agent configuration, starts the agent, subscribes if not registered and schedules a
	 * refresh after 2 s.
	 */
	public final void startPushAgent(Context context){
		if(!YahooCricketSettings.Instance().appLaunched()){
			return;
		}
		
		Log.d("CricketPush", "Starting push agent : " + pushAgentActive + " : " + (YahooCricketSettings.Instance().NotificationStatus().notificationStatus == ENotificationStatus.ENOTIFON));
		
		if(pushToken != null && pushToken.trim().length() != 0 && 
			YahooCricketSettings.Instance().NotificationStatus().notificationStatus == ENotificationStatus.ENOTIFOFF){
			return;
		}
		
		String token = context.getSharedPreferences("com.yahoo.cricket.push", Context.MODE_PRIVATE).getString("token", null);

		// Discard a stored token that was not issued for this app
		if ((token != null) && !token.endsWith("com.yahoo.cricket.ui"))	{
			SharedPreferences.Editor	editor	=	context.getSharedPreferences("com.yahoo.cricket.push", Context.MODE_PRIVATE).edit();
			editor.remove("token");
			editor.commit();
			CricketPushReceiver.pushToken = null;
			YahooCricketSettings.Instance().setSubscriptionRegistered(false);
			YahooCricketSettings.Instance().SaveInstance();
			token	=	null;
		}
		
		Log.d("CricketPush", "starting push agent stage 2");
		if(token != null && token.length() != 0 && (pushToken == null || pushToken.trim().length() == 0)){
			pushToken = token;
			if(YahooCricketSettings.Instance().NotificationStatus().notificationStatus == ENotificationStatus.ENOTIFOFF){
				return;
			}
		}
		
		Log.d("CricketPush", "starting push agent stage 3 : " + pushAgentActive);
		
		if(!initialized){
			initialize(context);
		}
		
		Log.d("CricketPush", "Background data state : " + backgroundDataEnabled);
		
		// Background data being off blocks the start only when a token is already held; without
		// one the agent still starts so that a token can be obtained.
		if(!backgroundDataEnabled){
			if(pushToken != null && pushToken.trim().length() != 0){
				return;
			}
		}
		
		if(pushAgentActive){
			return;
		}
		
		// Marked before the agent call, so any re-entrant start sees the flag and returns.
		pushAgentActive = true;
		
		SubscriptionState.setMode(6);
		SubscriptionState.refreshAll();
		
		// The configuration is saved before startPushAgent so the agent reads it on start.
		SnpConfigStore configStore = new SnpConfigStore( context );
		Config snpConfig = new Config(573446);
		snpConfig.setRegUrl("https://push-registration.example/reg/device/");
		snpConfig.setCfgServer("https://push-registration.example/config/");
		snpConfig.setAutoRegister(true);
		snpConfig.setNotifSvrIsSsl( true ); 
		configStore.saveConfig(snpConfig);
		
		PushAgentApi.setDefaultIfRspStatusQuery();
		
		Log.d("CricketPush", "calling YSNPAPI->StartPushAgent");
		PushAgentApi.startPushAgent( context );
		Log.d("CricketPush", "called YSNPAPI->StartPushAgent");
		
		if(YahooCricketSettings.Instance().subscriptionsRegistered() == false	){
			subscribeToRules(context);
		}
		
		Log.d("TESTCRICKET", "livematchui is null : " + (LiveMatchHandler.instance == null));
		
		scheduleStart(context, 2000);
	}
	
	
	/**
	 * Acts only when a token exists and the agent is active; it then sets mode 7, which
	 * insertRules checks before restarting, and removes server subscriptions if they are
	 * registered.
	 */
	public	final	void	stopPushAgent (Context	context)	{
		Log.d("CricketPush", "Stopping push agent : " + pushAgentActive);
		if(pushToken != null && (pushToken.trim().length() != 0) && (pushAgentActive)){
			pushAgentActive = false;
			Log.d("CricketPush", "called YSNPAPI->StopPushAgent");
			PushAgentApi.stopPushAgent( context );
			SubscriptionState.setMode(7);
			SubscriptionState.refreshAll();
			
			if(YahooCricketSettings.Instance().subscriptionsRegistered()){
				unsubscribeFromRules(context);
			}
		}
	}
	
	/**
	 * Sends every stored rule for deletion with startAgent false, so disabled background data does
	 * not block it, and clears the registered flag at once without waiting for the server reply.
	 */
	public final void unsubscribeFromRules(Context context){
		List allRules = ruleStore.getAllRules();
		CricketPushReceiver.deleteRules(context, allRules, 0, false, new RegisteredCallback(this, context)); 
		
		YahooCricketSettings.Instance().setSubscriptionRegistered(false);
		YahooCricketSettings.Instance().SaveInstance();		
	}
	
	/**
	 * Mirror of unsubscribeFromRules: it sends every stored rule and sets the registered flag at
	 * once.
	 */
	public final void subscribeToRules(Context	context){
		List allRules = ruleStore.getAllRules();
		CricketPushReceiver.insertRules(context, allRules, 0, false, new UnregisteredCallback(this, context)); 
		
		YahooCricketSettings.Instance().setSubscriptionRegistered(true);
		YahooCricketSettings.Instance().SaveInstance();
	}
	
	
	@Override
	public	void onReceive(final	Context	context, 	Intent	intent) {
		
		CricketPushReceiver.appContext = context;
		
		if(!initialized){
			initialize(context);
		}
		
		if(ruleStore.opened == false){
			ruleStore.open();
		}
		
		TeamNameCache teamCache = TeamNameCache.getInstance();

		// Starting a new load resets the retry count and clears any deferred notification.
		if (!teamCache.hasTeams()) {
			teamCache.load(this);
			tokenRetryCount	=	0;
			pendingMatchNotification = false;
		} else {
			teamsDataAvailable = true;
		}
		
		// Reset for every broadcast so parse results from an earlier notification are never
		// reused.
		hasParsedText = false;
		if (intent == null) 
		{
			Log.d("CricketPush", "intent was null, returning. . . ");
		} 
		else 
		{
			String matchId = "";
			String gpayload, prodID, topicID, appToken, eventType, extra;
			String action = intent.getAction();
			Bundle extras = intent.getExtras();
			// Saved for every action, not only for notifications.
			lastExtras = extras;
			int notifType;

			Log.d("CricketPush", "action says : " + action + " : background data : " + backgroundDataEnabled + " : push agent state : " + pushAgentActive);
			// Four slots: 0 and 1 form the title, 2 fills line two and 3 fills line three.
			String[] parsedStrings = new String[4];
			// Push payloads are handled only while notifications are on; with them off the
			// broadcast matches no branch and is dropped.
			if ("com.yahoo.snp.android.notif.com.yahoo.cricket.ui".equals(action) && YahooCricketSettings.Instance().NotificationStatus().notificationStatus == ENotificationStatus.ENOTIFON) {
				gpayload = extras.getString("notification");
				prodID = extras.getString("prodID");
				topicID = extras.getString("topicID");
				appToken = extras.getString("appToken");
				eventType = extras.getString("eventType");
				extra = extras.getString("result");
				
				if (gpayload != null && !gpayload.equals("")) {
					// Stays -1 when the payload is not JSON, has no "enum" or has an empty one,
					// and such payloads are parsed through the general branch.
					notifType	=	-1;
					try {
						JSONObject jo = new JSONObject(gpayload);
						String enumStr = jo.getString("enum");
						if (enumStr != null && !enumStr.equals("")) {
							notifType = Integer.parseInt(enumStr);
						}
					} catch (JSONException je) {
						Log.e("CricketPushReceiver", "JSONException in Parsing JSON String: " + je.toString());
						je.printStackTrace();
					} catch (Exception e) {
						Log.e("ERROR CricketPushReceiver", "Java Exception in Parsing JSON String: " + e.toString());
						e.printStackTrace();
					}
					
					// While team names are missing nothing is parsed, so hasParsedText stays false
					// and this broadcast shows no notification.
					if (notifType == 3) {
						// needs the team names; without them the notification is replayed once they are loaded
						TeamNameCache teamCacheNotif = TeamNameCache.getInstance();
						if (!teamCacheNotif.hasTeams()) {
							teamCacheNotif.load(this);
							tokenRetryCount	=	0;
							pendingMatchNotification = true;
						} else {
							NotificationParser notifParser = new NotificationParser(gpayload);
							parsedStrings = notifParser.parse(context);
							// Counts as parsed when the result is non-empty and slot 0 or slot 1
							// holds text; for example {"", null, ...} fails and {"X", null, ...}
							// passes.
							if (parsedStrings == null || parsedStrings.length <= 0 || ((parsedStrings[0] == null || parsedStrings[0].equals("")) && (parsedStrings[1] == null || parsedStrings[1].equals(""))))
								hasParsedText = false;
							else
								hasParsedText = true;
							matchId = notifParser.getMatchId();
							teamsDataAvailable = true;
						}
					}
					else {
						NotificationParser notifParser = new NotificationParser(gpayload);
						parsedStrings = notifParser.parse(context);
						if (parsedStrings == null || parsedStrings.length <= 0 || ((parsedStrings[0] == null || parsedStrings[0].equals("")) && (parsedStrings[1] == null || parsedStrings[1].equals(""))))
							hasParsedText = false;
						else
							hasParsedText = true;
						matchId = notifParser.getMatchId();
					}
				}
				else 
				{
					hasParsedText = false;
				}						
				
				int	notificationId	=	0;

				// The match id becomes the notification id; an empty match id leaves it at 0.
				if (matchId != null && matchId.length() > 0) {
					notificationId = Integer.parseInt(matchId);
				}
				
				if (gpayload != null)
					Log.d("NotificationCricketPush", "notification payload : " + gpayload);
				
				if (prodID != null) 
					Log.d("NotificationCricketPush", "prod Id : " + prodID);
				
				if (topicID != null)
					Log.d("NotificationCricketPush", "topic Id : " + topicID);
				
				if (appToken != null)
					Log.d("NotificationCricketPush", "app token received");
				
				if (eventType != null)
					Log.d("NotificationCricketPush", "event type : " + eventType);
				
				if (extra != null) 
					Log.d("NotificationCricketPush", "extra result : " + extra);

				if (notificationManager == null) {
					notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				}
					
				String	gameId = null;

				// Only a topic with exactly four '/'-separated parts is read: "a/12/b/34" gives
				// tId 12 and gameId "34".
				if (topicID != null)	{
					topicID = topicID.trim();	
					String	[]parts	=	topicID.split("/");
					
					if (parts.length == 4) {
						int tId = Integer.parseInt(parts[1]);
						gameId = parts[3].trim();
					}
				}
				
				Log.d("CricketPush", "norification for match ID : " + notificationId + " : notification manager is null ? : " +  (notificationManager == null)  +
						" : is Teams Data Available : " + teamsDataAvailable + " : status : " + SubscriptionState.statusFor(Integer.toString(notificationId)) + " true status  : " + SubscriptionState.queryStatus(Integer.toString(notificationId)) + " push agent status : "  + SubscriptionState.getMode());
				Log.d("CricketPush", "parse : " + hasParsedText);
				// A notification is shown only when the manager exists, text was parsed, team
				// names are loaded, and SubscriptionState reports 3 for this match id.
				if(	(notificationManager != null) && hasParsedText && teamsDataAvailable && SubscriptionState.queryStatus(Integer.toString(notificationId)) == 3){
					int icon = R.drawable.cricket_application_icon64x64;
					String title    = "";
					// Both parts present are joined with a space; otherwise whichever part is
					// present is used alone.
					if (parsedStrings[0] != null && parsedStrings[1] != null) {
						title = parsedStrings[0] + " " + parsedStrings[1];
					} else if (parsedStrings[0] != null) {
						title = parsedStrings[0];
					} else if (parsedStrings[1] != null) {
						title = parsedStrings[1];
					}
					
					CharSequence tickerText = title;
					long when = System.currentTimeMillis();
					Notification notification = new Notification(icon, tickerText, when);
					// Clicking the notification opens NotificationClicked
					Intent notificationIntent = new Intent(context, NotificationClicked.class);
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    notificationIntent.removeExtra("matchId");
					notificationIntent.putExtra("matchId", matchId);// the match to show
					notificationIntent.putExtra("from", "notification");// tells the opened screen it was started from a notification
					// Used as both the notification id and the pending-intent request code, so
					// each match gets its own intent and a later update for the same match
					// replaces the earlier one.
					int		notifId	=	Integer.parseInt(matchId);
					// Clears every earlier notification, so only the newest one stays visible.
					notificationManager.cancelAll();
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					
					if(gameId == null){
						Log.d("CricketPushReceiver", "NOTIFICATION . . . mid was null");
					}
					else
					{
						Log.d("CricketPushReceiver", "NOTIFICATION mid : " + gameId);
											
					}
					if (YahooCricketSettings.Instance().NotificationVibration().notifyVibrateStyle == true)
						notification.defaults |= Notification.DEFAULT_VIBRATE;
					if (YahooCricketSettings.Instance().NotificationRing().notifyRingStyle == true)
						notification.defaults |= Notification.DEFAULT_SOUND;
					notification.defaults |= Notification.DEFAULT_LIGHTS;
					
					// Set the info for the views that show in the notification
					// panel.
					PendingIntent contentIntent = PendingIntent.getActivity(context, notifId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
					RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification);
					title = "";
					if (parsedStrings[0] != null && parsedStrings[1] != null) {
						title = parsedStrings[0] + " " + parsedStrings[1];
					} else if (parsedStrings[0] != null) {
						title = parsedStrings[0];
					} else if (parsedStrings[1] != null) {
						title = parsedStrings[1];
					}
					int layoutToFill = R.id.notificationTextLine1;
					// A short title (28 characters or fewer) with no third line goes into the
					// padded first-line view and hides the plain one; otherwise the padded view is
					// hidden. Example: a 20-character title with slot 3 null uses the padded view.
					if((parsedStrings[3] == null) && (title.length() <= 28)) {
						layoutToFill = R.id.notificationTextLine1WithPadding;
						contentView.setViewVisibility(R.id.notificationTextLine1, View.GONE);
					} else {
						contentView.setViewVisibility(R.id.notificationTextLine1WithPadding, View.GONE);
					}
					if (parsedStrings[0] != null && parsedStrings[1] != null) {
						contentView.setTextViewText(layoutToFill, parsedStrings[0] + " " + parsedStrings[1]);
					} else if (parsedStrings[0] != null) {
						contentView.setTextViewText(layoutToFill, parsedStrings[0]);
					} else if (parsedStrings[1] != null) {
						contentView.setTextViewText(layoutToFill, parsedStrings[1]);
					}
					if(parsedStrings[2] != null)
						contentView.setTextViewText(R.id.notificationTextLine2, parsedStrings[2]);
					if(parsedStrings[3] != null)
						contentView.setTextViewText(R.id.notificationTextLine3, parsedStrings[3]);

		            // ACQUIRE_CAUSES_WAKEUP turns the screen on; acquiring with a timeout lets the
		            // lock release itself after wakeLockTimeout.
		            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		            PowerManager.WakeLock  wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "Scoreline");
		            wl.acquire(wakeLockTimeout);

					notification.contentView = contentView;
					notification.contentIntent = contentIntent;

					// Send the notification.
					notificationManager.notify(notifId, notification);
				}
				Log.d("TESTCRICKET", "from notification , livematchui  is null : " + (LiveMatchHandler.instance == null));
				
				Log.d("CricketPush", "Taking action on notification . . . ");
			} 
			else if ("com.yahoo.snp.android.GET_APP_TOKEN_RSP".equals(action)) {
				
				// A response whose appID differs is ignored; the store is closed here because the
				// return skips the close at the end.
				String	appId	=	extras.getString("appID");
				
				if("com.yahoo.cricket.ui".equals(appId) == false){
					//This notification was meant for someone else.
					Log.d("CricketPush", "received token for different app");
					if(ruleStore.opened){
						ruleStore.close();
					}
					return;
				}
				
				
				// Defaults to -1212 when absent; when no token is held yet, only 0 counts as
				// success.
				int resultcode = extras.getInt("result", -1212);
				// Result of the GetAppToken request
				Log.d("CricketPush", "Got the Token key in response" + extras.getString("errMsg") + " : " + resultcode);
				
				// With a token already held, a different non-empty token replaces it in memory and
				// preferences and the rules are subscribed again under it; the agent is then
				// stopped if notifications or background data are off.
				if(pushToken != null && pushToken.trim().length() != 0){
					SubscriptionState.setMode(5);
					SubscriptionState.refreshAll();
					
					String receivedToken = extras.getString("appToken");

					if (receivedToken != null && receivedToken.trim().length() != 0 && receivedToken.equals(pushToken) == false) {
						// Store the new token and subscribe again with it
						CricketPushReceiver.pushToken = receivedToken;
						SharedPreferences.Editor editor = context.getSharedPreferences("com.yahoo.cricket.push", Context.MODE_PRIVATE).edit();
						editor.putString("token", receivedToken);
						editor.commit();
						
						subscribeToRules(context);
					}
					
					if ((YahooCricketSettings.Instance().NotificationStatus().notificationStatus == ENotificationStatus.ENOTIFOFF) || (!backgroundDataEnabled))
					{ // Push Agent is completely off...so stop it!!
						stopPushAgent(context);
					}
					
					updateBackgroundDataState(context);
				}
				else if (resultcode == 0) {
					// First token: stored, mode 5 set and rules subscribed, then the agent is
					// stopped if notifications or background data are off.
					String receivedToken = extras.getString("appToken");
					if (receivedToken != null && receivedToken.trim().length() != 0){
						SharedPreferences.Editor editor = context.getSharedPreferences("com.yahoo.cricket.push", Context.MODE_PRIVATE).edit();
						editor.putString("token", receivedToken);
						editor.commit();
						CricketPushReceiver.pushToken = receivedToken;
						
						SubscriptionState.setMode(5);
						SubscriptionState.refreshAll();
												
						subscribeToRules(context);
						
						if((YahooCricketSettings.Instance().NotificationStatus().notificationStatus == ENotificationStatus.ENOTIFOFF) || (!backgroundDataEnabled)){
							stopPushAgent(context);
						}
					}
					
					else
					{
						Log.e("PSStart","Pt 3 got a null token . . . ");
					}
					
					updateBackgroundDataState(context);
				}
				else {
					Log.e("PSStart", "Pt 5 got an error. . . " + resultcode);
				}
			}
			else if ("com.yahoo.snp.android.QUERY_AGENT_STATE_RSP".equals(action)) {
				Log.d("CricketPush", "Taking action on app token query");
				
				// Defaults to 4 when missing; any state other than 2 schedules another query in 20
				// s.
				int state = intent.getIntExtra("agentState", 4);
				SharedPreferences prefs = context.getSharedPreferences("com.yahoo.cricket.push", Context.MODE_PRIVATE);
				String cachedToken = prefs.getString("token", null);
				if (state == 2) { // agent running
					// Agent is running...Now need to check to see if we have an
					// appToken stored. If yes, ignore. if no, go and get
					// the appToken
					Log.d("PSStart", "Pt 7 running .  ");
					SubscriptionState.setMode(5);
					SubscriptionState.refreshAll();
					
					// An in-memory token is preferred over the cached one, and either way the
					// agent is stopped if notifications are off.
					if(pushToken != null && pushToken.trim().length() != 0){
						Log.d("PSStart", "Pt 8 already have the token ");
						if (YahooCricketSettings.Instance().NotificationStatus().notificationStatus == 
								ENotificationStatus.ENOTIFOFF)
						{ // Push Agent is completely off...so stop it!!
							stopPushAgent(context);
						}	
					}
					else if(cachedToken != null && cachedToken.trim().length() != 0){
						pushToken = cachedToken;
						if (YahooCricketSettings.Instance().NotificationStatus().notificationStatus == 
								ENotificationStatus.ENOTIFOFF)
						{ // Push Agent is completely off...so stop it!!
							stopPushAgent(context);
						}	
						Log.d("PSStart", "Pt 9 using local token ");
					}
					else {
						Log.d("PSStart", "Pt 10 requesting getAppToken ");
						PushAgentApi.getAppToken(context);
						
						// if we didnt get a token within 40 seconds, start polling again
						if((pushToken == null || pushToken.trim().length() == 0)){
							scheduleStart(context, 40000);
						}
						Log.d("PSStart", "Pt 10.1 push agent now in working state ");
					}
				}
				else {
					// the Agent is in a different state...so wait some and try again
					Log.d("PSStart", "Pt 11 requesting device status again : ");
					
					scheduleStart(context, 20000);
				}
			}
			else if(intent.getAction().equals(ConnectivityManager.ACTION_BACKGROUND_DATA_SETTING_CHANGED)){
				showBackgroundDataPrompt = true;
				updateBackgroundDataState(context);
				retrySubscriptions(context);
			}
			else if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) || 
					intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
			{
					// The prompt is suppressed here, so a connectivity or boot broadcast never
					// posts the enable-background-data notification.
					showBackgroundDataPrompt = false;
					Log.d("CricketPush", "Action - ACTION_CONNECTIVITY_CHANGE");
					ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					if (conn.getActiveNetworkInfo() != null) // a network is available
					{   
						Log.d("CricketPush", "OnReboot/Connection-Available Starting Push Agent");
						updateBackgroundDataState(context);
					}
				// Runs whether or not a network exists; startPushAgent applies its own token and
				// background-data checks.
				startPushAgent(context);
				retrySubscriptions(context);
			}
			
			// Closes the store after every handled broadcast; the next onReceive reopens it.
			if(ruleStore.opened){
				ruleStore.close();
			}
			
		}
	}

}
