/*
 * Fetches the upcoming matches whose start falls between two dates, then yields them one MatchInfo
 * at a time. fetchUpcomingMatches sets the loading flag and sends the query, and
 * UpcomingMatchesCallback fills matchesArray and matchCount and notifies the listener. The caller
 * then calls nextMatch up to matchCount times. cancel clears loading so that a pending response is
 * ignored.
 */
package com.yahoo.cricket.commentary;

import com.yahoo.cricket.data.Index;
import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.MatchInfo;
import com.yahoo.cricket.modelimpl.TeamInfo;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpcomingMatchesProvider {
    /**
     * True from fetchUpcomingMatches until the callback handles a result or cancel runs; while it
     * is true, new fetches are ignored.
     */
    boolean loading = false;
    HttpRequestTask request;

    JSONArray matchesArray;
    int matchIndex = 0;
    int matchCount = 0;
    UpcomingMatchesListener listener;

    /**
     * Reads the entry at matchIndex into a MatchInfo, storing matchid through setInningsNumber,
     * MatchNo through setStatus and the venue name through setMatchName. On any error the partly
     * filled object is still returned rather than null, and the cursor still advances. There is no
     * bound check, so calls past matchCount return a MatchInfo with nothing read.
     */
    public final MatchInfo nextMatch() {
        MatchInfo matchInfo = null;
        try {
            matchInfo = new MatchInfo();

            //get the season detail
            String season = matchesArray.getJSONObject(matchIndex).getString("group");

            // mtype maps to Index.offset as "odi" 0, "test" 1 and "t20" 2; any other value leaves
            // the offset as Index sets it.
            String mtype = matchesArray.getJSONObject(matchIndex).getString("mtype");
            Index index = new Index();
            if(mtype.equals("odi"))
                index.offset = 0;
            else if(mtype.equals("test"))
                index.offset = 1;
            else if(mtype.equals("t20"))
                index.offset = 2;

            matchInfo.setScoreInfo(index);

            // These keys, like EndDate, MatchTimeSpan and venueid below, are read only with
            // getString, so a missing one throws JSONException and stops this match at that point.
            String matchType = matchesArray.getJSONObject(matchIndex).getString("mtype");
            //get the stage of the match
            String matchStage = matchesArray.getJSONObject(matchIndex).getString("stage");
            //get the status of the match 
            String status = matchesArray.getJSONObject(matchIndex).getString("status");

            // matchid must be a decimal integer string, or parseInt throws NumberFormatException,
            // which the generic handler catches.
            matchInfo.setInningsNumber(
                    Integer.parseInt(matchesArray.getJSONObject(matchIndex).getString("matchid")));

            matchInfo.setStatus(matchesArray.getJSONObject(matchIndex).getString("MatchNo"));

            JSONObject venueObj = matchesArray.getJSONObject(matchIndex).
                getJSONObject("Venue");

            String venueId = venueObj.getString("venueid");
            matchInfo.setMatchName(venueObj.getString("content"));

            String startDate = matchesArray.getJSONObject(matchIndex).getString("StartDate");

            matchInfo.setStartDate(Utils.parseTimestamp(startDate));

            String endDate = matchesArray.getJSONObject(matchIndex).getString("EndDate");
            String dayNum = matchesArray.getJSONObject(matchIndex).getString("MatchTimeSpan");

            //get the team details
            JSONArray teamArray = matchesArray.getJSONObject(matchIndex).
                getJSONArray("Team");
            // Index 0 fills teamA and every later index fills teamB, so with three entries the
            // third overwrites the second.
            for (int team = 0; team<teamArray.length(); team++) {
                TeamInfo teamA = new TeamInfo();
                TeamInfo teamB = new TeamInfo();

                if (team == 0) {
                    teamA.SetTeamName(teamArray.getJSONObject(team).
                            getString("Team"));
                    teamA.SetTeamId(teamArray.getJSONObject(team).getString("teamid"));
                    matchInfo.setTeamA(teamA);
                } else {
                    teamB.SetTeamName(teamArray.getJSONObject(team).
                            getString("Team"));
                    teamB.SetTeamId(teamArray.getJSONObject(team).getString("teamid"));
                    matchInfo.setTeamB(teamB);
                }
            }
          
        }
        catch (JSONException e) {
            android.util.Log.e("UpcomingMatchesServiceProvider",
                               "JSONException in method getUpcomingMatches: " + e.toString());
             e.printStackTrace();
        }
        catch (Exception ex) {
            android.util.Log.e("UpcomingMatchesServiceProvider",
                               "Java Exception in method getUpcomingMatches: " + ex.toString());
            ex.printStackTrace();
        }

        // matchIndex is reset only by fetchUpcomingMatches.
        matchIndex++;
        return matchInfo;
    }

    public final void fetchUpcomingMatches(Date startDate, Date endDate, UpcomingMatchesListener callback) {
        UpcomingMatchesCallback internalCallback;
        StringBuilder query;

        // A second call while loading is dropped silently, and its callback is never notified.
        if (loading == false) {
            loading = true;
            matchIndex = 0;
            listener = callback;
            internalCallback = new UpcomingMatchesCallback(this);
            query = new StringBuilder();

            // Asks for up to 200 matches whose start lies between the two formatted date stamps.
            query.append("select * from partner.cricket.upcoming_matches(0,200)")
                 .append(" where min_date_match_start=\"")
                 .append(Utils.formatDateStamp(startDate))
                 .append("\" and max_date_match_start=\"")
                 .append(Utils.formatDateStamp(endDate))
                 .append("\"");

            request = new HttpRequestTask(query.toString(), internalCallback);
            request.startRequest();
        }
    }

    /**
     * Must follow a fetch, because request is null until then. Clearing loading makes the callback
     * ignore a late response and allows a new fetch.
     */
    public final void cancel() {
        request.cancel();
        loading = false;
    }
}
