package com.yahoo.yadsdk;

import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.util.YAdLog;
import com.yahoo.yadsdk.util.YConfigurationManager;
import com.yahoo.yadsdk.view.YAdView.YAdReadyCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;

/**
 * The in memory store for pre-loaded ads, keyed by the ad call parameters.
 * 
 *        <li>
 *        An instance of this class initializes an in-memory store to keep the
 *        state of various data structures, which holds pre-loaded ads, pending
 *        ads requests and associated handlers.
 *        </li>
 * 
 */
public class YAdStore {
    private static YAdStore mInstance = null;
    /**
     * Plain HashMap, keyed by a copy of the ad call parameters; the methods here reach it under
     * the mInstance lock.
     */
    private Map<AdPrimaryKey, YAdStoreEntry> mAdStore = null;

    /**
     * Instance of the ad service
     */
    public YAdService mYAdService = null;

    /**
     * Instance of the configuration manager
     */
    public YConfigurationManager mConfigurationManager = null;

    /**
     * Use {@link #getInstance()} to obtain the store
     */
    protected YAdStore() {
    };

    /**
     * Returns the singleton instance of the class
     * 
     * @return the singleton instance of the class
     */
    public static YAdStore getInstance() {

        // The lock on the class makes creation happen once. The map and configuration manager are
        // set before the lock is released, so no caller of this method sees a half-built store.
        synchronized (YAdStore.class) {
            if (mInstance == null) {
                YAdLog.i("yadsdk_log", "YAdStore: No instance of AD store has been created...Let's create one...",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);

                mInstance = new YAdStore();
                mInstance.mAdStore = new HashMap<YAdStore.AdPrimaryKey, YAdStore.YAdStoreEntry>();

                mInstance.initializeConfigurationManager();

                YAdLog.i("yadsdk_log", "YAdStore: An empty store instance has been created...",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }

        return mInstance;
    }

    private void initializeConfigurationManager() {

        // Keeps a manager already set on the instance.
        if (mConfigurationManager == null) {
            mConfigurationManager = YConfigurationManager.getInstance();
        }
    }

    // ========= Methods for Handling Store Entries ===========//

    /**
     * Creates an entry in the AD Store for the given Primary Key. An entry is
     * only created if it doesn't exist for the same primary key. If the entry
     * already exists, it returns the existing entry instead of creating a new
     * one
     * 
     * @param adCallParameters
     * @return Returns a
     *         {@link com.yahoo.yadsdk.YAdStore.YAdStoreEntry YAdStoreEntry}
     *         object
     */
    public YAdStoreEntry createOrGetAdStoreEntry(HashMap<String, String> adCallParameters) {

        YAdStoreEntry adStoreEntry;

        // All instance methods lock on the singleton rather than on this, so every caller shares
        // one lock, and getInstance must have run first. The lookup and the put sit under the same
        // lock, so two threads asking for the same parameters get the same entry.
        synchronized (mInstance) {

            adStoreEntry = mAdStore.get(new AdPrimaryKey(adCallParameters));

            if (adStoreEntry == null) {
                adStoreEntry = new YAdStoreEntry();
                mInstance.mAdStore.put(new AdPrimaryKey(adCallParameters), adStoreEntry);

                YAdLog.i("yadsdk_log", "YAdStore: An empty store entry has been created for " + adCallParameters.toString(),
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }
        return adStoreEntry;
    }

    /**
     * Returns an Ad Store Entry in the AD Store for the given Primary Key
     * 
     * @param adCallParameters
     * @return
     */
    public YAdStoreEntry getAdStoreEntry(HashMap<String, String> adCallParameters) {

        // Takes no lock of its own. The other methods here call it from inside the mInstance lock;
        // a call from outside gets no locking from it.
        return mAdStore.get(new AdPrimaryKey(adCallParameters));
    }

    /**
     * Removes an entry from the AD Store for the given Primary Key
     * 
     * @param adCallParameters
     */
    public void removeAdStoreEntry(HashMap<String, String> adCallParameters) {

        synchronized (mInstance) {

            YAdLog.i("yadsdk_log", "YAdStore: Removed an ad Store entry...", Constants.LogSensitivity.YAHOO_SENSITIVE);
            // Removing an entry discards its queued ads and handlers with it; removing a missing
            // key does nothing.
            mAdStore.remove(new AdPrimaryKey(adCallParameters));
        }
    }

    // ========= Methods for Containers and our library interaction. ===========//

    /**
     * Each time an ad container with a corresponding ad store entry comes into
     * existence, its ad count needs to be incremented so that we know at the
     * SDK level how many such ad containers exist.
     * 
     * @param adCallParameters
     * @return Integer value of the container count
     */
    public int incrementAdContainerCount(HashMap<String, String> adCallParameters) {

        // Returns 0 when no entry exists. A successful increment from 0 or more gives at least 1,
        // so 0 marks a missing entry.
        int containerCount = 0;

        synchronized (mInstance) {

            YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

            if (adStoreEntry != null) {
                adStoreEntry.mAdContainerCount += 1;
                containerCount = adStoreEntry.mAdContainerCount;

                YAdLog.i("yadsdk_log",
                        "YAdStore: Incremented the Container Count for " + adCallParameters.toString() + " to " + containerCount,
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
            } else {
                YAdLog.w("yadsdk_log",
                        "YAdStore: The AD Store Entry for " + adCallParameters.toString()
                                + " does not exist!!! Not able to increment the Container Count!!!",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }
        return containerCount;
    }

    /**
     * Each time an ad container with a corresponding ad store entry goes out of
     * existence, its ad count needs to be decremented so that we know at the
     * SDK level how many such ad containers exist.
     * <p>
     * If the count is already at 0, then no more decrement is possible.
     * 
     * @param adCallParameters
     * @return Integer value of the container count
     */
    public int decrementAdContainerCount(HashMap<String, String> adCallParameters) {

        // A missing entry also returns 0, the same as a count that is at 0.
        int containerCount = 0;

        synchronized (mInstance) {

            YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

            if (adStoreEntry != null) {

                // The count never goes below 0 through this method; a decrement at 0 is logged and
                // ignored.
                if (adStoreEntry.mAdContainerCount > 0) {

                    adStoreEntry.mAdContainerCount -= 1;

                    YAdLog.i("yadsdk_log", "YAdStore: Decrementing the Container Count for " + adCallParameters
                            + " to " + adStoreEntry.mAdContainerCount, Constants.LogSensitivity.YAHOO_SENSITIVE);

                } else {
                    YAdLog.i("yadsdk_log", "YAdStore: Not decrementing the Container Count for " + adCallParameters
                            + " because it is already at " + adStoreEntry.mAdContainerCount,
                            Constants.LogSensitivity.YAHOO_SENSITIVE);
                }

                containerCount = adStoreEntry.mAdContainerCount;
            } else {
                YAdLog.w("yadsdk_log",
                        "YAdStore: The AD Store Entry for " + adCallParameters
                                + " does not exist!!! Not able to decrement the Container Count!!!",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }
        return containerCount;
    }

    /**
     * Returns the container ad count for a given AD store enty
     * 
     * @param adCallParameters
     *            corresponding to the AD Call parameters
     * @return int Number of containers for a given AD Store entry
     */
    public int getAdContainerCount(HashMap<String, String> adCallParameters) {

        int containerCount = 0;

        synchronized (mInstance) {

            YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

            if (adStoreEntry != null) {
                containerCount = adStoreEntry.mAdContainerCount;

            }
        }
        return containerCount;
    }

    /**
     * Sets the container ad count for a given AD store enty
     * 
     * @param adCallParameters
     *            corresponding to the AD Call parameters
     * @param count
     *            the count to be set
     */
    public void setAdContainerCount(HashMap<String, String> adCallParameters, int count) {

        synchronized (mInstance) {

            YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

            if (adStoreEntry != null) {
                YAdLog.i("yadsdk_log",
                        "YAdStore: Set the Container Count for " + adCallParameters.toString() + " to " + count,
                        Constants.LogSensitivity.YAHOO_SENSITIVE);

                // No range check: the count is stored as given, unlike the decrement, which stops
                // at 0.
                adStoreEntry.mAdContainerCount = count;

            } else {
                YAdLog.w("yadsdk_log",
                        "YAdStore: The AD Store Entry for " + adCallParameters.toString()
                                + " does not exist!!! Not able to set the Container Count to " + count + "!!!",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }
    }

    // ========= Methods for Handling Ads ===========//

    /**
     * Each AD store entry corresponding to a unique primary key has an CSC Ad
     * pool Object associated with it
     * 
     * @param adCallParameters
     */
    public Queue<YAd> getCSCAdPool(HashMap<String, String> adCallParameters) {

        Queue<YAd> adPool = null;

        synchronized (mInstance) {

            YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

            if (adStoreEntry != null) {
                // Returns the entry's own queue, not a copy. Changes made through it change the
                // store, and they happen outside the store lock unless the caller takes it.
                adPool = adStoreEntry.mCSCAdPool;
            }
        }
        return adPool;
    }

    /**
     * Returns the size of the pool of CSC ads associated with an AD store entry
     * 
     * @param adCallParameters
     */
    public int getCSCAdPoolQueueSize(HashMap<String, String> adCallParameters) {

        int queueSize = 0;

        synchronized (mInstance) {

            YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

            if (adStoreEntry != null) {
                queueSize = adStoreEntry.mCSCAdPool.size();
            }
        }

        return queueSize;
    }

    /**
     * Returns the size of the pool of non-CSC ads associated with an AD store
     * entry
     * 
     * @param adCallParameters
     */
    public int getNonCSCAdPoolQueueSize(HashMap<String, String> adCallParameters) {

        int queueSize = 0;

        synchronized (mInstance) {

            YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

            if (adStoreEntry != null) {
                queueSize = adStoreEntry.mNonCSCAdPool.size();
            }
        }

        return queueSize;
    }

    /**
     * Returns the boolean flag value indicating pre-loaded ad view's presence
     * 
     * @param adCallParameters
     */
    public boolean isPreLoadedAdPresent(HashMap<String, String> adCallParameters) {

        boolean preloadedAdPresentFlag = false;

        synchronized (mInstance) {

            YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

            if (adStoreEntry != null) {
                preloadedAdPresentFlag = adStoreEntry.mIsPreLoadedAdPresent;
            }
        }

        return preloadedAdPresentFlag;
    }

    /**
     * Set the boolean flag value indicating pre-loaded ad view's presence
     * 
     * @param adCallParameters
     * @param status
     */
    public void setPreLoadedAdPresentFlag(HashMap<String, String> adCallParameters, boolean status) {

        synchronized (mInstance) {

            YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

            if (adStoreEntry != null) {
                YAdLog.i("yadsdk_log",
                        "YAdStore: Set the pre-loaded ad flag for " + adCallParameters.toString() + "",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);

                adStoreEntry.mIsPreLoadedAdPresent = status;
            } else {
                YAdLog.w("yadsdk_log",
                        "YAdStore: The AD Store Entry for " + adCallParameters.toString()
                                + " does not exist!!! Not able to set the pre-loaded ad flag!!!",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);

            }
        }
    }

    /**
     * Returns the boolean flag value indicating pending ad request presence
     * 
     * @param adCallParameters
     */
    public boolean isAdRequestPending(HashMap<String, String> adCallParameters) {

        boolean pendingAdRequest = false;

        synchronized (mInstance) {

            YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

            if (adStoreEntry != null) {
                pendingAdRequest = adStoreEntry.mIsAdRequestPending;
            }
        }

        return pendingAdRequest;
    }

    /**
     * Set the boolean flag value indicating pending ad request presence
     * 
     * @param adCallParameters
     * @param status
     */
    public void setPendingAdRequestFlag(HashMap<String, String> adCallParameters, boolean status) {

        synchronized (mInstance) {

            YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

            if (adStoreEntry != null) {
                YAdLog.i("yadsdk_log",
                        "YAdStore: Set the pending AD request flag for " + adCallParameters.toString() + "",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);

                adStoreEntry.mIsAdRequestPending = status;
            } else {
                YAdLog.w("yadsdk_log",
                        "YAdStore: The AD Store Entry for " + adCallParameters.toString()
                                + " does not exist!!! Not able to set the pending AD request flag!!!",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);

            }
        }
    }

    /**
     * Each time an ad Fetch fails for a particular ad call parameter hash key,
     * the failure count corresponding for that adcallparameter goes up.
     * 
     * @param adCallParameters
     */
    public int incrementAdFetchFailureCount(HashMap<String, String> adCallParameters) {

        int failureCount = 0;

        synchronized (mInstance) {

            YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

            if (adStoreEntry != null) {

                YAdLog.i("yadsdk_log",
                        "YAdStore: Incrementing AD fetch failure count for " + adCallParameters.toString(),
                        Constants.LogSensitivity.YAHOO_SENSITIVE);

                // Pre-increment, so the returned value is the new count; 0 means no entry exists.
                failureCount = ++adStoreEntry.mAdFetchFailureCount;

            } else {
                YAdLog.w("yadsdk_log",
                        "YAdStore: The AD Store Entry for " + adCallParameters.toString()
                                + " does not exist!!! Not able to increment AD fetch failure count!!!",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);

            }
        }

        return failureCount;
    }

    /**
     * Returns the ad fetch failure count for a particular ad call parameter
     * hash key.
     * 
     * @param adCallParameters
     */
    public int getAdFetchFailureCount(HashMap<String, String> adCallParameters) {

        int failureCount = 0;

        synchronized (mInstance) {

            YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

            if (adStoreEntry != null) {

                failureCount = adStoreEntry.mAdFetchFailureCount;

            }
        }

        return failureCount;
    }

    /**
     * Reset the ad fetch failure count
     * 
     * @param adCallParameters
     */
    public void resetAdFetchFailureCount(HashMap<String, String> adCallParameters) {

        synchronized (mInstance) {

            YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

            if (adStoreEntry != null) {
                YAdLog.i("yadsdk_log",
                        "YAdStore: Resetting the AD fetch failure count for " + adCallParameters.toString() + " to "
                                + 0, Constants.LogSensitivity.YAHOO_SENSITIVE);

                adStoreEntry.mAdFetchFailureCount = 0;

            } else {
                YAdLog.w("yadsdk_log",
                        "YAdStore: The AD Store Entry for " + adCallParameters.toString()
                                + " does not exist!!! Not able to reset the AD fetch failure count!!!",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);

            }
        }
    }

    /**
     * A callback handler can be associated with an AD store entry. Handlers
     * are queued and later dequeued for the same AD call parameters.
     * 
     * @param adCallParameters
     *            Map object corresponding to the AD call parameters
     * @param handler
     *            The {@link com.yahoo.yadsdk.view.YAdView.YAdReadyCallback
     *            YAdReadyCallback} object to be queued
     */
    public void enqueueAdReadyHandler(HashMap<String, String> adCallParameters,
            YAdReadyCallback handler) {

        if (handler == null) {
            YAdLog.w("yadsdk_log", "YAdStore: The given handler is null! Not enqueuing the handler...",
                    Constants.LogSensitivity.YAHOO_SENSITIVE);

        } else {

            synchronized (mInstance) {

                YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

                if (adStoreEntry != null) {
                    YAdLog.i("yadsdk_log", "YAdStore: Enqueued the handler for " + adCallParameters.toString(),
                            Constants.LogSensitivity.YAHOO_SENSITIVE);

                    // Duplicates are allowed; the same handler added twice is queued twice.
                    adStoreEntry.mAdReadyHandlerPool.add(handler);
                } else {
                    YAdLog.w("yadsdk_log",
                            "YAdStore: The AD Store Entry for " + adCallParameters.toString()
                                    + " does not exist!!! Not able to enqueue the handler!!!",
                            Constants.LogSensitivity.YAHOO_SENSITIVE);

                }
            }
        }
    }

    /**
     * Dequeues the first available handler for the given AD call parameters
     * 
     * @param adCallParameters
     *            Map object containing the AD call parameters
     * @return The dequeued handler object if found, null otherwise
     */
    public YAdReadyCallback dequeueAdReadyHandler(HashMap<String, String> adCallParameters) {

        YAdReadyCallback adReadyHandler = null;

        synchronized (mInstance) {

            YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

            if (adStoreEntry != null && adStoreEntry.mAdReadyHandlerPool.size() > 0) {

                YAdLog.i("yadsdk_log", "YAdStore: Dequeuing the handler for " + adCallParameters.toString(),
                        Constants.LogSensitivity.YAHOO_SENSITIVE);

                // Handlers come out in the order they were enqueued.
                adReadyHandler = adStoreEntry.mAdReadyHandlerPool.remove();
            } else {
                YAdLog.i("yadsdk_log", "YAdStore: No handler found for " + adCallParameters.toString(),
                        Constants.LogSensitivity.YAHOO_SENSITIVE);

            }
        }

        return adReadyHandler;
    }

    /**
     * Dequeues the given handler object against a given AD Primary key
     * 
     * @param adCallParameters
     *            Map object containing the AD call parameters
     * @param handler
     *            YAdReadyCallback object to be dequeued
     * @return The dequeued handler object if found, null otherwise
     */
    public YAdReadyCallback dequeueAdReadyHandler(HashMap<String, String> adCallParameters, YAdReadyCallback handler) {

        YAdReadyCallback adReadyHandler = null;

        // A null handler returns null without taking the lock.
        if (handler == null) {

            return adReadyHandler;
        }

        synchronized (mInstance) {

            YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

            if (adStoreEntry != null) {
                for (Iterator<YAdReadyCallback> iterator = adStoreEntry.mAdReadyHandlerPool.iterator(); iterator.hasNext();) {
                    adReadyHandler = iterator.next();

                    // Matched by identity, not equals, and only the first occurrence is removed.
                    if (adReadyHandler == handler) {

                        iterator.remove();

                        YAdLog.i("yadsdk_log",
                                "YAdStore: Found and dequeued the handler for " + adCallParameters.toString(),
                                Constants.LogSensitivity.YAHOO_SENSITIVE);

                        break;
                    } else {
                        // Reset so that a full pass with no match returns null instead of the last
                        // handler looked at.
                        adReadyHandler = null;
                    }
                }
            } else {
                YAdLog.d("yadsdk_log",
                        "YAdStore: The requested Ad Store Entry doesn't exist anymore!",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }

        return adReadyHandler;

    }

    //
    // ========= Methods for Handling CSC_Ads + Non-CSC Network calls ============//
    //

    /**
     * Enqueue a CSC Ad corresponding to an entry in the AD Store
     * 
     * @param adCallParameters
     *            Map object containing the AD call parameters
     * @param yAd
     *            object to be enqueued
     */
    public void enqueueCSCAd(HashMap<String, String> adCallParameters, YAd yAd) {

        synchronized (mInstance) {

            YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

            if (adStoreEntry != null) {

                // Null ads are never queued. So remove() in the dequeue methods never yields null,
                // and toString() there is called on a real ad.
                if (yAd != null) {

                    adStoreEntry.mCSCAdPool.add(yAd);

                    YAdLog.i("yadsdk_log", "YAdStore: Enqueued the CSC Ad for " + adCallParameters.toString()
                            + " .Total CSC Ad Count:" + adStoreEntry.mCSCAdPool.size(),
                            Constants.LogSensitivity.YAHOO_SENSITIVE);

                } else {
                    YAdLog.i("yadsdk_log",
                            "YAdStore: The CSC YAD passed for enqueueing is NULL for " + adCallParameters.toString(),
                            Constants.LogSensitivity.YAHOO_SENSITIVE);
                }

            } else {
                YAdLog.i("yadsdk_log",
                        "YAdStore: The AD Store Entry for " + adCallParameters.toString()
                                + " does not exist!!! Not able to enqueue the CSC Ad!",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }
    }

    /**
     * Dequeues the first available CSC ad for the given AD call parameters
     * 
     * @param adCallParameters
     *            Map object containing the AD call parameters
     * @return The dequeued {@link com.yahoo.yadsdk.ads.YAd yahoo's ad object}
     *         if found, null otherwise
     */
    public YAd dequeueCSCAd(HashMap<String, String> adCallParameters) {

        YAd yahooAdObject = null;

        synchronized (mInstance) {

            YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

            try {
                if (adStoreEntry != null) {

                    // remove() throws NoSuchElementException on an empty pool. It is caught below,
                    // so an empty pool returns null, just as a missing entry does.
                    yahooAdObject = adStoreEntry.mCSCAdPool.remove();

                    YAdLog.d("yadsdk_log",
                            "YAdStore: Returning the CSC Ad: " + yahooAdObject.toString(),
                            Constants.LogSensitivity.YAHOO_SENSITIVE);
                    YAdLog.d("yadsdk_log", "YAdStore: Total CSC Ad Count:" + adStoreEntry.mCSCAdPool.size(),
                            Constants.LogSensitivity.YAHOO_SENSITIVE);

                } else {
                    YAdLog.i("yadsdk_log",
                            "YAdStore: The AD Store Entry for " + adCallParameters.toString()
                                    + " does not exist!!! Not able to dequeue the CSC Ad!",
                            Constants.LogSensitivity.YAHOO_SENSITIVE);
                }
            } catch (NoSuchElementException e) {
                YAdLog.w("yadsdk_log",
                        "YAdStore: The CSC AD for " + adCallParameters.toString()
                                + " does not exist!!! Not able to dequeue the CSC Ad!",
                        Constants.LogSensitivity.YAHOO_SENSITIVE, e);
            } catch (Exception e) {
                YAdLog.w("yadsdk_log",
                        "YAdStore: Some exception occured for " + adCallParameters.toString()
                                + "!!! Not able to dequeue the CSC Ad!",
                        Constants.LogSensitivity.YAHOO_SENSITIVE, e);
            }
        }

        return yahooAdObject;
    }

    /**
     * Enqueue a non-CSC Ad corresponding to an entry in the Ad Store
     * 
     * @param adCallParameters
     *            Map object containing the AD call parameters
     * @param yAd
     *            object to be enqueued
     */
    public void enqueueNonCSCAd(HashMap<String, String> adCallParameters, YAd yAd) {

        synchronized (mInstance) {

            YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

            if (adStoreEntry != null) {

                if (yAd != null) {

                    adStoreEntry.mNonCSCAdPool.add(yAd);

                    YAdLog.i("yadsdk_log", "YAdStore: Enqueued the non-CSC Ad for " + adCallParameters.toString()
                            + " .Total Non-CSC Ad Count:" + adStoreEntry.mNonCSCAdPool.size(),
                            Constants.LogSensitivity.YAHOO_SENSITIVE);

                } else {
                    YAdLog.i("yadsdk_log",
                            "YAdStore: The CSC YAD passed for enqueueing is NULL for " + adCallParameters.toString(),
                            Constants.LogSensitivity.YAHOO_SENSITIVE);
                }

            } else {
                YAdLog.i("yadsdk_log",
                        "YAdStore: The AD Store Entry for " + adCallParameters.toString()
                                + " does not exist!!! Not able to enqueue the non-CSC Ad!",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }
    }

    /**
     * Dequeues the first available Non-CSC ad for the given AD call parameters
     * 
     * @param adCallParameters
     *            Map object containing the AD call parameters
     * @return The dequeued {@link com.yahoo.yadsdk.ads.YAd ad object}
     *         if found, null otherwise
     */
    public YAd dequeueNonCSCAd(HashMap<String, String> adCallParameters) {

        YAd yahooAdObject = null;

        synchronized (mInstance) {

            YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

            try {

                if (adStoreEntry != null) {
                    // As with the CSC pool, an empty pool ends in the NoSuchElementException catch
                    // and the method returns null.
                    yahooAdObject = adStoreEntry.mNonCSCAdPool.remove();

                    YAdLog.d("yadsdk_log",
                            "YAdStore: Returning the non-CSC Ad: " + yahooAdObject.toString(),
                            Constants.LogSensitivity.YAHOO_SENSITIVE);
                    YAdLog.d("yadsdk_log",
                            "YAdStore: Total Non-CSC Ad Count:" + adStoreEntry.mNonCSCAdPool.size(),
                            Constants.LogSensitivity.YAHOO_SENSITIVE);

                } else {
                    YAdLog.i("yadsdk_log",
                            "YAdStore: The AD Store Entry for " + adCallParameters.toString()
                                    + " does not exist!!! Not able to dequeue the non-CSC Ad!",
                            Constants.LogSensitivity.YAHOO_SENSITIVE);
                }
            } catch (NoSuchElementException e) {
                YAdLog.w("yadsdk_log",
                        "YAdStore: The Non-CSC AD for " + adCallParameters.toString()
                                + " does not exist!!! Not able to dequeue the Non-CSC Ad!",
                        Constants.LogSensitivity.YAHOO_SENSITIVE, e);
            } catch (Exception e) {
                YAdLog.w("yadsdk_log",
                        "YAdStore: Some exception occured for " + adCallParameters.toString()
                                + "!!! Not able to dequeue the Non-CSC Ad!",
                        Constants.LogSensitivity.YAHOO_SENSITIVE, e);
            }
        }

        return yahooAdObject;
    }

    /**
     * Check on the Ad store corresponding to the given AD call parameters about
     * the need for requesting ads to fill up the pool
     * 
     * @param adCallParameters
     * @return
     */
    public boolean isAtLowWaterMarkOnAdStore(HashMap<String, String> adCallParameters) {

        boolean atLowWaterMark = false;

        synchronized (mInstance) {

            YAdStoreEntry adStoreEntry = getAdStoreEntry(adCallParameters);

            if (adStoreEntry != null) {
                // A missing entry reports not low, so no refill is requested for it.
                atLowWaterMark = adStoreEntry.checkIfAtLowWaterMark();

            }
        }
        return atLowWaterMark;
    }

    /**
     * Expires ads from the ad store which are expired as per the impression
     * count or the expiry time which they were initially supplied with.
     * 
     */
    public void expireAd() {

        synchronized (mInstance) {
            YAdLog.i("yadsdk_log", "YAdStore: The expiry thread have been started!!!",
                    Constants.LogSensitivity.YAHOO_SENSITIVE);

            // Every key is processed under the store lock, so no entry is added or removed during
            // the walk.
            for (AdPrimaryKey adStoreKey : mAdStore.keySet()) {
                processExpiry(adStoreKey);
            }
        }

        // De-referencing of the instance
        mYAdService = null;
    }

    private void processExpiry(AdPrimaryKey adStoreKey) {
        // Any exception is caught here, per key, so a failure on one entry still lets the loop in
        // expireAd go on to the next key.
        try {
            YAdStoreEntry adStoreEntry = mAdStore.get(adStoreKey);
            // Only the CSC pool is scanned; ads in the non-CSC pool are not checked for expiry
            // here.
            Queue<YAd> adPool = adStoreEntry.mCSCAdPool;
            Iterator<YAd> iter = adPool.iterator();

            // The service reference is fetched on first use and kept for the rest of the expireAd
            // pass, which clears it at the end.
            if (mYAdService == null) {
                mYAdService = YAdService.getInstance();
            }

            // Lock order here is the store lock (taken in expireAd) and then the service lock. Any
            // other path that takes both must take them in the same order, or two threads can each
            // hold one and wait on the other.
            synchronized (mYAdService) {
                while (iter.hasNext()) {
                    YAd yAd = iter.next();
                    // We check if an Ad gets expired or not
                    if (isAdExpired(yAd)) {
                        // The preloaded views for the ad are destroyed while the ad is still in
                        // the pool, before it is removed and before a refill is requested.
                        mYAdService.destroyPreLoadedAdViews(yAd, adStoreKey.mHashAdPrimaryKey, mInstance);
                        // Removal goes through the iterator so the walk over the pool can go on.
                        // Removing from the queue directly while iterating makes the next call to
                        // next() throw ConcurrentModificationException, which the catch below
                        // turns into an early end for this key.
                        iter.remove();

                        // Runs once per expired ad, so a pool that loses three ads triggers three
                        // checks.
                        mYAdService.initiateCheckForLowWaterMarkAndRequestAd(adStoreKey.mHashAdPrimaryKey, true);

                        YAdLog.i("yadsdk_log", "YAdStore: Expired the Ad for " + adStoreKey.mHashAdPrimaryKey.toString(),
                                Constants.LogSensitivity.YAHOO_SENSITIVE);
                    }
                }
            }
        } catch (Exception e) {
            YAdLog.e("yadsdk_log", "YAdStore: Expiry theread has run into issues!!!", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }
    }

    /**
     * A null ad counts as expired. Otherwise an ad expires when its served impressions reach the
     * maximum, or when its expiry time, in epoch seconds, is at or before now. Example: mMaxCount
     * 3 with 3 impressions served is expired. With mExpiryTime 1000, a clock of 999500 ms divides
     * down to 999 and the ad lives, while 1000000 ms gives 1000 and it expires.
     */
    public boolean isAdExpired(YAd yAd) {
        boolean isExpired = true;
        if (yAd != null) {
            // Check if the ad has expired based on the impression count or expiry time
            // if either of those has occurred, then the ad should be removed from the AD store
            isExpired = (yAd.mMaxCount <= yAd.mNumImpressionsServed) ||
                    (yAd.mExpiryTime <= (System.currentTimeMillis() / 1000));
        }
        return isExpired;
    }

    /**
     * Checks if any adcontainer is registered in the AD store
     * 
     * @return boolean adcontainer presence flag
     */
    public boolean isAnyAdContainerCurrentlyRegistered() {

        boolean isAdContainerPresent = false;

        synchronized (mInstance) {

            // Check if there are any ad store entries yet
            if (mAdStore != null) {
                for (AdPrimaryKey adStoreKey : mAdStore.keySet()) {
                    YAdStoreEntry adStoreEntry = mAdStore.get(adStoreKey);
                    // Stops at the first entry with a positive count. A negative count set through
                    // setAdContainerCount does not count as registered.
                    if (adStoreEntry.mAdContainerCount > 0) {
                        isAdContainerPresent = true;

                        break;
                    }
                }
            }
        }

        return isAdContainerPresent;
    }

    /**
     * Per-parameter state. The fields are package-private and are read and changed by YAdStore
     * under the mInstance lock. The three queues are FIFO LinkedLists created with the entry.
     */
    public class YAdStoreEntry {

        int mAdContainerCount = 0;
        boolean mIsAdRequestPending = false;
        int mAdFetchFailureCount = 0;
        boolean mIsPreLoadedAdPresent = false;

        Queue<YAd> mCSCAdPool;
        Queue<YAd> mNonCSCAdPool;
        Queue<YAdReadyCallback> mAdReadyHandlerPool;

        /**
         * The default constructor
         */
        public YAdStoreEntry() {

            mCSCAdPool = new LinkedList<YAd>();
            mNonCSCAdPool = new LinkedList<YAd>();
            mAdReadyHandlerPool = new LinkedList<YAdReadyCallback>();
        }

        /**
         * Checks if the Ad store is at the low water mark. With CSC ads
         * enabled, low water mark is the (n+1)th ad where n is the number of
         * containers registered. Without CSC Ads, low water mark is based on
         * ad request handlers queued against the object
         * 
         * @return boolean true if the ad store is at low water mark, false
         *         otherwise
         */
        public boolean checkIfAtLowWaterMark() {

            boolean atLowWaterMark = false;

            // Check the state of the ad store based on if CSC ads is being used
            // or not
            if (checkIfCSCAdsAreEnabled()) {

                // CSC Ads - base the low water mark on available csc ad so far.
                int cscAdLowWaterMark = mAdContainerCount + 1;

                // With CSC ads on, no containers means never low, and any non-CSC ad also means
                // not low, letting the CSC ads drain. Otherwise the entry is low when CSC ads
                // number fewer than containers plus one. Example: 2 containers and 2 CSC ads gives
                // 2 < 3, so low; a third ad makes it not low.
                if (mAdContainerCount == 0) {
                    atLowWaterMark = false;

                } else if (mNonCSCAdPool.size() >= 1) {
                    // We do not need to keep track of CSC ads when we have non-csc ads
                    // We let the CSC ads (if any) to be emptied
                    atLowWaterMark = false;

                } else if (mCSCAdPool.size() < cscAdLowWaterMark) {
                    atLowWaterMark = true;
                }

            } else {

                // Non-CSC Scenario
                if (mAdReadyHandlerPool.size() > 0) {
                    // Without CSC ads, any waiting handler marks the entry as low.
                    atLowWaterMark = true;
                }

            }

            return atLowWaterMark;
        }

        public boolean checkIfCSCAdsAreEnabled() {

            // Are the CSC ads are enabled
            boolean isEnabled = false;
            String isCscAdEnabled = "";

            // Uses the outer store's configuration manager, which getInstance sets.
            isCscAdEnabled = mConfigurationManager.getConfigurationValue("EnableCSCAds");
            // Only the text true, in any letter case, enables CSC ads; any other value leaves them
            // off.
            isEnabled = isCscAdEnabled.equalsIgnoreCase("true") ? true : false;

            return isEnabled;
        }

    }

    public class AdPrimaryKey {

        HashMap<String, String> mHashAdPrimaryKey;

        public AdPrimaryKey(HashMap<String, String> adCallParameters) {

            // The parameters are copied, so a caller changing its own map after the call changes
            // neither this key's hash nor its equality. Otherwise the entry could no longer be
            // found in the HashMap.
            mHashAdPrimaryKey = new HashMap<String, String>(adCallParameters);
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // The outer store's hash is mixed in because equals also requires the same outer
            // store. Example with one entry: result = 31 * (31 * 1 + storeHash) + valueHash.
            result = prime * result + getOuterType().hashCode();

            // Keys are walked in sorted order so the hash does not depend on HashMap iteration
            // order. Two maps with equal contents built in different orders get the same hash.
            // Only the values feed the hash; the keys just fix their order.
            Set<String> adPrimaryKey = new TreeSet<String>(mHashAdPrimaryKey.keySet());
            for (String key : adPrimaryKey) {
                result = prime * result + mHashAdPrimaryKey.get(key).hashCode();
            }

            return result;
        }

        @Override
        public boolean equals(Object obj) {

            if (this == obj) {
                return true;
            }

            if (obj == null) {
                return false;
            }

            if (getClass() != obj.getClass()) {
                return false;
            }

            YAdStore.AdPrimaryKey other = (AdPrimaryKey) obj;
            // Keys belonging to different store instances are never equal.
            if (!getOuterType().equals(other.getOuterType())) {
                return false;
            }

            if ((mHashAdPrimaryKey == null && other.mHashAdPrimaryKey != null)
                    || (mHashAdPrimaryKey != null && other.mHashAdPrimaryKey == null)) {
                return false;
            }

            else if (this.mHashAdPrimaryKey.size() == other.mHashAdPrimaryKey.size()) {

                for (Iterator<String> i = this.mHashAdPrimaryKey.keySet().iterator(); i.hasNext();) {
                    String key = i.next();

                    if (other.mHashAdPrimaryKey.containsKey(key)) {
                        String value = this.mHashAdPrimaryKey.get(key);
                        String value2 = other.mHashAdPrimaryKey.get(key);

                        if (value.equals(value2)) {
                            continue;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }

                return true;
            }

            return false;
        }

        /**
         * Returns the enclosing store; equals and hashCode use it to tie the key to its store.
         */
        private YAdStore getOuterType() {

            return YAdStore.this;
        }
    }
}
