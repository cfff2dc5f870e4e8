/*
 * Runnable that hands its captured params to AdService.scheduleFetchRetry on the thread that runs
 * it.
 */
package com.yahoo.yadsdk;

import java.util.HashMap;

final class ServiceRequestTask implements Runnable {

	final AdService service;
	final HashMap<String, String> params;

	ServiceRequestTask(AdService service, HashMap<String, String> params) {
		this.service = service;
		this.params = params;
	}

	public final void run() {
		service.scheduleFetchRetry(params);
	}
}
