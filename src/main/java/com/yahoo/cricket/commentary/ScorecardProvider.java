/*
 * Builds query strings for live, recent and upcoming match data and sends each one through an
 * HttpRequestTask. Each task's callback forwards the raw response to the single
 * SummaryResponseListener given at construction. Every request method replaces the request field
 * with its new task.
 */
package com.yahoo.cricket.commentary;

public final class ScorecardProvider {
    public HttpRequestTask   request;
    SummaryResponseListener listener;
    
    public ScorecardProvider(SummaryResponseListener callback) {
        this.listener = callback;
    }

    public final void requestLiveMatches() {
        RawLiveSummaryCallback internalCallback;

        internalCallback = new RawLiveSummaryCallback(this);

        String query = 
            "select m,mid,place,teams.i,teams.sn,teams.fn,mn,past_ings,result,ms "+
            "from partner.cricket.scorecard.live.summary";


        request = new HttpRequestTask(query, internalCallback);
        request.startRequest();
    }

    public final void requestRecentMatches() {
        ScorecardSummaryCallback internalCallback;

        internalCallback = new ScorecardSummaryCallback(this);

        // One multi-query combines the live summary with summaries of the matches returned by
        // past_matches(0,3), so both arrive in a single response.
        String query = 
            "select * from yql.query.multi where queries=\"select " +
            "m,mid,place,teams.i,teams.sn,teams.fn,mn,past_ings,result,ms "+
            "from partner.cricket.scorecard.live.summary; select * from " +
            "partner.cricket.scorecard.summary where match_id in " +
            "(select matchid from partner.cricket.past_matches(0,3))\"";

        request = new HttpRequestTask(query, internalCallback);
        request.startRequest();
    }

    public final void requestUpcomingMatch() {
        UpcomingStartCallback internalCallback;

        internalCallback = new UpcomingStartCallback(this);

        // Asks only for the StartDate of the first upcoming match.
        String query = 
            "select StartDate from partner.cricket.upcoming_matches(0,1)";

        request = new HttpRequestTask(query, internalCallback);
        request.startRequest();
    }
}
