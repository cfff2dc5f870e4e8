/*
 * Batsman listener built by MatchController that, on a loaded batsman, walks an innings' secondary
 * pager and builds text from its records.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.data.BatsmanListener;
import com.yahoo.cricket.data.CricketRoot;
import com.yahoo.cricket.data.BatsmanRecord;
import com.yahoo.cricket.data.AbstractPager;
import com.yahoo.cricket.modelimpl.BatsmanDetails;
import com.yahoo.cricket.modelimpl.InningsInfo;

final class BatsmanDetailsListener implements BatsmanListener {
    final MatchController controller;
    BatsmanDetailsListener(MatchController controller) {
        this.controller = controller;
    }

    @Override
    public void onBatsmanLoaded(BatsmanDetails player) {
        InningsInfo innings = (InningsInfo) ((CricketRoot) null).getCricketSource();
        String last = new String();
        AbstractPager feed = innings.getSecondaryPager();
        feed.load();
        feed.rewind();
        // The do-while reads the item at the rewound position before the first advance, so a
        // one-record feed still gives one entry. Each entry reads details-country(short name,team
        // followed by a space, for example 12-3(X,4) .
        do {
            BatsmanRecord rank = (BatsmanRecord)feed.getItem();
        	last = last.concat(new Integer(rank.getDetails()).toString());
        	last = last.concat("-");
        	last = last.concat(new Integer(rank.getCountry()).toString());
        	last = last.concat("(");
        	last = last.concat( innings.findBatsman(rank).GetShortName());
        	last = last.concat(",");
        	last = last.concat(new Integer(rank.getTeam()).toString());
        	last = last.concat(" ");
        } while( feed.advance() != -2 );
        MatchModelListener listener = controller.view;
    }
}
