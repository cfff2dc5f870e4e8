/*
 * Holds page parameters as a key-value map that serializes to and from a flat JSON object.
 * Equality compares the underlying maps, and fromJSON copies every top-level key of the parsed
 * object into a fresh instance.
 */
package com.yahoo.uda.yi13n;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * PageParam will be an undifferentiated Map of a bunch of different keys and values.
 */
public class PageParams extends KeyValueContainer {

	public static final long serialVersionUID = -5002673619101822180L;

	@Override
	public boolean equals (Object o) {
		if (o == null)
			return false;
		if (o == this)
			return true;
		if (o instanceof PageParams)
		{
			PageParams pp1 = (PageParams) o;
			return this.getMap().equals(pp1.getMap());
		}
		return false;
	}

	@Override
	public int hashCode(){
		return super.hashCode();
	}

	@Override
	public String toJSON() {
		return new JSONObject(this.getMap()).toString();
	}

	/**
	 * A parse failure reaches the caller as an unchecked throw of the original JSONException.
	 * Nested objects or arrays are passed on as their parsed JSON values.
	 */
	public static PageParams fromJSON(String json) {
		PageParams pp = new PageParams();
		try {
			JSONObject jdata = new JSONObject(json);
			Iterator<String> iter = jdata.keys();
			while (iter.hasNext()) {
			    String key = iter.next();

			    pp._addPairInternal(key, jdata.get(key));
			}
		} catch (JSONException err) {
			// rethrown unchecked, the checked exception is not declared
			throw rethrow(err);
		}

		return pp;
	}

	/**
	 * Casting to the inferred type parameter lets a checked exception leave without a throws
	 * clause. The RuntimeException return type lets callers write throw rethrow(err), so the
	 * compiler sees that branch end.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
