/*
 * Fetches cricket teams, team names and team players by query, then hands them out one record at a
 * time. Each fetch method starts an HttpRequestTask whose callback calls one of the parse methods.
 * The parse method keeps the result array in a field and returns its length for the TeamListener.
 * The caller then calls the matching next method up to that many times, and each call reads the
 * entry at a cursor, advances the cursor and drops the array after the last entry. The three lists
 * keep separate arrays and cursors, so their fetches do not disturb one another.
 */
package com.yahoo.cricket.commentary;

import com.yahoo.cricket.modelimpl.PlayerProfile;
import com.yahoo.cricket.modelimpl.TeamInfo;
import com.yahoo.cricket.modelimpl.TeamNameInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TeamsProvider {
    /**
     * Team records read by nextTeamInfo, which walks them with teamIndex and compares against
     * teamCount.
     */
    JSONArray teams;
    int teamCount;
    /**
     * Cursor into teamNames used by nextTeamNameInfo; it is reset only by fetchTeamNames.
     */
    int nameIndex = 0;

    /**
     * Player records from parsePlayers. playerCount is set by TeamPlayersCallback, and playerIndex
     * goes back to 0 only when nextPlayerProfile reaches that count.
     */
    JSONArray players;
    int playerCount;
    int playerIndex;

    /**
     * Team names array read by nextTeamNameInfo.
     */
    JSONArray teamNames;
    int teamIndex = 0;
    boolean active;

    public TeamsProvider() {
        active = true;
    }

    /**
     * Extracts query.results.Team and returns its length. Any JSON error, including a Team value
     * that is not an array, is logged and gives 0, and the previous teams array stays in place.
     */
    final int parseTeams(String input) {
        int result = 0;

        try {
            if (input != "") {
                JSONObject json = new JSONObject(input);
                JSONObject query = json.getJSONObject("query");
                JSONObject results;

                results = query.getJSONObject("results");
                teams = results.getJSONArray("Team");

                result = teams.length();
            }
        }
        catch (JSONException e) {
            android.util.Log.e("TeamsServiceProvider", "JSONException in method getTeams: " +
                    e.toString());
            e.printStackTrace();
        }
        catch (Exception ex) {
            android.util.Log.e("TeamsServiceProvider", "Java Exception in method getTeams: " +
                     ex.toString());
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Works like parseTeams but stores into teamNames. optJSONArray yields null for a missing or
     * single-object Team, so the length call then throws NullPointerException; that exception is
     * caught, the method returns 0, and teamNames is left null.
     */
    final int parseTeamNames(String input) {
        int result = 0;

        try {
            if (input != "") {
                JSONObject json = new JSONObject(input);
                JSONObject query = json.getJSONObject("query");
                JSONObject results = query.getJSONObject("results");

                teamNames = results.optJSONArray("Team");
                result = teamNames.length();
            }
        }
        catch (JSONException e) {
            android.util.Log.e("TeamsServiceProvider", "JSONException in method getTeams: " +
                    e.toString());
            e.printStackTrace();
        }
        catch (Exception ex) {
            android.util.Log.e("TeamsServiceProvider", "Java Exception in method getTeams: " +
                     ex.toString());
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * A response without results returns 0 and leaves players unchanged. Otherwise Player must be
     * an array, or the JSONException is logged and 0 is returned.
     */
    final int parsePlayers(String json) {
        int result = 0;

        try {
            if (json != "") {
                JSONObject jsonObj = new JSONObject(json);
                JSONObject query = jsonObj.getJSONObject("query");
                JSONObject results = query.optJSONObject("results");

                if (results != null) {
                    players = results.getJSONArray("Player");
                    result = players.length();
                }
            }
        }
        catch (JSONException e)
        {
            android.util.Log.e("ERROR", "JSONException in method getTeamProfile: " +
                    e.toString());
            e.printStackTrace();
        }
        catch (Exception ex)
        {
            android.util.Log.e("ERROR", "Java Exception in method getTeamProfile: " +
                     ex.toString());
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the name record at nameIndex. Callers should stop after the count reported by
     * TeamNamesCallback: once teamNames has been dropped, a further call throws
     * NullPointerException from the catch block.
     */
    public final TeamNameInfo nextTeamNameInfo() {
        TeamNameInfo result = null;
        try {
            result = new TeamNameInfo();

            // TeamId may be an object holding a content field or a plain string, and both shapes
            // give the same id string; missing fields become empty strings through optString.
            JSONObject tmpObj = teamNames.getJSONObject(nameIndex).optJSONObject("TeamId");
            String tmpStr = (tmpObj == null ?
                                teamNames.getJSONObject(nameIndex).optString("TeamId") :
                                tmpObj.optString("content"));

            result.SetTeamId(tmpStr);
            result.SetTeamName(teamNames.getJSONObject(nameIndex).optString("TeamName"));
            result.SetTeamShortName(teamNames.getJSONObject(nameIndex).optString("ShortName"));
        }
        catch (Exception ex)
        {
            android.util.Log.e("ERROR", "Java Exception in method NextTeamNameInfo: " +
                     ex.toString());
            ex.printStackTrace();

            // A bad entry still advances the cursor and returns null, so the caller can skip it
            // and go on.
            nameIndex++;
            if (teamNames.length() == nameIndex)
                teamNames = null;
            return null;
        }

        nameIndex++;
        // After the last entry the array is dropped, and nameIndex stays at its end value until
        // the next fetchTeamNames.
        if (teamNames.length() == nameIndex) {
            teamNames = null;
        }

        return result;
    }

    /**
     * limit only decides whether the request is sent; the query itself always asks for the fixed
     * range (0, 225) of the listed team types. With a limit of 0 or below, no request is made and
     * the callback is never called.
     */
    public final void fetchTeamNames(int limit, TeamListener callback) {
        TeamNamesCallback internalCallback;
        HttpRequestTask        task;
        String                 query;

        // Reset before the request so that nextTeamNameInfo starts at the first entry of the new
        // result.
        this.nameIndex = 0;
        internalCallback = new TeamNamesCallback(this, callback);

        if (limit > 0) {
            query = "select TeamId.content, TeamName, ShortName " +
                        "from partner.cricket.teams " +
                        "(0, 225)" +
                        " where team_type in ('InternationalODIMens','IPL','*')";

            task = new HttpRequestTask(query, internalCallback);
            task.startRequest();
        }
    }

    /**
     * Builds a query for up to limit teams of one type, inserting teamType inside double quotes as
     * given. For example, teamType "IPL" with limit 10 gives select * from partner.cricket.teams
     * (0,10) where team_type="IPL".
     */
    public final void fetchTeams(String teamType, int limit, TeamListener callback) {
        TeamsByTypeCallback internalListener;
        HttpRequestTask task;
        String query;

        // Cursor reset so that nextTeamInfo starts at the first of the new teams.
        this.teamIndex = 0;
        internalListener = new TeamsByTypeCallback(this, callback);

        query = null;
        if (limit > 0) {
            query = "select * " +
                        "from partner.cricket.teams " +
                        "(0," + limit + ") " +
                        "where team_type=\"" + teamType + "\"";
        }

        task = new HttpRequestTask(query, internalListener);
        task.startRequest();
    }

    /**
     * Nested query: the player ids come from the team profile for teamId, which is appended
     * without quotes, and the outer query returns those players' names and thumbnail.
     */
    public final void fetchTeamPlayers(String teamId, TeamListener callback) {
        TeamPlayersCallback internalCallback;
        HttpRequestTask        task;
        StringBuilder sb;

        // playerIndex is not reset here; it returns to 0 only when nextPlayerProfile has consumed
        // the whole previous list.
        internalCallback = new TeamPlayersCallback(this, callback);

        sb = new StringBuilder();
        sb.append("select personid, ")
          .append("PersonalDetails.PlayerThumbImgName, ") 
          .append("PersonalDetails.FirstName, ")
          .append("PersonalDetails.LastName ")
          .append("from partner.cricket.players " )
          .append("where player_id in ")
          .append("(select  Players.Player.personid from partner.cricket.team.profile " )
          .append("where team_id =")
          .append(teamId)
          .append(")");

        task = new HttpRequestTask(sb.toString(), internalCallback, (byte) 0);
        task.startRequest();
    }

    /**
     * Builds the TeamInfo at teamIndex. Any JSON error makes the whole result null while the
     * cursor still advances. Such errors include a TeamId that is not an object, an empty Captain
     * array, a ranking entry without mtype, a Test or ODI ranking without content, and a captain
     * or coach without personid.
     */
    public final TeamInfo nextTeamInfo() {
        TeamInfo result = null;
        try {

            result = new TeamInfo();

            result.SetTeamId(teams.getJSONObject(teamIndex).getJSONObject("TeamId").
                    optString("content"));
            result.SetTeamName(teams.getJSONObject(teamIndex).optString("TeamName"));
            result.SetTeamShortName(teams.getJSONObject(teamIndex).optString("ShortName"));
            result.SetTeamType(teams.getJSONObject(teamIndex).optString("TeamType"));
            result.SetLogoUrl(teams.getJSONObject(teamIndex).optString("TeamLogoPath"));
            result.SetFlagUrl(teams.getJSONObject(teamIndex).optString("TeamFlagPath"));


            // Ranking may be an array or a single object; only the mtype values "Test" and "ODI"
            // set a ranking, and any other type is ignored.
            JSONArray tmpJsonArray = teams.getJSONObject(teamIndex).optJSONArray("Ranking");
            if (tmpJsonArray != null) {
                for (int index = 0; index < tmpJsonArray.length(); index++) {
                    JSONObject json = teams.getJSONObject(teamIndex).
                        getJSONArray("Ranking").getJSONObject(index);
                    String mtype = json.getString("mtype");
                    if (mtype.equals("Test"))
                        result.SetTestRanking(json.getString("content"));
                    else if (mtype.equals("ODI"))
                        result.SetODIRanking(json.getString("content"));
                }
            }
            else {
                JSONObject json = teams.getJSONObject(teamIndex).optJSONObject("Ranking");
                if (json != null) {
                    String mtype = json.getString("mtype");
                    if (mtype.equals("Test"))
                        result.SetTestRanking(json.getString("content"));
                    else if (mtype.equals("ODI"))
                        result.SetODIRanking(json.getString("content"));
                }
            }

            /** get the captain of the team */
            JSONArray tmpJSONCaptainArr = teams.getJSONObject(teamIndex).optJSONArray("Captain");

            // Captain may be an array or a single object. For an array, the first entry with
            // current_captain "yes" wins, so entries marked no, yes, yes pick the second; an empty
            // array throws at index 0.
            JSONObject tmpJsonOb = null;
            if (tmpJSONCaptainArr != null) {
                // fall back to the first entry when none is marked as current captain
                tmpJsonOb = tmpJSONCaptainArr.getJSONObject(0);

                for (int index = 0; index < tmpJSONCaptainArr.length(); index++) {
                    JSONObject candidate = tmpJSONCaptainArr.getJSONObject(index);

                    String tmpStr = candidate.optString("current_captain");

                    if (tmpStr != null && tmpStr.equals("yes")) {
                        tmpJsonOb = candidate;
                        break;
                    }
                }
            }
            else 
                tmpJsonOb= teams.getJSONObject(teamIndex).optJSONObject("Captain");

            if (tmpJsonOb != null) {
                PlayerProfile tmpProfile = new PlayerProfile();
                tmpProfile.SetId(tmpJsonOb.getString("personid"));
                tmpProfile.SetFirstName(tmpJsonOb.optString("FirstName"));
                tmpProfile.SetLastName(tmpJsonOb.optString("LastName"));
                tmpProfile.SetPersonType(1);
                result.SetCaptainProfile(tmpProfile);
            }

            /** get the coach of the team */
            JSONArray tmpJSONCoachArr = teams.getJSONObject(teamIndex).optJSONArray("Coach");
            
            // Unlike the captain, the coach is always the first array entry. tmpJsonOb is
            // reassigned in both branches, so a missing Coach gives null rather than reusing the
            // captain.
            if (tmpJSONCoachArr != null)
                tmpJsonOb = tmpJSONCoachArr.getJSONObject(0);
            else 
                tmpJsonOb= teams.getJSONObject(teamIndex).optJSONObject("Coach");

            if (tmpJsonOb != null) {
                PlayerProfile tmpProfile = new PlayerProfile();
                tmpProfile.SetId(tmpJsonOb.getString("personid"));
                tmpProfile.SetFirstName(tmpJsonOb.optString("FirstName"));
                tmpProfile.SetLastName(tmpJsonOb.optString("LastName"));
                tmpProfile.SetPersonType(2);
                result.SetCoachProfile(tmpProfile);
            }

        }
        catch (JSONException e) {
            android.util.Log.e("TeamsServiceProvider", "JSONException in method getTeams: " +
                    e.toString());
            e.printStackTrace();
            result = null;
        }
        catch (Exception ex) {
            android.util.Log.e("TeamsServiceProvider", "Java Exception in method getTeams: " +
                     ex.toString());
            ex.printStackTrace();
            result = null;
        }

        // Advances even after a failure. When teamIndex reaches teamCount it wraps to 0 and the
        // array is dropped, so with teamCount 3 the third call resets.
        teamIndex++;
        if (teamCount == teamIndex) {
            teamIndex = 0;
            teams = null;
        }

        return result;
    }

    /**
     * Builds the PlayerProfile at playerIndex. personid is required, or the result is null; when
     * PersonalDetails is present, the name parts are trimmed and the thumbnail name is copied.
     */
    public final PlayerProfile nextPlayerProfile() {
        PlayerProfile result = null;
        try {
            result = new PlayerProfile();
            result.SetId(players.getJSONObject(playerIndex).getString("personid"));

            JSONObject tmpJsonOb = players.getJSONObject(playerIndex).
                optJSONObject("PersonalDetails");

            if (tmpJsonOb != null) {
                result.SetFirstName(tmpJsonOb.optString("FirstName").trim());
                result.SetLastName(tmpJsonOb.optString("LastName").trim());
                result.SetThumbnailUrl(tmpJsonOb.optString("PlayerThumbImgName"));
            }
        }
        catch (JSONException e)
        {
            android.util.Log.e("ERROR", "JSONException in method getTeamProfile: " +
                    e.toString());
            e.printStackTrace();
            result = null;
        }
        catch (Exception ex)
        {
            android.util.Log.e("ERROR", "Java Exception in method getTeamProfile: " +
                     ex.toString());
            ex.printStackTrace();
            result = null;
        }

        // Same cursor rule as nextTeamInfo, bounded by playerCount from TeamPlayersCallback.
        playerIndex++;
        if (playerCount == playerIndex) {
            playerIndex = 0;
            players = null;
        }

        return result;
    }
}
