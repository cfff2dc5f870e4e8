/*
 * Finish listener that MatchController builds for itself; when called, it reports onRefreshFailed
 * to the controller's current view.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.data.FinishListener;

final class DeclaredRefreshListener implements FinishListener {
    final MatchController controller;
    DeclaredRefreshListener(MatchController controller) {
        this.controller = controller;
    }

    @Override
    public void onFinish() {
        controller.view.onRefreshFailed();
    }

}
