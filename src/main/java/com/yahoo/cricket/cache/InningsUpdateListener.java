package com.yahoo.cricket.cache;

import com.yahoo.cricket.model.MatchInfo;
import com.yahoo.cricket.data.MatchListener;
import com.yahoo.cricket.model.PlayerFeed;
import com.yahoo.cricket.modelimpl.LiveInnings;

final class InningsUpdateListener implements MatchListener {
    final MatchController controller;
    InningsUpdateListener(MatchController controller) {
        this.controller = controller;
    }

    @Override
    public void onMatchLoaded(MatchInfo match) {
        // Innings index 3 must exist and its source must be a LiveInnings, or this line throws.
        PlayerFeed pages = ((LiveInnings) controller.match.getInnings(3).getCricketSource()).getPlayerFeed();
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
