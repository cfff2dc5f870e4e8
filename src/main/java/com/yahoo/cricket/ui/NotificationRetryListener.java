/*
 * Error-dialog callback for the notification screen: both choices clear errorShown; cancel then
 * finishes the activity, and retry reloads the match from the intent.
 */
package com.yahoo.cricket.ui;

import com.yahoo.cricket.image.ErrorCallback;

final class NotificationRetryListener implements ErrorCallback {

    final NotificationClicked activity;

	NotificationRetryListener(NotificationClicked notificationClicked) {

		activity = notificationClicked;
	}

	public final void onCancel() {

		activity.errorShown = false;
		activity.finish();
	}

	public final void onRetry() {

		activity.errorShown = false;
		activity.loadMatchFromIntent();
	}

}
