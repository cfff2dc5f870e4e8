package com.yahoo.cricket.cache;

import com.yahoo.cricket.data.MatchInfo;
import com.yahoo.cricket.data.MatchListener;
import com.yahoo.cricket.data.AbstractPager;
import com.yahoo.cricket.modelimpl.InningsInfo;

final class InningsUpdateListener implements MatchListener {
    final MatchController controller;
    InningsUpdateListener(MatchController controller) {
        this.controller = controller;
    }

    @Override
    public void onMatchLoaded(MatchInfo match) {
        // Innings index 3 must exist and its source must be an InningsInfo, or this line throws.
        AbstractPager pages = ((InningsInfo) controller.match.getInnings(3).getCricketSource()).getSecondaryPager();
        pages.load();
        pages.rewind();
        // step through the feed until it reports its end (-2)
        while( pages.advance() != -2 ) { }
        // overs joins summary and overs with a dot. For example, summary 12 and overs 3 give
        // "12.3".
        InningsSummary info = new InningsSummary(controller);
        info.runs = match.runs;
        info.wickets = match.wickets;
        info.overs = match.summary + "." + match.overs;
        info.runRate = match.status;
        MatchModelListener listener = controller.view;
    }

}
