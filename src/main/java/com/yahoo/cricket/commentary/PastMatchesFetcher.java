/*
 * Fetches past cricket matches through a query request and hands them out one at a time as
 * LiveMatchInfo objects. loadPastMatches or loadMatchesBetween starts a request with a listener.
 * When the answer arrives, that listener calls parseMatchCount to keep the match array and its
 * count, then reports the count to the MatchCountCallback. Callers then call nextMatch repeatedly,
 * and each call converts the entry at index and moves index forward. The loading flag is shared
 * with the listeners: it blocks a second load while one is pending, and clearing it through cancel
 * makes them drop a late answer.
 */
package com.yahoo.cricket.commentary;

import android.util.Log;

import com.yahoo.cricket.data.Index;
import com.yahoo.cricket.data.RankHolder;
import com.yahoo.cricket.data.TeamSquad;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;
import com.yahoo.cricket.modelimpl.TeamInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PastMatchesFetcher {

    /**
     * Receives the count report; it is replaced by each load that actually starts.
     */
    MatchCountCallback listener;
    /**
     * True from the start of a load until its listener reports or cancel runs; both listeners read
     * it to decide whether to report.
     */
    boolean loading = false;
    /**
     * Number of entries in matches after parsing: 0 when parsing throws and -1 when the response
     * has no results object.
     */
    int count;
    /**
     * Position in matches of the next entry nextMatch converts; each load resets it to 0.
     */
    int index;
    HttpRequestTask request;
    /**
     * Match entries from the last parsed response, kept for nextMatch; null until a response has
     * been parsed.
     */
    JSONArray matches;

    public PastMatchesFetcher() {
        count = 0;
        index = 0;
    }

    /**
     * Converts the entry at index into a LiveMatchInfo and moves index forward, or returns null
     * while nothing has been parsed. A parse failure is logged and the partly filled match is
     * still returned, with index still moved on, so the next call goes to the following entry.
     * Past the end of the array the lookup throws, and a blank match comes back.
     */
    public final LiveMatchInfo nextMatch() {

        LiveMatchInfo match;

        if (matches != null ) {

            match = new LiveMatchInfo();

            try {

                int ii, jj, kk;

                JSONArray jsnMatch;

                jsnMatch = matches;

                // Holds the team id and name for each team in entry order, so the winner id found
                // under Result can be mapped back to a name; it has room for two teams.
                String[][] teamBackup = new String[2][2];

                ii = index;

                match.setInningsNumber(jsnMatch.getJSONObject(ii).getInt("matchid"));

                String temp = jsnMatch.getJSONObject(ii).getString("mtype");
                // Maps the match type to an offset: odi gives 0, test gives 1 and t20 gives 2; any
                // other text leaves the Index as constructed.
                Index id = new Index();
                if (temp.equals("odi"))
                    id.offset = 0;
                else if (temp.equals("test"))
                    id.offset = 1;
                   else if (temp.equals("t20"))
                    id.offset = 2;
                match.setScoreInfo(id);

                jsnMatch.getJSONObject(ii).getString("stage");

                match.setStatus2(jsnMatch.getJSONObject(ii).getString("status"));

                match.setMatchName(jsnMatch.getJSONObject(ii).getString("MatchNo"));

                JSONObject jsnVenue = jsnMatch.getJSONObject(ii).getJSONObject("Venue");
                jsnVenue.getString("venueid");

                match.setVenue(jsnVenue.getString("content"));

                match.setStartDate(com.yahoo.cricket.image.Utils.parseTimestamp(jsnMatch.getJSONObject(ii).getString("StartDate")));
                match.setStartDate(com.yahoo.cricket.image.Utils.parseTimestamp(jsnMatch.getJSONObject(ii).getString("StartDate")));
                match.setEndDate(com.yahoo.cricket.image.Utils.parseTimestamp(jsnMatch.getJSONObject(ii).getString("EndDate")));
                jsnMatch.getJSONObject(ii).getString("MatchTimeSpan");

                // teams playing the match
                JSONArray jsnTeams = jsnMatch.getJSONObject(ii).optJSONArray("Team");

                // optJSONArray gives null when Team is a single object rather than an array, so
                // that object is wrapped into a one-element array. With no Team at all the loop
                // runs zero times and neither side is set.
                if (jsnTeams == null) {
                    jsnTeams = new JSONArray();
                    JSONObject jsnTempTeam = jsnMatch.getJSONObject(ii).optJSONObject("Team");

                    if (jsnTempTeam != null)
                        jsnTeams.put(jsnTempTeam);
                }

                for ( kk=0; kk<jsnTeams.length(); kk++) {

                    TeamInfo team = new TeamInfo();

                    teamBackup[kk][0] = jsnTeams.getJSONObject(kk).getString("teamid");
                    teamBackup[kk][1] = jsnTeams.getJSONObject(kk).optString("Team");

                    team.SetTeamId(jsnTeams.getJSONObject(kk).getString("teamid"));
                    team.SetTeamName(jsnTeams.getJSONObject(kk).optString("Team"));

                    // The first team becomes team A and every later one becomes team B.
                    if (kk == 0)
                        match.setTeamA(team);
                    else
                        match.setTeamB(team);

                    jsnTeams.getJSONObject(kk).getString("role");

                }

                // Without a Result object the match gets a null squad.
                JSONObject jsnResult = jsnMatch.getJSONObject(ii).optJSONObject("Result");
                TeamSquad squad;
                RankHolder ranks;
                String str;

                String inn;

                if (jsnResult != null) {

                    squad = new TeamSquad();
                    ranks = new RankHolder();

                    squad.setName(jsnResult.optString("by"));

                    // optString returns an empty string for a missing key, so a missing how falls
                    // through to rank 4.
                    str = jsnResult.optString("how");

                    if (str != null) {

                        // Outcome rank: a win by innings, runs or wickets is 1, drawn is 2, tied
                        // is 3 and anything else is 4; for example how = "drawn" gives 2.
                        if (str.equals("innings") || str.equals("runs") || str.equals("wickets")) {
                            int iWinRank = 1;
                            ranks.setValue(iWinRank);

                        } else if (str.equals("drawn")) {
                            int iWinRank2 = 2;
                            ranks.setValue(iWinRank2);
                        } else if (str.equals("tied")) {
                            int iWinRank3 = 3;
                            ranks.setValue(iWinRank3);
                        } else {
                            int iWinRank4 = 4;
                            ranks.setValue(iWinRank4);
                        }

                        squad.rank = ranks;
                        squad.setShortName(str);
                    }
                    // isdl here and isso below set setOdi and setTest: empty text or "no" gives
                    // false, and any other text, such as "yes", gives true.
                    inn = jsnResult.optString("isdl");

                    if (inn.length() != 0) {


                        if (inn == null || inn.equals("no"))
                            squad.setOdi(false);
                            else
                            squad.setOdi(true);
                    } else
                        squad.setOdi(false);

                    inn = jsnResult.optString("isso");

                    if (inn.length() != 0) {
                        if (inn == null || inn.equals("no"))
                            squad.setTest(false);
                        else
                            squad.setTest(true);
                    } else
                        squad.setTest(false);

                    JSONArray jsnResultTeams = jsnResult.getJSONArray("Team");

                    // inn is reused to hold the winning team id; it stays empty when no entry has
                    // matchwon = "yes".
                    inn = "";

                    // who won - capture which team id
                    for (kk = 0; kk < jsnResultTeams.length(); kk++) {
                        // get throws when matchwon is absent, and that ends the parse. When more
                        // than one entry says yes, the last one wins.
                        Object match_won = jsnResultTeams.getJSONObject(kk).get("matchwon");
                        if ( match_won.equals("yes") ) {
                            squad.setOdiRank(jsnResultTeams.getJSONObject(kk).getString("id"));
                            inn = jsnResultTeams.getJSONObject(kk).getString("id");
                        }
                    }

                    // look up the team name based on the winning team id
                    for (jj = 0; jj < jsnTeams.length(); jj++) {

                        // Finds the winner among the teams read above. For example, Result teams
                        // {id 5, no} and {id 7, yes} give inn = "7", and the match team with
                        // teamid 7 supplies the name passed to setTestRank.
                        if (teamBackup[jj][0].equals(inn)) {


                            squad.setTestRank(teamBackup[jj][1]);
                            squad.setOdiRank(inn);
                        }
                    }
                    squad.setDate(com.yahoo.cricket.image.Utils.parseTimestamp(jsnResult.getString("Date")));

                    match.setMatch(squad);
                } else
                    match.setMatch((TeamSquad)null);

            }

            // Catch JSONException or other Exception
            catch (JSONException e) {
                Log.e("ERROR", "JSONException in method getMatchesPast: " + e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("ERROR", "Java Exception in method getMatchesPast: " + e.toString());
                e.printStackTrace();
            }

            // This is also advanced after a failed parse, so the next call moves on.
            index++;

        }
        else {
            return null;

        }

        return match;

    }

    // load past matches from all match types
    public final void loadPastMatches(MatchCountCallback listener) {
        // Ignores the call while a load is pending, so the first listener and request stay in
        // place.
        if (!loading) {
            loading = true;
            this.listener = listener;
            // Restarts nextMatch from the first entry of the coming response.
            index = 0;

            PastMatchesListener pastMatchesListener;
            pastMatchesListener = new PastMatchesListener(this);

            request = new HttpRequestTask("select * from partner.cricket.past_matches", pastMatchesListener);

            request.startRequest();

        }
    }

    /**
     * Parses the query response, keeps its Match array in matches and sets count. The count is 0
     * when parsing throws. It is -1 when there is no results object, because the early return
     * skips the final assignment.
     */
    public final void parseMatchCount(String result) {

        int matchCount = 0;

        try {

            if (result != "" ) {
                JSONObject mlJSONObject = new JSONObject(result);

                JSONObject mlJSONQueryObject = mlJSONObject.getJSONObject("query");
                String count = mlJSONQueryObject.getString("count");
                String created = mlJSONQueryObject.getString("created");
                String lang = mlJSONQueryObject.getString("lang");

                // extract Results from JSONObject
                JSONObject mlJSONResultsObject = mlJSONQueryObject.optJSONObject("results");

                if (mlJSONQueryObject.optJSONObject("results")==null) {
                    this.count = -1;
                    return;
                }

                matches = mlJSONResultsObject.optJSONArray("Match");

                // if there is only one array element, it is converted to an JSONObject and can't be parsed like an array. So force it into one.
                if ( matches == null ) {
                    matches = new JSONArray();
                    matches.put(0, mlJSONResultsObject.getJSONObject("Match"));
                }

                // Find out how many match elements there are.
                matchCount = matches.length();
            }
        }

        // Catch JSONException or other Exception
        catch (JSONException e){
            Log.e("ERROR", "JSONException in method getMatchesPast: " + e.toString());
            e.printStackTrace();
        }
        catch (Exception e){
            Log.e("ERROR", "Java Exception in method getMatchesPast: " + e.toString());
            e.printStackTrace();
        }

        // This is also reached after a caught exception, which leaves count at 0.
        this.count = matchCount;

    }

    // load past matches from date range
    public final void loadMatchesBetween(java.util.Date startDate, java.util.Date endDate, MatchCountCallback listener) {
        // Same guard as in loadPastMatches: a second call while loading is ignored, together with
        // its dates and listener.
        if (!loading) {
            loading = true;
            this.listener = listener;
            index = 0;

            String query;

            DateRangeMatchesListener dateRangeMatchesListener;
            dateRangeMatchesListener = new DateRangeMatchesListener(this);

            // Both bounds are formatted by Utils.formatDateStamp and quoted as the match start
            // range. The answer goes to DateRangeMatchesListener, which reports an empty body as
            // -1.
            query = "select * from partner.cricket.past_matches (0,200) where min_date_match_start=\"" + com.yahoo.cricket.image.Utils.formatDateStamp(startDate) + "\" and max_date_match_start=\"" + com.yahoo.cricket.image.Utils.formatDateStamp(endDate) + "\"";

            request = new HttpRequestTask(query, dateRangeMatchesListener);

            request.startRequest();
        }
    }



    // cancel any loads in progress
    public final void cancel() {
        // Clearing loading first makes both listeners ignore an answer that still arrives; the
        // listener reference itself is kept.
        loading = false;
        if (request != null) request.cancel();
    }

}
