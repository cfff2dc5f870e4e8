/*
 * LocationContext holds a latitude, longitude and accuracy. It can be built from an Android
 * Location or read back from the JSON that toJSON writes under short keys.
 */
package com.yahoo.uda.yi13n;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where the device was when an event was logged, sent with the event as "_loc".
 */
public class LocationContext {

    private static final String KEY_LATITUDE = "_lt";
    private static final String KEY_LONGITUDE = "_lg";
    private static final String KEY_ACCURACY = "_ha";

    private double latitude;
    private double longitude;
    private double accuracy;

    public LocationContext(double latitude, double longitude, double accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public LocationContext(Location location) {
        // Location.getAccuracy returns a float, which is widened to double here.
        this(location.getLatitude(), location.getLongitude(), location.getAccuracy());
    }

    /**
     * Missing keys read as 0, so {"_lt": 1.5} gives latitude 1.5, longitude 0 and accuracy 0.
     */
    public static LocationContext makeLocationContext(JSONObject jo) {
        return new LocationContext(jo.optDouble(KEY_LATITUDE, 0), jo.optDouble(KEY_LONGITUDE, 0),
                jo.optDouble(KEY_ACCURACY, 0));
    }

    public JSONObject toJSON() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(KEY_LATITUDE, latitude);
            jo.put(KEY_LONGITUDE, longitude);
            jo.put(KEY_ACCURACY, accuracy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
}
