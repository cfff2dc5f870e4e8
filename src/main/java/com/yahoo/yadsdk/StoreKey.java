/*
 * Map key for AdStore that identifies an entry by its owning store and the contents of a parameter
 * map. The map is copied at construction, so later changes to the caller's map do not move the
 * key. equals and hashCode both treat the values as Strings.
 */
package com.yahoo.yadsdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

public final class StoreKey {
	final AdStore owner;

	HashMap params;

	public StoreKey(AdStore store, HashMap p) {
		owner = store;
		params = new HashMap(p);
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		StoreKey obj = (StoreKey) o;
		if (!owner.equals(obj.owner))
			return false;
		if ((params == null && obj.params != null)
		    || (params != null && obj.params == null))
			return false;
		else if (params != null && obj.params != null) { //Both the params are not null
			if (params.size() != obj.params.size())
				return false;
			// Sizes are checked first, and then each key's value is compared, so {a=1,b=2} equals
			// {b=2,a=1}.
			Iterator iterator = params.keySet().iterator(); //Iterate on the first ones keys
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				if (obj.params.containsKey(key)) {
					String oldValue = (String) params.get(key);
					Object newValue = obj.params.get(key);
					// Values must be non-null Strings; the cast and the equals call depend on it.
					if (!oldValue.equals(newValue)) {
						return false;
					}
				}
				else { //Object doesn't has a key
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public final int hashCode() {
		int result = 31 + owner.hashCode();
		// Keys are sorted so the hash does not depend on HashMap iteration order, which keeps it
		// consistent with equals. Only the values, not the keys, feed the hash.
		TreeSet allKeys = new TreeSet(params.keySet());
		Iterator iterator = allKeys.iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			result = result * 31 + ((String) params.get(key)).hashCode();
		}
		return result;
	}
}
