/*
 * Holds the app's preferences in one serializable object that is shared through Instance(). These
 * cover notification on/off, style, ring, vibration, filter and mode, the refresh rates, the
 * subscription and first-launch flags, and an instrument id map. Instance() builds that object
 * once, reading it back from a file in the app storage directory when the file has content, and
 * SaveInstance() writes the same shared object back. Each preference sits in a small nested holder
 * whose public static fields name its allowed values. Getters recreate a default holder whenever
 * the field is null, so callers change settings through setters or returned holders, then call
 * SaveInstance().
 */
package com.yahoo.cricket.engine;

import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.Utils;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

public class YahooCricketSettings  implements Serializable {
	/**
	 * Fixed at 1 so the serialization check accepts streams written by this class across
	 * compatible edits; changing it makes earlier saved streams incompatible.
	 */
	private static final long serialVersionUID = 1L;
	
	public static String YAHOO_CRICKET_SETINGS_STORE_FILE = "YahooCricketSettings.dat";
	/**
	 * Cached shared object; stays null until the first Instance() call and is only assigned inside
	 * Instance() while still null.
	 */
	private static YahooCricketSettings instance = null;
	
	private YahooCricketSettings.ENotificationStatus notification = new YahooCricketSettings.ENotificationStatus();
	
	private YahooCricketSettings.ENotificationStyle notificationStyle = new YahooCricketSettings.ENotificationStyle();
	
	/**
	 * Null until set or first read; NotificationRing() then fills in a default holder with ring
	 * on.
	 */
	private YahooCricketSettings.ENotificationRing notificationRing;
	
	private YahooCricketSettings.ENotificationVibration notificationVibrate;
	
	private YahooCricketSettings.ESubscriptionsRegistered subscriptionsRegistered = new YahooCricketSettings.ESubscriptionsRegistered();
	
	private YahooCricketSettings.EAutoRefresh autoRefresh;
	
	/**
	 * Starts as a holder with iRate 2 (E45SEC), which RefreshRateInMillisecs() turns into 45000
	 * ms.
	 */
	private YahooCricketSettings.ERefreshRate iRefreshInterval = new YahooCricketSettings.ERefreshRate();
	
	private YahooCricketSettings.EIdleScreenRefreshInterval iIdleRefreshInterval;
	
	private YahooCricketSettings.ENotifyFilter iNotifyFilter;
	
	private YahooCricketSettings.ENotifyMode iNotifyMode;
	
	private YahooCricketSettings.EAppLaunchedThroughUIYet appLaunchedThroughUIYet = new YahooCricketSettings.EAppLaunchedThroughUIYet();
	
	private YahooCricketSettings.InstrumentationIds instrumentationIds = new YahooCricketSettings.InstrumentationIds();
	
	private YahooCricketSettings() 
	{
		
	}
	
	/**
	 * Singleton instance of the settings, restored from storage when a saved copy exists
	 */
	public static YahooCricketSettings Instance()
	{
		// Only the first call touches storage; later calls return the cached object, so edits made
		// through it stay visible to every caller.
		if( instance == null )
		{
			File folder = new File(AppStorage.getInstance().getStorageDir().getAbsolutePath() );
			File sourceFile = new File(folder, YAHOO_CRICKET_SETINGS_STORE_FILE);
			// File.length() is 0 both for a missing file and an empty one, so either case skips
			// the read and starts from defaults.
			if( sourceFile.length() > 0 )
			{
				instance = (YahooCricketSettings) Utils.readObjectFromFile(sourceFile.getAbsolutePath());
				// A read that yields null falls back to a fresh default object rather than leaving
				// the cache empty.
				if( instance == null) instance = new YahooCricketSettings();
			}
			else
			{
				instance = new YahooCricketSettings();
			}
		}
		return instance;
	}
	
	/*
	 * Store the instance to persistent storage
	 */
	public int SaveInstance()
	{
		File folder = new File(AppStorage.getInstance().getStorageDir().getAbsolutePath() );
		File storageFile = new File(folder, YAHOO_CRICKET_SETINGS_STORE_FILE);
		// Writes the static shared instance rather than this, so what gets persisted is the object
		// Instance() hands out; the returned 0 is the same whatever the write does.
		Utils.saveObjectToFile(storageFile.getAbsolutePath(), instance );
		
		return 0;
	}
	
	public int Default()
	{
		return -1;
	}
	
	public int Retrieve()
	{
		return -1;
	}
	
	public int Save()
	{
		return -1;
	}
	
	public int Apply()
	{
		return -1;
	}
	
	public void SetNotificationState(boolean aNotificationState)
	{
		// A deserialized object keeps whatever the stream held, so this holder may be null; it is
		// recreated with defaults before being written.
		if(notification == null)
		{
			notification = new YahooCricketSettings.ENotificationStatus();
		}
		
		// true stores ENOTIFON (0) and false stores ENOTIFOFF (1), so readers must compare with
		// the constants rather than treat 0 as off.
		notification.notificationStatus = aNotificationState ? YahooCricketSettings.ENotificationStatus.ENOTIFON : YahooCricketSettings.ENotificationStatus.ENOTIFOFF;
	}
	
	public YahooCricketSettings.ENotificationStatus NotificationStatus()
	{
		if(notification == null)
		{
			notification = new YahooCricketSettings.ENotificationStatus();
		}
		// Returns the stored holder itself, so a caller changing notificationStatus on it changes
		// the setting directly.
		return notification;
	}
	
	public void setNotificationStyle(int style)
	{
		if(notificationStyle == null)
		{
			notificationStyle = new YahooCricketSettings.ENotificationStyle();
		}
		
		// Stored as given with no range check; ENotificationStyle names ENOTIFBASIC (0) and
		// ENOTIFALL (1).
		notificationStyle.notificationStyle = style;
	}
	
	public YahooCricketSettings.ENotificationStyle NotificationStyle()
	{
		if(notificationStyle == null)
		{
			notificationStyle = new YahooCricketSettings.ENotificationStyle();
		}
		return notificationStyle;
	}
	
	public void setNotificationRing(YahooCricketSettings.ENotificationRing ring)
	{
		// Keeps the caller's object by reference; null is tolerated because NotificationRing()
		// rebuilds a default holder on the next read.
		notificationRing = ring ;
	}
	
	public YahooCricketSettings.ENotificationRing NotificationRing()
	{
		if(notificationRing == null)
		{
			notificationRing = new YahooCricketSettings.ENotificationRing();
		}
		return notificationRing;
	}
	
	public void setNotificationVibration(YahooCricketSettings.ENotificationVibration vibrate)
	{
		notificationVibrate = vibrate ;
	}
	
	public YahooCricketSettings.ENotificationVibration NotificationVibration()
	{
		if(notificationVibrate == null)
		{
			// The default holder has vibration off.
			notificationVibrate = new YahooCricketSettings.ENotificationVibration();
		}
		return notificationVibrate;
	}
	
	public void setSubscriptionRegistered(boolean aSubscriptionsState)
	{
		if(subscriptionsRegistered == null)
		{
			subscriptionsRegistered = new YahooCricketSettings.ESubscriptionsRegistered();
		}
		
		subscriptionsRegistered.subscriptionsRegistered = aSubscriptionsState;
	}
	
	public boolean subscriptionsRegistered()
	{
		if(subscriptionsRegistered == null)
		{
			subscriptionsRegistered = new YahooCricketSettings.ESubscriptionsRegistered();
		}
		// Unlike most getters this returns the flag itself rather than the holder; a new holder
		// reports false.
		return subscriptionsRegistered.subscriptionsRegistered;
	}
	
	public void setAutoRefresh(YahooCricketSettings.EAutoRefresh aAutoRefresh)
	{
		autoRefresh = aAutoRefresh ;
	}
	
	public YahooCricketSettings.EAutoRefresh AutoRefresh()
	{
		if(autoRefresh == null)
		{
			// The default holder has auto refresh on.
			autoRefresh = new YahooCricketSettings.EAutoRefresh();
		}
		return autoRefresh;
	}
	
	public boolean appLaunched()
	{
		if(appLaunchedThroughUIYet == null)
		{
			appLaunchedThroughUIYet = new YahooCricketSettings.EAppLaunchedThroughUIYet();
		}
		// False until setAppLaunched(true) is called; a missing or empty settings file therefore
		// reads as not launched.
		return appLaunchedThroughUIYet.appLaunched;
	}
	
	public void setAppLaunched(boolean bLaunched)
	{
		if(appLaunchedThroughUIYet == null)
		{
			appLaunchedThroughUIYet = new YahooCricketSettings.EAppLaunchedThroughUIYet();
		}
		
		appLaunchedThroughUIYet.appLaunched = bLaunched;
	}
	
	public void SetRefreshRate(YahooCricketSettings.ERefreshRate rate)
	{
		// Replaces the holder by reference, so later edits to the caller's object also change this
		// setting.
		iRefreshInterval = rate;
	}
	
	public YahooCricketSettings.ERefreshRate RefreshRate()
	{
		if(iRefreshInterval == null)
		{
			iRefreshInterval = new YahooCricketSettings.ERefreshRate();
		}
		return iRefreshInterval;
	}
	
	public int RefreshRateInMillisecs()
	{
		// Starting value doubles as the fallback: an iRate outside 0..5 matches no case and
		// returns 15000 ms.
		int rate = 15000;
		// Example: the constructor default iRate 2 is E45SEC and yields 45000, while EManual (5)
		// yields 0.
		switch(iRefreshInterval.iRate)
		{
			case YahooCricketSettings.ERefreshRate.E15SEC :
				rate = 15000;
				break;
			case YahooCricketSettings.ERefreshRate.E30SEC :
				rate = 30000;
				break;
			case YahooCricketSettings.ERefreshRate.E45SEC :
				rate = 45000;
				break;
			case YahooCricketSettings.ERefreshRate.E1MIN : 
				rate = 60000;
				break;
			case YahooCricketSettings.ERefreshRate.E2MIN :
				rate = 120000;
				break;
			case YahooCricketSettings.ERefreshRate.EManual :
				rate = 0;
				break;
				
		}
		return rate;
	}
	
	public void SetIdleScreenRefreshInterval(YahooCricketSettings.EIdleScreenRefreshInterval iIdleRefreshInterval)
	{
		this.iIdleRefreshInterval = iIdleRefreshInterval;
	}
	
	public void SetInstrumentIdMap(HashMap aInstrumentIdMap)
	{
		if(instrumentationIds == null)
		{
			instrumentationIds = new YahooCricketSettings.InstrumentationIds();
		}
		
		// Keeps the caller's map by reference; later changes to that map show up here and are
		// written by the next SaveInstance().
		instrumentationIds.instrumentIdMap = aInstrumentIdMap;
	}
	
	public HashMap GetInstrumentIdMap()
	{
		if(instrumentationIds == null)
		{
			instrumentationIds = new YahooCricketSettings.InstrumentationIds();
		}
		
		// May be null, because a new InstrumentationIds holder does not create a map.
		return instrumentationIds.instrumentIdMap;
	}
	
	public void ClearInstrumentIdMap()
	{
		if(instrumentationIds == null)
		{
			instrumentationIds = new YahooCricketSettings.InstrumentationIds();
		}
		
		// Empties the stored map in place, so any caller holding it from GetInstrumentIdMap() sees
		// it cleared; a null map is left null.
		if( instrumentationIds.instrumentIdMap != null)
		{
			instrumentationIds.instrumentIdMap.clear() ;
		}
	}
	
	public YahooCricketSettings.EIdleScreenRefreshInterval IdleScreenRefreshInterval()
	{
		if(iIdleRefreshInterval == null)
		{
			// The default holder has iIdleScreenInterval 0, which equals ENONE.
			iIdleRefreshInterval = new YahooCricketSettings.EIdleScreenRefreshInterval();
		}
		return iIdleRefreshInterval;
	}
	
	public void SetNotifyFilter(YahooCricketSettings.ENotifyFilter aNotifyFilter)
	{
		iNotifyFilter = aNotifyFilter ;
	}
	
	public YahooCricketSettings.ENotifyFilter NotifyFilter()
	{
		if(iNotifyFilter == null)
		{
			// The default holder has iFilter 0, which matches none of the flag values.
			iNotifyFilter = new YahooCricketSettings.ENotifyFilter();
		}
		return iNotifyFilter;
	}
	
	public void SetNotifyMode(YahooCricketSettings.ENotifyMode aNotifyMode)
	{
		iNotifyMode = aNotifyMode ;
	}
	
	public YahooCricketSettings.ENotifyMode NotifyMode()
	{
		if(iNotifyMode == null)
		{
			// The default holder has iMode 0, which equals ENONE.
			iNotifyMode = new YahooCricketSettings.ENotifyMode();
		}
		return iNotifyMode ;
	}

    /**
     * Wraps the untyped instrument id map so it is saved with the settings; the map is null until
     * SetInstrumentIdMap is called.
     */
    public static class InstrumentationIds implements Serializable {
        private static final long serialVersionUID = 1L;

        HashMap instrumentIdMap;
    }

    public static class ENotificationVibration implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Static fields are not serialized, so these value names always come from the static block
         * below; only notifyVibrateStyle is stored.
         */
        public static boolean ENOTIFYVIBRATEOFF;
        public static boolean ENOTIFYVIBRATEON;
        public boolean notifyVibrateStyle;

        static {
            ENOTIFYVIBRATEON = true;
            ENOTIFYVIBRATEOFF = false;
        }

        public ENotificationVibration() {
            notifyVibrateStyle = ENOTIFYVIBRATEOFF;
        }
    }

    public static class ESubscriptionsRegistered implements Serializable {
        private static final long serialVersionUID = 1L;
        public static boolean ENOTUBSCRIBED;
        public static boolean ESUBSCRIBED;
        public boolean subscriptionsRegistered;

        static {
            ESUBSCRIBED = true;
            ENOTUBSCRIBED = false;
        }

        public ESubscriptionsRegistered() {
            subscriptionsRegistered = ENOTUBSCRIBED;
        }
    }

    public static class ENotifyFilter implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Values are distinct bits, so they can be OR-ed into iFilter and tested separately, for
         * example EFOUR | EWICKET = 5.
         */
        public static int EFOUR = 1;
        public static int ESIX = 2;
        public static int EWICKET = 4;
        public int iFilter;
    }

    public static class ENotificationStyle implements Serializable {
        private static final long serialVersionUID = 1L;
        public static int ENOTIFALL;
        public static int ENOTIFBASIC;
        public int notificationStyle;

        static {
            ENOTIFBASIC = 0;
            ENOTIFALL = 1;
        }

        public ENotificationStyle() {
            notificationStyle = ENOTIFBASIC;
        }
    }

    public static class ENotificationStatus implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * ENOTIFON is 0 and ENOTIFOFF is 1, the reverse of the usual boolean order;
         * SetNotificationState relies on these values.
         */
        public static int ENOTIFOFF;
        public static int ENOTIFON;
        public int notificationStatus;

        static {
            ENOTIFON = 0;
            ENOTIFOFF = 1;
        }

        public ENotificationStatus() {
            notificationStatus = ENOTIFON;
        }
    }

    public static class EIdleScreenRefreshInterval implements Serializable {
        private static final long serialVersionUID = 1L;
        public static int ENONE = 0;
        public static int E6HR = 1;
        public int iIdleScreenInterval;
    }

    public static class ENotificationRing implements Serializable {
        private static final long serialVersionUID = 1L;
        public static boolean ENOTIFYRINGON;
        public static boolean ENOTIFYRINGOFF;
        public boolean notifyRingStyle;

        static {
            ENOTIFYRINGON = true;
            ENOTIFYRINGOFF = false;
        }

        public ENotificationRing() {
            notifyRingStyle = ENOTIFYRINGON;
        }
    }

    /**
     * Codes 0..5 run from shortest to longest period, with EManual last; RefreshRateInMillisecs()
     * maps each code to milliseconds.
     */
    public static class ERefreshRate implements Serializable {
        public static final int E15SEC = 0;
        public static final int E1MIN = 3;
        public static final int E2MIN = 4;
        public static final int E30SEC = 1;
        public static final int E45SEC = 2;
        public static final int EManual = 5;
        private static final long serialVersionUID = 1L;
        public int iRate;
        public int oldRate;

        public ERefreshRate() {
            // 2 is E45SEC; oldRate starts equal to it, and nothing in this class updates oldRate
            // afterwards.
            iRate = 2;
            oldRate = iRate;
        }
    }

    public static class EAutoRefresh implements Serializable {
        public static final boolean EAUTOREFRESHOFF = false;
        public static final boolean EAUTOREFRESHON = true;
        private static final long serialVersionUID = 1L;
        public boolean autoRefresh;

        public EAutoRefresh() {
            autoRefresh = true;
        }
    }

    public static class ENotifyMode implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * EBoth is 3, the sum of EVibrate 1 and EFlash 2, so the mode values also read as bits.
         */
        public static int EBoth;
        public static int EFlash;
        public static int ENONE;
        public static int EVibrate;
        public int iMode;

        static {
            EFlash = 2;
            EBoth = 3;
            ENONE = 0;
            EVibrate = 1;
        }
    }

    public static class EAppLaunchedThroughUIYet implements Serializable {
        private static final long serialVersionUID = 1L;
        public static boolean EAPPLAUNCHED;
        public static boolean EAPPNOTLAUNCHED;
        public boolean appLaunched;

        static {
            EAPPLAUNCHED = true;
            EAPPNOTLAUNCHED = false;
        }

        public EAppLaunchedThroughUIYet() {
            appLaunched = EAPPNOTLAUNCHED;
        }
    }
}
