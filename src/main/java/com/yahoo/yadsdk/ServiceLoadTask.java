/*
 * Runnable that calls AdService.startFetch for its params while holding the adPool lock,
 * serializing it with other pool-locked code.
 */
package com.yahoo.yadsdk;

import java.util.HashMap;

final class ServiceLoadTask implements Runnable {

	final AdService service;
	final HashMap<String, String> params;

	ServiceLoadTask(AdService service, HashMap<String, String> params) {
		this.service = service;
		this.params = params;
	}

	public final void run() {
		synchronized (service.adPool) {
			service.startFetch(params);	
		}
	}
}
