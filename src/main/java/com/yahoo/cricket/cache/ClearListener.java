/*
 * Done listener that MatchController builds for itself; when called, it reads the controller's
 * current view into a local.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.data.DoneListener;

final class ClearListener implements DoneListener {
    final MatchController controller;
    ClearListener(MatchController controller) {
        this.controller = controller;
    }

    @Override
    public void onDone() {
        MatchModelListener listener = controller.view;
    }

}
