/*
 * Base for event dispatchers that deliver queued events on one background thread and retry them
 * after growing delays. initialize reads the app id, device id hash and user agent, keeps the
 * application context, starts a one-thread scheduled executor and registers a connectivity
 * receiver. Subclasses supply sendEvent and deliverEventAndAcknowledge, which
 * submitEventDispatchRunnable runs on that executor, either at once or after a backoff delay. When
 * the network returns while mIsWaitingForNetwork is set, the receiver triggers an immediate
 * delivery. shutdown stops the executor, unregisters the receiver and resets per-session state, so
 * initialize must run again before further dispatches.
 */
package com.yahoo.yadsdk.events;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.YNotificationListener;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.YAdLog;
import com.yahoo.yadsdk.util.YAdSDKHTTPHandler;
import com.yahoo.yadsdk.util.YAdSDKThreadFactory;
import com.yahoo.yadsdk.util.YConfigurationManager;
import com.yahoo.yadsdk.util.YNotificationReceiver;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class YDispatcher 
{
    /**
     * Single-thread scheduled pool made by initialize. It is null before initialize and after
     * shutdown, and a dispatch tried then ends in the NullPointerException handler of
     * submitEventDispatchRunnable.
     */
    protected ScheduledExecutorService                    mExecutor              = null;
    protected Context                                     mApplicationContext    = null;
    protected YNotificationReceiver                       mNotificationReceiver  = null;
    protected YConfigurationManager                       mConfigurationManager  = null;
    protected YEventManager                               mEventManager          = null;
    protected String                                      mYAppId                = null;
    protected String                                      mDeviceIdHash          = null;
    protected String                                      mUserAgent             = null;
    protected String                                      mDispatcherName        = null;
    protected YAdSDKHTTPHandler                           mHttpHandler           = null;
    /**
     * Count of failed attempts that sets the retry delay. In this class it is only read, except
     * that shutdown puts it back to zero.
     */
    protected int                                         mErrorCount            = 0;
    protected boolean                                     mIsInitialized;
    protected volatile ArrayList<YEventData>              mCurrentEvents         = null;
    /**
     * Volatile because the connectivity callback reads and clears it outside the executor thread.
     */
    protected volatile boolean                            mIsWaitingForNetwork   = false;
    
    /**
     * Runs on the executor thread, through DeliverEventRunnable, each time a dispatch is
     * submitted.
     */
    protected abstract void deliverEventAndAcknowledge();
    
    protected abstract void sendEvent(Context context, ArrayList<YEventData> eventQueue);
    
    /**
     * This method does the initialization tasks required for the dispatcher
     * to start functioning
     * 
     * @param   context                        Reference to the application context of this application
     * @param   dispatcherName                 Name of the dispatcher that should be used to refer to threads etc.
     * @return  boolean                        Returns if the initialization succeeded or not
     */
    protected boolean initialize(Context context, String dispatcherName)
    {
    	mDispatcherName = dispatcherName;
    	
        // The receiver is created and registered only once per session. A repeated initialize
        // keeps the existing one, and shutdown or a missing app id clears it so the next call
        // registers a fresh one.
        if (mNotificationReceiver == null) 
        {
            mNotificationReceiver = new YNotificationReceiver(mDispatcherName + "Notifier", context, new YNotificationListener() 
            {
                
                public void onPhoneLockStateChanged(boolean isLocked)
                {
                }
                
                public void onNetworkStateChanged(boolean isNetworkAvailable)
                {
                    // The flag is cleared before submitting, so a later broadcast finds it false
                    // and starts no second immediate delivery.
                    if (isNetworkAvailable && mIsWaitingForNetwork) 
                    {
                        mIsWaitingForNetwork = false;
                        submitEventDispatchRunnable(false);
                    }
                }
            });
            context.registerReceiver(mNotificationReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        
        if (mEventManager == null) 
        {
            mEventManager = YEventManager.getInstance();
        }
        
        if (mConfigurationManager == null) 
        {
            mConfigurationManager = YConfigurationManager.getInstance();
        }
        
        boolean isInitializationSuccessful = false;
        
    	// When the manifest has no usable YAdSdkAppId, the receiver registered just above is
    	// unregistered and dropped, and initialization stops at once.
    	if(mYAppId == null)
    	{
    		Object yAppId = MiscUtils.getStringFromManifestMetadata(context, "YAdSdkAppId") ;
    		if(yAppId != null && !yAppId.equals(""))
    		{
    			mYAppId = yAppId.toString() ;
    			isInitializationSuccessful = true;
    		}
    		else
    		{
    			YAdLog.e("yadsdk_log", "No valid application Id found!", Constants.LogSensitivity.WHOLE_WORLD);
    			context.unregisterReceiver(mNotificationReceiver);
    			mNotificationReceiver = null;
    			return false;
    		}
    	}

    	if(mYAppId != null && !mYAppId.equals(""))
    	{
			
    		if(mDeviceIdHash == null)
    		{
    			mDeviceIdHash = MiscUtils.getUniqueIdentifierForDevice(context);
    		}
			
			if(mDeviceIdHash != null && !mDeviceIdHash.equals(""))
			{
			    mApplicationContext = context;
			    mExecutor = Executors.newScheduledThreadPool(1, new YAdSDKThreadFactory(mDispatcherName + "ScheduledThreadPool"));
				
				if(mUserAgent == null)
		    		mUserAgent = MiscUtils.getUserAgentString(context) ;
				
				if(mUserAgent != null && !mUserAgent.equals(""))
				    isInitializationSuccessful = true;
				else
				{
				    isInitializationSuccessful = false;
				    YAdLog.e("yadsdk_log", "Unable to obtain a user agent from the device!", Constants.LogSensitivity.YAHOO_SENSITIVE);
				}
			}
			else
			{
				isInitializationSuccessful = false;
				YAdLog.e("yadsdk_log", "Unable to obtain a unique identifier for the device!", Constants.LogSensitivity.YAHOO_SENSITIVE);
			} 
    	}
    	else
    	{
			isInitializationSuccessful = false;
    		YAdLog.e("yadsdk_log", "No valid application Id found!", Constants.LogSensitivity.WHOLE_WORLD);
    	}
    	
		// True only when the app id, device id hash and user agent are all non-empty.
		return isInitializationSuccessful;
    }
    
    /**
     * Thin adapter that lets the executor call the subclass's delivery method.
     */
    class DeliverEventRunnable implements Runnable 
    {
        public void run() 
        {
            deliverEventAndAcknowledge();
        }
    }
    
    /**
     * With isWithRetry false, the delivery is queued to run immediately. With true, it is delayed
     * by a backoff taken from mErrorCount. Every failure to hand the task to the executor is
     * logged and swallowed, so callers get no sign that nothing was scheduled.
     */
    protected void submitEventDispatchRunnable(boolean isWithRetry)
    {
        try 
        {
            if (isWithRetry) 
            {
                long secondsToRetry;                
                // Below five errors the delay doubles from ten seconds: counts 0, 1, 2, 3 and 4
                // give 5, 10, 20, 40 and 80 seconds. From five on it doubles from an hour: 5 gives
                // 3600, 6 gives 7200 and 7 gives 14400 seconds.
                if (mErrorCount < 5) 
                {
                    secondsToRetry = (long) (Math.pow(2.0, mErrorCount - 1) * 10.0);
                    YAdLog.i("yadsdk_log", "YDispatcher: Would retry after " + secondsToRetry + " seconds!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                }
                else 
                {
                    secondsToRetry = (long) (Math.pow(2.0, mErrorCount - 5) * 3600.0);
                    YAdLog.i("yadsdk_log", "YDispatcher: Would retry after " + secondsToRetry + " seconds!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                }
                mExecutor.schedule(new DeliverEventRunnable(), secondsToRetry, TimeUnit.SECONDS);
            }
            else
                mExecutor.submit(new DeliverEventRunnable());
        }
        catch (RejectedExecutionException rejectedEx) 
        {
            YAdLog.e("yadsdk_log", "Unable to submit to the dispatcher! " + rejectedEx.getMessage(), Constants.LogSensitivity.YAHOO_SENSITIVE, rejectedEx);
        }
        catch (NullPointerException nullEx) 
        {
            // A null mExecutor, as before initialize or after shutdown, also lands here.
            YAdLog.e("yadsdk_log", "Null task passed to the dispatcher!", Constants.LogSensitivity.YAHOO_SENSITIVE, nullEx);
        }
        catch (Exception ex) 
        {
            YAdLog.e("yadsdk_log", "Some problem occured while passing event to the dispatcher!", Constants.LogSensitivity.YAHOO_SENSITIVE, ex);
        }
    }

    /**
     * Does nothing unless mIsInitialized is true. initialize never sets that flag, so shutdown
     * only acts once the flag has been set true elsewhere.
     */
    protected void shutdown()
    {
        if (mIsInitialized) 
        {
            // shutdownNow discards queued and scheduled deliveries and interrupts one that is in
            // progress.
            if (mExecutor != null)
                mExecutor.shutdownNow();
            
            if ((mApplicationContext != null) && (mNotificationReceiver != null)) 
            {
                // Android throws IllegalArgumentException when the receiver is no longer
                // registered; that case is only logged.
                try 
                {
                    mApplicationContext.unregisterReceiver(mNotificationReceiver);
                }
                catch (IllegalArgumentException ex) 
                {
                    YAdLog.w("yadsdk_log", "Notification receiver is not registered...", Constants.LogSensitivity.YAHOO_SENSITIVE, ex);
                }
                catch (Exception ex) 
                {
                    YAdLog.w("yadsdk_log", "Notification receiver is not registered...", Constants.LogSensitivity.YAHOO_SENSITIVE, ex);
                }
            } 
            
            // mYAppId, mDeviceIdHash and mUserAgent stay set, so the next initialize skips those
            // lookups.
            mApplicationContext  = null;
            mExecutor            = null;
            mNotificationReceiver= null;
            mErrorCount          = 0;
            mIsInitialized       = false;
        }
    }    
}
