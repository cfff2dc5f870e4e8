/*
 * Runnable that calls AdService.getAdFromPool with its captured params, callback and context, so
 * the pool lookup happens on whichever executor or handler runs it.
 */
package com.yahoo.yadsdk;

import android.content.Context;

import java.util.HashMap;

final class LoadTask implements Runnable {

	final AdService service;	
	final HashMap<String, String> params;
	final AdCallback callback;
	final Context context;

	LoadTask(AdService service, HashMap<String, String> params, AdCallback callback, Context context) {
		this.service = service;		
		this.params = params;
		this.callback = callback;
		this.context = context;
	}

	public final void run() {
		service.getAdFromPool(params, callback, context);
	}
}
