/*
 * Turns JSON responses for live, recent and upcoming matches into WidgetMatchInfo lists, or into a
 * start Date, and hands them to a WidgetMatchesListener. Each of the three SummaryResponseListener
 * callbacks unwraps query.results first. onLiveSummary and onScorecardSummary then pass it to the
 * static parsers parseLiveMatches and parseRecentMatches, which both call parseMatchResult for any
 * result object. Parse failures are logged, and the callback still reports whatever was built so
 * far: an empty or partial list, or a null date. The only instance state is the listener, read on
 * every callback, and the ScorecardProvider built around this handler.
 */
package com.yahoo.cricket.cache;

import android.util.Log;

import com.yahoo.cricket.data.RankHolder;
import com.yahoo.cricket.data.TeamSquad;
import com.yahoo.cricket.modelimpl.WidgetMatchInfo;
import com.yahoo.cricket.commentary.SummaryResponseListener;
import com.yahoo.cricket.commentary.ScorecardProvider;
import com.yahoo.cricket.image.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles the server responses for the widget matches and passes
 * the resulting lists of matches (or the upcoming match start date) to the listener.
 */
public final class WidgetMatchesResponseHandler implements SummaryResponseListener {
    /**
     * Built in the constructor with this handler passed in as its response listener.
     */
    public ScorecardProvider queryRunner;

    /**
     * Receives every parsed result; each callback checks it for null first, so results are dropped
     * when it is null.
     */
    public WidgetMatchesListener listener;

    /**
     *
     * @param li Listener which will be notified with the list of matches once parsing is complete
     */
    public WidgetMatchesResponseHandler(WidgetMatchesListener li) {
        queryRunner = new ScorecardProvider(this);
        listener = li;
    }

    /**
     * Parses the JSONResponse for live match results
     * @param matchJson JSONObject received as response from the server
     * @return list of live matches and of finished matches that have a result
     */
    private static List parseLiveMatches(JSONObject matchJson) {
        JSONArray matchArray = null;
        WidgetMatchInfo liveMatchInfo = null;
        JSONObject liveMatch = null;
        List liveMatchesList = new ArrayList();
        try {
            // Scorecard may arrive as a single object instead of an array; it is wrapped in a
            // one-element array so the loop handles both shapes. When the key is missing,
            // getJSONObject throws and the empty list is returned.
            matchArray = matchJson.optJSONArray("Scorecard");
            if (matchArray == null) {
                matchArray = new JSONArray();
                matchArray.put(0, matchJson.getJSONObject("Scorecard"));
            }
            //now parse all the live matches
            for (int i = 0; i < matchArray.length(); ++i) {
                liveMatchInfo = new WidgetMatchInfo ();
                liveMatch = matchArray.getJSONObject(i);
                // mid is required and getString throws when it is missing; the other fields use
                // optString and fall back to an empty string.
                liveMatchInfo.SetMatchId(liveMatch.getString("mid"));
                String matchType = liveMatch.optString("m");
                liveMatchInfo.SetMatchType (matchType);
                liveMatchInfo.SetMatchName(liveMatch.optString("mn"));
                liveMatchInfo.SetMatchStatus(liveMatch.optString("ms"));
                JSONObject placeObject = liveMatch.optJSONObject("place");
                // Without a place object the end date is the empty string, which also enters the
                // short-date branch below.
                String endDateString = (placeObject != null) ? placeObject.optString("enddate") : "";
                // short dates come as yyyyMMddHHmmss and are turned into an ISO timestamp in UTC
                if (endDateString.length() < 15) {
                    // The slices sit at fixed offsets 0-4, 4-6, 6-8, 8-10, 10-12 and 12-14, so the
                    // string needs at least 14 characters, e.g. yyyyMMddHHmmss becomes
                    // yyyy-MM-ddTHH:mm:ss+00:00. A shorter string throws
                    // StringIndexOutOfBoundsException, is logged, and goes to parseTimestamp
                    // unchanged.
                    try {
                        String yyyy = endDateString.substring(0, 4);
                        String mm = endDateString.substring(4, 6);
                        String dd = endDateString.substring(6, 8);
                        String hh = endDateString.substring(8, 10);
                        String min = endDateString.substring(10, 12);
                        String ss = endDateString.substring(12, 14);
                        String formattedTimeDateString = yyyy + "-" + mm + "-" + dd + "T" + hh + ":" + min + ":" + ss + "+00:00";
                        endDateString = formattedTimeDateString;
                    } catch (Exception ex) {
                        Log.e("WidgetMatches", "JSONException in method GetLiveMatchesFromJSONObject while parsing endDateString: " + ex.toString());
                        ex.printStackTrace();
                    }
                }
                Date endDate = Utils.parseTimestamp(endDateString);
                // When parseTimestamp yields null the base stays 0, so the stored end time is only
                // the offset added below.
                long endTimeMilliSeconds = 0;
                if (endDate != null)
                    endTimeMilliSeconds = endDate.getTime();

                // three hours past the end date
                endTimeMilliSeconds += 3*3600000;

                // The stored value is the parsed end time plus 10,800,000 ms (3 × 3,600,000).
                liveMatchInfo.SetEndDateMilliSeconds(endTimeMilliSeconds);

                JSONObject teamObject2 = null;
                // past_ings is normalized like Scorecard: a single object is wrapped, while a
                // missing key makes getJSONObject throw and ends parsing of this match and all
                // later ones.
                JSONArray pastInnings = liveMatch.optJSONArray("past_ings");
                if (pastInnings == null) {
                    pastInnings = new JSONArray();
                    pastInnings.put(0, liveMatch.getJSONObject("past_ings"));
                }

// Logic to parse MatchStayLive flag from the JSON

                JSONObject pastInningsScore = pastInnings.optJSONObject(0).getJSONObject("s");
                // Entry 0 of past_ings is treated as the current innings: its s object supplies
                // the stay_live flag, the innings number, the day and the batting aggregate a.
                JSONObject battingAggregate = null;
                // A stay_live of "yes", in any letter case, marks the match live and any other
                // value marks it not live. When the key is absent, the flag keeps the value the
                // new WidgetMatchInfo starts with.
                if(pastInningsScore.has("stay_live"))
                {
                    String matchStayLive = pastInningsScore.getString("stay_live");
                    if (matchStayLive.equalsIgnoreCase("yes")) {
                        liveMatchInfo.SetIsLiveMatch(true);
                    } else {
                        liveMatchInfo.SetIsLiveMatch(false);
                    }
                }

                // optInt gives 0 when i is missing or not numeric, and 0 fails every
                // innings-number test in the summary logic below.
                int currentBattingInnNum = pastInningsScore.optInt ("i");
                liveMatchInfo.SetCurrentInningsNumber (currentBattingInnNum);
                liveMatchInfo.SetDayNumber (pastInningsScore.optString ("dm"));
                battingAggregate = pastInningsScore.getJSONObject ("a");
                liveMatchInfo.SetBattingTeamScore (battingAggregate.optString ("r"));
                liveMatchInfo.SetBattingTeamWickets (battingAggregate.optString ("w"));
                liveMatchInfo.SetBattingTeamOvers (battingAggregate.optString ("o"));
                liveMatchInfo.SetRemainingOvers (battingAggregate.optString ("ro"));
                liveMatchInfo.SetRunsRequired (battingAggregate.optString ("ru"));
                liveMatchInfo.SetRequiredRunRate (battingAggregate.optString ("rr"));
                liveMatchInfo.SetLeadOrTrailInfo (battingAggregate.optString ("tl"));
                // This id of the batting team is compared with each team's i below to pick the
                // batting team's short name.
                String battingTeamId = battingAggregate.optString ("i");

                // teams must be an array, or getJSONArray throws. Entries 0 and 1 are optional and
                // become team 1 and team 2.
                JSONArray teamsArray = liveMatch.getJSONArray("teams");
                JSONObject teamObject = teamsArray.optJSONObject(0);
                teamObject2 = teamsArray.optJSONObject(1);

                // Maps team id to short name; it resolves each innings' batting team in the loop
                // below and the winner id in parseMatchResult. When both teams share an id, only
                // the second team's name remains.
                HashMap<String, String> shortNamesMap = new HashMap<String, String> ();
                if (teamObject != null) {
                    String teamId = teamObject.optString("i");
                    liveMatchInfo.SetTeam1Id(teamId);
                    String teamName = teamObject.optString("sn");
                    liveMatchInfo.SetTeam1ShortName(teamName);
                    shortNamesMap.put(teamId, teamName);
                    // If neither team id equals the batting id, the batting team short name is not
                    // set here.
                    if (battingTeamId.equals (teamId)) {
                        liveMatchInfo.SetBattingTeamShortName(teamName);
                    }
                }

                if (teamObject2 != null) {
                    String teamId = teamObject2.optString("i");
                    liveMatchInfo.SetTeam2Id(teamId);
                    String teamName = teamObject2.optString("sn");
                    liveMatchInfo.SetTeam2ShortName(teamName);
                    shortNamesMap.put(teamId, teamName);
                    if (battingTeamId.equals (teamId)) {
                        liveMatchInfo.SetBattingTeamShortName(teamName);
                    }
                }

                liveMatchInfo.SetPlayingTeamsMap(shortNamesMap);
                //logic to parse up to the current inning
                List scoreLiveList = new ArrayList();
                // Builds one TeamScoreInfo per past innings in server order, looking up the team
                // name by batting id; an id missing from shortNamesMap gives a null name.
                for(int j = 0; j < pastInnings.length(); ++j)
                {
                    WidgetMatchInfo.TeamScoreInfo scoreInfo = liveMatchInfo.new TeamScoreInfo();
                    JSONObject pi = pastInnings.optJSONObject(j);
                    JSONObject s = null;
                    // Every innings must carry s and s.a, or getJSONObject throws and parsing of
                    // the match list stops here.
                    s = pi.getJSONObject("s");
                    scoreInfo.inningsNumber = s.optString("i");
                    battingAggregate = s.getJSONObject("a");
                    scoreInfo.teamShortName = shortNamesMap.get (battingAggregate.optString ("i"));
                    scoreInfo.teamRuns = battingAggregate.optString ("r");
                    scoreInfo.teamWickets = battingAggregate.optString ("w");
                    scoreInfo.teamOvers = battingAggregate.optString ("o");
                    scoreLiveList.add(scoreInfo);
                }

                liveMatchInfo.SetTeamsScoreList(scoreLiveList);
                // Becomes the summary line: joined innings scores when a result exists, a lead or
                // chase message for a live match, or the later innings' scores otherwise. It stays
                // empty when no case applies.
                String liveMatchString = "";
                JSONObject resultObj = liveMatch.optJSONObject("result");
                if (resultObj != null) {
                    // parseMatchResult returns a non-null TeamSquad even after an internal parse
                    // error, so a result is stored whenever a result object exists.
                    TeamSquad m = parseMatchResult(resultObj, shortNamesMap);
                    if(m!= null) {
                        liveMatchInfo.SetMatchResultString(m);
                    }
                    if (scoreLiveList.size() > 0) {
                        // Innings are walked from last to first. The team of the last innings
                        // becomes firstTeam and collects every innings with the same short name;
                        // all other innings go to the second group. Example for type "1" with
                        // innings A 250/10, B 300/10, A 180/5: firstScores is "180/5,250/10" and
                        // secondScores "300/10", giving "A 180/5,250/10; B 300/10".
                        String firstTeam = (scoreLiveList.get(scoreLiveList.size() - 1) != null)? ((WidgetMatchInfo.TeamScoreInfo)scoreLiveList.get(scoreLiveList.size() - 1)).teamShortName: "";
                        String firstScores = "", secondTeam = "", secondScores = "";
                        for (int k = scoreLiveList.size() - 1; k >= 0;--k) {
                            WidgetMatchInfo.TeamScoreInfo s = ((WidgetMatchInfo.TeamScoreInfo)scoreLiveList.get(k));

                            if (s != null) {
                                // Type "1" shows runs/wickets only; every other type appends the
                                // overs, e.g. "150/3 (20)".
                                if (matchType != null && matchType.equals("1")) {
                                    // The name comparison is null-aware, so innings with an
                                    // unknown (null) team name join the first group when the last
                                    // innings also has a null name.
                                    if (s.teamShortName != null ? s.teamShortName.equals(firstTeam) : firstTeam == null) {
                                        firstScores += s.teamRuns + "/" + s.teamWickets + ",";
                                    } else {
                                        // secondTeam keeps the name of the last non-matching
                                        // innings met in this reverse walk, which is the earliest
                                        // one in server order.
                                        secondTeam = s.teamShortName;
                                        secondScores += s.teamRuns + "/" + s.teamWickets + ",";
                                    }
                                } else {
                                    if (s.teamShortName != null ? s.teamShortName.equals(firstTeam) : firstTeam == null) {
                                        firstScores += s.teamRuns + "/" + s.teamWickets + " (" + s.teamOvers + ")" + ",";
                                    } else {
                                        secondTeam = s.teamShortName;
                                        secondScores += s.teamRuns + "/" + s.teamWickets + " (" + s.teamOvers + ")" + ",";
                                    }
                                }
                            }
                        }
                        // Each score was appended with a trailing comma, and the final one is cut
                        // off before joining.
                        if (firstScores.length() > 0) {
                            firstScores = firstScores.substring(0, firstScores.length() - 1);
                        }
                        if (secondScores.length() > 0) {
                            secondScores = secondScores.substring(0, secondScores.length() - 1);
                        }
                        // The two groups are joined with "; ". When only the second group has
                        // scores, it stands alone.
                        if (firstScores.length() > 0) {
                            liveMatchString += firstTeam + " " + firstScores;
                            if (secondScores.length() > 0) {
                                liveMatchString += "; " + secondTeam + " " + secondScores;
                            }
                        } else {
                            if (secondScores.length() > 0) {
                                liveMatchString += secondTeam + " " + secondScores;
                            } else {
                                liveMatchString = "";
                            }
                        }
                    }
                }
                else
                {
                    // With no result object, a live match gets a lead or target message instead of
                    // the score list.
                    if(liveMatchInfo.GetIsLiveMatch())
                    {
                        if(liveMatchInfo.GetMatchType()!= null && liveMatchInfo.GetMatchType().equals("1"))
                        {
                            int numRunsNeeded = 0;
                            // For type "1", innings 2 and 3 show the lead or trail text when it is
                            // non-empty; a batting team X with tl 45 gives "X 45 runs".
                            if (liveMatchInfo.GetCurrentInningsNumber() > 1 && liveMatchInfo.GetCurrentInningsNumber() < 4) {
                                if (liveMatchInfo.GetLeadOrTrailInfo() != null && liveMatchInfo.GetLeadOrTrailInfo().length() > 0) {
                                    liveMatchString = liveMatchInfo.GetBattingTeamShortName() + " " + liveMatchInfo.GetLeadOrTrailInfo() + " runs";
                                }
                            }

                            // Innings 4 shows the runs still needed. A non-numeric ru is logged
                            // and leaves the count at 0, which shows nothing; "1" yields "X needs
                            // 1 run to win" and "37" yields "X needs 37 runs to win".
                            if (liveMatchInfo.GetCurrentInningsNumber() == 4) {
                                try {
                                    if (liveMatchInfo.GetRunsRequired() != null && liveMatchInfo.GetRunsRequired().length() > 0) {
                                        numRunsNeeded = Integer.parseInt(liveMatchInfo.GetRunsRequired());
                                    }
                                } catch (Exception e) {
                                    Log.e("WidgetMatches.java", "Exception: " + e.getMessage());
                                }
                                if (numRunsNeeded > 0) {
                                    if (numRunsNeeded > 1) {
                                        liveMatchString = liveMatchInfo.GetBattingTeamShortName() + " needs " + liveMatchInfo.GetRunsRequired() + " runs to win";
                                    } else {
                                        liveMatchString = liveMatchInfo.GetBattingTeamShortName() + " needs " + liveMatchInfo.GetRunsRequired() + " run to win";
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Other match types show the chase message from innings 2 onward, with
                            // the same parsing and the same singular or plural wording as above.
                            if(liveMatchInfo.GetCurrentInningsNumber() > 1)
                            {
                                int numRunsNeeded = 0;
                                try {
                                    if (liveMatchInfo.GetRunsRequired() != null && liveMatchInfo.GetRunsRequired().length() > 0) {
                                        numRunsNeeded = Integer.parseInt(liveMatchInfo.GetRunsRequired());
                                    }
                                } catch (Exception e) {
                                    Log.e("WidgetMatches.java", "Exception: " + e.getMessage());
                                }
                                if (numRunsNeeded > 0) {
                                    if (numRunsNeeded > 1) {
                                        liveMatchString = liveMatchInfo.GetBattingTeamShortName() + " needs " + liveMatchInfo.GetRunsRequired() + " runs to win";
                                    } else {
                                        liveMatchString = liveMatchInfo.GetBattingTeamShortName() + " needs " + liveMatchInfo.GetRunsRequired() + " run to win";
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        // A match that is neither live nor resulted lists scores only when there
                        // are at least two innings. The loop stops before index 0, so the first
                        // innings is left out. Example for a non-type-1 match with innings A 200/8
                        // (50) and B 120/4 (30): only index 1 is visited, giving "B 120/4 (30)".
                        if (scoreLiveList.size() > 1) {
                            String firstTeam = (scoreLiveList.get(scoreLiveList.size() - 1) != null)? ((WidgetMatchInfo.TeamScoreInfo)scoreLiveList.get(scoreLiveList.size() - 1)).teamShortName: "";
                            String firstScores = "", secondTeam = "", secondScores = "";
                            for (int k = scoreLiveList.size() - 1; k > 0;--k) {
                                WidgetMatchInfo.TeamScoreInfo s = ((WidgetMatchInfo.TeamScoreInfo)scoreLiveList.get(k));
                                if (s != null) {
                                    if (matchType != null && matchType.equals("1")) {
                                        if (s.teamShortName != null ? s.teamShortName.equals(firstTeam) : firstTeam == null) {
                                            firstScores += s.teamRuns + "/" + s.teamWickets + ",";
                                        } else {
                                            secondTeam = s.teamShortName;
                                            secondScores += s.teamRuns + "/" + s.teamWickets + ",";
                                        }
                                    } else {
                                        if (s.teamShortName != null ? s.teamShortName.equals(firstTeam) : firstTeam == null) {
                                            firstScores += s.teamRuns + "/" + s.teamWickets + " (" + s.teamOvers + ")" + ",";
                                        } else {
                                            secondTeam = s.teamShortName;
                                            secondScores += s.teamRuns + "/" + s.teamWickets + " (" + s.teamOvers + ")" + ",";
                                        }
                                    }
                                }
                            }
                            if (firstScores.length() > 0) {
                                firstScores = firstScores.substring(0, firstScores.length() - 1);
                            }
                            if (secondScores.length() > 0) {
                                secondScores = secondScores.substring(0, secondScores.length() - 1);
                            }
                            if (firstScores.length() > 0) {
                                liveMatchString += firstTeam + " " + firstScores;
                                if (secondScores.length() > 0) {
                                    liveMatchString += "; " + secondTeam + " " + secondScores;
                                }
                            } else {
                                if (secondScores.length() > 0) {
                                    liveMatchString += secondTeam + " " + secondScores;
                                }
                            }
                        }
                    }
                }

                // Stored on every match, though only the matches chosen below reach the returned
                // list.
                liveMatchInfo.SetPreviousInnScoresString(liveMatchString);
                // A match is kept when it is live or its result string is non-empty; finished
                // matches without a result are dropped.
                if(liveMatchInfo.GetIsLiveMatch())
                {
                    liveMatchesList.add(liveMatchInfo);
                }
                else if(liveMatchInfo.GetMatchResultString() != null && liveMatchInfo.GetMatchResultString().length() > 0)
                {
                    liveMatchesList.add(liveMatchInfo);
                }
            }
        } catch (JSONException ex) {
            // Both catch blocks only log, so the list built so far is still returned and is never
            // null.
            Log.e("WidgetMatches", "JSONException in method GetLiveMatchesFromJSONObject: " + ex.toString());
            ex.printStackTrace();
        } catch (Exception ex) {
            Log.e("WidgetMatches", "Java Exception in method GetLiveMatchesFromJSONObject: " + ex.toString());
            ex.printStackTrace();
        }
        return liveMatchesList;
    }

    /**
     * Parses the JSONResponse for recent match results
     * @param matchJson JSONObject received as response from the server
     * @return list of recent matches that have a result
     */
    private static List parseRecentMatches(JSONObject matchJson) {
        JSONArray matchArray = null;
        WidgetMatchInfo recentMatchInfo = null;
        JSONObject recentMatch = null;
        List recentMatchesList = new ArrayList();
        try {
            matchArray = matchJson.optJSONArray("Scorecard");
            if (matchArray == null) {
                matchArray = new JSONArray();
                // A single-object or missing Scorecard is handled as in parseLiveMatches.
                matchArray.put(0, matchJson.getJSONObject("Scorecard"));
            }
            //now parse all the recent matches
            for (int i = 0; i < matchArray.length(); ++i) {
                recentMatchInfo = new WidgetMatchInfo ();
                // Recent matches are never marked live, so only the result string decides whether
                // one is kept.
                recentMatchInfo.SetIsLiveMatch(false);
                recentMatch = matchArray.getJSONObject(i);
                recentMatchInfo.SetMatchId(recentMatch.getString("mid"));
                recentMatchInfo.SetMatchName(recentMatch.optString("mn"));
                recentMatchInfo.SetMatchType (recentMatch.optString("m"));

                JSONArray teamsArray = recentMatch.getJSONArray("teams");
                JSONObject teamObject1 = teamsArray.optJSONObject(0);
                JSONObject teamObject2 = teamsArray.optJSONObject(1);

                HashMap<String, String> shortNamesMap = new HashMap<String, String> ();
                if (teamObject1 != null) {
                    String teamId = teamObject1.optString("i");
                    recentMatchInfo.SetTeam1Id(teamId);
                    String teamName = teamObject1.optString("sn");
                    recentMatchInfo.SetTeam1ShortName(teamName);
                    shortNamesMap.put(teamId, teamName);
                }

                if (teamObject2 != null) {
                    String teamId = teamObject2.optString("i");
                    recentMatchInfo.SetTeam2Id(teamId);
                    String teamName = teamObject2.optString("sn");
                    recentMatchInfo.SetTeam2ShortName(teamName);
                    shortNamesMap.put(teamId, teamName);
                }

                recentMatchInfo.SetPlayingTeamsMap(shortNamesMap);

                // Unlike parseLiveMatches, the result is parsed before the innings. An exception
                // in the innings still leaves the loop before the add, so that match and all later
                // ones are lost.
                JSONObject resultObj = recentMatch.optJSONObject("result");
                if (resultObj != null) {
                    TeamSquad m = parseMatchResult(resultObj, shortNamesMap);
                    if(m!= null) {
                        recentMatchInfo.SetMatchResultString(m);
                    }
                }

                JSONArray pastInnings = recentMatch.optJSONArray("past_ings");
                if (pastInnings == null) {
                    pastInnings = new JSONArray();
                    // optJSONObject is used instead of getJSONObject, so a missing past_ings does
                    // not throw at this step; the loop below still needs each entry to hold s and
                    // s.a.
                    pastInnings.put(0, recentMatch.optJSONObject("past_ings"));
                }
                List scoreLiveList = new ArrayList();
                for(int j = 0; j < pastInnings.length(); ++j)
                {
                    WidgetMatchInfo.TeamScoreInfo scoreInfo = recentMatchInfo.new TeamScoreInfo();
                    JSONObject pi = pastInnings.optJSONObject(j);
                    JSONObject s = null;
                    s = pi.getJSONObject("s");
                    scoreInfo.inningsNumber = s.optString("i");
                    JSONObject battingAggregate = s.getJSONObject("a");
                    scoreInfo.teamShortName = shortNamesMap.get (battingAggregate.optString ("i"));
                    scoreInfo.teamRuns = battingAggregate.optString ("r");
                    scoreInfo.teamWickets = battingAggregate.optString ("w");
                    scoreInfo.teamOvers = battingAggregate.optString ("o");
                    scoreLiveList.add(scoreInfo);
                }

                recentMatchInfo.SetTeamsScoreList(scoreLiveList);
                String liveMatchString = "";

                // Uses the same grouping as the live parser, but never shows overs, whatever the
                // match type. Innings are walked last to first and grouped by the last innings'
                // team; A 220/6 then B 221/3 gives "B 221/3; A 220/6".
                if (scoreLiveList.size() > 0) {
                    String firstTeam = (scoreLiveList.get(scoreLiveList.size() - 1) != null)? ((WidgetMatchInfo.TeamScoreInfo)scoreLiveList.get(scoreLiveList.size() - 1)).teamShortName: "";
                    String firstScores = "", secondTeam = "", secondScores = "";
                    for (int k = scoreLiveList.size() - 1; k >= 0;--k) {
                        WidgetMatchInfo.TeamScoreInfo s = ((WidgetMatchInfo.TeamScoreInfo)scoreLiveList.get(k));
                        if (s != null) {
                            if (s.teamShortName != null ? s.teamShortName.equals(firstTeam) : firstTeam == null) {
                                firstScores += s.teamRuns + "/" + s.teamWickets + ",";
                            } else {
                                secondTeam = s.teamShortName;
                                secondScores += s.teamRuns + "/" + s.teamWickets + ",";
                            }
                        }
                    }
                    if (firstScores.length() > 0) {
                        firstScores = firstScores.substring(0, firstScores.length()-1);
                    }
                    if (secondScores.length() > 0) {
                        secondScores = secondScores.substring(0, secondScores.length()-1);
                    }
                    if (firstScores.length() > 0) {
                        liveMatchString += firstTeam + " " + firstScores;
                        if (secondScores.length() > 0) {
                            liveMatchString += "; " + secondTeam + " " + secondScores;
                        }
                    } else {
                        if (secondScores.length() > 0) {
                            liveMatchString += secondTeam + " " + secondScores;
                        } else {
                            liveMatchString = "";
                        }
                    }
                }

                recentMatchInfo.SetPreviousInnScoresString(liveMatchString);
                // Only matches with a non-empty result string are returned.
                if(recentMatchInfo.GetMatchResultString() != null && recentMatchInfo.GetMatchResultString().length() > 0)
                {
                    recentMatchesList.add(recentMatchInfo);
                }
            }
        } catch (JSONException ex) {
            Log.e("WidgetMatches", "JSONException in method GetRecentMatchesFromJSONObject: " + ex.toString());
            ex.printStackTrace();
        } catch (Exception ex) {
            Log.e("WidgetMatches", "Java Exception in method GetRecentMatchesFromJSONObject: " + ex.toString());
            ex.printStackTrace();
        }

        return recentMatchesList;
    }

    /**
     * Parses the live matches response and passes the list of live matches to the listener
     */
    @Override
    public final void onLiveSummary(int id, String results)
    {
        // Unwraps query.results and passes it to parseLiveMatches, which reads its Scorecard. A
        // missing query or results, or any exception, still calls onLiveMatchesResult with an
        // empty list. A null or empty response string makes no callback.
        List liveMatchesList = new ArrayList();

        if(results != null && results.length() > 0)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(results);
                JSONObject query = jsonObject.optJSONObject("query");
                if (query == null) {
                    if(listener!= null) {
                        listener.onLiveMatchesResult(id, liveMatchesList);
                    }
                    return;
                }
                JSONObject r = query.optJSONObject("results");
                if (r == null) {
                    if(listener!= null) {
                        listener.onLiveMatchesResult(id, liveMatchesList);
                    }
                    return;
                }
                liveMatchesList = WidgetMatchesResponseHandler.parseLiveMatches(r);

                if(listener!= null) {
                    listener.onLiveMatchesResult(id, liveMatchesList);
                }
            }
            catch (JSONException ex)
            {
                Log.e("WidgetMatches","JSONException in method LiveMatchesQueryResponseAvailable: " + ex.toString());
                ex.printStackTrace();
                if(listener!= null) {
                    listener.onLiveMatchesResult(id, liveMatchesList);
                }
            }
            catch (Exception ex)
            {
                Log.e("WidgetMatches","Java Exception in method LiveMatchesQueryResponseAvailable: " + ex.toString());
                ex.printStackTrace();
                if(listener!= null) {
                    listener.onLiveMatchesResult(id, liveMatchesList);
                }
            }
        }
    }

    /**
     * The first entry of the results holds the live matches, the second one the recent matches
     */
    @Override
    public final void onScorecardSummary(int upcomingRequestId, String results)
    {
        // Builds one list from two parses: entry 0 of results.results goes through
        // parseLiveMatches and entry 1 through parseRecentMatches, with the recent matches
        // appended after the live ones. Unlike the other two callbacks, a null or empty response
        // still calls onRecentMatchesResult with an empty list.
        List recentMatchesList = new ArrayList();

        if(results != null && results.length() > 0)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(results);
                JSONObject query = jsonObject.optJSONObject("query");
                if (query == null) {
                    if(listener!= null) {
                        listener.onRecentMatchesResult(upcomingRequestId, recentMatchesList);
                    }
                    return;
                }
                JSONObject r = query.optJSONObject("results");
                if (r == null) {
                    if(listener!= null) {
                        listener.onRecentMatchesResult(upcomingRequestId, recentMatchesList);
                    }
                    return;
                }
                // results.results is normalized to an array, with a single object becoming entry
                // 0.
                JSONArray resultsArray = r.optJSONArray ("results");

                if(resultsArray == null)
                {
                    resultsArray = new JSONArray ();
                    resultsArray.put(0, r.getJSONObject ("results"));
                }

                JSONObject liveMatchesObj = resultsArray.optJSONObject(0);
                if (liveMatchesObj != null) {
                    // Replaces the empty list, so the recent matches below are appended to the
                    // list that parseLiveMatches returned.
                    recentMatchesList = WidgetMatchesResponseHandler.parseLiveMatches(liveMatchesObj);
                }

                // getJSONObject(1) throws when there is no second entry. The catch then reports
                // only the live matches already parsed.
                JSONObject recentMatchesObj = resultsArray.getJSONObject (1);
                if (recentMatchesObj != null) {
                    List recentList = WidgetMatchesResponseHandler.parseRecentMatches(recentMatchesObj);

                    if (recentList != null && recentList.size() > 0) {
                        for (int i = 0; i < recentList.size(); ++i) {
                            recentMatchesList.add (recentList.get(i));
                        }
                    }
                }

                if(listener!= null) {
                    listener.onRecentMatchesResult(upcomingRequestId, recentMatchesList);
                }
            }
            catch (JSONException ex)
            {
                Log.e("WidgetMatches","JSONException in method LiveAndRecentMatchesQueryResponseAvailable: " + ex.toString());
                ex.printStackTrace();
                if(listener!= null) {
                    listener.onRecentMatchesResult(upcomingRequestId, recentMatchesList);
                }
            }
            catch (Exception ex)
            {
                Log.e("WidgetMatches","Java Exception in method LiveAndRecentMatchesQueryResponseAvailable: " + ex.toString());
                ex.printStackTrace();
                if(listener!= null) {
                    listener.onRecentMatchesResult(upcomingRequestId, recentMatchesList);
                }
            }
        }
        else if(listener!= null)
        {
            listener.onRecentMatchesResult(upcomingRequestId, recentMatchesList);
        }
    }

    /**
     * Reports results.Match.StartDate as a Date, via parseTimestamp. If query or results is
     * missing, the date is null. A missing Match leaves upcomingMatch null and the dereference
     * throws, and a missing StartDate makes getString throw; both catches still report the null
     * date. As with onLiveSummary, a null or empty response string makes no callback.
     */
    @Override
    public final void onUpcomingStart(int upcomingRequestId, String results)
    {
        Date matchStartDate = null;
        if(results != null && results.length() > 0)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(results);
                JSONObject query = jsonObject.optJSONObject("query");
                if (query == null) {
                    if(listener!= null) {
                        listener.onDateResult(upcomingRequestId, matchStartDate);
                    }
                    return;
                }
                JSONObject r = query.optJSONObject("results");
                if (r == null) {
                    if(listener!= null) {
                        listener.onDateResult(upcomingRequestId, matchStartDate);
                    }
                    return;
                }
                JSONObject upcomingMatch = r.optJSONObject("Match");
                String startDateTime = upcomingMatch.getString ("StartDate");
                matchStartDate = Utils.parseTimestamp(startDateTime);
                if(listener!= null) {
                    listener.onDateResult(upcomingRequestId, matchStartDate);
                }
            }
            catch (JSONException ex)
            {
                Log.e("WidgetMatches","JSONException in method LiveMatchesQueryResponseAvailable: " + ex.toString());
                ex.printStackTrace();
                if(listener!= null) {
                    listener.onDateResult(upcomingRequestId, matchStartDate);
                }
            }
            catch (Exception ex)
            {
                Log.e("WidgetMatches","Java Exception in method LiveMatchesQueryResponseAvailable: " + ex.toString());
                ex.printStackTrace();
                if(listener!= null) {
                    listener.onDateResult(upcomingRequestId, matchStartDate);
                }
            }
        }
    }

    /**
     * Builds a TeamSquad from a result object through its setters as named: by via setName, how
     * via setShortName plus a RankHolder value, isdl via setOdi, isso via setTest, the winner id
     * via setOdiRank, the winner's short name via setTestRank and Date via setDate. It always
     * returns the object, partly filled if a step throws, because both catch blocks only log.
     */
    private static TeamSquad parseMatchResult(JSONObject resultObj, HashMap<String, String> shortNamesMap) {
        TeamSquad m = new TeamSquad ();
        RankHolder rank = new RankHolder ();
        try {
            m.setName(resultObj.optString ("by"));
            String h = resultObj.optString("how");
            // optString yields an empty string, not null, for a missing how, so a missing value
            // falls through to rank 4.
            if(h != null)
            {
                // how maps to rank values: innings, runs or wickets give 1, drawn or drew give 2,
                // tied gives 3, and anything else gives 4.
                if (h.equals("innings") || h.equals("runs") || h.equals("wickets")) {
                    rank.setValue(1);
                } else if (h.equals("drawn") || h.equals("drew")) {
                    rank.setValue(2);
                } else if (h.equals("tied")) {
                    rank.setValue(3);
                } else {
                    rank.setValue(4);
                }
                m.rank = rank;
                m.setShortName(h);
            }
            String isDl = resultObj.optString("isdl");
            // isdl and isso are read the same way: "no", "0" or an empty value give false, and any
            // other text gives true.
            if (isDl != null && isDl.length() > 0) {
                if (isDl.equals("no") || isDl.equals("0")) {
                    m.setOdi(false);
                } else {
                    m.setOdi(true);
                }
            } else {
                m.setOdi(false);
            }
            String isSo = resultObj.optString("isso");
            if (isSo != null && isSo.length() > 0) {
                if (isSo.equals("no") || isSo.equals("0")) {
                    m.setTest(false);
                } else {
                    m.setTest(true);
                }
            } else {
                m.setTest(false);
            }

            String winnerRank = "";
            // With a Team array, each entry must have matchwon or get throws; the id of the last
            // entry with matchwon "yes" wins, and winnerRank stays empty when none has it. Without
            // the array, winner is required and getString throws when it is absent.
            JSONArray teamsArray = resultObj.optJSONArray("Team");
            if (teamsArray != null && teamsArray.length() > 0) {
                for (int i = 0; i < teamsArray.length(); ++i) {
                    if (teamsArray.getJSONObject(i).get("matchwon").equals("yes")) {
                        m.setOdiRank(teamsArray.getJSONObject(i).getString("id"));
                        winnerRank = teamsArray.getJSONObject(i).getString("id");
                    }
                }
            } else {
                winnerRank = resultObj.getString("winner");
            }
            // Overwrites any id set inside the loop with the final winnerRank, so setOdiRank
            // receives the empty string when no team entry won.
            m.setOdiRank(winnerRank);
            // The short name is set only for a winner id present in shortNamesMap, so an empty or
            // unknown id leaves it unset.
            if (shortNamesMap.containsKey(winnerRank)) {
                m.setTestRank(shortNamesMap.get(winnerRank));
            }
            // Date is parsed only when present and non-empty.
            String testRank = resultObj.optString ("Date");
            if (testRank != null && !testRank.equals("")) {
                Date testRankDate = Utils.parseTimestamp(testRank);
                m.setDate (testRankDate);
            }
        } catch (JSONException ex) {
            Log.e("WidgetMatches", "JSONException in method GetMatchResultObject: " + ex.toString());
            ex.printStackTrace();
        } catch (Exception ex) {
            Log.e("WidgetMatches", "Java Exception in method GetMatchResultObject: " + ex.toString());
            ex.printStackTrace();
        }
        return m;
    }
}
