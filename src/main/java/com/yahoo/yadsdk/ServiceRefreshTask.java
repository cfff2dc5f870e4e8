/*
 * Runnable that, unless the service is paused, expires pooled ads, first creating the AdStore
 * singleton if the pool is absent.
 */
package com.yahoo.yadsdk;

final class ServiceRefreshTask implements Runnable {

	final AdService service;

	ServiceRefreshTask(AdService service) {
		this.service = service;
	}

	public final void run() {
		if (!service.paused) {
			if (service.adPool == null) {
				service.adPool = AdStore.getInstance();	
			}
			service.adPool.expireAds(service.context);
		}
	}
}
