package com.yahoo.cricket.ui;

import com.yahoo.cricket.image.ErrorDialogs;

final class TeamSelectionResultRunnable implements Runnable {
	
	final NotificationTeamSelection selection;
	
	TeamSelectionResultRunnable(NotificationTeamSelection notificationTeamSelection) {
		this.selection = notificationTeamSelection;
	}

	public final void run() {
		selection.onTabChanged("");
		// A non-200 status or zero teams hides the loading indicator and shows an error dialog.
		if ((200 != selection.statusCode) || (0 == selection.teamCount)) {		
			selection.hideLoading();			

			if (200 != selection.statusCode) {
				ErrorDialogs.showErrorDialog(-1, this.selection, this.selection);
			} else {
				ErrorDialogs.showErrorDialog(-4, this.selection, this.selection);
			}
	
			// With status 200, a retry dialog follows error -4. Its text depends on whether any
			// men's or Indian teams exist.
			if (200 == selection.statusCode) {
				if (selection.mensTeams.size() + selection.indianTeams.size() > 0) {
					ErrorDialogs.showRetryDialog("Could not get Teams. Server may be down", selection, selection);
				} else {
					ErrorDialogs.showRetryDialog("Could not get all Teams. Showing partial results", selection, selection);
				}
			}			
		}		
	}
}
