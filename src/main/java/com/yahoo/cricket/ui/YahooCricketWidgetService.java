package com.yahoo.cricket.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by CricketWidgetProvider.onUpdate while widgets are placed. Being a started service, it
 * keeps the process, and with it the provider's static widget state, alive between broadcasts.
 * The provider calls unlock() when the last widget is removed.
 */
public class YahooCricketWidgetService extends Service {

	/** The running service, or null when it is not running */
	public static YahooCricketWidgetService instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	/**
	 * Releases the hold on the process by stopping the service.
	 */
	public void unlock() {
		stopSelf();
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
