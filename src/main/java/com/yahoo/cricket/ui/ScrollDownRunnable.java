/*
 * Scrolls the given scroll view to a fixed offset of 300 pixels down when run, so posting it
 * defers the scroll until the current UI work is done.
 */
package com.yahoo.cricket.ui;

import android.widget.ScrollView;

final class ScrollDownRunnable implements Runnable {

	final SettingsUI	settings;
	final ScrollView	scrollView;

	ScrollDownRunnable(SettingsUI settingsui, ScrollView scrollview) {
		super();
		this.settings = settingsui;
		this.scrollView = scrollview;
	}

	public final void run() {
		scrollView.scrollTo(0, 300);
	}
}
