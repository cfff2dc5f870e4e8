package com.yahoo.cricket.image;

import java.io.File;

/**
 * Holds the app's files directory, where caches, settings and block files are kept.
 * Screens and receivers set it from their Context before they read or write files.
 */
public final class AppStorage {
	private static final AppStorage instance = new AppStorage();
	private File storageDir;

	public static AppStorage getInstance() {
		return instance;
	}

	public void init(File dir) {
		storageDir = dir;
	}

	public File getStorageDir() {
		return storageDir;
	}
}
