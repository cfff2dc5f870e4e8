/*
 * Walks a bowling card's bowlers and passes each returned bowler through the card's profile
 * lookup; load resets the index to 0 and advance moves it up to the list size.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.data.AbstractPager;

final class BowlerIterator extends AbstractPager {

    final BowlingCard bowlingCard;

    int index;


    BowlerIterator( BowlingCard source ) {

        bowlingCard = source;

    }

    @Override
    public final void load() {

        index = 0;

    }

    @Override
    public final int advance() {

        // With 4 bowlers the index goes 1, 2, 3, 4 and then stays 4.
        if( index < bowlingCard.bowlers.size() ) {

            index = index + 1;

        }

        return index;

    }

    @Override
    public final int rewind() {

        return 0;

    }

    @Override
    public final int seekEnd() {

        return 0;

    }

    @Override
    public final boolean isPending() {

        return ( ( null == bowlingCard.bowlers ) || ( index >= bowlingCard.bowlers.size() ) );

    }

    @Override
    public final Object getItem() {

        // Reads index - 1, so advance must run at least once after load before the first getItem.
        BowlerDetails info = ( BowlerDetails ) bowlingCard.bowlers.elementAt( index - 1 );

        bowlingCard.applyProfile( info );

        return info;

    }

}
