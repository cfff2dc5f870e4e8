/*
 * Process-wide store of string settings backed by the private SharedPreferences file "adsettings".
 * getInstance() creates the single instance lazily under a class lock. loadPreferences() must be
 * called with a Context first, since getValue() and saveSettings() both treat missing preferences
 * as having no store.
 */
package com.yahoo.yadsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.yahoo.yadsdk.Constants.LogSensitivity;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SettingsStore {

	protected SharedPreferences preferences;

	private static SettingsStore instance = null;

	private final String prefsName = "adsettings";

	protected SettingsStore() {
		// should not be instantiated directly
	}

	/**
	 * Singleton instance of Settings Store
	 */
	public static SettingsStore getInstance() {
		// making it thread safe
		synchronized (SettingsStore.class) {
			if (instance == null) {
				instance = new SettingsStore();
			}
			return instance;
		}
	}

	public final String getValue(String key) {
		String returnVal = null;
		Logger.verbose("yadsdk_log", "Getting value for key = " + key,
				LogSensitivity.YAHOO_SENSITIVE);
		// Returns null both when preferences are not loaded yet and when the key is absent, so
		// callers cannot tell these cases apart.
		if (this.preferences != null && this.preferences.contains(key)) {
			Logger.verbose("yadsdk_log",
					"Store contains key = " + key,
					LogSensitivity.YAHOO_SENSITIVE);
			returnVal = this.preferences.getString(key, null);
			Logger.verbose("yadsdk_log",
					"returning value = " + returnVal,
					LogSensitivity.YAHOO_SENSITIVE);
		}
		return returnVal;
	}

	public final void loadPreferences(Context applicationContext) {
		if (applicationContext != null) {
			// A later call replaces the preferences object; with a null context any previously
			// loaded one is kept.
			this.preferences = applicationContext.getSharedPreferences(
					this.prefsName, Context.MODE_PRIVATE);
		} else {
			Logger.error("yadsdk_log",
					"Not able to save the adsettings",
					LogSensitivity.WHOLE_WORLD);
		}
	}

	/**
	 * Synchronized so concurrent saves do not interleave their edits; a null map is ignored.
	 */
	public synchronized final void saveSettings(Map<String, String> settings) {
		if (settings != null) {
			if (this.preferences == null) {
				Logger.error("yadsdk_log",
						"Don't have the settings store to save the settings",
						LogSensitivity.WHOLE_WORLD);
			} else {
				SharedPreferences.Editor prefsEditor = this.preferences.edit();
				Set<Map.Entry<String, String>> set = settings.entrySet();
				Iterator<Map.Entry<String, String>> iterator = set.iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> me = (Map.Entry<String, String>) iterator
							.next();
					String token = (String) me.getKey();
					String value = (String) me.getValue();
					Logger.info("yadsdk_log",
							"Putting " + token + "in settings store with value = "
									+ value, LogSensitivity.YAHOO_SENSITIVE);
					prefsEditor.putString(token, value);
				}
				// commit() writes all entries from the map as one edit before returning; keys not
				// in the map are left untouched.
				prefsEditor.commit();
			}

		}
	}
}
