package com.yahoo.yadsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.Constants.LogSensitivity;

import java.util.UUID;

/**
 * Get a device identifier
 */

public final class DeviceIdentifier
{
    // Static public methods :-------------------------------------------------------------------------------------------------------
    /**
     * Gets the unique device identifier, persisting it on first use
     * @param context
     * @return A string representing the UDID.
     */
    public static String getUdid(Context context)
    {
        UUID uuid = null;
        String UDIDStr = null;

        // Try getting UUID from the "android_id"
        if (context == null)
        {
            // No context: derive it from the serial number or generate a random one
            uuid = getSerialUuid("utf8");
            UDIDStr = uuid.toString();
        }
        else
        {
        	// If this is persisted, just return it
            if (isPersisted(context)) 
            {
                UDIDStr = loadUdid(context);

                // Trust it as long as it's not empty
                if (UDIDStr != null && UDIDStr.length() > 0)
                {
                    return UDIDStr;
                }
            }

            try
            {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                // Reject missing, short or known bogus ANDROID_ID values
                if ((androidId != null) && (androidId.length() > 15) && 
                        (!androidId.equals("9774d56d682e549c")) &&
                        (!androidId.equals("0000000000000000")) &&
                        (!androidId.equals("****************")))
                {
                    uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));

                    Logger.debug("yadsdk_log", "DeviceUniqueIdentifier: Received proper ANDROID_ID using it as UDID...", Constants.LogSensitivity.YAHOO_SENSITIVE);
                }
                else
                {
                    // Fall back to the telephony device id
                    Logger.debug("yadsdk_log", "DeviceUniqueIdentifier: Received improper ANDROID_ID. Can not use it as UDID...", Constants.LogSensitivity.YAHOO_SENSITIVE);

                    // Get the telephony manager
                    TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

                    // Get the device id
                    String deviceId = telephonyManager.getDeviceId();

                    if (deviceId != null && deviceId.length() > 0)
                    {
                        // Generate the UUID from the name
                        uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));

                        Logger.debug("yadsdk_log", "DeviceUniqueIdentifier: Received proper telephony id. Using it as UDID...", Constants.LogSensitivity.YAHOO_SENSITIVE);
                    }
                }
            }
            catch (Exception e)
            {
            	Logger.error("yadsdk_log", "DeviceUniqueIdentifier: Following exception occured while getting UDID!!!", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
            }

            if (uuid == null)
            {
            	// If we couldn't get the proper UUID so far, fall back to the serial number or a random one
                Logger.debug("yadsdk_log", "DeviceUniqueIdentifier: Received improper telephony id. Can not use it as UDID...", Constants.LogSensitivity.YAHOO_SENSITIVE);

                uuid = getSerialUuid("utf8");
            }      

            UDIDStr = uuid.toString();

            // Persist & return the UDIDStr
            persistUdid(context, UDIDStr);            	
        }
        return UDIDStr;		
    }

    // Private methods :-------------------------------------------------------------------------------------------------------------
    /**
     * Get serial number UUID for the device
     * @param encoding charset used to encode the serial number
     * @return a UUID derived from the serial number, or a random one
     */
    private static UUID getSerialUuid(String encoding)
    {
        String uuidStr = null;
        UUID uuid = null;

        // Check if field availability first hand
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            {
                // Get this from the Build class
                uuidStr = Build.SERIAL;

                if (uuidStr != null && uuidStr.length() > 0)
                {
                    // Derive the UUID from the serial number
                    uuid = UUID.nameUUIDFromBytes(uuidStr.getBytes(encoding));
                    Logger.debug("yadsdk_log", "DeviceUniqueIdentifier: Received proper serial number. Using it as UDID...", Constants.LogSensitivity.YAHOO_SENSITIVE);
                }
            }
        }
        catch (Exception e)
        {
        	Logger.error("yadsdk_log", "DeviceUniqueIdentifier: Following exception occured while getting proper serial number for UDID!!!", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }

        if (uuid == null || uuid.toString().length() == 0)
        {
            // Construct a random one & Return it back
            Logger.debug("yadsdk_log", "DeviceUniqueIdentifier: Not able to get UDID from device, generating a random one...", Constants.LogSensitivity.YAHOO_SENSITIVE);
            uuid = UUID.randomUUID();
        }

        return uuid;
    }

    /**
     * Persist the UDID in shared preferences
     * @param context
     * @param udid
     */
    private static synchronized void persistUdid(Context context, String udid)
    {		
        SharedPreferences preference = context.getSharedPreferences(UDID_FILE, 0);

        if (preference == null)
        {
        	Logger.warn("yadsdk_log", "DeviceUniqueIdentifier: Something's terribly wrong with persisting the UDID. Can't proceed with that!", Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
        else
        {
            // Edit the values
            SharedPreferences.Editor prefsEditor = preference.edit();

            if (prefsEditor != null && udid != null && udid.length() > 0)
            {
                // Put the UDID in shared preferences
                prefsEditor.putString(UDID_KEY, udid);
                prefsEditor.putBoolean (PERSISTED_FLAG, true);
                
                // Commit
                Logger.info("yadsdk_log", "DeviceUniqueIdentifier: Persisting device identifier!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                prefsEditor.commit();
            }
            else
            {
            	Logger.warn("yadsdk_log", "DeviceUniqueIdentifier: Not able to get Shared Preferences editor or UDID! Would not be able to persist!", Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }		
    }

    /**
     * Is there a persisted copy of the UDID
     * @param context
     * @return TRUE i.e YES; FALSE i.e NO
     */
    private static synchronized boolean isPersisted(Context context)
    {
        SharedPreferences preference = context.getSharedPreferences(UDID_FILE, 0);

        if (preference == null)
        {
            return false;
        }

        return preference.getBoolean(PERSISTED_FLAG, false);
    }

    /**
     * Loads the persisted UDID
     * @param context
     * @return persisted UDID if exists, NULL otherwise
     */
    private static synchronized String loadUdid(Context context) 
    {
    	String UDIDstr = null;
    	SharedPreferences preference = null;
        
        preference = context.getSharedPreferences(UDID_FILE, 0);
        if (preference != null)
        {
            UDIDstr = preference.getString(UDID_KEY, null);
        }
        return UDIDstr;
    }

    // String for file
    private static final String UDID_FILE = "YAdSdkUDID.dat";
    private static final String UDID_KEY = "UDID";
    private static final String PERSISTED_FLAG = "isPersisted";
}
