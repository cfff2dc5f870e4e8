/*
 * Timer tick listener for a presenter; each tick calls startLoad, which stops a running timer
 * before sending its request.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.image.TickListener;

final class ScoreRefreshCallback implements TickListener {
    final MatchPresenter presenter;
    ScoreRefreshCallback(MatchPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onTick() {
        presenter.startLoad();
    }
}
