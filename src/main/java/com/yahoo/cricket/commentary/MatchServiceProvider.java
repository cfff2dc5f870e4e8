/*
 * Fetches one match scorecard and turns it into a MatchModel. fetchScorecard sends a query through
 * HttpRequestTask with a MatchScorecardCallback, which writes the parsed JSON into the shared
 * scorecard field and then calls the listener. getPastMatch reads that field, so it should be
 * called from the listener's onFinished. The live flag chooses both the query table and the model
 * class, and must be the same for the fetch and the conversion.
 */
package com.yahoo.cricket.commentary;

import android.util.Log;

import com.yahoo.cricket.data.Index;
import com.yahoo.cricket.data.MatchInfo;
import com.yahoo.cricket.data.StringRecord;
import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.InningsInfo;
import com.yahoo.cricket.modelimpl.InningsSummary;
import com.yahoo.cricket.modelimpl.LiveMatch;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;
import com.yahoo.cricket.modelimpl.MatchModel;
import com.yahoo.cricket.modelimpl.TeamInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MatchServiceProvider {
    /**
     * Written only by MatchScorecardCallback. It is null until a response carrying query.results
     * arrives, and getPastMatch returns null while it is null.
     */
    JSONObject scorecard;
    int count;
    /**
     * Chooses the live summary table in fetchScorecard and LiveMatch over LiveMatchInfo in
     * getPastMatch.
     */
    boolean live;

    public MatchServiceProvider() {
        count = 0;
        live = false;
    }

    /**
     * Builds a model from the stored scorecard JSON. Any required key that is missing, or any
     * other exception, discards the partly filled model and returns null.
     */
    public final MatchModel getPastMatch() {
        MatchModel match;
        if (scorecard == null) {
            match = null;
        } else {
            if (live) {
                match = new LiveMatch();
            } else {
                match = new LiveMatchInfo();
            }
            try {
                // The discarded getString and get calls act as presence checks, because they throw
                // JSONException on a missing key and abort the whole conversion.
                scorecard.getString("v");
                match.setInningsNumber(scorecard.getInt("mid"));
                scorecard.getString("ms").equals("Play In Progress");
                JSONObject placeJson = scorecard.getJSONObject("place");
                placeJson.get("vid");
                placeJson.get("stadium");
                // optString yields an empty string for a missing key, so a missing country gives a
                // venue like "Eden Gardens, " instead of an error.
                match.setVenue(placeJson.optString("stadium") + ", " + placeJson.optString("country"));
                placeJson.get("country");
                placeJson.get("date");
                match.setStartDate(Utils.parseTimestamp(placeJson.getString("date")));
                match.setMatchName(scorecard.getString("mn"));
                Index matchIndex = new Index();
                // Maps mt to the index offset: 2 gives 0, 1 gives 1, and any other value, for
                // example 3, gives 2.
                final int matchType = scorecard.getInt("mt");
                if (matchType == 2) {
                    matchIndex.offset = 0;
                } else if (matchType == 1) {
                    matchIndex.offset = 1;
                } else {
                    matchIndex.offset = 2;
                }
                match.setScoreInfo(matchIndex);
                match.setStatus2(scorecard.getString("ms"));
                JSONArray teams = scorecard.optJSONArray("teams");
                if (teams == null) teams = new JSONArray();
                // Entry 0 becomes team A and every later entry is written to team B, so with three
                // entries the third one wins. An empty or missing teams array sets neither team.
                for (int teamIndex = 0; teamIndex < teams.length(); teamIndex++) {
                    if (teamIndex == 0) {
                        TeamInfo team = new TeamInfo();
                        team.SetTeamId(teams.getJSONObject(teamIndex).getString("i"));
                        team.SetTeamName(teams.getJSONObject(teamIndex).getString("fn"));
                        team.SetTeamShortName(teams.getJSONObject(teamIndex).getString("sn"));
                        team.SetLogoUrl(teams.getJSONObject(teamIndex).getJSONObject("logo").getString("std"));
                        team.SetFlagUrl(teams.getJSONObject(teamIndex).getJSONObject("flag").getString("std"));
                        teams.getJSONObject(teamIndex).getJSONObject("flag").getString("small");
                        match.setTeamA(team);
                    } else {
                        TeamInfo team = new TeamInfo();
                        team.SetTeamId(teams.getJSONObject(teamIndex).getString("i"));
                        team.SetTeamName(teams.getJSONObject(teamIndex).getString("fn"));
                        team.SetTeamShortName(teams.getJSONObject(teamIndex).getString("sn"));
                        team.SetLogoUrl(teams.getJSONObject(teamIndex).getJSONObject("logo").getString("std"));
                        team.SetFlagUrl(teams.getJSONObject(teamIndex).getJSONObject("flag").getString("std"));
                        teams.getJSONObject(teamIndex).getJSONObject("flag").getString("small");
                        match.setTeamB(team);
                    }
                }
                // With no toss object the record is passed on with its default fields. Otherwise
                // selected is true unless toss.bat is exactly "0", and value is set only when
                // toss.win exists.
                StringRecord toss = new StringRecord();
                if (scorecard.has("toss")) {
                    if (scorecard.getJSONObject("toss").has("win")) {
                        toss.value = scorecard.getJSONObject("toss").getString("win");
                    }
                    toss.selected = true;
                    if (scorecard.getJSONObject("toss").has("bat")) {
                        if (scorecard.getJSONObject("toss").getString("bat").equals("0")) {
                            toss.selected = false;
                        }
                    }
                }
                match.setTeamInfo(toss);
                JSONArray pastInnings = new JSONArray();
                pastInnings = scorecard.optJSONArray("past_ings");

                // A single innings arrives as an object instead of an array
                if (pastInnings == null) {
                    pastInnings = new JSONArray();
                    // Reached when past_ings is an object, and also when it is absent, in which
                    // case getJSONObject throws and the result is null.
                    pastInnings.put(0, scorecard.getJSONObject("past_ings"));
                }
                // Each innings entry produces one InningsSummary, added to the match in array
                // order.
                for (int index = 0; pastInnings != null && index < pastInnings.length(); index++) {
                    InningsSummary summary = new InningsSummary();
                    JSONObject inningsObj = pastInnings.getJSONObject(index).getJSONObject("s");
                    inningsObj.getString("t");
                    summary.setBattingOrder(inningsObj.getInt("i"));
                    if (inningsObj.has("dm")) {
                        // Only the first innings supplies the match-level info text. Later innings
                        // set only their own qualifier.
                        if (index == 0) match.setInfo(inningsObj.getString("dm"));
                        summary.setQualifier(inningsObj.getString("dm"));
                    }
                    if (inningsObj.has("sn")) {
                        summary.setOver(inningsObj.getString("sn"));
                    }
                    if (inningsObj.has("ro")) {
                        summary.setTeamShortName(inningsObj.getString("ro"));
                    }
                    // The summary's source object is filled in place. If it is not an InningsInfo,
                    // the ClassCastException lands in the generic catch and the match becomes
                    // null.
                    InningsInfo innings = (InningsInfo) summary.getCricketSource();
                    JSONObject scoreJson = inningsObj.getJSONObject("a");
                    scoreJson.has("fo");
                    if (scoreJson.has("pp")) {
                        summary.setRawScore (scoreJson.getString("pp"));
                    }
                    // isLive and isFinished are set only when fo and l are present. "1" means true
                    // and any other string means false.
                    MatchInfo matchInfo = new MatchInfo();
                    matchInfo.name = scoreJson.getString("i");
                    innings.setStatus(scoreJson.getString("i"));
                    matchInfo.name = scoreJson.getString("i");
                    if (scoreJson.has("fo")) {
                        if (scoreJson.getString("fo").equals("1")) {
                            matchInfo.isLive = true;
                        } else {
                            matchInfo.isLive = false;
                        }
                    }
                    if (scoreJson.has("l")) {
                        if (scoreJson.getString("l").equals("1")) {
                            matchInfo.isFinished = true;
                        } else {
                            matchInfo.isFinished = false;
                        }
                    }
                    matchInfo.venue = scorecard.getString("mn");
                    matchInfo.runs = scoreJson.getInt("r");
                    matchInfo.wickets = scoreJson.getInt("w");
                    matchInfo.status= scoreJson.getString("cr");
                    if (scoreJson.has("rr")) {
                        matchInfo.result = scoreJson.getString("rr");
                    }
                    if (scoreJson.has("ru")) {
                        matchInfo.date = scoreJson.getString("ru");
                    }
                    if (scoreJson.has("tl")) {
                        summary.setResult(scoreJson.getString("tl"));
                    }
                    matchInfo.summary = scoreJson.getString("o");
                    summary.setScoreOnly(matchInfo);
                    innings.setWickets(scoreJson.getString("b"));
                    innings.setTeamName(scoreJson.getString("lb"));
                    innings.setScore(scoreJson.getString("wd"));
                    innings.setTeamCode(scoreJson.getString("nb"));
                    scoreJson.getString("pt");
                    // Although l is tested with has above, getString here makes it required, so an
                    // innings without l aborts the whole conversion.
                    summary.setStatusText(scoreJson.getString("l"));
                    // cp can be a plain string, which sets only the second score, or an object,
                    // whose cp, bls and s fields fill all three.
                    if (scoreJson.has("cp")) {
                        JSONObject cpObject = scoreJson.optJSONObject("cp");
                        String cpText = cpObject == null ? scoreJson.optString("cp") : cpObject.optString("cp");
                        innings.getSummary().setSecondScore(cpText);
                        if (cpObject != null ){
                            innings.getSummary().setFirstScore(cpObject.getString("bls"));
                            innings.getSummary().setExtra(cpObject.getString("s"));
                        }
                    }
                    if (scoreJson.has("tl")) {
                        scoreJson.getString("tl");
                    }
                    if (scoreJson.has("rr")) {
                        scoreJson.getString("rr");
                    }
                    if (scoreJson.has("ru")) {
                        if (index == 0) {
                            summary.setFirstName(scoreJson.getString("ru"));
                        }
                    }
                    if (scoreJson.has("ro")) {
                        scoreJson.getString("ro");
                    }
                    // A first innings with ms "Match Ended" takes its result from the innings.
                    // Every other innings re-parses the top-level result if one exists, and the
                    // last setMatch call wins.
                    if (inningsObj.has("ms") && inningsObj.getString("ms").equals("Match Ended") && index == 0) {
                        JSONObject resultObject = inningsObj.optJSONObject("result");
                        if (resultObject != null)    match.setMatch(MatchResultParser.parseMatchResult(resultObject));
                    } else if (scorecard.optJSONObject("result") != null)
                        match.setMatch(MatchResultParser.parseMatchResult(scorecard.getJSONObject("result")));
                    match.addInnings(summary);
                }

            } catch (JSONException e) {
                Log.e("LiveMatchesServiceProvider", "JSONException in method getMatchesPast: " + e.toString());
                e.printStackTrace();
                match = null;
            } catch (Exception e) {
                Log.e("LiveMatchesServiceProvider", "Java Exception in method getMatchesPast: " + e.toString());
                e.printStackTrace();
                match = null;
            }
        }
        return match;
    }

    /**
     * Asynchronous: the scorecard is updated later by the callback, and is not cleared beforehand.
     */
    public final void fetchScorecard(final int matchId, final MatchListener listener) {
        // Read once, so the query table is fixed for this request even if live changes before the
        // response arrives.
        final boolean isLive = live;
        ResponseCallback callback = new MatchScorecardCallback(this, listener);
        String query = null;
        if (isLive) {
            // The int id is appended directly, for example match_id=1234.
            query = ("select * from partner.cricket.scorecard.live.summary where match_id=" + matchId  );
        } else {
            query = ("select * from partner.cricket.scorecard.summary where match_id=" + matchId);
        }

        HttpRequestTask task = new HttpRequestTask(query, callback);
        task.startRequest();
    }
}
