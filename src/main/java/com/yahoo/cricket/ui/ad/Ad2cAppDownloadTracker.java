/*
 * Receives a broadcast carrying a "referrer" extra. Unless the isInitOnce preference already holds
 * 1, it starts a ConfirmInstallTask thread to report the install. The static helpers supply the
 * device identifiers that the task appends to trackingUrl. The trackingUrl, connection and prefs
 * fields are shared with that task, which changes them.
 */
package com.yahoo.cricket.ui.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.HttpURLConnection;
import java.security.MessageDigest;

public class Ad2cAppDownloadTracker extends BroadcastReceiver 
{
	String trackingUrl = "http://downloads.example/track/dl_android.php?";
	HttpURLConnection connection;
	SharedPreferences prefs;
	
	private Thread thread;
	
	/**
	 * Returns the telephony device id, or "0" when that id is null or reading it throws.
	 */
	static String getImei(Context context)
	{
		String imei = "0";
		try 
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    		imei = tm.getDeviceId();
    		if(imei==null)
    		{
		    	imei = "0";
	    		Log.e("AD2CTRACKER", "Error: Unable to Generate IMEI/Device Id - null");
	    	}
    	} 
		catch(Exception e) 
		{
			imei = "0";
    		Log.e("AD2CTRACKER", "Error: Unable to Generate IMEI/Device Id");
    		e.printStackTrace();
    	}
		Log.v("AD2CTRACKER", "IMEI/Device Id = " + imei);
		return imei;
	}
	
	
	/**
	 * Reads ANDROID_ID from the secure settings, falling back to the system settings. It returns
	 * the MD5 hex of the SHA-1 hex of that value. If a stage fails, that stage's value becomes
	 * "0", so a null id yields the MD5 of "0".
	 */
	static String getOdin(Context context)
	{
		String odin1 = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

		if(odin1 == null)
		{
			odin1 = android.provider.Settings.System.getString(context.getApplicationContext().getContentResolver(), "ANDROID_ID");
		}

		Log.v("AD2CTRACKER", "Android Id = " + odin1);
		
		String odin2 = "0";
		MessageDigest md;
		try 
		{
			md = MessageDigest.getInstance("SHA-1");
			md.update(odin1.getBytes());
			byte[] digest = md.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++)
			{
				// Adding 0x100 before formatting and dropping the first character gives two hex
				// digits per byte, so byte 0x0a becomes "0a" rather than "a".
				sb.append(Integer.toString((digest[i] & 0xFF) + 0x100, 16).substring(1));
			}
			odin2 = sb.toString();
		}
		catch (Exception e)
		{
			Log.e("AD2CTRACKER", "Error: Unable to Generate ODIN_SSH");
			odin2 = "0";
			e.printStackTrace();
		}
		
		String odin3 = "0";
		MessageDigest md1;
		try 
		{
			md1 = MessageDigest.getInstance("MD5");
			md1.update(odin2.getBytes());
			byte[] digest1 = md1.digest();
			StringBuffer sb1 = new StringBuffer();
			for (int j = 0; j < digest1.length; j++)
			{
				sb1.append(Integer.toString((digest1[j] & 0xFF) + 0x100, 16).substring(1));
			}
			odin3 = sb1.toString();
		}
		catch (Exception e)
		{
			Log.e("AD2CTRACKER", "Error: Unable to Generate ODIN");
			odin3 = "0";
		}
	
		return odin3;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.v("AD2CTRACKER", "Inside Ad2cAppDownloadTracker.onReceive");
		
		String referrer = "";
		try
		{
			referrer = intent.getStringExtra("referrer");
			if(referrer==null)
			{
				referrer = null;
				Log.e("AD2CTRACKER", "Error: Unable to get Referrer from GooglePlayStore - NULL");
			}
		}
		catch(Exception e)
		{
			Log.e("AD2CTRACKER", "Error: Unable to get Referrer from GooglePlayStore");
		}
		Log.v("AD2CTRACKER", "Referrer Found - " + referrer);
		
		// Mode 0 is private. ConfirmInstallTask sets the flag to 1 only after the tracking request
		// returns 200, so every broadcast before that starts another attempt.
		prefs =  context.getSharedPreferences("isInitOnce", 0);
		if(prefs.getInt("isInitOnce",0) != 1)
		{
			thread = new Thread(new ConfirmInstallTask(this, context, referrer));
			thread.start();
		}
	}
}
