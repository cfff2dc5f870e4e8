/*
 * Error-dialog callback for the notification screen. Both choices clear errorShown. Cancel then
 * finishes the activity, and retry starts loading team names into TeamNameCache only when it holds
 * no teams yet.
 */
package com.yahoo.cricket.ui;

import com.yahoo.cricket.cache.TeamNameCache;
import com.yahoo.cricket.image.ErrorCallback;

final class NotificationSignInListener implements ErrorCallback {

    final NotificationClicked activity;

	NotificationSignInListener(NotificationClicked notificationClicked) {

		activity = notificationClicked;
	}

	public final void onCancel() {

		activity.errorShown = false;
		activity.finish();
	}

	public final void onRetry() {

		activity.errorShown = false;

		TeamNameCache teamNameCache = TeamNameCache.getInstance();
		if (!teamNameCache.hasTeams()) {
			teamNameCache.load(activity);
		}

	}

}
