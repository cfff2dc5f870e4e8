/*
 * Holds an agent's app id, version and optional data string, and converts it to and from a compact
 * JSON object keyed "a", "v" and "d". parse accepts partial input, and supersedes and isSameAgent
 * compare two records by version and app id.
 */
package com.yahoo.platform.mobile.push;

import org.json.JSONException;
import org.json.JSONObject;

final class AgentRecord
{
	public String appId = null;
	public int version = 0;
	public String data = null;
	
	public AgentRecord(String appId, int version) {
		this.appId = appId;
		this.version = version;
	}
	
	public AgentRecord(String appId, int version, String data) {
		this.appId = appId;
		this.version = version;
		this.data = data;
	}
	
	/**
	 * A missing "a" gives null, while a missing "v" or "d" gives a record built from whatever was
	 * read first; e.g. {"a":"x"} yields app id "x", version 0 and no data.
	 */
	public static AgentRecord parse(String text) {
		// Fields read before a failure are still used for the partial record
		String appId = null;
		int version = 0;
		try {
			JSONObject json = new JSONObject(text);
			appId = json.getString("a");
			version = json.getInt("v");
			String data = json.getString("d");
			if ((data != null) && (appId != null)) {
				return new AgentRecord(appId, version, data);
			}
		} catch (JSONException je) {
			if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 3))
				SnpLog.logDebug("AppInfo", je.toString());
		} catch (Exception ex) {
			if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 6))
				SnpLog.logError("AppInfo", ex.toString());
		}
		return appId != null ? new AgentRecord(appId, version) : null;
	}
	
	public final String toJson() {
		try {
			JSONObject json = new JSONObject();
			json.put("a", this.appId);
			json.put("v", this.version);
			json.put("d", this.data);
			return json.toString();
		} catch (JSONException je) {
			if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 6))
				SnpLog.logError("AppInfo", je.toString());
		}
		// An empty string means serialization failed.
		return "";
	}
	
	public final boolean supersedes(AgentRecord other) {
		// A lower version on the other record wins outright; on equal versions the smaller app id
		// wins. For example, with both at version 22, this "a.app" and other "b.app" gives true.
		// other.appId must be non-null.
		return (other.version < this.version) || ((other.version == this.version) && (other.appId.compareTo(this.appId) > 0));
	}

	public final boolean isSameAgent(AgentRecord other) {
		return (other.version == this.version) && (other.appId.equals(this.appId));
	}
}
