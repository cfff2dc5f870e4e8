/*
 * Tick callback that calls refreshContent on each tick. That method stops the timer, and a
 * successful result re-arms it.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.image.TickListener;

final class RefreshTimerListener
    implements TickListener
{

    final LiveMatchHandler owner;

    RefreshTimerListener(LiveMatchHandler livematchhandler)
    {
        super();
        owner = livematchhandler;
    }

    @Override
    public final void onTick()
    {
        owner.refreshContent();
    }
}
