/*
 * Keeps one process-wide store that maps each distinct ad-parameter map to a StoreEntry holding
 * queues of CSC ads, non-CSC ads and waiting callbacks, plus counters and flags. Callers first
 * make an entry with getOrCreateEntry. Every other accessor builds a StoreKey from the same params
 * to find that entry, and logs and returns 0, false or null when none exists. Most methods lock
 * the singleton instance, so getInstance must have run before they are called. expireAds and
 * needsAdFetch read these per-entry values to drop stale CSC ads and to decide when another fetch
 * is worthwhile.
 */
package com.yahoo.yadsdk;

import android.content.Context;

import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.YConfigurationManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;

public class AdStore {
	/**
	 * Lazily built by getInstance and used as the lock object by most methods; synchronized on a
	 * null instance would throw NullPointerException.
	 */
	private static AdStore instance = null;

	/**
	 * Raw map from StoreKey to StoreEntry; keys compare by owner and parameter contents, so a
	 * fresh StoreKey built from equal params finds the same entry.
	 */
	private Map entries = null;

	/**
	 * AdService handle used only inside expireAds; it is fetched lazily there and set back to null
	 * when each pass ends.
	 */
	public AdService expiryHelper = null;

	/**
	 * Read by needsAdFetch through entry.store for the "EnableCSCAds" setting.
	 */
	public YConfigurationManager configManager = null;

	/**
	 * Instances are meant to come from getInstance, which is what fills entries and configManager;
	 * a store built any other way keeps entries null.
	 */
	protected AdStore() {}

	public static AdStore getInstance() {
		// Class-level lock so two threads cannot both see instance as null and build separate
		// stores.
		synchronized (AdStore.class) {
			if (instance == null) {
				Logger
				    .info(
				        "yadsdk_log",
				        "YAdStore: No instance of AD store has been created...Let's create one...",
				        Constants.LogSensitivity.YAHOO_SENSITIVE);
				instance = new AdStore();
				instance.entries = new HashMap();
				if (instance.configManager == null)
					instance.configManager = YConfigurationManager.getInstance();
				Logger
				    .info(
				        "yadsdk_log",
				        "YAdStore: An empty store instance has been created...",
				        Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		}
		return instance;
	}

	/**
	 * An ad counts as expired once its served impressions reach mMaxCount or its expiry time is at
	 * or before now; e.g. mMaxCount 3 with 3 served expires, as does mExpiryTime 1000 when now is
	 * 1000. Reporting true also sends an "adex" event as a side effect, while a null ad gives
	 * false and sends nothing.
	 */
	public static boolean isExpired(YAd ad, Context context) {
		boolean expired = false;

		if (ad != null) {
			// Milliseconds are cut to whole seconds so they can be compared with mExpiryTime in
			// epoch seconds.
			long currentEpochTs = System.currentTimeMillis() / 1000L;
			if (ad.mMaxCount <= ad.mNumImpressionsServed
			    || ad.mExpiryTime <= currentEpochTs) {
				MiscUtils.sendAdEvent(context, "adex", ad, null);
				expired = true;
			}
		}
		return expired;
	}

	/**
	 * Lookup and insert run under one lock, so two callers with equal params cannot each create an
	 * entry; repeated calls with equal params return the same entry.
	 */
	public final StoreEntry getOrCreateEntry(HashMap params) {
		synchronized (this) {
			StoreEntry entry = getEntry(params);
			if (entry == null) {
				entry = new StoreEntry(this);
				// StoreKey copies params, so later changes to the caller's map do not alter the
				// stored key.
				StoreKey key = new StoreKey(this, params);
				instance.entries.put(key, entry);
				Logger.info(
				    "yadsdk_log",
				    "YAdStore: An empty store entry has been created for "
				        + params.toString(),
				    Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
			return entry;
		}
	}

	/**
	 * One pass over every entry under the store lock: each CSC ad that isExpired reports has its
	 * preloaded view destroyed, is removed from the queue, and triggers a fetch request for that
	 * entry's params. The non-CSC queue is not examined here.
	 */
	public final void expireAds(Context context) {
		synchronized (instance) {
			Logger.info("yadsdk_log",
			    "YAdStore: The expiry thread have been started!!!",
			    Constants.LogSensitivity.YAHOO_SENSITIVE);

			// Entries are never removed from the map during this walk; only the ads inside each
			// entry's queue are.
			Iterator storeKeySet = entries.keySet().iterator();
			while (storeKeySet.hasNext()) {
				StoreKey key = (StoreKey) storeKeySet.next();

				try {

					StoreEntry entry = (StoreEntry) entries.get(key);
					// Ads are removed through this iterator so the queue can shrink while it is
					// walked without a ConcurrentModificationException.
					Iterator iterator = entry.cscAds.iterator();
					if (expiryHelper == null) {
						expiryHelper = AdService.getInstance();
					}
					//Locking the service instance while this entry's ads are expired
					synchronized (expiryHelper) {
						while (iterator.hasNext()) {
							YAd ad = (YAd) iterator.next();
							if (isExpired(ad, context)) { //Checking if the ad is qualified for expiry
								//Expiring one by one
								expiryHelper.destroyPreLoadedView(ad, key.params, instance);
								iterator.remove();
								expiryHelper.requestFetch(key.params, true);
								Logger.info(
								    "yadsdk_log",
								    "YAdStore: Expired the Ad for " + key.params.toString(),
								    Constants.LogSensitivity.YAHOO_SENSITIVE);
							}
						}
					}

				}
				catch (Exception e) {
					// A failure in one entry is logged and the loop moves on to the next key, so
					// expiry of the other entries still runs.
					Logger.error("yadsdk_log",
					    "YAdStore: Expiry theread has run into issues!!!",
					    Constants.LogSensitivity.YAHOO_SENSITIVE, e);
				}

			}
			//Ads have been expired and new fetch requests dispatched
			expiryHelper = null; //Reset the helper
		}

	}

	/**
	 * Null handlers and unknown params are logged and ignored; the caller gets no signal that
	 * nothing was queued.
	 */
	public final void enqueueHandler(HashMap params, AdCallback handler) {
		if (handler == null) {
			Logger.warn("yadsdk_log",
			    "YAdStore: The given handler is null! Not enqueuing the handler...",
			    Constants.LogSensitivity.YAHOO_SENSITIVE);
			return;
		}
		synchronized (instance) {
			StoreEntry entry = getEntry(params);
			if (entry != null) {
				Logger.info("yadsdk_log",
				    "YAdStore: Enqueued the handler for " + params.toString(),
				    Constants.LogSensitivity.YAHOO_SENSITIVE);
				entry.handlers.add(handler);
			}
			else {
				Logger.warn("yadsdk_log",
				    "YAdStore: The AD Store Entry for " + params.toString()
				        + " does not exist!!! Not able to enqueue the handler!!!",
				    Constants.LogSensitivity.YAHOO_SENSITIVE);
			}

		}
	}

	/**
	 * Only stores the flag; isPreloaded is the method in this class that reads it.
	 */
	public final void setPreloaded(HashMap params, boolean preloaded) {
		synchronized (instance) {
			StoreEntry entry = getEntry(params);
			if (entry != null) {
				Logger.info("yadsdk_log",
				    "YAdStore: Set the pre-loaded ad flag for " + params.toString(),
				    Constants.LogSensitivity.YAHOO_SENSITIVE);
				entry.preloaded = preloaded;
			}
			else {
				Logger
				    .warn("yadsdk_log",
				        "YAdStore: The AD Store Entry for "
				            + params.toString()
				            + " does not exist!!! Not able to set the pre-loaded ad flag!!!",
				        Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		}
	}

	/**
	 * Returns true only when the entry exists, the ad is non-null and the queue accepts it; a
	 * LinkedList accepts every offer, so false means a missing entry or a null ad.
	 */
	public final boolean enqueueCscAd(HashMap params, YAd ad) {
		boolean success = false;
		synchronized (instance) {
			StoreEntry entry = getEntry(params);
			if (entry != null) {
				if (ad != null) {
					success = entry.cscAds.offer(ad);
					Logger.info("yadsdk_log",
					    "YAdStore: Enqueued the CSC Ad for " + params.toString()
					        + " .Total CSC Ad Count:" + entry.cscAds.size(),
					    Constants.LogSensitivity.YAHOO_SENSITIVE);
				}
				else {
					Logger
					    .info("yadsdk_log",
					        "YAdStore: The CSC YAD passed for enqueueing is NULL for "
					            + params.toString(),
					        Constants.LogSensitivity.YAHOO_SENSITIVE);
				}
			}
			else {
				Logger
				    .info("yadsdk_log",
				        "YAdStore: The AD Store Entry for "
				            + params.toString()
				            + " does not exist!!! Not able to enqueue the CSC Ad!",
				        Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		}
		return success;
	}

	/**
	 * Matches by identity (==), not equals, and removes only the first match. Returns that
	 * handler, or null when the handler is null, the entry is missing or the handler is not
	 * queued.
	 */
	public final AdCallback dequeueHandler(HashMap params, AdCallback handler) {
		AdCallback foundHandler = null;
		if (handler == null) {
			return foundHandler;
		}

		synchronized (AdStore.instance) {
			StoreEntry entry = getEntry(params);
			if (entry != null) {
				Iterator iterator = entry.handlers.iterator();
				AdCallback auxHandler = null;
				while (iterator.hasNext()) {
					auxHandler = (AdCallback) iterator.next();
					if (auxHandler == handler) {
						iterator.remove();
						foundHandler = auxHandler;
						Logger.info("yadsdk_log",
						    "YAdStore: Found and dequeued the handler for " + params.toString(),
						    Constants.LogSensitivity.YAHOO_SENSITIVE);
						break;
					}
				}
			}
			else {
				Logger.debug("yadsdk_log",
				    "YAdStore: The requested Ad Store Entry doesn't exist anymore!",
				    Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		}

		return foundHandler;
	}

	/**
	 * Unlocked lookup; the other methods call it while holding the store lock. Each call builds a
	 * throwaway StoreKey that copies params, so params must not be null.
	 */
	public final StoreEntry getEntry(HashMap params) {
		StoreEntry entry = (StoreEntry) entries.get(new StoreKey(this, params));
		return entry;
	}

	public final void setPendingRequest(HashMap params, boolean pending) {
		synchronized (AdStore.instance) {
			StoreEntry entry = getEntry(params);
			if (entry != null) {
				Logger.info("yadsdk_log",
				    "YAdStore: Set the pending AD request flag for " + params.toString()
				        + " to " + pending, Constants.LogSensitivity.YAHOO_SENSITIVE);
				entry.pendingRequest = pending;
			}
			else {
				Logger
				    .warn("yadsdk_log",
				        "YAdStore: The AD Store Entry for "
				            + params.toString()
				            + " does not exist!!! Not able to set the pending AD request flag!!!",
				        Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		}
	}

	/**
	 * True as soon as any entry has a positive containerCount; false on an empty store.
	 */
	public final boolean hasContainers() {
		boolean hasContainers = false;
		synchronized (instance) {
			if (entries != null) {
				Iterator storeKeySet = entries.keySet().iterator();
				while (storeKeySet.hasNext()) {
					StoreKey key = (StoreKey) storeKeySet.next();
					StoreEntry entry = (StoreEntry) entries.get(key);
					if (entry.containerCount > 0) {
						hasContainers = true;
						break;
					}
				}
			}
		}
		return hasContainers;
	}

	/**
	 * Same contract as enqueueCscAd, applied to the non-CSC queue.
	 */
	public final boolean enqueueNonCscAd(HashMap params, YAd ad) {
		boolean success = false;
		synchronized (instance) {
			StoreEntry entry = getEntry(params);
			if (entry != null) {
				if (ad != null) {
					success = entry.nonCscAds.offer(ad);
					Logger.info("yadsdk_log",
					    "YAdStore: Enqueued the non-CSC Ad for " + params.toString()
					        + " .Total Non-CSC Ad Count:" + entry.nonCscAds.size(),
					    Constants.LogSensitivity.YAHOO_SENSITIVE);
				}
				else {
					Logger
					    .info("yadsdk_log",
					        "YAdStore: The CSC YAD passed for enqueueing is NULL for "
					            + params.toString(),
					        Constants.LogSensitivity.YAHOO_SENSITIVE);
				}
			}
			else {
				Logger
				    .info("yadsdk_log",
				        "YAdStore: The AD Store Entry for "
				            + params.toString()
				            + " does not exist!!! Not able to enqueue the non-CSC Ad!",
				        Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		}
		return success;
	}

	/**
	 * Returns the new count, or 0 when the entry is missing; a first increment from 0 returns 1.
	 */
	public final int incrementContainerCount(HashMap params) {
		int containerCount = 0;
		synchronized (instance) {
			StoreEntry entry = getEntry(params);
			if (entry != null) {
				entry.containerCount = entry.containerCount + 1;
				Logger.info("yadsdk_log",
				    "YAdStore: Incremented the Container Count for " + params.toString()
				        + " to " + entry.containerCount,
				    Constants.LogSensitivity.YAHOO_SENSITIVE);
				containerCount = entry.containerCount;
			}
			else {
				Logger
				    .warn("yadsdk_log",
				        "YAdStore: The AD Store Entry for "
				            + params.toString()
				            + " does not exist!!! Not able to increment the Container Count!!!",
				        Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		}
		return containerCount;
	}

	/**
	 * The count stops at zero: decrementing 0 leaves 0 and only logs. Returns the resulting count,
	 * which is also 0 when the entry is missing.
	 */
	public final int decrementContainerCount(HashMap params) {
		int containerCount = 0;
		synchronized (instance) {
			StoreEntry entry = getEntry(params);
			if (entry != null) {
				if (entry.containerCount > 0) {
					entry.containerCount = entry.containerCount - 1;
					Logger.info("yadsdk_log",
					    "YAdStore: Decrementing the Container Count for " + params.toString()
					        + " to " + entry.containerCount,
					    Constants.LogSensitivity.YAHOO_SENSITIVE);
				}
				else {
					Logger.info("yadsdk_log",
					    "YAdStore: Not decrementing the Container Count for "
					        + params.toString() + " because it is already at "
					        + entry.containerCount, Constants.LogSensitivity.YAHOO_SENSITIVE);
				}
				containerCount = entry.containerCount;
			}
			else {
				Logger
				    .warn("yadsdk_log",
				        "YAdStore: The AD Store Entry for "
				            + params.toString()
				            + " does not exist!!! Not able to decrement the Container Count!!!",
				        Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		}
		return containerCount;
	}

	/**
	 * 0 also when the entry is missing.
	 */
	public final int getContainerCount(HashMap params) {
		synchronized (instance) {
			StoreEntry entry = getEntry(params);
			return (entry == null) ? 0 : entry.containerCount;
		}
	}

	/**
	 * Hands back the live queue itself, not a copy, so anything the caller does to it changes the
	 * store outside the store lock; null when the entry is missing.
	 */
	public final Queue getCscAdQueue(HashMap params) {
		Queue cscAdsQueue = null;
		synchronized (instance) {
			StoreEntry entry = getEntry(params);
			if (entry != null) {
				cscAdsQueue = entry.cscAds;
			}
		}
		return cscAdsQueue;
	}

	public final int getCscAdCount(HashMap params) {
		int cscAdCount = 0;
		synchronized (instance) {
			StoreEntry entry = getEntry(params);
			if (entry != null) {
				cscAdCount = entry.cscAds.size();
			}
		}
		return cscAdCount;
	}

	public final int getNonCscAdCount(HashMap params) {
		int nonCscAdCount = 0;
		synchronized (instance) {
			StoreEntry entry = getEntry(params);
			if (entry != null) {
				nonCscAdCount = entry.nonCscAds.size();
			}
		}
		return nonCscAdCount;
	}

	public final boolean isPreloaded(HashMap params) {
		boolean isPreloaded = false;
		synchronized (instance) {
			StoreEntry entry = getEntry(params);
			if (entry != null) {
				isPreloaded = entry.preloaded;
			}
		}
		return isPreloaded;
	}

	public final boolean isPendingRequest(HashMap params) {
		boolean isPendingRequest = false;
		synchronized (AdStore.instance) {
			StoreEntry entry = getEntry(params);
			if (entry != null) {
				isPendingRequest = entry.pendingRequest;
			}
		}
		return isPendingRequest;
	}

	/**
	 * Returns the new failure count, or 0 when the entry is missing; resetFetchFailures sets the
	 * count back to 0.
	 */
	public final int incrementFetchFailures(HashMap params) {
		int fetchFailures = 0;
		synchronized (instance) {
			StoreEntry entry = getEntry(params);
			if (entry != null) {
				entry.fetchFailures = entry.fetchFailures + 1;
				Logger.info("yadsdk_log",
				    "YAdStore: Incrementing AD fetch failure count for " + params.toString()
				        + " to " + entry.fetchFailures,
				    Constants.LogSensitivity.YAHOO_SENSITIVE);
				fetchFailures = entry.fetchFailures;
			}
			else {
				Logger
				    .warn("yadsdk_log",
				        "YAdStore: The AD Store Entry for "
				            + params.toString()
				            + " does not exist!!! Not able to increment AD fetch failure count!!!",
				        Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		}
		return fetchFailures;
	}

	public final int getFetchFailures(HashMap params) {
		int fetchFailures = 0;
		synchronized (instance) {
			StoreEntry entry = getEntry(params);
			if (entry != null) {
				fetchFailures = entry.fetchFailures;
			}
		}
		return fetchFailures;
	}

	public final void resetFetchFailures(HashMap params) {
		synchronized (instance) {
			StoreEntry entry = getEntry(params);
			if (entry != null) {
				Logger.info("yadsdk_log",
				    "YAdStore: Resetting the AD fetch failure count for " + params.toString()
				        + " to 0", Constants.LogSensitivity.YAHOO_SENSITIVE);
				entry.fetchFailures = 0;
			}
			else {
				Logger
				    .warn("yadsdk_log",
				        "YAdStore: The AD Store Entry for "
				            + params.toString()
				            + " does not exist!!! Not able to reset the AD fetch failure count!!!",
				        Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		}
	}

	/**
	 * Takes the oldest queued handler, first in first out. The size check keeps remove from
	 * throwing NoSuchElementException on an empty queue.
	 */
	public final AdCallback pollHandler(HashMap params) {
		AdCallback foundHandler = null;
		synchronized (AdStore.instance) {
			StoreEntry entry = getEntry(params);
			if (entry != null && entry.handlers.size() > 0) {
				Logger.info("yadsdk_log",
				    "YAdStore: Dequeuing the handler for " + params.toString(),
				    Constants.LogSensitivity.YAHOO_SENSITIVE);
				foundHandler = (AdCallback) entry.handlers.remove();
			}
			else {
				Logger.info("yadsdk_log",
				    "YAdStore: No handler found for " + params.toString(),
				    Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		}
		return foundHandler;
	}

	/**
	 * poll gives null on an empty queue, so a null result means either a missing entry or no CSC
	 * ad waiting.
	 */
	public final YAd pollCscAd(HashMap params) {
		YAd ad = null;
		synchronized (instance) {
			StoreEntry entry = getEntry(params);
			if (entry != null) {
				ad = (YAd) entry.cscAds.poll();
				Logger.debug("yadsdk_log",
				    "YAdStore: Returning the CSC Ad: " + (ad != null ? ad.toString(): ""),
				    Constants.LogSensitivity.YAHOO_SENSITIVE);
				Logger.debug("yadsdk_log",
				    "YAdStore: Total CSC Ad Count:" + entry.cscAds.size(),
				    Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
			else {
				Logger
				    .info("yadsdk_log",
				        "YAdStore: The AD Store Entry for "
				            + params.toString()
				            + " does not exist!!! Not able to dequeue the CSC Ad!",
				        Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		}
		return ad;
	}

	/**
	 * As with pollCscAd, null means a missing entry or an empty non-CSC queue.
	 */
	public final YAd pollNonCscAd(HashMap params) {
		YAd ad = null;
		synchronized (instance) {
			StoreEntry entry = getEntry(params);
			if (entry != null) {
				ad = (YAd) entry.nonCscAds.poll();
				Logger.debug("yadsdk_log",
				    "YAdStore: Returning the non-CSC Ad: " + (ad != null ? ad.toString(): ""),
				    Constants.LogSensitivity.YAHOO_SENSITIVE);
				Logger.debug("yadsdk_log",
				    "YAdStore: Total Non-CSC Ad Count:" + entry.nonCscAds.size(),
				    Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
			else {
				Logger
				    .info("yadsdk_log",
				        "YAdStore: The AD Store Entry for "
				            + params.toString()
				            + " does not exist!!! Not able to dequeue the non-CSC Ad!",
				        Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		}
		return ad;
	}

	/**
	 * With "EnableCSCAds" on there is no fetch while there are no containers or while non-CSC ads
	 * are queued. Otherwise a fetch is allowed when handlers wait and CSC ads are fewer than
	 * containers, or when the CSC queue is empty. E.g. 3 containers, no non-CSC ads, 1 handler and
	 * 2 CSC ads gives true because 2 < 3. With no handler and those 2 CSC ads it gives false. With
	 * the setting off, a fetch is allowed only when a handler is waiting.
	 */
	public final boolean needsAdFetch(HashMap params) {
		boolean allowed = false;
		synchronized (instance) {
			StoreEntry entry = getEntry(params);
			if (entry != null) {
				// Compared case-insensitively, so "TRUE" also enables cascade ads.
				boolean fetchCascadeAds = entry.store.configManager.getConfig(
				    "EnableCSCAds").equalsIgnoreCase("true");

				if (fetchCascadeAds) {
					// Read as: containerCount is not zero and the non-CSC queue is empty.
					if (!(entry.containerCount == 0)
					    && !(entry.nonCscAds.size() > 0)) {
						if ((entry.handlers.size() > 0)
						    && ((entry.cscAds.size()) < (entry.containerCount))) {
							allowed = true;
						}
						else if (entry.cscAds.size() <= 0) {
							allowed = true;
						}
					}
				}
				else {
					if ((entry.handlers.size() > 0)) {
						allowed = true;
					}
				}
			}
		}
		return allowed;
	}

}
