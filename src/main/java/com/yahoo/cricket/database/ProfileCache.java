/*
 * Shared holder for live match summaries. refresh asks the LiveMatchesServiceProvider to fetch.
 * The provider reports back through notifyResult, and the integer result goes straight to the
 * IndexListener given to setListener. setListener must be called before any integer result
 * arrives, since notifyResult calls the listener without a null check.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.LiveMatchesServiceProvider;
import com.yahoo.cricket.commentary.ScorecardListener;
import com.yahoo.cricket.modelimpl.LiveMatch;

import java.util.ArrayList;
import java.util.HashMap;

public final class ProfileCache implements ScorecardListener {
	private static ProfileCache instance2;
	IndexListener instance;
	LiveMatchesServiceProvider loader;
	HashMap keyMap;
	int keyCount;

	public static ProfileCache getInstance() {
		// Created on the first call and returned unchanged afterwards.
		if (instance2 == null) instance2 = new ProfileCache();
		return instance2;
	}

	public ProfileCache() {
		loader = new LiveMatchesServiceProvider(this);
		keyMap = new HashMap();
		keyCount = 0;
	}

	/**
	 * Text results are ignored; only the integer overload is forwarded to the listener.
	 */
	@Override
	public final void notifyResult(int mode, String result) { }

	@Override
	public final void notifyResult(int mode, int index) {
		instance.onResult(mode, index);
	}

	public final void setListener(IndexListener inListener) {
		instance = inListener;
	}

	public final void refresh() {
		loader.fetchLiveSummaries();
	}

	/**
	 * Copies keyMap's keys in reverse of the map's iteration order, which HashMap itself leaves
	 * unspecified.
	 */
	public final ArrayList getKeys() {
		ArrayList keys = new ArrayList();
		Object[] set = keyMap.keySet().toArray();
		for (int i = keyMap.size() - 1; i >= 0; --i)
			keys.add((String) set[i]);
		return keys;
	}

	public final LiveMatch getModel() {
		return loader.nextMatch();
	}
}
