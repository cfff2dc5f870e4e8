/*
 * Keeps widget state in one serializable object that is shared through Instance(): timer and
 * trigger flags, a refresh period, an upcoming match time, and a list and map of matches.
 * Instance() builds it once, reading the file in the app storage directory when it has content and
 * otherwise starting from defaults. SaveInstance() writes that shared object back. The match list
 * and map sit in a nested WidgetMatches holder that accessors recreate when null, and both are
 * stored by reference, so edits through a returned collection are written by the next
 * SaveInstance().
 */
package com.yahoo.cricket.engine;

import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.Utils;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class YahooCricketWidgetSettings implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public static String YAHOO_CRICKET_WIDGET_SETINGS_STORE_FILE = "YahooCricketWidgetSettings.dat";
	private static YahooCricketWidgetSettings instance = null;
	
	private boolean isAppTimerOn = false;
	private boolean isUpcomingTrigger = false;
	private boolean increaseInLiveMatches = false;
	/**
	 * Stored and returned with no unit conversion: GetRefreshRateMilliSec() hands back exactly
	 * what SetRefreshTimer() set, 0 by default.
	 */
	private int refreshRate;
	private YahooCricketWidgetSettings.WidgetMatches widgetMatches = new YahooCricketWidgetSettings.WidgetMatches();
	/**
	 * A plain long taken as given from the caller; 0 until SetUpcomingMatchTime() is called.
	 */
	private long upcomingMatchTime = 0;
	
	private YahooCricketWidgetSettings()
	{
		
	}
	 
	/**
	 * Singleton instance of the widget settings, restored from storage when a saved copy exists
	 */
	public static YahooCricketWidgetSettings Instance()
	{
		if( instance == null )
		{
			File folder = new File(AppStorage.getInstance().getStorageDir().getAbsolutePath() );
			File sourceFile = new File(folder, YAHOO_CRICKET_WIDGET_SETINGS_STORE_FILE);
			// File.length() is 0 for a missing or empty file, so both skip the read; a null read
			// result also falls back to defaults.
			if( sourceFile.length() > 0 )
			{
				instance = (YahooCricketWidgetSettings) Utils.readObjectFromFile(sourceFile.getAbsolutePath());
				if( instance == null) instance = new YahooCricketWidgetSettings();
			}
			else
			{
				instance = new YahooCricketWidgetSettings();
			}
		}
		return instance;
	}
	
	public void SetWidgetMatchesList(List aWidgetMatchesList)
	{
		if(widgetMatches == null)
		{
			widgetMatches = new YahooCricketWidgetSettings.WidgetMatches();
		}
		widgetMatches.widgetMatchesList = aWidgetMatchesList;
	}
	
	public List GetWidgetMatchesList()
	{
		if(widgetMatches == null)
		{
			widgetMatches = new YahooCricketWidgetSettings.WidgetMatches();
		}
		// May be null, because a new WidgetMatches holder creates neither the list nor the map.
		return widgetMatches.widgetMatchesList;
	}
	
	public void SetLiveMatchesMap(HashMap aLiveMatchesMap)
	{
		if(widgetMatches == null)
		{
			widgetMatches = new YahooCricketWidgetSettings.WidgetMatches();
		}
		widgetMatches.liveMatchesMap = aLiveMatchesMap;
	}
	
	public HashMap GetLiveMatchesMap()
	{
		if(widgetMatches == null)
		{
			widgetMatches = new YahooCricketWidgetSettings.WidgetMatches();
		}
		return widgetMatches.liveMatchesMap ;
	}
	
	public void SetIsAppTimerOn(boolean aIsAppTimerOn)
	{
		isAppTimerOn = aIsAppTimerOn;
	}
	
	public boolean GetIsAppTimerOn()
	{
		return isAppTimerOn;
	}
	
	public void SetIsUpcomingTrigger(boolean aIsUpcomingTrigger)
	{
		isUpcomingTrigger = aIsUpcomingTrigger;
	}
	
	public boolean GetIsUpcomingTrigger()
	{
		return isUpcomingTrigger;
	}
	
	public void SetIncreaseInLiveMatches(boolean aIncreaseInLiveMatches)
	{
		increaseInLiveMatches = aIncreaseInLiveMatches;
	}
	
	public boolean GetIncreaseInLiveMatches()
	{
		return increaseInLiveMatches;
	}
	
	public void SetRefreshTimer(int aRefreshTimer )
	{
		refreshRate = aRefreshTimer;
	}
	
	public int GetRefreshRateMilliSec()
	{
		return refreshRate;
	}
	
	public void SetUpcomingMatchTime(long aMatchTime)
	{
		upcomingMatchTime = aMatchTime;
	}
	
	public long GetUpcomingMatchTime()
	{
		return upcomingMatchTime;
	}
	
	/*
	 * Store the instance to persistent storage
	 */
	public int SaveInstance()
	{
		File folder = new File(AppStorage.getInstance().getStorageDir().getAbsolutePath() );
		File storageFile = new File(folder, YAHOO_CRICKET_WIDGET_SETINGS_STORE_FILE);
		// Writes the static shared instance rather than this, and returns 0 whatever the write
		// does.
		Utils.saveObjectToFile(storageFile.getAbsolutePath(), instance );
		
		return 0;
	}

    public static class WidgetMatches implements Serializable {
        private static final long serialVersionUID = 1L;
        HashMap liveMatchesMap;
        List widgetMatchesList;
    }
}
