package com.yahoo.yadsdk.events;

import android.content.Context;

import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.YAdLog;
import com.yahoo.yadsdk.util.YConfigurationManager;

import java.util.ArrayList;

/**
 * This class implements a singleton pattern and is intended to be used as a "hub" where all the dispatchers can be connected.
 * 
 * This class also provides a means to receive the configuration parameters needed by the dispatcher classes.
 * 
 * @hide
 */
public class YDispatchManager {

    /** Instance of the current class. **/
    private static YDispatchManager mInstance;

    /** Instance of the application context. **/
    protected Context mApplicationContext;

    /** Instance of the YBeapDispatcher to perform Napmon Beap Event dispatching. **/
    protected YBeapDispatcher mBeapDispatcher;

    /** Configuration Manager Object. */
    protected YConfigurationManager mConfigurationManager;

    /**
     * Constructor, it is a "protected" constructor, no one outside this
     * package can directly initialize this class.
     */
    protected YDispatchManager() {
    }

    /**
     * Method to provide instance of this class. If an instance is not found,
     * a new instance will be created.
     * 
     * @return {@link YDispatchManager} Singleton object.
     */
    protected static YDispatchManager getInstance() {
        // Locking on the class ensures that concurrent callers get one shared instance.
        synchronized (YDispatchManager.class) {
            if (mInstance == null) {
                YAdLog.i("yadsdk_log", "No instance of YDispatchManager found. Creating one...", LogSensitivity.YAHOO_SENSITIVE);
                mInstance = new YDispatchManager();
            }
        }

        return mInstance;
    }

    /**
     * Initializes the dispatch manager with the Beap dispatcher and the
     * configuration manager.
     *
     *  @param context App's context
     *
     *  @return <code>True</code> once the dispatch manager is initialized.
     */
    protected synchronized boolean initialize(Context context) {
        // The context is replaced on every call. The dispatcher and configuration manager are
        // fetched only once.
        mApplicationContext = context;

        if (mBeapDispatcher == null) {
            mBeapDispatcher = YBeapDispatcher.getInstance();
        }

        if (mConfigurationManager == null) {
            mConfigurationManager = YConfigurationManager.getInstance();
        }

        return true;
    }

    /**
     * This method dispatch the given list of events to the Beap Server.
     *
     *  @param eventList List of events that needs to be dispatched to the Beap Server
     */
    protected void sendEvent(ArrayList<YEventData> eventList) {
        // The list is handed over, not copied; it is cleared after a successful dispatch.
        mBeapDispatcher.sendEvent(mApplicationContext, eventList);
    }

    /**
     * This method returns TRUE if event dispatch should occur, FALSE otherwise.
     *
     *  @return <code>True</code> if event should be dispatched through the network.
     *			<code>False</code> if simply should discard it.
     */
    protected boolean isEventDispatchable() {
        // Only the exact lowercase string "true" enables dispatch; "TRUE" or "1" do not.
        return mConfigurationManager.getConfigurationValue("EnableNapmonBeapEvents").equals("true");
    }

    /**
     * This method cleans up the objects in Dispatch Manager.
     */
    protected void shutdown() {
        mBeapDispatcher.shutdown();
    }
}
