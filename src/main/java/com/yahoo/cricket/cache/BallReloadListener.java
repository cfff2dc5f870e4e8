/*
 * Start listener that MatchController builds for itself; when called, it reads the controller's
 * current view into a local.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.data.StartListener;

final class BallReloadListener implements StartListener {
    final MatchController controller;
    BallReloadListener(MatchController controller) {
        this.controller = controller;
    }

    @Override
    public void onStart() {
        MatchModelListener listener = controller.view;
    }

}
