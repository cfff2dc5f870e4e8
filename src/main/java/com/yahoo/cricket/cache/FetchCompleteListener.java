/*
 * Completion callback for a MatchPresenter's refresh request. It hides the loading view and passes
 * the status to the view. After a 200 result with no new data flagged, it re-arms the refresh
 * timer when auto-refresh is on. It then clears loadingInProgress.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.modelimpl.HttpCallback;

final class FetchCompleteListener
    implements HttpCallback
{

    final MatchPresenter owner;

    FetchCompleteListener(MatchPresenter matchpresenter)
    {
        super();
        owner = matchpresenter;
    }

    @Override
    public final void onRefreshComplete(int i)
    {
        this.owner.view.hideLoading();
        this.owner.view.onSelect(i);
        if(!owner.hasNewData && i == 200) {
            ObjectCache.getInstance();
            if(YahooCricketSettings.Instance().AutoRefresh().autoRefresh) {
                ObjectCache.getInstance();
            	this.owner.refreshTimer.scheduleDelayed(YahooCricketSettings.Instance().RefreshRateInMillisecs());
            }
        }
        this.owner.loadingInProgress = false;
        // The first completion runs loadPartial once; each later one counts a refresh and
        // schedules the next through the presenter.
        if(!owner.loadedOnce) {           
            this.owner.loadPartial();
            this.owner.loadedOnce = true;
        } else {
            owner.refreshCount = owner.refreshCount + 1;            
            this.owner.scheduleRefresh(); 
        }       
    }
}
