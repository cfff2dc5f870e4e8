/*
 * Item callback that shows the three values as a score on the presenter's view and sets firstLoad,
 * but only while hasNewData is false.
 */
package com.yahoo.cricket.cache;

final class ItemInsertListener
    implements ItemCallback
{

    final MatchPresenter owner;

    ItemInsertListener(MatchPresenter matchpresenter)
    {
        super();
        owner = matchpresenter;
    }

    @Override
    public final void onItem(int i, int j, int k)
    {
        if (!owner.hasNewData)
        {
            owner.view.onScore(i, j, k);
            owner.firstLoad = true;
        }
    }
}
