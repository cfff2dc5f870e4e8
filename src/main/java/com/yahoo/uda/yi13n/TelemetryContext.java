package com.yahoo.uda.yi13n;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pairs a telemetry event type with its payload text and converts both to and from a two-key JSON
 * object, the form SQLiteEventBuffer stores under _telemetry.
 */
public class TelemetryContext {
	private static final String JSON_KEY_TELEMETRY_TYPE = "telemtype";
	private static final String JSON_KEY_TELEMETRY_DATA = "data";
	private YI13N.TelemetryEventType telemetryEventType;
	private String telemetryJSON = "";
	
	public TelemetryContext(YI13N.TelemetryEventType type, String telemetry) {
		telemetryEventType = type;
		telemetryJSON = telemetry;
	}

	/**
	 * Missing keys fall back to type value 0 and an empty payload. If telemtype parses but data is
	 * missing, the parsed type is kept.
	 */
	public static TelemetryContext makeTelemetryContext(JSONObject jo) {
		int type = 0;
		String telem = "";

		try {
			type = jo.getInt(JSON_KEY_TELEMETRY_TYPE);
			telem = jo.getString(JSON_KEY_TELEMETRY_DATA);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		return new TelemetryContext(YI13N.TelemetryEventType.typeForVal(type), telem);
	}

	public JSONObject toJSON() {
		JSONObject return_object = new JSONObject();

		try {
			return_object.put(JSON_KEY_TELEMETRY_TYPE, telemetryEventType.getVal());
			return_object.put(JSON_KEY_TELEMETRY_DATA, telemetryJSON);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return return_object;
	}
}
