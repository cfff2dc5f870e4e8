package com.yahoo.uda.yi13n;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key/value pairs that describe a click, sent with a CLICK event as "ci".
 */
public class ClickInfo extends KeyValueContainer {

    private static final long serialVersionUID = 1L;

    @Override
    public String toJSON() {
        return new JSONObject(getMap()).toString();
    }

    /**
     * Reads what {@link #toJSON()} wrote. The empty string that SQLiteEventBuffer stores for an
     * event without click info gives null.
     */
    public static ClickInfo fromJSON(String json) throws JSONException {
        if (json.length() == 0) {
            return null;
        }
        ClickInfo ci = new ClickInfo();
        JSONObject jdata = new JSONObject(json);
        Iterator<String> iter = jdata.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            ci._addPairInternal(key, jdata.get(key));
        }
        return ci;
    }
}
