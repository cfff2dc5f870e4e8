package com.yahoo.platform.mobile.push;

import android.content.Intent;

/**
 * One pending app-token request, as queued in AppTokenQueue. The state, when set, gets the result
 * intent before it is broadcast.
 */
final class AppTokenRequest
{
	private final int reqId;
	private final String appId;
	private final long expire;
	private final boolean isBackground;
	private int tryCount;
	private AppTokenListener state;

	AppTokenRequest(int reqId, String appId, long expire, boolean isBackground, int tryCount, AppTokenListener state) {
		this.reqId = reqId;
		this.appId = appId;
		this.expire = expire;
		this.isBackground = isBackground;
		this.tryCount = tryCount;
		this.state = state;
	}

	final int getReqId() { return reqId; }

	final String getAppId() { return appId; }

	final long getExpire() { return expire; }

	final boolean isBackground() { return isBackground; }

	final int getTryCount() { return tryCount; }

	final void setTryCount(int tryCount) { this.tryCount = tryCount; }

	final void setState(AppTokenListener state) { this.state = state; }

	/**
	 * True when the state took the intent, so it need not be broadcast.
	 */
	final boolean dispatch(Intent intent) {
		return (state != null) && state.handleIntent(intent);
	}
}
