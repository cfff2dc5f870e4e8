/*
 * Turns a match-result JSON object into a TeamSquad, reusing several of its fields to hold result
 * data. parseMatchResult reads the rank, winner and margin strings, sets the ODI and Test flags
 * from "0"/"1" strings, and collects the entries under "mom" as squad players and those under
 * "mos" as reserve players. Each of those two player keys may hold a single object or an array,
 * and both shapes are turned into an array before the entries are read.
 */
package com.yahoo.cricket.commentary;

import com.yahoo.cricket.data.RankHolder;
import com.yahoo.cricket.data.TeamSquad;
import com.yahoo.cricket.modelimpl.PlayerProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MatchResultParser {
    
    /**
     * Short JSON keys as they appear in the result object.
     */
    private static final String RANK   = "r";
    private static final String MATCH_WINNER = "winner";
    private static final String WIN_BY = "by";
    private static final String WIN_BY_PLAYER = "how";
    private static final String IS_ODI = "isdl";
    private static final String IS_TEST = "isso";
    private static final String IS_FOLLOW = "isff";
    private static final String MOM = "mom";
    private static final String MOS = "mos";
    private static final String PLAYER_ID = "i";
    private static final String PLAYER_FIRST_NAME = "fn";
    
    
    public static TeamSquad parseMatchResult(JSONObject obj) throws JSONException
    {
        TeamSquad teamSquad = null;
        JSONArray jsonPlayers = null;
        
        // A null input yields null rather than an empty squad.
        if(obj == null)
            return teamSquad;
        
        teamSquad = new TeamSquad();
        
        RankHolder resultInfo = new RankHolder();
        // getString throws JSONException when the key is absent, and parseInt throws
        // NumberFormatException on non-numeric text; neither is caught here, so both reach the
        // caller.
        resultInfo.setValue(Integer.parseInt(obj.getString(RANK)));
        teamSquad.rank = resultInfo;
        teamSquad.setOdiRank(obj.getString(MATCH_WINNER)); // using OdiRank attribute to store winner 
        teamSquad.setName(obj.getString(WIN_BY));  // using Name attribute to store won by runs/wickets
        teamSquad.setShortName(obj.getString(WIN_BY_PLAYER)); // using ShortName to store won by player
        
        // The flag defaults to true when the key is present and only the exact string "0" turns it
        // off, so "2" or "" give true; when the key is absent, setOdi is not called at all.
        if(obj.has(IS_ODI)){
            teamSquad.setOdi(true);
            String strIsOdi = obj.getString(IS_ODI);
            if(strIsOdi.equals("0"))
                teamSquad.setOdi(false);
        }
        // The Test flag starts false and is set only by the exact string "1".
        teamSquad.setTest(false);
        if(obj.has(IS_TEST))
        {
            String strTest = obj.getString(IS_TEST);
            if(strTest.equals("1"))
                teamSquad.setTest(true);
        }
        
        obj.has(IS_FOLLOW);
        
        if(obj.has(MOM)){
            // optJSONArray returns null when the value is a single object, so that object is
            // wrapped into a one-element array; any other shape leaves the array empty.
            jsonPlayers = obj.optJSONArray(MOM);
            
            if(jsonPlayers == null){
                jsonPlayers = new JSONArray();
                JSONObject temp = obj.optJSONObject(MOM);
                if(temp != null)
                    jsonPlayers.put(temp);
            }
            
            for(int index = 0; index < jsonPlayers.length(); index++){
                PlayerProfile mom = new PlayerProfile();
                JSONObject jsonObj = jsonPlayers.getJSONObject(index);
                // Name and id are optional per entry, and a missing key leaves that profile field
                // unset, but getJSONObject throws if an element is not an object.
                if(jsonObj.has(PLAYER_FIRST_NAME))
                {
                    String fullName = jsonObj.getString(PLAYER_FIRST_NAME);
                    mom.SetFullName(fullName);
                }
                    
                if(jsonObj.has(PLAYER_ID))
                {
                    String id = jsonObj.getString(PLAYER_ID);
                    mom.SetId(id);
                }
                    
                teamSquad.addSquadPlayer(mom);
            }
        }
        
        // Same normalisation as above, but these entries go to the reserve list.
        if(obj.has(MOS)){
            jsonPlayers = obj.optJSONArray(MOS);
            
            if(jsonPlayers == null){
                jsonPlayers = new JSONArray();
                JSONObject temp = obj.optJSONObject(MOS);
                if(temp != null)
                    jsonPlayers.put(temp);
            }
            
            for(int index = 0; index < jsonPlayers.length(); index++){
                PlayerProfile mos = new PlayerProfile();
                JSONObject jsonObj = jsonPlayers.getJSONObject(index);

                if(jsonObj.has(PLAYER_FIRST_NAME))
                {
                    String fullName = jsonObj.getString(PLAYER_FIRST_NAME);
                    mos.SetFullName(fullName);
                }
                    
                if(jsonObj.has(PLAYER_ID))
                {
                    String id = jsonObj.getString(PLAYER_ID);
                    mos.SetId(id);
                }
                    
                teamSquad.addReservePlayer(mos);
            }
        }
        return teamSquad;
    }

}
