/*
 * Click handler that moves the notification screen on to its matches view by calling goToMatches.
 */
package com.yahoo.cricket.ui;

import android.view.View;

final class NotificationClickListener implements View.OnClickListener {

    final NotificationClicked activity;

	NotificationClickListener(NotificationClicked notificationClicked) {

		activity = notificationClicked;
	}

	public final void onClick(View view) {

		activity.goToMatches();
	}

}
