/*
 * Walks an innings' player records by position, joins each one with the batsman whose id equals
 * the record's role, and attaches that batsman, with profile data applied, to the record before
 * returning it.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.data.AbstractPager;
import com.yahoo.cricket.data.BatsmanRecord;

final class PlayerIterator extends AbstractPager {

    final InningsInfo innings;

    /**
     * load leaves this untouched, so a spent iterator stays at the end; getSecondaryPager hands
     * out a fresh one at 0.
     */
    int index = 0;

    PlayerIterator( InningsInfo source ) {

        innings = source;

    }

    @Override
    public final void load() {

    }

    /**
     * With 2 players advance returns 1, then 2, then -2 on every later call.
     */
    @Override
    public final int advance() {

        if( index < innings.players.size() ) {

            index = index + 1;

            return index;

        }

        // Past the end; the position itself is left unchanged
        return -2;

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

        return ( ( null == innings.players ) || ( index >= innings.players.size() ) );

    }

    @Override
    public final Object getItem() {

        // Reads index - 1, so advance must run before the first getItem.
        BatsmanRecord result = ( BatsmanRecord ) innings.players.elementAt( index - 1 );

        if( null == result ) {

            return null;

        }

        // When no batsman matches, info is null and the record's details are set to null.
        BatsmanDetails info = ( BatsmanDetails ) innings.batsmenById.get( result.getRole() );

        innings.applyProfile( info );

        result.setDetails( info );

        return result;

    }

}
