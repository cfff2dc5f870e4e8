/*
 * Runnable that, when run, passes its stored params and callback to AdService.finishRequest on
 * whatever thread executes it.
 */
package com.yahoo.yadsdk;

import java.util.HashMap;

final class CallbackTask implements Runnable {

	final AdService service;	
	final HashMap<String, String> params;
	final AdCallback callback;

	CallbackTask(AdService service, HashMap<String, String> params, AdCallback callback) {
		this.service = service;		
		this.params = params;
		this.callback = callback;
	}

	public final void run() {
		service.finishRequest(params, callback);
	}
}
