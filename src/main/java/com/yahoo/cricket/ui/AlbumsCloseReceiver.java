/*
 * Broadcast receiver that finishes the Albums activity it was built with whenever any broadcast it
 * is registered for arrives.
 */
package com.yahoo.cricket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AlbumsCloseReceiver extends BroadcastReceiver {

	final Albums albums;

	AlbumsCloseReceiver(Albums albums) {
		this.albums = albums;
	}

	public final void onReceive(Context context, Intent intent) {
		albums.finish();
	}
}
