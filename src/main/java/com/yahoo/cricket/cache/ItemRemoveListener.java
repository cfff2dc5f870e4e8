/*
 * Item callback that has the presenter prepare its view, then passes the three values to the
 * view's onOverUpdate.
 */
package com.yahoo.cricket.cache;

final class ItemRemoveListener
    implements ItemCallback
{

    final MatchPresenter owner;

    ItemRemoveListener(MatchPresenter matchpresenter)
    {
        super();
        owner = matchpresenter;
    }

    @Override
    public final void onItem(int i, int j, int k)
    {
        owner.prepareViewUpdate();
        owner.view.onOverUpdate(i, j, k);
        
    }
}
