/*
 * Serializable team record that also manages the team's player roster. FetchPlayersWithUrl starts
 * a TeamDataLoader whose PlayerLoadCallback fills iPlayerProfileList, after which
 * FetchPlayerProfile, FetchPlayerUrl and GetPlayerProfile address players by list index. Profiles
 * and thumbnails already held go to the listener at once with status 200; otherwise a
 * PlayerDataLoader is started with a callback for that index. Index-based calls therefore need the
 * roster loaded first.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.commentary.PlayerProfileCallback;
import com.yahoo.cricket.commentary.ThumbnailCallback;
import com.yahoo.cricket.data.PlayerInfo;
import com.yahoo.cricket.data.ScoreListener;
import com.yahoo.cricket.data.Team;
import com.yahoo.cricket.database.PlayerDataLoader;
import com.yahoo.cricket.database.TeamDataLoader;

import java.io.Serializable;
import java.util.ArrayList;

public class TeamInfo implements Team, Serializable {
	
    private static final long serialVersionUID = 1L;

    public String iTeamName;
    public String iTeamShortName;
    public String iTeamId;
    public String iFlagUrl;
    public String iLogoUrl;
    public String iTestRanking;
    public String iODIRanking;
    public String iTeamType;
    PlayerProfile iCaptainProfile;
    PlayerProfile iCoachProfile;

    /**
     * Raw list of PlayerProfile objects in display order; TeamPlayerProfileCallback replaces
     * entries by index, so the order must hold between a request and its reply.
     */
    ArrayList iPlayerProfileList;
    
    public TeamInfo () {
    	iPlayerProfileList = new ArrayList();
    }
    
    public void SetTeamId (String aTeamId) { iTeamId = aTeamId; }

    
    public void SetTeamName (String aName) {iTeamName = aName; }

    
    public void SetTeamShortName (String aShortName) { iTeamShortName = aShortName; }
    
    public void SetFlagUrl (String aUrl) { iFlagUrl = aUrl; }
    
    public void SetLogoUrl (String aUrl) { iLogoUrl = aUrl; }
    
    public void SetTestRanking (String aTestRank) { iTestRanking = aTestRank; }
    
    public void SetODIRanking (String aODIRank) { iODIRanking = aODIRank; }
    
    public void SetTeamType (String aTeamType) { iTeamType = aTeamType; }
    
	public void UpdateInfo (TeamInfo CurrTeam) {	
        // Only fills a short name that is null or the text "null"; an existing name is kept.
        // CurrTeam must not be null.
        if (iTeamShortName == null || iTeamShortName.equals("null"))
            iTeamShortName = CurrTeam.TeamShortName();
    }
    
    public void SetCaptainProfile (PlayerProfile aPlayerProfile) {
    	iCaptainProfile = aPlayerProfile;
    }

    public void SetCoachProfile (PlayerProfile aPlayerProfile) {
    	iCoachProfile = aPlayerProfile;
    }
		
    
	public int FetchPlayerProfile (int aPlayerIndex, PlayerProfileCallback aListener ) {
	    {
	    	PlayerDataLoader loader = new PlayerDataLoader();
	    	// An index at or past the size does nothing and returns 0 without calling the
	    	// listener; a negative index throws from get.
	    	if ( aPlayerIndex < iPlayerProfileList.size() ) {
	    		if ( ((PlayerProfile)iPlayerProfileList.get(aPlayerIndex)).IsAllDetailsFetched() ) {
	    			aListener.onPlayerProfile(200, (PlayerProfile)iPlayerProfileList.get(aPlayerIndex));
	    			return 200;  
	    		}
	    		else{
	    			// The loaded profile reaches the listener through TeamPlayerProfileCallback,
	    			// which first stores it at this index; this path returns 0.
	    			loader.loadPlayerProfile(((PlayerProfile)iPlayerProfileList.get(aPlayerIndex)).GetId(), new TeamPlayerProfileCallback(this, aPlayerIndex, aListener));
	    		}	    		    		
	    	}
	     }
	     return 0;
	}  
	
	public int FetchPlayerUrl (int aPlayerIndex, ThumbnailCallback aListener ) {
		if ( aPlayerIndex < iPlayerProfileList.size() ) {
    		// A known thumbnail URL is reported at once with status 200; otherwise loadPlayerName
    		// runs with a callback for this index. Returns 0 either way.
    		if ( ((PlayerProfile)iPlayerProfileList.get(aPlayerIndex)).GetThumbnailUrl() != null ) {
    			aListener.onThumbnail(200, ((PlayerProfile)iPlayerProfileList.get(aPlayerIndex)).GetThumbnailUrl());
    		}
    		else{
    			PlayerDataLoader loader = new PlayerDataLoader();
    			loader.loadPlayerName(((PlayerProfile)iPlayerProfileList.get(aPlayerIndex)).GetId(), new PlayerThumbnailCallback(this, aPlayerIndex, aListener));
    		}
    		
        }
		return 0;
	}
	
	
	
	public int FetchPlayersWithUrl (ScoreListener aListener ) {
		TeamDataLoader loader = new TeamDataLoader();
		// The loader itself goes into the callback, which pulls the loaded profiles from it.
		loader.loadTeamPlayer(iTeamType, iTeamId, new PlayerLoadCallback(this, aListener, loader));
	    return 0;
	}

	/**
	 * PlayerLoadCallback appends to the roster, so clearing first keeps a reload from duplicating
	 * players.
	 */
	public void ClearPlayers() {
		iPlayerProfileList.clear();
	}

	public PlayerInfo GetPlayerProfile( int aIndex ) {
		if ( iPlayerProfileList.size() > aIndex)
			return (PlayerInfo)iPlayerProfileList.get( aIndex );
		return  null;
	}


	public String GetLogoUrl() {
		return iLogoUrl;
	}

	public String GetFlagUrl() {
		return iFlagUrl;
	}

	public String GetTeamId() {
		return iTeamId;
	}

	public String GetTeamShortName() {
		return iTeamShortName;		
	}

	public String GetTeamName() {
		
		return iTeamName;
	}

	public String TestRanking() {
		return iTestRanking;
	}

	public String TeamShortName() {
		return iTeamShortName;
	}

	public String TeamType() {
		return iTeamType;
	}

	public int NoOfPlayers(){
		return iPlayerProfileList.size();
	}
	
	public String ODIRanking(){
		return iODIRanking;
	}
	
	public String TeamName(){
		return iTeamName;
	}
}
