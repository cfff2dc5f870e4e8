/*
 * Steps through an innings' batsmen list by index and attaches profile data to each batsman it
 * returns; load must run first to move the index from -1 to 0, and advance then moves it up to,
 * but never past, the list size.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.data.AbstractPager;

final class BatsmanIterator extends AbstractPager {

    final InningsInfo innings;

    /**
     * -1 marks an iterator whose load has not yet run.
     */
    int index = -1;


    BatsmanIterator( InningsInfo source ) {

        innings = source;

    }

    @Override
    public final void load() {

        index = 0;

    }

    @Override
    public final int advance() {

        if( null == innings.batsmen ) {

            return index;

        }

        // The index stops at the list size, so with 3 batsmen it goes 1, 2, 3 and then stays 3.
        if( index < innings.batsmen.size() ) {

            index = index + 1;

        }

        return index;

    }

    @Override
    public final int rewind() {

        // Neither rewind nor seekEnd moves the index; both just report 0.
        return 0;

    }

    @Override
    public final int seekEnd() {

        return 0;

    }

    @Override
    public final boolean isPending() {

        // True when there are no batsmen or the index has reached the end.
        return ( ( null == innings.batsmen ) || ( index == innings.batsmen.size() ) );

    }

    @Override
    public final Object getItem() {

        BatsmanDetails info = null;

        // Null comes back when the list is missing, empty or exhausted; unlike the other iterators
        // this one reads the item at index itself, not index - 1.
        if( null != innings.batsmen ) {

            if( 0 != innings.batsmen.size() ) {

                if( index < innings.batsmen.size() ) {

                info = ( BatsmanDetails ) innings.batsmen.get( index );

                innings.applyProfile( info );

                }

            }

        }

        return info;

    }

}
