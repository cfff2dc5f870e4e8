/*
 * Orders player profiles by name for sorting.
 */
package com.yahoo.cricket.modelimpl;

import java.util.Comparator;

class PlayersComparator implements Comparator<PlayerProfile> {

    @Override
    public int compare(PlayerProfile aLeft, PlayerProfile aRight) {
        // Each side sorts by first name, or by last name when the first name is null.
        // String.compareTo is case-sensitive, so "Zed" sorts before "ann". A profile with both
        // names null throws NullPointerException.
        String lPlayer1Name = aLeft.GetFirstName();
        if(lPlayer1Name == null){
            lPlayer1Name =  aLeft.GetLastName();
        }
        String lPlayer2Name = aRight.GetFirstName();
        if(lPlayer2Name == null){
            lPlayer2Name =  aRight.GetLastName();
        }
        return lPlayer1Name.compareTo(lPlayer2Name);
    }
}
