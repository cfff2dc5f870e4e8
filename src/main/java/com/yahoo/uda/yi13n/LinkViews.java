package com.yahoo.uda.yi13n;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The links shown on a screen, one set of key/value pairs each, sent with the screenview as "lv".
 */
public class LinkViews {

    private final ArrayList<PageParams> links = new ArrayList<PageParams>();

    public JSONArray toJSONArray() {
        JSONArray arr = new JSONArray();
        for (PageParams link : links) {
            arr.put(new JSONObject(link.getMap()));
        }
        return arr;
    }

    /**
     * Reads what {@link #toJSONArray()} wrote. The empty string that SQLiteEventBuffer stores for
     * an event without link views gives null.
     */
    public static LinkViews fromJSON(String json) throws JSONException {
        if (json.length() == 0) {
            return null;
        }
        LinkViews lv = new LinkViews();
        JSONArray arr = new JSONArray(json);
        for (int i = 0; i < arr.length(); i++) {
            lv.links.add(PageParams.fromJSON(arr.getJSONObject(i).toString()));
        }
        return lv;
    }

    public int sizeInBytes() {
        int size = 0;
        for (PageParams link : links) {
            size += link.sizeInBytes();
        }
        return size;
    }
}
