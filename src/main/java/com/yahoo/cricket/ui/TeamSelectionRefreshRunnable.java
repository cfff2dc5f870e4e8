package com.yahoo.cricket.ui;

final class TeamSelectionRefreshRunnable implements Runnable {

	final NotificationTeamSelection selection;

	TeamSelectionRefreshRunnable(NotificationTeamSelection team) {
		selection = team;
	}

	/**
	 * Posted after all blocks load; hides the loading indicator on the handler's thread.
	 */
	public final void run() {
		this.selection.hideLoading();
	}

}
