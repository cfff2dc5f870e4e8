/*
 * Holds push-service settings and records in an int bit mask which of them have been set. Each
 * setter stores its value or values and ORs in its own bit, so a reader can tell an explicit zero
 * or false from a field never assigned. The getters return the stored field, which is the Java
 * default until set. A Config is built either from a caller's mask or by parsing a JSON string,
 * where each recognized key goes through its setter so the mask stays in step with the fields.
 */
package com.yahoo.platform.mobile.push;

import org.json.JSONException;
import org.json.JSONObject;

public final class Config {

	private String cfgServer;
	private String subUrl;
	private String regUrl;
	private String notifSvrIp;
	private String authorization;

	private int notifPort;
	private int httpConTimeout;
	private int httpSoTimeout;
	private int cfgValidPeriod;
	private int pingInterval;
	private int maxRetry;
	private int transactionTimeout;
	private int connRetryCount;
	private int getDevIdRetryCount;
	private int getCfgRetryCount;

	private long serviceCheck;
	private long serviceRetry;
	private long keepAlive;
	private long connRetry;
	private long getDevIdRetry;
	private long cfgRetryTimeout;
	private long getCfgRetry;

	private boolean autoRegister;
	private boolean notifSvrIsSsl;
	private boolean appConfigEnabled;

	/**
	 * Bit map from the setters: 0 authorization, 1 regUrl, 2 subUrl, 3 notification server, 4
	 * keepAlive, 5 connection retry, 7 serviceCheck, 8 serviceRetry, 9 device-ID retry, 10
	 * appConfigEnabled, 11 pingInterval, 12 httpConTimeout, 13 httpSoTimeout, 14 autoRegister, 15
	 * notifSvrIsSsl, 17 cfgRetryTimeout, 18 cfgValidPeriod, 19 cfgServer, 20 config retry, 21
	 * maxRetry, 22 transactionTimeout.
	 */
	private int flags = 0;

	/**
	 * Only the mask is stored and every field keeps its default, so getFlags can report bits for
	 * values that are still zero or null; for example new Config(1<<19).getCfgServer() returns
	 * null.
	 */
	public Config(int flags) {
		super();
		this.flags = flags;
	}
	
	/**
	 * Keys absent from the JSON leave their fields and bits untouched. A JSONException, from
	 * malformed text or a value of the wrong type, ends parsing at that key but keeps everything
	 * assigned before it, so the object can be partly filled and the error is only logged.
	 * Authorization, ping interval, auto-register and several other fields have no key here and
	 * stay unset.
	 */
	public Config(String config) {
		try {
			JSONObject jsonConfig = new JSONObject(config);
			String key;

			key = "regURL";
			if (jsonConfig.has(key)) this.setRegUrl(jsonConfig.getString(key));

			key = "subURL";
			if (jsonConfig.has(key)) this.setSubUrl(jsonConfig.getString(key));

			// Paired settings need both keys: with notifSVRIP present but notifPort missing,
			// neither field is set and bit 3 stays clear. Example: {"regURL":"u","notifSVRIP":"h"}
			// sets only regUrl, giving flags 2.
			String key1 = "notifSVRIP";
			String key2 = "notifPort";
			if (jsonConfig.has(key1) && jsonConfig.has(key2)) this.setNotifServer(jsonConfig.getString(key1), jsonConfig.getInt(key2));

			key = "keepAlive";
			if (jsonConfig.has(key)) this.setKeepAlive(jsonConfig.getLong(key));

			key1 = "conRetry";
			key2 = "conRetryCount";
			if (jsonConfig.has(key1) && jsonConfig.has(key2)) this.setConRetry(jsonConfig.getLong(key1), jsonConfig.getInt(key2));

			key = "serviceCheck";
			if (jsonConfig.has(key)) this.setServiceCheck(jsonConfig.getLong(key));

			key = "serviceRetry";
			if (jsonConfig.has(key)) this.setServiceRetry(jsonConfig.getLong(key));

			key1 = "getDevIDRetry";
			key2 = "getDevIDRetryCount";
			if (jsonConfig.has(key1) && jsonConfig.has(key2)) this.setGetDevIdRetry(jsonConfig.getLong(key1), jsonConfig.getInt(key2));

			key = "httpConTimeout";
			if (jsonConfig.has(key)) this.setHttpConTimeout(jsonConfig.getInt(key));
			
			key = "httpSoTimeout";
			if (jsonConfig.has(key)) this.setHttpSoTimeout(jsonConfig.getInt(key));

			key = "notifSvrIsSSL";
			if (jsonConfig.has(key)) this.setNotifSvrIsSsl(jsonConfig.getBoolean(key));

			key = "cfgValidPeriod";
			if (jsonConfig.has(key)) this.setCfgValidPeriod(jsonConfig.getInt(key));

			key = "cfgServer";
			if (jsonConfig.has(key)) this.setCfgServer(jsonConfig.getString(key));

			key1 = "getCfgRetry";
			key2 = "getCfgRetryCount";
			if (jsonConfig.has(key1) && jsonConfig.has(key2)) this.setGetCfgRetry(jsonConfig.getLong(key1), jsonConfig.getInt(key2));

			key = "transactionTimeout";
			if (jsonConfig.has(key)) this.setTransactionTimeout(jsonConfig.getInt(key));

		} catch (JSONException e) {
			if (SnpLog.getLogLevel() > SnpLog.LOG_LEVEL_NONE && SnpLog.getLogLevel() <= SnpLog.LOG_LEVEL_ERROR) {
				SnpLog.logError("Config", "parseConfig() : exception - " + e);
			}
		}
	}

	// ----- getter and setter method

	public final int getFlags() {
		// Returns the mask of fields assigned so far; the bit meanings are listed on the field.
		return flags;
	}

	public final int getPingInterval() {
		return pingInterval;
	}
	public final void setPingInterval(int pingInterval) {
		flags |= (1<<11);
		this.pingInterval = pingInterval;
	}


	public final long getKeepAlive() {
		return keepAlive;
	}
	public final void setKeepAlive(long keepAlive) {
		this.keepAlive = keepAlive;
		flags |= (1<<4);
	}


	public final long getConRetry() {
		return connRetry;
	}
	public final int getConRetryCount() {
		return connRetryCount;
	}
	/**
	 * One bit, 5, covers both the delay and the count, so the two are always set together.
	 */
	public final void setConRetry(long connRetry, int connRetryCount) {
		this.connRetry = connRetry;
		this.connRetryCount = connRetryCount;
		flags |= (1<<5);
	}


	public final String getAuthorization() {
		return authorization;
	}
	public final void setAuthorization(String authorization) {
		this.authorization = authorization;
		flags |= (1<<0);
	}


	public final String getNotifSvrIp() {
		return notifSvrIp;
	}
	public final int getNotifPort() {
		return notifPort;
	}
	/**
	 * Host and port share bit 3 and can only be set as a pair.
	 */
	public final void setNotifServer(String notifSrvIp, int notifSrvPort) {
		this.notifSvrIp = notifSrvIp;
		this.notifPort = notifSrvPort;
		flags |= (1<<3);
	}


	public final boolean isAppConfigEnabled() {
		return appConfigEnabled;
	}
	public final void setAppConfigEnabled(boolean appConfigEnabled) {
		flags |= (1<<10);
		this.appConfigEnabled = appConfigEnabled;
	}


	public final long getServiceCheck() {
		return serviceCheck;
	}
	public final void setServiceCheck(long serviceCheck) {
		flags |= (1<<7);
		this.serviceCheck = serviceCheck;
	}


	public final long getServiceRetry() {
		return serviceRetry;
	}
	public final void setServiceRetry(long serviceRetry) {
		flags |= (1<<8);
		this.serviceRetry = serviceRetry;
	}


	public final long getGetDevIdRetry() {
		return getDevIdRetry;
	}
	public final int getGetDevIdRetryCount() {
		return getDevIdRetryCount;
	}
	public final void setGetDevIdRetry(long getDevIdRetry, int getDevIdRetryCount) {
		flags |= (1<<9);
		this.getDevIdRetry = getDevIdRetry;
		this.getDevIdRetryCount = getDevIdRetryCount;
	}


	public final String getRegUrl() {
		return regUrl;
	}
	public final void setRegUrl(String regUrl) {
		this.regUrl = regUrl;
		flags |= (1<<1);
	}


	public final int getHttpConTimeout() {
		return httpConTimeout;
	}
	public final void setHttpConTimeout(int httpConTimeout) {
		flags |= (1<<12);
		this.httpConTimeout = httpConTimeout;
	}


	public final boolean isAutoRegister() {
		return autoRegister;
	}
	public final void setAutoRegister(boolean autoRegister) {
		flags |= (1<<14);
		this.autoRegister = autoRegister;
	}


	public final int getCfgValidPeriod() {
		return cfgValidPeriod;
	}
	public final void setCfgValidPeriod(int cfgValidPeriod) {
		flags |= (1<<18);
		this.cfgValidPeriod = cfgValidPeriod;
	}


	public final int getHttpSoTimeout() {
		return httpSoTimeout;
	}
	public final void setHttpSoTimeout(int httpSoTimeout) {
		flags |= (1<<13);
		this.httpSoTimeout = httpSoTimeout;
	}


	public final boolean isNotifSvrIsSsl() {
		return notifSvrIsSsl;
	}
	public final void setNotifSvrIsSsl(boolean notifSvrIsSsl) {
		flags |= (1<<15);
		this.notifSvrIsSsl = notifSvrIsSsl;
	}


	public final String getSubUrl() {
		return subUrl;
	}
	public final void setSubUrl(String subUrl) {
		this.subUrl = subUrl;
		flags |= (1<<2);
	}


	public final long getCfgRetryTimeout() {
		return cfgRetryTimeout;
	}
	/**
	 * No JSON key maps here, so only a direct call sets bit 17.
	 */
	public final void setCfgRetryTimeout(long cfgRetryTimeout) {
		flags |= (1<<17);
		this.cfgRetryTimeout = cfgRetryTimeout;
	}


	public final String getCfgServer() {
		return cfgServer;
	}
	public final void setCfgServer(String cfgServer) {
		flags |= (1<<19);
		this.cfgServer = cfgServer;
	}


	public final long getGetCfgRetry() {
		return getCfgRetry;
	}
	public final int getGetCfgRetryCount() {
		return getCfgRetryCount;
	}
	/**
	 * Bit 20 marks both the retry delay and the retry count.
	 */
	public final void setGetCfgRetry(long getCfgRetry, int getCfgRetryCount) {
		flags |= (1<<20);
		this.getCfgRetry = getCfgRetry;
		this.getCfgRetryCount = getCfgRetryCount;
	}


	public final int getMaxRetry() {
		return maxRetry;
	}
	public final void setMaxRetry(int maxRetry) {
		flags |= (1<<21);
		this.maxRetry = maxRetry;
	}


	public final int getTransactionTimeout() {
		return transactionTimeout;
	}
	public final void setTransactionTimeout(int transactionTimeout) {
		flags |= (1<<22);
		this.transactionTimeout = transactionTimeout;
	}
}
