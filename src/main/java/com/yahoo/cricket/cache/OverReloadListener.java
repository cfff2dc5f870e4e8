/*
 * Reset listener that MatchController builds for itself; when called, it reads the controller's
 * current view into a local.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.data.ResetListener;

final class OverReloadListener implements ResetListener {
    final MatchController controller;
    OverReloadListener(MatchController controller) {
        this.controller = controller;
    }

    @Override
    public void onReset() {
        MatchModelListener listener = controller.view;
    }

}
