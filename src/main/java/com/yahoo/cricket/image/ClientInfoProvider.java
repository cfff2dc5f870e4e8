/*
 * Lazily creates one shared instance that reads client, device, user-agent and consumer header
 * names and values from the app's string resources. Each getter looks its string up on every call,
 * through the Resources taken from the first non-null Context passed to getInstance.
 */
package com.yahoo.cricket.image;

import android.content.Context;
import android.content.res.Resources;

import com.yahoo.cricket.ui.R;

public final class ClientInfoProvider
{
	private static ClientInfoProvider instance;
	
	private Resources resources;
	
	private ClientInfoProvider(Context context)
	{
		resources = context.getResources();
	}
	
	/**
	 * Returns the shared instance; once it exists, later calls ignore their context, and before
	 * then a null context yields null without creating anything.
	 */
	public static ClientInfoProvider getInstance(Context context)
	{
		if(instance == null)
		{
			if (context == null)
			{
				return null;
			}
			instance = new ClientInfoProvider(context);
		}
		return instance;
	}

	public final String getUuidName()
	{
		return resources.getString(R.string.X_Client_UUID_NAME);
	}
	
	public final String getUuidValue()
	{
		return resources.getString(R.string.X_Client_UUID_Value);
	}
	
	public final String getClientInfoName()
	{
		return resources.getString(R.string.X_Client_Info_NAME);
	}
	
	public final String getClientInfoValue()
	{
		return resources.getString(R.string.X_Client_Info_Value);
	}
	
	public final String getDeviceInfoName()
	{
		return resources.getString(R.string.X_Device_Info_NAME);
	}
	
	public final String getDeviceInfoValue()
	{
		return resources.getString(R.string.X_Device_Info_Value);
	}
	
	public final String getUserAgentName()
	{
		return resources.getString(R.string.X_Device_User_Agent_NAME);
	}
	
	public final String getUserAgentValue()
	{
		return resources.getString(R.string.X_Device_User_Agent_Value);
	}
	
	public final String getConsumerKey()
	{
		return resources.getString(R.string.ConsumerKey);
	}
	
	public final String getConsumerSecret()
	{
		return resources.getString(R.string.ConsumerSecret);
	}
}
