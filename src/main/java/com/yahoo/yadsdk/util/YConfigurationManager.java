/*
 * Keeps one process-wide configuration object whose subclass is fixed by the first
 * getInstance(appId) call, and whose key/value settings live in configMap. A subclass fetches the
 * settings XML through fetchAndParse, which parses it into a map, and then calls finishFetch,
 * which sets the state, wakes the waiting listeners and schedules the next refresh.
 * persistConfiguration and restorePersisted copy configMap to and from the "adconfig" preferences,
 * stamped with "savedAt" so that isPersisted can judge the copy's age. All fetch and refresh tasks
 * share one lazily made single-thread scheduler, so they run one at a time; shutdown stops it,
 * unregisters the device receiver and drops the instance.
 */
package com.yahoo.yadsdk.util;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.yahoo.yadsdk.Constants.LogSensitivity;

import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Holds the SDK configuration (Settings.xml) of the app: one process-wide instance, fetched once
 * by a subclass (MAS when the app has a YAdSdkAppId, RMX otherwise), kept in the "adconfig"
 * preferences and refreshed after refreshInterval.
 */
public abstract class YConfigurationManager {

	/**
	 * Only NOT_INITIALIZED (the start) and INITIALIZED or INVALID (set by finishFetch) are
	 * assigned here.
	 */
	public static enum configManagerState {
		NOT_INITIALIZED, INITIALIZING, INITIALIZED, INVALID
	}

	/**
	 * Read and written only while holding the class monitor, in getInstance and shutdown.
	 */
	private static YConfigurationManager instance = null;

	/**
	 * Every access here locks configMap itself, not this, so reads never wait on the listener
	 * lock.
	 */
	protected final Map configMap = new HashMap();
	/**
	 * Written under this in finishFetch; volatile so that other threads see the new state without
	 * locking.
	 */
	protected volatile configManagerState state = configManagerState.NOT_INITIALIZED;
	protected String configUrl = null;
	protected Context context = null;
	/** Milliseconds between two fetches; a day unless the subclass shortens it. */
	protected long refreshInterval = 86400000L;
	volatile boolean retryPending = false;
	volatile boolean active = false;
	protected YNotificationReceiver deviceStatus = null;
	/**
	 * Guarded by this: addListener and finishFetch both synchronize on it.
	 */
	private final List listeners = new ArrayList();
	private ScheduledExecutorService executor = null;

	public static YConfigurationManager getInstance() {
		synchronized (YConfigurationManager.class) {
			return instance;
		}
	}

	/**
	 * The first call decides the subclass for good: after getInstance(null) has made an RMX
	 * manager, getInstance("id") still returns that one until shutdown clears it.
	 */
	public static YConfigurationManager getInstance(String appId) {
		synchronized (YConfigurationManager.class) {
			if (instance == null) {
				instance = (appId != null) ? new MasConfigurationManager() : new RmxConfigurationManager();
			}
			return instance;
		}
	}

	/** The app turns SSL on through the settings store key "enableSSL". */
	public static boolean isSslEnabled() {
		// A missing key cannot throw here, since the literal is the receiver; "TRUE" also enables
		// SSL.
		return "true".equalsIgnoreCase(SettingsStore.getInstance().getValue("enableSSL"));
	}

	protected abstract String buildUrl(String name);

	protected abstract void loadConfiguration();

	public abstract boolean fetchConfiguration(String configUrl, Context context, StateChangeListener callback);

	/** Never null: a missing key reads as "". */
	public final String getConfig(String key) {
		synchronized (configMap) {
			Object value = configMap.get(key);
			// Values come back trimmed, so " 30 " reads as "30".
			return value == null ? "" : value.toString().trim();
		}
	}

	protected final synchronized void addListener(StateChangeListener listener) {
		listeners.add(listener);
	}

	/**
	 * context must already be set. The receiver is made at most once; if one registration throws,
	 * the earlier ones stay and deviceStatus is still kept, so no later call tries again.
	 */
	protected final void registerReceiver() {
		if (deviceStatus == null) {
			deviceStatus = new YNotificationReceiver("YConfigurationManager", context, new ConfigStateListener(this));
			try {
				context.registerReceiver(deviceStatus, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
				context.registerReceiver(deviceStatus, new IntentFilter("android.intent.action.SCREEN_OFF"));
				context.registerReceiver(deviceStatus, new IntentFilter("android.intent.action.SCREEN_ON"));
				context.registerReceiver(deviceStatus, new IntentFilter("android.intent.action.USER_PRESENT"));
			} catch (Exception e) {
				Logger.warn("yadsdk_log", "YConfigurationManager: Not able to register the receiver", LogSensitivity.YAHOO_SENSITIVE, e);
			}
		}
	}

	private SharedPreferences store() {
		return context.getSharedPreferences("adconfig", Context.MODE_PRIVATE);
	}

	/** A stored copy counts while it is younger than refreshInterval. */
	protected final boolean isPersisted() {
		// A savedAt of 0 means nothing was ever saved. With a one-day interval, a copy saved an
		// hour ago passes, since 3600000 < 86400000.
		long saved = store().getLong("savedAt", 0L);
		return saved != 0L && System.currentTimeMillis() - saved < refreshInterval;
	}

	protected final void restorePersisted() {
		synchronized (configMap) {
			Iterator it = store().getAll().entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry e = (Map.Entry) it.next();
				// Only String entries are copied, so the long "savedAt" stamp never lands in
				// configMap.
				if (e.getValue() instanceof String) {
					configMap.put(e.getKey(), e.getValue());
				}
			}
		}
		// The next fetch comes a full refreshInterval after the restore, not after the copy's
		// remaining age.
		scheduleRefresh(false);
	}

	protected final void persistConfiguration() {
		// clear() drops keys no longer in configMap; "savedAt" is written last and commit() saves
		// it synchronously.
		SharedPreferences.Editor editor = store().edit().clear();
		synchronized (configMap) {
			Iterator it = configMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry e = (Map.Entry) it.next();
				if (e.getKey() != null && e.getValue() != null) {
					editor.putString(e.getKey().toString(), e.getValue().toString());
				}
			}
		}
		editor.putLong("savedAt", System.currentTimeMillis()).commit();
	}

	private synchronized ScheduledExecutorService executor() {
		if (executor == null) {
			executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("YConfigurationManager"));
		}
		return executor;
	}

	final void submitFetchTask() {
		executor().submit(new ConfigLoadRunnable(this));
	}

	/** Ends a fetch: the state follows the result and every waiting listener hears it once. */
	protected final void finishFetch(boolean success) {
		List waiting;
		// The listeners are copied and cleared under the lock and called outside it; one added
		// during the calls waits for the next fetch.
		synchronized (this) {
			state = success ? configManagerState.INITIALIZED : configManagerState.INVALID;
			waiting = new ArrayList(listeners);
			listeners.clear();
		}
		if (success) {
			// A failed fetch schedules nothing here; a retry needs an explicit
			// scheduleRefresh(true).
			scheduleRefresh(false);
		}
		for (int i = 0; i < waiting.size(); i++) {
			((StateChangeListener) waiting.get(i)).onStateChanged(success);
		}
	}

	/** A failed fetch is retried after a minute, a good one after refreshInterval. */
	protected final void scheduleRefresh(boolean retry) {
		executor().schedule(new ConfigUpdateRunnable(this), retry ? 60000L : refreshInterval, TimeUnit.MILLISECONDS);
	}

	protected final boolean fetchAndParse(URI uri, Map map) {
		HttpClientHandler handler = new HttpClientHandler();
		try {
			String xml = handler.fetch(uri, MiscUtils.getUserAgent(), null, null, context);
			// A null body returns false without parsing; the handler is closed either way.
			return xml != null && fetchAndStore(xml, map);
		} finally {
			handler.close();
		}
	}

	protected final boolean fetchAndStore(String xml, Map map) {
		SimpleDomParser parser = new SimpleDomParser();
		parser.parse(xml);
		if (parser.isParsed()) {
			synchronized (configMap) {
				// putAll merges, so keys absent from the new XML keep their old values; the lock
				// is configMap's, whichever map is passed.
				map.putAll(parser.getParams());
			}
		}
		return parser.isParsed();
	}

	/** Downloads buildUrl(name) into the app's private file fileName. */
	protected final boolean fetchAndStore(String name, String fileName) {
		HttpClientHandler handler = new HttpClientHandler();
		try {
			String body = handler.fetch(new URI(buildUrl(name)), MiscUtils.getUserAgent(), null, null, context);
			if (body == null) {
				return false;
			}
			// MODE_PRIVATE replaces any earlier file of that name; any failure, including a bad
			// URI, is logged and yields false.
			FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			try {
				out.write(body.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			Logger.warn("yadsdk_log", "YConfigurationManager: Not able to store " + name, LogSensitivity.YAHOO_SENSITIVE, e);
			return false;
		} finally {
			handler.close();
		}
	}

	public final void shutdown() {
		synchronized (YConfigurationManager.class) {
			// Locks the class, then this, so it cannot interleave with getInstance or the lazy
			// creation of the executor.
			synchronized (this) {
				if (executor != null) {
					executor.shutdownNow();
				}
			}
			try {
				if (deviceStatus != null) {
					context.unregisterReceiver(deviceStatus);
				}
			} catch (Exception e) {
				Logger.warn("yadsdk_log", "YConfigurationManager: Not able to unregister the receiver", LogSensitivity.YAHOO_SENSITIVE, e);
			}
			deviceStatus = null;
			// Only the current instance is dropped, so the next getInstance(appId) builds a fresh
			// manager.
			if (instance == this) {
				instance = null;
			}
		}
	}
}
