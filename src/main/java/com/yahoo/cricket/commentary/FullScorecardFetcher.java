/*
 * Sends a query for one match's scorecard, or for its update output, through HttpRequestTask and
 * reports the outcome to a StatusListener as 200 or -2. The request field acts as a busy marker: a
 * query is sent only while it is null, and onStart, onError and onSuccess each reset it. onSuccess
 * keeps the raw text, and parseScorecard hands that text to a new ScorecardParser, so parsing
 * belongs after a 200 status.
 */
package com.yahoo.cricket.commentary;

import android.util.Log;

public final class FullScorecardFetcher implements ResponseCallback {
    HttpRequestTask request;
    int matchId;

    String response; /* current response */
    StatusListener listener;
    ScorecardParser parser;

    @Override
    public final void onStart() {
        request = null;
    }

    public final void requestScorecard(int matchId) {
        this.matchId = matchId;

        // While a request is outstanding the call is dropped, but matchId has already been
        // overwritten.
        if (request == null) {
            String qry = "select * from partner.cricket.scorecard where match_id=" + this.matchId;
            request = new HttpRequestTask(qry, this);
            request.startRequest();
        }
    }

    public final void setListener(StatusListener astatuslistener) {
        listener = astatuslistener;
    }

    @Override
    public final void onError(String anerror) {
        request = null;
        if (listener != null) {

            listener.onStatus(-2);

        }
    }

    /**
     * The callback method that processes the incoming response from the scorecard request.
     */
    @Override
    public final void onSuccess(String avalue) {
        response = avalue;
        request = null;

        // Only a non-null, non-empty body counts as success; listener must already be set, since
        // it is used here without a null check.
        if ((avalue != null) && !(avalue.equals(""))) {
            listener.onStatus(200);
        } else {
            listener.onStatus(-2);
        }
    }

    public final MatchDataSource parseScorecard() {

        parser = new ScorecardParser();
        int ret = parser.init(response);

        ScorecardParser ret1 = null;

        if (ret == -1) {
            Log.e("FullScorecardServiceProvider",
                "***FullScorecardParseInterface -- error in json parse");
            parser = null;
        } else {
            ret1 = parser;
        }

        return ret1;
    }

    public final void requestScorecardUpdate(int matchId2) {

        matchId = matchId2;

        if (request == null) {

            String qry = "select * from partner.cricket.scorecard where match_id=" + matchId
                + " and output=\"update\"";
            request = new HttpRequestTask(qry, this);
            request.startRequest();
        }
    }

}
