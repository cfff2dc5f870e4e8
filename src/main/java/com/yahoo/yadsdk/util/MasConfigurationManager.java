package com.yahoo.yadsdk.util;

import android.content.Context;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.Constants.LogSensitivity;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * YConfigurationManager for MAS ADApp
 */

public final class MasConfigurationManager 
	extends YConfigurationManager
{

    // Private methods :-----------------------------------------------------------------------------------------------------------------

    /**
     * Build the URL by appending the given value to the base URL (To be called within synchronized block)
     *
     * @param udid The value to append.
     * @return The concatenated URL, or NULL if the value is NULL
     */
    @Override
    protected final String buildUrl(String udid)
    {
    	String baseUrl = null, url = null;

    	if (udid != null) 
    	{
    		baseUrl = "http://cdn.example/yadsdk/android/3.14/";

    		url = baseUrl + udid;
    		Logger.info("yadsdk_log", "MASConfigurationManager: Hitting the url: " + url, Constants.LogSensitivity.YAHOO_SENSITIVE);
    	}

    	return url;
    }

    /**
     * Load the configurations from the CDN
     */
    @Override
    protected final void loadConfiguration()
    {
        // Check if internet is available
        if (!deviceStatus.checkNetworkConnected(context))
        {
        	Logger.info("yadsdk_log", 
        		"MASConfigurationManager: Not fetching anything because of no network. " +
        		"Will retry once network is back...", 
        		Constants.LogSensitivity.YAHOO_SENSITIVE);
        	
            retryPending = true;
        }
        else if (deviceStatus.isScreenLocked())
        {
        	Logger.info("yadsdk_log", 
        		"MASConfigurationManager: Not fetching anything because phone is locked. " +
        		"Will retry once phone is unlocked...", 
        		Constants.LogSensitivity.YAHOO_SENSITIVE);
        	
            active = true;
        }
        else 
        {
            // Get the global settings configuration file from the CDN
        	URI uri = null;
        	
        	try
        	{
        		uri = new URI("http", 
        				"cdn.example", 
        				"/yadsdk/v1/android/" + this.configUrl + "/Settings.xml", 
        				null, 
        				null);
        		
        		Logger.verbose("yadsdk_log", "MASConfigurationManager: Hitting the url " + uri.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);
        	}
        	catch (URISyntaxException en)
        	{
        		Logger.error("yadsdk_log", "MASConfigurationManager: Unable to construct the URI for getting global configurations!", Constants.LogSensitivity.YAHOO_SENSITIVE, en);
        		finishFetch(false);
        		return;
        	}
        	
            if (fetchAndParse(uri, configMap)) 
            {
                if (!Thread.currentThread().isInterrupted())
                {
                    persistConfiguration(); 

                    if (state == configManagerState.INVALID) 
                    {
                        state = configManagerState.INITIALIZING;
                    }
                }
                else
                {         	
                    Logger.warn(
                    		"yadsdk_log", 
                    		"MASConfigurationManager: The fetcher thread is interrupted by a shutdown while fetching configurations. Exiting gracefully...", 
                    		Constants.LogSensitivity.YAHOO_SENSITIVE);
                    return;
                }
            } 
            else 
            {
                if (!deviceStatus.checkNetworkConnected(context))
                {
                	Logger.info("yadsdk_log", 
                		"MASConfigurationManager: Unable to fetch the configuration instance right now because of network unavailability. " +
                		"Will retry once network is back...", 
                		Constants.LogSensitivity.YAHOO_SENSITIVE);
                	
                    retryPending = true;
                }
                else
                {
                    // The fetch failed with the network up, schedule it again
                    scheduleRefresh(true);

                    finishFetch(false);
                }
            }

            if (state != configManagerState.INVALID) 
            {
                if ("true".equalsIgnoreCase(getConfig("EnableAds")))
                {
                	Logger.info("yadsdk_log", 
                		"MASConfigurationManager: The ADs are enabled, let's pull more configs!!!", 
                		Constants.LogSensitivity.YAHOO_SENSITIVE);
                	
                    // Fetch the MRAID file
                    fetchAndStore("mraid.js", "ymraid.js");

                    finishFetch(true);
                } 
                else 
                {
                	Logger.info("yadsdk_log", 
                		"MASConfigurationManager: The ADs are disabled, would not pull more configs!!!", 
                		Constants.LogSensitivity.YAHOO_SENSITIVE);
                	
                    finishFetch(true);
                }
            } 
            else 
            {
            	Logger.warn("yadsdk_log", 
            		"MASConfigurationManager: The configuration manager is in INVALID state, would not pull more configs!!!", 
            		Constants.LogSensitivity.YAHOO_SENSITIVE);
            	
                scheduleRefresh(true);
            }
        }
    }

    // Public methods :-------------------------------------------------------------------------------------------------------------------------

    /**
     * Initializer
     *
     * @param configUrl value used in the settings path
     * @param context
     * @param callback notified once the configuration is ready
     * @return	TRUE unless the manager is in an INVALID state, FALSE otherwise
     */
    @Override
    public final synchronized boolean fetchConfiguration(String configUrl, Context context, StateChangeListener callback)
    {
        boolean success = false;

        // If running at the most sensitive level of logging, lets get this thing updated frequently
        if (Constants.LogSensitivity.getCurrentLogSensitivity().equals(Constants.LogSensitivity.YAHOO_SENSITIVE))
        {
        	Logger.debug("yadsdk_log", 
        		"MASConfigurationManager: Debug Mode - Setting update interval to 5 minutes", 
        		Constants.LogSensitivity.YAHOO_SENSITIVE);
        	
            refreshInterval = 300000L;
        }


        // Check for invalid state
        if (state == configManagerState.INVALID) 
        {
            Logger.debug("yadsdk_log", 
            		"MASConfigurationManager: Currently in an INVALID state. Please check all the parameters again before retrying...", 
            		Constants.LogSensitivity.YAHOO_SENSITIVE);
        } 

        // Check for configs are already fetched
        else if (state == configManagerState.INITIALIZED) 
        {
            Logger.debug("yadsdk_log", 
            		"MASConfigurationManager: Initialized & in ready to use state! Notifying the callbacks...", 
            		Constants.LogSensitivity.YAHOO_SENSITIVE);

            // Notify
            if (callback != null)
            {
                callback.onStateChanged(true);
            }

            success = true;
        }
        // Check for being ready to be called
        else if (state == configManagerState.INITIALIZING) 
        {
        	// Add the receiver
            Logger.debug("yadsdk_log", 
            		"MASConfigurationManager: Already started an initialization process. Recording the receiver for notification", 
            		Constants.LogSensitivity.YAHOO_SENSITIVE);
            
            if (callback != null)
            {
                this.addListener(callback);
            }

            success = true;
        }
        // Check for not yet initialized
        else if (state == configManagerState.NOT_INITIALIZED) 
        {
            Logger.debug("yadsdk_log", 
            		"MASConfigurationManager: Not initialized. Triggering an initialization & recording the receiver for notification", 
            		Constants.LogSensitivity.YAHOO_SENSITIVE);

            // Set the url & context
            this.configUrl = configUrl;
            this.context = context;

            // Set the state
            state = configManagerState.INITIALIZING;
            Logger.debug("yadsdk_log", "MASConfigurationManager: Current state: " + state, Constants.LogSensitivity.YAHOO_SENSITIVE);

            SettingsStore.getInstance().loadPreferences(context);

            // Register for the network broadcast
            registerReceiver();

            // Reuse a persisted copy if one exists
            if (isPersisted())
            {
            	Logger.debug("yadsdk_log", 
            		"MASConfigurationManager: A persisted copy exists. Reusing the same...", 
            		Constants.LogSensitivity.YAHOO_SENSITIVE);
            	
                // Restore the persisted  one
                restorePersisted();

                // Set state
                state = configManagerState.INITIALIZED;
                Logger.debug("yadsdk_log", "MASConfigurationManager: Current state: " + state, Constants.LogSensitivity.YAHOO_SENSITIVE);

                // Notify the callback
                if (callback != null)
                {
                    callback.onStateChanged(true);
                }

            } 
            else 
            {
                // Fetch & store the latest configuration
                Logger.debug("yadsdk_log", 
                		"MASConfigurationManager: No persisted copy exists. Fetching a new configuration...",
                		Constants.LogSensitivity.YAHOO_SENSITIVE);
                
                if (callback != null)
                {
                    this.addListener(callback);
                }

                // Submit the fetch task
                submitFetchTask();

            }
            success = true;
        }
        return success;
    }
}
