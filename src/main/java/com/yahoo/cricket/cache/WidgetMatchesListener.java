package com.yahoo.cricket.cache;

import java.util.Date;
import java.util.List;

/**
 * Interface that must be implemented by a listener which wants to get the list of live matches.
 * Class that implements this interface must handle following callbacks when the results are ready
 */
public interface WidgetMatchesListener {
    /**
     * WidgetMatchesResponseHandler never passes a null list, though it may be empty. The date may
     * be null.
     */
    public void onDateResult(int id, Date r);
    public void onLiveMatchesResult(int id, List res);
    public void onRecentMatchesResult(int id, List res);
}
