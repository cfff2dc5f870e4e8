/*
 * Maps app-state results onto AdService. onSucceeded(true) honours pending requests without
 * touching paused, and onFailed(true) pauses. onFailed(false) unpauses and then honours pending
 * requests.
 */
package com.yahoo.yadsdk;

final class ServiceStateListener implements BooleanCallback {

	final AdService service;

	ServiceStateListener(AdService service) {
		this.service = service;
	}

	public final void onSucceeded(boolean isAppActive) {
		if(isAppActive) {
			service.honourPendingRequests();
		}
	}

	public final void onFailed(boolean isAppInBackground) {
		if(isAppInBackground) {
			service.paused = true;
		} else {
			service.paused = false;
			service.honourPendingRequests();
		}
	}
}
