/*
 * Shows the auto-refresh, notification style and vibrate/ring settings. onCreate seeds them from
 * the settings singleton, and saveSettings writes them back when the back control is used. Each
 * list is backed by a SettingsListAdapter whose selected position is the stored index; for
 * example, refresh position 1 is "30 seconds". When the notification style changes, saveSettings
 * adds or deletes push rules for the extra event set through CricketPushReceiver. The shared push
 * rule store is opened in onCreate and onResume and closed in onPause and onDestroy, so it is open
 * only while the screen is in the foreground.
 */
package com.yahoo.cricket.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.engine.YahooCricketSettings.EAutoRefresh;
import com.yahoo.cricket.engine.YahooCricketSettings.ENotificationRing;
import com.yahoo.cricket.engine.YahooCricketSettings.ENotificationStatus;
import com.yahoo.cricket.engine.YahooCricketSettings.ENotificationStyle;
import com.yahoo.cricket.engine.YahooCricketSettings.ENotificationVibration;
import com.yahoo.cricket.engine.YahooCricketSettings.ERefreshRate;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.push.CricketPushReceiver;
import com.yahoo.cricket.push.EventSets;
import com.yahoo.cricket.push.PushRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsUI extends Activity
{	

    ListView refreshModesList;
	
	ListView notificationStyleList;
	ListView notificationTypeList;
	SettingsListAdapter refreshAdapter;
	SettingsListAdapter notificationStyleAdapter;
	SettingsListAdapter vibrateRingAdapter;
	private ToggleButton notificationToggle = null;
	private ToggleButton autoRefreshToggle = null;
	TextView refreshIntervalTitle, notificationTypeTitle, notifyMeWithTitle;
	/**
	 * Positions map directly to the stored refresh rate index iRate, so index 3 is "1 minute".
	 */
	String[] refreshIntervals = {"15 seconds","30 seconds","45 seconds","1 minute", "2 minutes"};
	
	/**
	 * Position 0 is basic and position 1 is all notifications; styleDescriptions holds one line
	 * for each position.
	 */
	private String[]nofiticationStyleNames = {"Basic Notifications","All Notifications"};
	/**
	 * Position 0 maps to checkedStates[0] (vibrate) and position 1 to checkedStates[1] (ring) in
	 * vibrateRingAdapter.
	 */
	static String[]vibrateRingNames = {"Vibrate","Ring"};
	private String[]styleDescriptions = {"Match State, Wickets and Major Milestones.","Basic Notifications along with 4s and 6s."};
		
	/**
	 * Set in onCreate from the stored notification status; it seeds the toggle and decides whether
	 * to scroll down.
	 */
	boolean notificationsEnabled = true;
	
	
	private BroadcastReceiver closeReceiver = new SettingsFinishReceiver(this);
	private boolean closeReceiverRegistered = false;
	
	/**
	 * Leaves without saving; OnBackClicked is the path that persists changes.
	 */
	public void CancelButtonClicked(View v){
		
		finish();
		
	}
	
	public void OnBackClicked(View v){
		saveSettings();
		finish();
	}
	
	
	/**
	 * Writes the adapters' selections and toggle states to the settings singleton and syncs push
	 * rules and the push agent. It then saves and broadcasts the refresh timer values.
	 */
	public final void saveSettings()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("Error in saving");
		
		
		Log.d("CricketPush","notif  : "+ notificationStyleAdapter.selectedPosition+ " : "+ refreshAdapter.selectedPosition);
		// A position out of range, e.g. -1 when nothing is selected, skips every write below.
		if(notificationStyleAdapter.selectedPosition < 0 || notificationStyleAdapter.selectedPosition >= nofiticationStyleNames.length ||  refreshAdapter.selectedPosition < 0 || refreshAdapter.selectedPosition > refreshIntervals.length  )
		{
			Log.d("CricketPush", "Not saving the settings  , ,");
		}
		else
		{
			EAutoRefresh autoRefreshValue = new EAutoRefresh();
			// Refresh settings are written only when the toggle was found in onCreate.
			if(autoRefreshToggle != null)
			{
				autoRefreshValue.autoRefresh = autoRefreshToggle.isChecked();
				
				YahooCricketSettings.Instance().setAutoRefresh(autoRefreshValue);
				
				if(autoRefreshToggle.isChecked())
				{
					ERefreshRate refreshRateValue = new ERefreshRate();
					refreshRateValue.iRate = refreshAdapter.selectedPosition;
					// With auto refresh on, oldRate is set equal to the new rate.
					refreshRateValue.oldRate = refreshRateValue.iRate;
					YahooCricketSettings.Instance().SetRefreshRate(refreshRateValue);
				}
				else
				{
					ERefreshRate refreshRateValue = new ERefreshRate();
					ERefreshRate refreshRateValueOld = YahooCricketSettings.Instance().RefreshRate();
					// With auto refresh off, oldRate keeps the last stored rate. A stored iRate of
					// 2 gives oldRate 2, while a stored iRate of 5 passes its own oldRate through,
					// e.g. 1.
					refreshRateValue.oldRate =   (refreshRateValueOld.iRate== 5) ? refreshRateValueOld.oldRate : refreshRateValueOld.iRate;
					refreshRateValue.iRate= refreshAdapter.selectedPosition;
					YahooCricketSettings.Instance().SetRefreshRate(refreshRateValue);
				}
			}
			// Compares against the stored style before the toggle branch below saves the new one;
			// moving this test after that save would hide the change whenever notifications are
			// on.
			if( YahooCricketSettings.Instance().NotificationStyle().notificationStyle!= notificationStyleAdapter.selectedPosition) 
			{
				// Event IDs that differ between the two styles, used to add or drop rules for each
				// subscription.
				int[] oldSet = EventSets.getEventDifference();
				
				// A stored style of basic means the user moved to all notifications. Each
				// subscription found under the first event of the first set gets new rules for the
				// extra events.
				if(YahooCricketSettings.Instance().NotificationStyle().notificationStyle == YahooCricketSettings.ENotificationStyle.ENOTIFBASIC )
				{
					List<PushRule> rules = CricketPushReceiver.getRules(EventSets.EVENT_SETS[0][0]);
					
					List<PushRule> addRules = new ArrayList<PushRule>();
					for(PushRule rule : rules )
					{
						addRules.addAll(CricketPushReceiver.createRules(getApplicationContext(), rule.getSubscriptionId(), rule.getSubscriptionType(), oldSet));
					}
					// Inserts only when subscriptions were found; PushAllCallback receives the
					// rules that were built.
					if(rules.size() > 0)
						CricketPushReceiver.insertRules(this,addRules, 0, true, new PushAllCallback(this,addRules));
				}
				else
				{
					// Moving to basic: every rule registered for any extra event is collected and
					// deleted in one call.
					if(oldSet.length > 0)
					{
						List<PushRule> deleteRules = new ArrayList<PushRule>();
						
						for(int x : oldSet)
						{
							deleteRules.addAll(CricketPushReceiver.getRules(x));
						}
						
						if(deleteRules.size() > 0)
							CricketPushReceiver.deleteRules(this, deleteRules, 0, true, new PushBasicCallback(this, deleteRules));
					}
				}

			}
			
			
			if(notificationToggle != null)
			{
				ENotificationStatus status = new ENotificationStatus();
				// Vibrate, ring and style are written only while notifications are on; switching
				// off keeps the stored values and stops the push agent.
				if(notificationToggle.isChecked())
				{
					
					ENotificationVibration vibrateStyle = new ENotificationVibration();
					vibrateStyle.notifyVibrateStyle = vibrateRingAdapter.checkedStates[0];
					YahooCricketSettings.Instance().setNotificationVibration(vibrateStyle);
					
					ENotificationRing notifyRingValue = new ENotificationRing();
					notifyRingValue.notifyRingStyle = vibrateRingAdapter.checkedStates[1];
					YahooCricketSettings.Instance().setNotificationRing(notifyRingValue);
					
					//Save the Notification style next					
					ENotificationStyle notifyStyleValue = new ENotificationStyle();
					notifyStyleValue.notificationStyle = notificationStyleAdapter.selectedPosition;
					YahooCricketSettings.Instance().setNotificationStyle(notifyStyleValue.notificationStyle);
					
					status.notificationStatus = ENotificationStatus.ENOTIFON;
					YahooCricketSettings.Instance().SetNotificationState(status.notificationStatus == ENotificationStatus.ENOTIFON?true:false);					
					CricketPushReceiver.getInstance().startPushAgent(this);
				}
				else
				{
					status.notificationStatus = ENotificationStatus.ENOTIFOFF;
					YahooCricketSettings.Instance().SetNotificationState(status.notificationStatus == ENotificationStatus.ENOTIFON?true:false);
					CricketPushReceiver.getInstance().stopPushAgent(this);
				}

				
			}
			
			// A return of 0 is treated as success; any other value only changes the dialog
			// message.
			int retval = YahooCricketSettings.Instance().SaveInstance();
			
			if(retval == 0)
			{
				dialog.setMessage("Settings are saved");
				
				//send refresh settings intent to refresh timer
				Intent refreshIntent = new Intent("YAHOO_CRICKET_REFRESH_TIMER_CHANGED");
				// Broadcasts the saved rate in milliseconds and the auto refresh flag, so any
				// refresh timer listening for this action can reset.
				refreshIntent.putExtra("RefreshRate", YahooCricketSettings.Instance().RefreshRateInMillisecs());
				refreshIntent.putExtra("AutoRefresh", YahooCricketSettings.Instance().AutoRefresh().autoRefresh);
				sendBroadcast(refreshIntent);
				
			}
			else
			{
				dialog.setMessage("Failed to save settings");
			}
		}
				
		dialog.setNeutralButton("OK", new SettingsDialogClickListener(this));
		
	}
    
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings);
		
		refreshIntervalTitle = (TextView) findViewById(R.id.RefreshIntervalTitle);
		notifyMeWithTitle = (TextView) findViewById(R.id.NotifyMeWith);
		
		// Initialises AppStorage on the app's private files directory.
		AppStorage.getInstance().init(this.getFilesDir());
        
		refreshModesList = (ListView) findViewById(R.id.RefreshModesListView);
		// The store may be null; it is opened only if closed, so that both onCreate and onResume
		// can call this.
		if(CricketPushReceiver.ruleStore != null )
		{
			if(!CricketPushReceiver.ruleStore.opened)// if its closed
			{
				CricketPushReceiver.ruleStore.open();
			}
		}
		notificationStyleList = (ListView)findViewById(R.id.SelectNotificationStyle);
		notificationTypeList = (ListView)findViewById(R.id.SelectNotificationTypeVibrateRing);
		notificationTypeTitle = (TextView)findViewById(R.id.NotificationTypeVibrateRing);
		
		// Each adapter starts with the stored selection. The vibrate/ring adapter passes -1 and
		// works in multi-select mode through checkedStates instead.
		refreshAdapter = new SettingsListAdapter(this, this,refreshIntervals,YahooCricketSettings.Instance().RefreshRate().iRate);
		 notificationStyleAdapter = new SettingsListAdapter(this,this,nofiticationStyleNames,YahooCricketSettings.Instance().NotificationStyle().notificationStyle, (byte) 0);
		 vibrateRingAdapter = new SettingsListAdapter(this,this,vibrateRingNames,-1);
		 vibrateRingAdapter.singleSelect = false;
		 vibrateRingAdapter.checkedStates[0] = YahooCricketSettings.Instance().NotificationVibration().notifyVibrateStyle;
		 vibrateRingAdapter.checkedStates[1] = YahooCricketSettings.Instance().NotificationRing().notifyRingStyle;
		 notificationStyleAdapter.descriptions = styleDescriptions;
		 Log.d("CricketPush","vib : ring : "+Arrays.toString(vibrateRingAdapter.checkedStates));
		
		
		refreshModesList.setAdapter(refreshAdapter);
		notificationStyleList.setAdapter(notificationStyleAdapter);
		notificationTypeList.setAdapter(vibrateRingAdapter);
		
		refreshModesList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		notificationStyleList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		refreshModesList.setOnItemClickListener(new RefreshRateItemClickListener(this));
		notificationStyleList.setOnItemClickListener(new NotificationStyleItemClickListener(this));
		notificationTypeList.setOnItemClickListener(new CheckItemClickListener(this));
		
		
		notificationToggle = (ToggleButton) findViewById(R.id.settings_notification_toggle);
		int notificationStatus = YahooCricketSettings.Instance().NotificationStatus().notificationStatus;
		boolean showNotificationStyleList;
		// Notification lists and titles are shown only when the stored status is ENOTIFON, and are
		// hidden with GONE so they take no space.
		showNotificationStyleList= notificationStatus == ENotificationStatus.ENOTIFON?true:false;
		notificationsEnabled = showNotificationStyleList;
		
		if(showNotificationStyleList)
		{
			notificationStyleList.setVisibility(View.VISIBLE);
			notifyMeWithTitle.setVisibility(View.VISIBLE);
			notificationTypeList.setVisibility(View.VISIBLE);
			notificationTypeTitle.setVisibility(View.VISIBLE);
		}
		else
		{
			notificationStyleList.setVisibility(View.GONE);
			notifyMeWithTitle.setVisibility(View.GONE);
			notificationTypeList.setVisibility(View.GONE);
			notificationTypeTitle.setVisibility(View.GONE); 
			notificationStyleList.setSelection(YahooCricketSettings.Instance().RefreshRate().oldRate );
			
		}
		
		// Set before setChecked, but setChecked does not fire an OnClickListener, so seeding the
		// state here triggers no click handling.
		notificationToggle.setOnClickListener(new PushToggleClickListener(this));
		notificationToggle.setChecked(notificationsEnabled);

		autoRefreshToggle = (ToggleButton) findViewById(R.id.AutoRefreshOnOff);
		boolean refreshValue = YahooCricketSettings.Instance().AutoRefresh().autoRefresh;
	
		if(refreshValue){
			refreshModesList.setVisibility(View.VISIBLE);
			refreshIntervalTitle.setVisibility(View.VISIBLE);
		}
		else{
			refreshModesList.setVisibility(View.GONE);
			refreshIntervalTitle.setVisibility(View.GONE);
			refreshModesList.setSelection(YahooCricketSettings.Instance().RefreshRate().oldRate );
			
		}
		// Set before setChecked, so RefreshRateCheckedListener runs once during onCreate whenever
		// refreshValue differs from the toggle's initial state.
		autoRefreshToggle.setOnCheckedChangeListener(new RefreshRateCheckedListener(this));
	
		
		autoRefreshToggle.setChecked(refreshValue);
		
		 if(notificationsEnabled)
		{
			 final ScrollView svSettings = (ScrollView)findViewById(R.id.SettingsScrollView);
				// Posted so that the scroll runs after the view has been laid out.
				svSettings.post(new ScrollDownRunnable(this,svSettings));
		}
		
		
    }


@Override
protected void onDestroy()
{
	// Closes the shared rule store only if it is open, pairing with the open in onCreate and
	// onResume.
	if(CricketPushReceiver.ruleStore != null )
	{
		if(CricketPushReceiver.ruleStore.opened )
		{
			CricketPushReceiver.ruleStore.close();
		}
	}
	try {
    	unregisterReceiver(closeReceiver);
	} catch (IllegalArgumentException e) {
		Log.e("SettingsUI", "Exception in unregisterReceiver: " + e.toString());
		e.printStackTrace();
	}
    super.onDestroy();
    
}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	
	// Lets the superclass handle the key first; the back key is then reported as consumed whatever
	// the superclass returned.
	boolean superConsumed = super.onKeyDown(keyCode, event);
	boolean success = false;
	switch (keyCode) {
	case KeyEvent.KEYCODE_BACK:
	{
		
		success = true;
		break;
	}
	
	}
	return success || superConsumed;
}    
@Override

protected void onPause()
{
	// Closed while paused, so the store is open only while this screen is in front.
	if(CricketPushReceiver.ruleStore != null )
	{
		if(CricketPushReceiver.ruleStore.opened )
		{
			CricketPushReceiver.ruleStore.close();
		}
	}
	super.onPause();
	

}

@Override
protected void onResume()
{
	// Reopened before super.onResume so the store is ready when the screen returns.
	if(CricketPushReceiver.ruleStore != null )
	{
		if(!CricketPushReceiver.ruleStore.opened)// if its closed
		{
			CricketPushReceiver.ruleStore.open();
		}
	}
	
	super.onResume();
	IntentFilter closeFilter = new IntentFilter();
	closeFilter.addAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");
	// Registered on the first resume; unregistered only in onDestroy.
	if (!closeReceiverRegistered)
	{
		registerReceiver(closeReceiver, closeFilter);
		closeReceiverRegistered = true;
	}
	
}

}
