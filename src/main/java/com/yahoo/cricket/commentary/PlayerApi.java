/*
 * Requests player data by id and parses the JSON answers. Each fetch method builds a select query
 * with the id appended, pairs it with a listener that holds the caller's callback, and starts an
 * HttpRequestTask; the answer arrives later through that listener. The listeners call the static
 * parsers. parsePlayerProfile fills a FullPlayerProfile with personal details, teams and
 * per-format rankings and statistics, and parsePlayer fills a basic PlayerProfile. Both return
 * null when the response has no results object, and both return a partly filled object when
 * parsing throws.
 */
package com.yahoo.cricket.commentary;

import android.util.Log;

import com.yahoo.cricket.modelimpl.FullPlayerProfile;
import com.yahoo.cricket.modelimpl.MatchRecord;
import com.yahoo.cricket.modelimpl.PlayerProfile;
import com.yahoo.cricket.modelimpl.SeriesRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerApi {



    // get the thumbnail of a specified player id (asynch)
    public final void fetchThumbnail (String playerId, ThumbnailCallback callback) {
        // Only the thumbnail image name is selected. ThumbnailListener extracts it and reports a
        // null name when the answer cannot be read.
        ThumbnailListener asyncTaskListener = new ThumbnailListener(this,callback);
        String query = ("select PersonalDetails.PlayerThumbImgName from partner.cricket.players where player_id=" + playerId);
        HttpRequestTask httpTask = new HttpRequestTask(query, asyncTaskListener);
        httpTask.startRequest();
    }

    // get the player for a specified player id (asynch)
    public final void fetchPlayerProfile(String playerId, PlayerProfileCallback callback) {

        // The listener keeps the requested id so it can replace a different id found in the
        // answer.
        PlayerProfileListener listener = new PlayerProfileListener(this, playerId, callback);

        String query = ("select * from partner.cricket.players where player_id=" + playerId);

        HttpRequestTask httpTask = new HttpRequestTask(query, listener);
        httpTask.startRequest();
    }

    // get the full player profile for a specified player id (asynch)
    public final void fetchFullProfile(String playerId, FullPlayerProfileCallback callback) {

        // The answer from the player profile table is parsed by parsePlayerProfile inside this
        // listener.
        FullPlayerProfileListener listener = new FullPlayerProfileListener(this, callback);

        String query = ("select * from partner.cricket.player.profile where player_id=" + playerId);

        HttpRequestTask httpTask = new HttpRequestTask(query, listener);
        httpTask.startRequest();
    }

    /**
     * Builds a FullPlayerProfile from a query response. Returns null when there is no results
     * object, or no PlayerProfile inside it. Any JSON or other exception is logged and the object
     * filled so far is returned, so fields not yet reached stay at the model's defaults.
     */
    static FullPlayerProfile parsePlayerProfile(String result) {
        FullPlayerProfile player = new FullPlayerProfile();

        try {
            if ( result != "" ) {
                JSONObject jsonObj = new JSONObject(result);

                // query is required: if it is missing, getJSONObject throws and an unfilled
                // profile comes back.
                JSONObject jsnQuery = jsonObj.getJSONObject("query");
                String count = jsnQuery.optString("count");

                JSONObject jsnResults = jsnQuery.optJSONObject("results");

                if (jsnResults == null) {
                    return null;
                }

                JSONObject jsnPlayer = jsnResults.optJSONObject("PlayerProfile");

                if (jsnPlayer == null ) {
                    return null;
                }

                player.SetId(jsnPlayer.optString("personid"));

                JSONObject jsnPeronalDetails = jsnPlayer.getJSONObject("PersonalDetails");
                // The full name joins the untrimmed first and last names with one space, while the
                // separate first and last name fields below are trimmed.
                player.SetFullName(jsnPeronalDetails.optString("FirstName") + " " + jsnPeronalDetails.optString("LastName"));
                player.SetShortName(jsnPeronalDetails.optString("LastName"));

                String firstname = jsnPeronalDetails.optString("FirstName");
                if (firstname != null) {
                    firstname = firstname.trim();
                    player.SetFirstName(firstname);
                }

                String lastname = jsnPeronalDetails.optString("LastName");
                if (lastname != null) {
                    lastname = lastname.trim();
                    player.SetLastName(lastname);
                }

                player.SetGender(jsnPeronalDetails.optString("Gender"));

                // optString turns a JSON null into the text "null", so that case skips the birth
                // date.
                if ( !( jsnPeronalDetails.optString("DateOfBirth")== null || jsnPeronalDetails.optString("DateOfBirth").equals("null") ) ) {
                    player.SetBirthDate(com.yahoo.cricket.image.Utils.parseTimestamp(jsnPeronalDetails.getString("DateOfBirth")));
                }
                player.SetThumbnailUrl(jsnPeronalDetails.optString("PlayerThumbImgName"));

                // CareerDetails and its Style object are both required; if either is missing, the
                // exception leaves teams, role and all stats unset.
                JSONObject jsnCareerDetils = jsnPlayer.getJSONObject("CareerDetails");
                String profile = jsnCareerDetils.optString("Profile");

                // These six records are gathered while walking MatchStats and attached to the
                // player only after the loop. Batting uses MatchRecord and bowling uses
                // SeriesRecord, one of each per format.
                MatchRecord testBattingStats = new MatchRecord();
                MatchRecord odiBattingStats = new MatchRecord();
                MatchRecord t20BattingStats = new MatchRecord();
                SeriesRecord testBowlingStats = new SeriesRecord();
                SeriesRecord odiBowlingStats = new SeriesRecord();
                SeriesRecord t20BowlingStats = new SeriesRecord();

                player.SetBattingStyle(jsnCareerDetils.getJSONObject("Style").optString("Batting"));
                player.SetBowlingStyle(jsnCareerDetils.getJSONObject("Style").optString("Bowling"));
                player.SetRole(jsnCareerDetils.optString("Role"));

                String teamplayedFor=null;

                // Team may be an array, a single object or absent. A single object is wrapped and
                // absence becomes an empty array, so the loop below always has an array.
                JSONArray jsnTeams = jsnCareerDetils.optJSONArray("Team");

                if (jsnTeams==null) {
                    JSONObject jsonTeam = jsnCareerDetils.optJSONObject("Team");
                    if (jsonTeam != null) {
                        jsnTeams = new JSONArray();
                        jsnTeams.put(0, jsonTeam);
                    }
                }


                if (jsnTeams==null) {
                    jsnTeams = new JSONArray();
                }
                
                // Joins the content of each team that has one with ", "; for example, contents
                // India and Asia XI give "India, Asia XI". Teams without content add nothing, and
                // if none has content the value stays null.
                for (int z=0; z<jsnTeams.length(); z++) {
                    if ( jsnTeams.getJSONObject(z).has("content") ) {
                        if (teamplayedFor != null)
                            teamplayedFor = teamplayedFor + ", ";
                        if (teamplayedFor == null)
                            teamplayedFor = jsnTeams.getJSONObject(z).optString("content");
                        else
                            teamplayedFor += jsnTeams.getJSONObject(z).optString("content");
                    }

                }

                player.SetTeamsPlayedFor(teamplayedFor);

                String matchType;

                // MatchStats gets the same single-object wrapping, and absence gives an empty
                // array.
                JSONArray jsnMatchStats = jsnCareerDetils.optJSONArray("MatchStats");

                if (jsnMatchStats==null) {

                    JSONObject jsnMatchStatsObject = jsnCareerDetils.optJSONObject("MatchStats");

                    jsnMatchStats = new JSONArray();

                    if (jsnMatchStatsObject != null) {
                        jsnMatchStats.put(0, jsnMatchStatsObject);
                    }
                }

                // Each entry carries one match type. Only Test, ODI and T20, matched
                // case-sensitively, fill a record; entries of other types are read but stored
                // nowhere.
                for (int j = 0; j < jsnMatchStats.length(); j++) {
                    matchType = jsnMatchStats.getJSONObject(j).optString("mtype");

                    // get the players batting and bowling rank for each match type
                    if (jsnMatchStats.getJSONObject(j).has("Ranking")) {
                        // getJSONArray requires an array here; any other shape throws and is
                        // handled by the catch below.
                        JSONArray jsnRankings = jsnMatchStats.getJSONObject(j).getJSONArray("Ranking");

                        for (int k = 0; k < jsnRankings.length(); k++) {

                            String activity = jsnRankings.getJSONObject(k).optString("activity");

                            // A ranking without content is ignored. Otherwise its content becomes
                            // the first field of the batting or bowling record chosen by activity.
                            if (jsnRankings.getJSONObject(k).has("content")) {
                                if (matchType.equals("Test")) {
                                    if (activity.equals("batting")) {
                                        testBattingStats.setFirst(jsnRankings.getJSONObject(k).optString("content"));
                                    }
                                    if (activity.equals("bowling")) {
                                        testBowlingStats.setFirst(jsnRankings.getJSONObject(k).optString("content"));
                                    }
                                } else {
                                    if (matchType.equals("ODI")) {
                                        if (activity.equals("batting")) {
                                            odiBattingStats.setFirst(jsnRankings.getJSONObject(k).optString("content"));
                                        }
                                        if (activity.equals("bowling")) {
                                            odiBowlingStats.setFirst(jsnRankings.getJSONObject(k).optString("content"));
                                        }
                                    } else {
                                        if (matchType.equals("T20")) {
                                            if (activity.equals("batting")) {
                                                t20BattingStats.setFirst(jsnRankings.getJSONObject(k).optString("content"));
                                            }
                                            if (activity.equals("bowling")) {
                                                t20BowlingStats.setFirst(jsnRankings.getJSONObject(k).optString("content"));
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }

                    // Batting may be one object or an array. Only the first element counts, and
                    // only when its value is "all", so a first entry with another value leaves
                    // that format's batting counts unset.
                    if (jsnMatchStats.getJSONObject(j).has("Batting")) {
                        JSONArray jsnBatting = jsnMatchStats.getJSONObject(j).optJSONArray("Batting");
                        if (jsnBatting == null) {
                            jsnBatting = new JSONArray();
                            JSONObject jsnBattingObject = jsnMatchStats.getJSONObject(j).optJSONObject("Batting");
                            if (jsnBattingObject != null) {
                                jsnBatting.put(jsnBattingObject);
                            }
                        }
                        // Fields two to six of the batting record hold matches, innings, not outs,
                        // runs and average.
                        if (jsnBatting.length() > 0 && jsnBatting.getJSONObject(0).getString("value").equals("all")) {
                            if (matchType.equals("Test")) {
                                testBattingStats.setSecond(jsnBatting.getJSONObject(0).optString("Matches"));
                                testBattingStats.setThird(jsnBatting.getJSONObject(0).optString("Innings"));
                                testBattingStats.setFourth(jsnBatting.getJSONObject(0).optString("NotOuts"));
                                testBattingStats.setFifth(jsnBatting.getJSONObject(0).optString("Runs"));
                                testBattingStats.setSixth(jsnBatting.getJSONObject(0).optString("Average"));
                            } else if (matchType.equals("ODI")) {
                                odiBattingStats.setSecond(jsnBatting.getJSONObject(0).optString("Matches"));
                                odiBattingStats.setThird(jsnBatting.getJSONObject(0).optString("Innings"));
                                odiBattingStats.setFourth(jsnBatting.getJSONObject(0).optString("NotOuts"));
                                odiBattingStats.setFifth(jsnBatting.getJSONObject(0).optString("Runs"));
                                odiBattingStats.setSixth(jsnBatting.getJSONObject(0).optString("Average"));
                            } else if (matchType.equals("T20")) {
                                t20BattingStats.setSecond(jsnBatting.getJSONObject(0).optString("Matches"));
                                t20BattingStats.setThird(jsnBatting.getJSONObject(0).optString("Innings"));
                                t20BattingStats.setFourth(jsnBatting.getJSONObject(0).optString("NotOuts"));
                                t20BattingStats.setFifth(jsnBatting.getJSONObject(0).optString("Runs"));
                                t20BattingStats.setSixth(jsnBatting.getJSONObject(0).optString("Average"));
                            }
                        }
                    }
                    // Unlike batting, every bowling entry is scanned for value "all". Fields two
                    // to six of the first such entry take matches, innings, balls, runs and
                    // wickets, and the break stops the scan there.
                    if (jsnMatchStats.getJSONObject(j).has("Bowling")) {
                        JSONArray jsnBowling = jsnMatchStats.getJSONObject(j).optJSONArray("Bowling");
                        if (jsnBowling == null) {
                            jsnBowling = new JSONArray();
                            JSONObject jsnBowlingObject = jsnMatchStats.getJSONObject(j).optJSONObject("Bowling");
                            if (jsnBowlingObject != null) {
                                jsnBowling.put(jsnBowlingObject);
                            }
                        }
                        for (int h = 0; h < jsnBowling.length(); h++) {
                            // An entry without value makes getString throw, which ends the parse.
                            if (jsnBowling.getJSONObject(h).getString("value").equals("all")) {
                                if (matchType.equals("Test")) {
                                    testBowlingStats.setSecond(jsnBowling.getJSONObject(h).optString("Matches"));
                                    testBowlingStats.setThird(jsnBowling.getJSONObject(h).optString("Innings"));
                                    testBowlingStats.setFourth(jsnBowling.getJSONObject(h).optString("Balls"));
                                    testBowlingStats.setFifth(jsnBowling.getJSONObject(h).optString("Runs"));
                                    testBowlingStats.setSixth(jsnBowling.getJSONObject(h).optString("Wickets"));
                                } else if (matchType.equals("ODI")) {
                                    odiBowlingStats.setSecond(jsnBowling.getJSONObject(h).optString("Matches"));
                                    odiBowlingStats.setThird(jsnBowling.getJSONObject(h).optString("Innings"));
                                    odiBowlingStats.setFourth(jsnBowling.getJSONObject(h).optString("Balls"));
                                    odiBowlingStats.setFifth(jsnBowling.getJSONObject(h).optString("Runs"));
                                    odiBowlingStats.setSixth(jsnBowling.getJSONObject(h).optString("Wickets"));
                                } else if (matchType.equals("T20")) {
                                    t20BowlingStats.setSecond(jsnBowling.getJSONObject(h).optString("Matches"));
                                    t20BowlingStats.setThird(jsnBowling.getJSONObject(h).optString("Innings"));
                                    t20BowlingStats.setFourth(jsnBowling.getJSONObject(h).optString("Balls"));
                                    t20BowlingStats.setFifth(jsnBowling.getJSONObject(h).optString("Runs"));
                                    t20BowlingStats.setSixth(jsnBowling.getJSONObject(h).optString("Wickets"));
                                }
                                break;
                            }
                        }
                    }

                } // end for j

                // Reached only when the loop finishes; an exception inside the loop leaves these
                // records unattached.
                player.SetTestBattingStats(testBattingStats);
                player.SetODIBattingStats(odiBattingStats);
                player.SetT20BattingStats(t20BattingStats);
                player.SetTestBowlingStats(testBowlingStats);
                player.SetODIBowlingStats(odiBowlingStats);
                player.SetT20BowlingStats(t20BowlingStats);
            }
        }

        // Catch JSONException or other Exception
        catch (JSONException e){
            Log.e( "ERROR", "JSONException in method getPlayerProfile: " + e.toString());
            e.printStackTrace();
        }
        catch (Exception e){
            Log.e("ERROR", "Java Exception in method getPlayerProfile: " + e.toString());
            e.printStackTrace();
        }
        // Also returned after a caught exception, so a malformed response gives a non-null, partly
        // filled profile.
        return player;
    }

    /**
     * Builds a basic PlayerProfile from a query response, accepting the player under either
     * results.Player or results.PlayerProfile. Returns null when there is no results object; other
     * failures are logged and the partly filled profile is returned.
     */
    static PlayerProfile parsePlayer(String result){
        PlayerProfile player = new PlayerProfile();
        JSONObject jsnResults;

        try {
            if (result != ""){
                JSONObject jsonObj = new JSONObject(result);

                JSONObject jsnQuery = jsonObj.getJSONObject("query");
                String count = jsnQuery.optString("count");
                String created = jsnQuery.optString("created");
                String lang = jsnQuery.optString("lang");

                jsnResults = jsnQuery.optJSONObject("results");

                if (jsnResults == null ) {
                    return null;
                }

                JSONObject jsnPlayer= null;

                // Player is preferred when both keys are present. With neither key, jsnPlayer
                // stays null, the next line throws, and the catch returns the unfilled profile.
                if (jsnResults.has("Player"))
                    jsnPlayer = jsnResults.getJSONObject("Player");
                else if (jsnResults.has("PlayerProfile"))
                    jsnPlayer = jsnResults.getJSONObject("PlayerProfile");

                // The id is optional here. Without personid the profile has no id, and
                // PlayerProfileListener leaves an id it gets as null alone.
                if (jsnPlayer.has("personid"))
                    player.SetId(jsnPlayer.getString("personid"));

                JSONObject jsnPeronalDetails = jsnPlayer.getJSONObject("PersonalDetails");

                String firstname = jsnPeronalDetails.optString("FirstName");
                if (firstname != null) {
                    firstname = firstname.trim();
                    player.SetFirstName(firstname);
                }

                String lastname = jsnPeronalDetails.optString("LastName");

                if (lastname != null) {
                    lastname = lastname.trim();
                    player.SetLastName(lastname);
                }

                String gender = jsnPeronalDetails.optString("Gender");
                if (gender != null)
                    player.SetGender(gender);

                player.SetThumbnailUrl(jsnPeronalDetails.optString("PlayerThumbImgName"));

                // The flag is set before the birth date is read, so if parseTimestamp throws, the
                // flag stays set and no birth date is stored.
                player.SetIsAllDetailsFetched();

                String dob = jsnPeronalDetails.optString("DateOfBirth");

                // As in parsePlayerProfile, the text "null" stands for a JSON null and is skipped.
                if (dob != null && !dob.equals("null"))
                    player.SetBirthDate(com.yahoo.cricket.image.Utils.parseTimestamp(dob));
            }

        }
        // Catch JSONException or other Exception
        catch (JSONException e){
            Log.e("ERROR", "JSONException in method getPlayer: " + e.toString());
            e.printStackTrace();
        }
        catch (Exception e){
            Log.e("ERROR", "Java Exception in method getPlayer: " + e.toString());
            e.printStackTrace();
        }

        // Also reached after any caught exception.
        return player;
    }
}
