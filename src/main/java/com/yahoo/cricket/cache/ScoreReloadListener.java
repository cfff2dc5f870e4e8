/*
 * Update listener that MatchController builds for itself; when called, it reads the controller's
 * current view into a local.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.data.UpdateListener;

final class ScoreReloadListener implements UpdateListener {
    final MatchController controller;
    ScoreReloadListener(MatchController controller) {
        this.controller = controller;
    }

    @Override
    public void onUpdate() {
        MatchModelListener listener = controller.view;
    }

}
