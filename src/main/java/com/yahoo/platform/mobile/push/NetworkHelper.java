/*
 * Reports two things about connectivity from the system ConnectivityManager: whether the active
 * network changed since the last check, and whether a connected network exists right now.
 * checkNetworkChange2 keeps the last seen network type and Wi-Fi SSID in static fields, so every
 * caller in the process shares one history, and each call that reports a change updates it.
 * isNetworkAvailable reads no shared state.
 */
package com.yahoo.platform.mobile.push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

final class NetworkHelper
{
	/**
	 * -1 means no network recorded yet; checkNetworkChange2 treats that as a first sighting and
	 * reports a change.
	 */
	static int lastNetworkType = -1;
	/**
	 * Non-null only while the recorded type is Wi-Fi; SSIDs are compared only when it is set.
	 */
	static String lastWifiSsid = null;
	
	public static boolean checkNetworkChange2( final Context context )
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if ( connectivityManager == null ) {
			if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 6 )
				SnpLog.logError( "NetworkHelper", "checkNetworkChange() - can not get service!" );
			return false;
		}

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if ( networkInfo == null ) {
			if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 6 )
				SnpLog.logError( "NetworkHelper", "checkNetworkChange() - no active network!" );
			// Losing the active network wipes the history, so the next network seen is reported as
			// a change through the oldType == -1 branch.
			lastNetworkType = -1;
			lastWifiSsid = null;
			return false;
		}

		int oldType = lastNetworkType;
		int type = networkInfo.getType();

		if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 3 )
			SnpLog.logDebug("NetworkHelper","checkNetworkChange() - oldType=" + oldType + ", type=" + type );
		
		final WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		
    	// First network after start-up or after a loss: record it and return true so the caller
    	// restarts the handler.
    	if ( oldType == -1 ) {
    		lastNetworkType = type;
    		if ( type == ConnectivityManager.TYPE_WIFI ) {
    			lastWifiSsid = wm.getConnectionInfo().getSSID();
    		} else {
    			lastWifiSsid = null;
    		}
    		if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 3 )
        		SnpLog.logDebug( "NetworkHelper", "checkNetworkChange() - first network type switch, so need to restart notification handler!" );
    		return true;
    	}

    	if ( oldType != type )
    	{    		
    		// A type change counts only once the old network is gone. E.g. mobile recorded, Wi-Fi
    		// now active, mobile still CONNECTED: the method returns false and keeps mobile
    		// recorded, so the same comparison repeats on the next call.
    		NetworkInfo oldNetworkInfo = connectivityManager.getNetworkInfo( oldType );
    		if ( ( oldNetworkInfo == null ) || ( oldNetworkInfo.getState() == NetworkInfo.State.DISCONNECTED ) ) {
    			lastNetworkType = type;
        		if ( type == ConnectivityManager.TYPE_WIFI ) {
        			lastWifiSsid = wm.getConnectionInfo().getSSID();
        		} else {
        			lastWifiSsid = null;
        		}
    			if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 3 )
    				SnpLog.logDebug( "NetworkHelper", "checkNetworkChange() - network type switch, so need to restart notification handler! currentType:" + lastNetworkType  );
        		return true;
    		}
    	}
    	else if ( lastWifiSsid != null && type == ConnectivityManager.TYPE_WIFI )
    	{
			// Same type and Wi-Fi on both sides: a different non-null SSID means the device moved
			// to another access point, which counts as a change.
			String wifiSsid = wm.getConnectionInfo().getSSID();
			if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 3 )
				SnpLog.logDebug( "NetworkHelper", "checkNetworkChange() - currentWifiSSID=" + lastWifiSsid + ", wifiSSID=" + wifiSsid );
			if ( wifiSsid != null && !wifiSsid.equals( lastWifiSsid ) )
			{
				lastNetworkType = type;
				lastWifiSsid = wifiSsid;
				if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 3 )
					SnpLog.logDebug( "NetworkHelper", "checkNetworkChange() - network wifi switch, so need to restart notification handler! currentType:" + lastNetworkType  );
				return true;
			}
    	}
    	
		// Also reached when the types differ but the old network is still up; the recorded state
		// stays as it was.
		return false;
	}

	public static boolean isNetworkAvailable( final Context context, boolean bCheckBackground )
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if ( connectivityManager == null ) {
			if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 6 )
				SnpLog.logError( "NetworkHelper", "networkAvailable() - can not get service!" );
			return false;
		}

		// With bCheckBackground set, the user's background-data setting can veto availability even
		// when a network is connected.
		if ( bCheckBackground && !connectivityManager.getBackgroundDataSetting() ) {
			if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 6 )
				SnpLog.logError( "NetworkHelper", "networkAvailable() - do not allow back ground data connection!" );
			return false;
		}

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A network that exists but is not yet connected counts as unavailable.
		if ( ( networkInfo == null ) || ( !networkInfo.isConnected() ) ) {
			if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 6 )
				SnpLog.logError( "NetworkHelper", "networkAvailable() - no active network!" );
			return false;
		}

		if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4 )
			SnpLog.logInfo( "NetworkHelper", "networkAvailable() - active network type : " + networkInfo.getTypeName() );
		return true;
	}
}
