/*
 * Keeps arbitrary objects under string keys in one lazily created, process-wide instance, along
 * with an on/off flag that callers set and read themselves; entries stay until delete or
 * removeValue drops them.
 */
package com.yahoo.cricket.engine;

import java.util.HashMap;
import java.util.Map;

public final class ObjectCache {

	private static ObjectCache instance = null;
	public static boolean instanceCreated = false;
	
	private Map entries = null;
	private boolean enabled = false;
	
	private ObjectCache() {
		entries = new HashMap();
	}	
	
	public static ObjectCache getInstance() {
		// instanceCreated becomes true only on the call that builds the instance, and every later
		// call resets it to false, so a caller can tell whether it was first.
		if (instance == null) {
			instance = new ObjectCache();
			instanceCreated = true;
		} else instanceCreated = false;
		return instance;
	}
	
	public final void setEnabled(boolean enable) {
		enabled = enable;
	}
	
	public final boolean getEnabled() {
		return enabled;
	}
	
	public final Object get(String key) {
		return entries.get(key);
	}
	
	public final void put(String key, Object value) {
		if (entries.containsKey(key)) entries.remove(key);
		entries.put(key, value);
	}
	
	public final void delete(String key) {
		removeValue(key);
	}
	
	public final Object removeValue(String key) {
		return entries.remove(key);
	}	
	
}
