/*
 * Completion handler for the presenter's first full scorecard load, started in MatchPresenter's
 * constructor. Whatever the status, it registers the presenter's listeners, clears
 * loadingInProgress, hides the loading view, starts the partial item load and marks loadedOnce.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.RepeatingTimer;
import com.yahoo.cricket.modelimpl.HttpCallback;

final class MatchLoadedCallback implements HttpCallback {
    final MatchPresenter presenter;
    MatchLoadedCallback(MatchPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onRefreshComplete(int status) {
        // The refresh is scheduled only on 200 with auto-refresh on, and only once
        // presenter.refreshTimer exists.
        if( status == 200 ) {
            ObjectCache.getInstance();
            if( YahooCricketSettings.Instance().AutoRefresh().autoRefresh ) {
                RepeatingTimer timer = presenter.refreshTimer;
                ObjectCache.getInstance();
                if( timer != null ) {
                    timer.scheduleDelayed(YahooCricketSettings.Instance().RefreshRateInMillisecs());
                }
            }
        }
        // These steps run on failure too, so the view always leaves its loading state, and
        // startLoad stops calling clearRefreshing afterward.
        presenter.registerListeners();
        presenter.loadingInProgress = false;
        presenter.view.hideLoading();
        presenter.loadPartial();
        presenter.loadedOnce = true;
    }
}
