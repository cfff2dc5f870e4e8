/*
 * Per-parameter record that AdStore reads and changes directly under its lock: counters, flags and
 * three FIFO queues of ads and callbacks.
 */
package com.yahoo.yadsdk;

import java.util.LinkedList;
import java.util.Queue;

public final class StoreEntry {
	/**
	 * Back-reference that needsAdFetch uses to reach the configuration.
	 */
	final AdStore store;

	int containerCount;

	boolean pendingRequest;

	int fetchFailures;

	boolean preloaded;

	Queue cscAds;

	Queue nonCscAds;

	Queue handlers;

	public StoreEntry(AdStore s) {
		store = s;
		containerCount = 0;
		pendingRequest = false;
		fetchFailures = 0;
		preloaded = false;

		cscAds = new LinkedList();
		nonCscAds = new LinkedList();
		handlers = new LinkedList();

	}

}
