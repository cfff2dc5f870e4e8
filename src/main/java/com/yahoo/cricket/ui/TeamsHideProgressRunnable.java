package com.yahoo.cricket.ui;

/**
 * Hides progress info as view loads
 *
 */
final class TeamsHideProgressRunnable implements Runnable {
    TeamsHideProgressRunnable(Teams t) {
        teams = t;
    }

    @Override
    public final void run() {
          // Only hides the Teams loading indicator.
          teams.hideLoadingIndicator();        
      }

    final Teams teams;
}
