/*
 * Reads the app's fixed string resources through one getter each: header name/value pairs, API
 * credentials, and device and application descriptors. One instance is created lazily from the
 * first non-null Context and keeps that Context's Resources; GetInstance(null) returns null until
 * then, and later calls ignore the Context passed.
 */
package com.yahoo.cricket.utils;

import android.content.Context;
import android.content.res.Resources;

import com.yahoo.cricket.ui.R;

public class ResourceReader {
	
	private Resources res;
	private static ResourceReader self = null;

	/**
	 * Upgrader calls this with null, so an earlier caller must already have passed a Context.
	 */
	public static ResourceReader GetInstance(Context aContext)
	{
		if(self == null)
		{
			if(aContext == null)
				return null;
			self = new ResourceReader(aContext);
		}
		
		return self;
	}
	
	ResourceReader(Context aContext)
	{		
		res = aContext.getResources();				
	}
	
	public String ClientUUIDName()
	{	
		return res.getString(R.string.X_Client_UUID_NAME);
	}
	
	public String ClientUUIDValue()
	{	
		return res.getString(R.string.X_Client_UUID_Value);
	}
	
	public String ClientInfoName()
	{	
		return res.getString(R.string.X_Client_Info_NAME);
	}
	
	public String ClientInfoValue()
	{	
		return res.getString(R.string.X_Client_Info_Value);
	}
	
	public String DeviceInfoName()
	{	
		return res.getString(R.string.X_Device_Info_NAME);
	}
	
	public String DeviceInfoValue()
	{	
		return res.getString(R.string.X_Device_Info_Value);
	}
	
	public String DeviceUserAgentName()
	{	
		return res.getString(R.string.X_Device_User_Agent_NAME);
	}
	
	public String DeviceUserAgentValue()
	{	
		return res.getString(R.string.X_Device_User_Agent_Value);
	}
	
	public String ConsumerKey()
	{	
		return res.getString(R.string.ConsumerKey);
	}
	
	public String ConsumerSecret()
	{	
		return res.getString(R.string.ConsumerSecret);
	}
	
	public String ApplicationId()
	{	
		return res.getString(R.string.ApplicationID);
	}
	
	public String Vendor()
	{	
		return res.getString(R.string.Vendor);
	}
	
	/**
	 * SDK, Resolution, IsTouch, OS, Vendor and ApplicationVersion supply the query parameters of
	 * Upgrader's version check.
	 */
	public String SDK()
	{	
		return res.getString(R.string.SDK);
	}
	
	public String Resolution()
	{	
		return res.getString(R.string.Resolution);
	}
	
	public String IsTouch()
	{	
		return res.getString(R.string.Touch);
	}
	
	public String OS()
	{	
		return res.getString(R.string.OS);
	}	
	public String ApplicationVersion()
	{	
		return res.getString(R.string.ApplicationVersion);
	}	
}
