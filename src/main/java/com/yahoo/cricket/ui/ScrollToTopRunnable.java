/*
 * Posted by PushToggleClickListener once the notification lists become visible; when run, it
 * scrolls the settings scroll view to a fixed 300 pixels down.
 */
package com.yahoo.cricket.ui;

import android.widget.ScrollView;

final class ScrollToTopRunnable implements Runnable {

	final PushToggleClickListener	parent;
	final ScrollView				scrollView;

	ScrollToTopRunnable(PushToggleClickListener pushtoggleclicklistener, ScrollView scrollview) {
		super();
		this.parent = pushtoggleclicklistener;
		this.scrollView = scrollview;
	}

	public final void run() {
		scrollView.scrollTo(0, 300);
	}
}
