/*
 * Serializable player record filled through setters by data loaders and read through the
 * PlayerInfo accessors. Besides names, playing styles, age and birth date it holds a person type,
 * a flag for whether full details were fetched, and a thumbnail URL. GetFullProfileUrl derives a
 * profile link from the names and id, and FetchFullPlayerProfile starts a PlayerDataLoader stats
 * load for this id.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.commentary.FullPlayerProfileCallback;
import com.yahoo.cricket.data.PlayerInfo;
import com.yahoo.cricket.database.PlayerDataLoader;

import java.io.Serializable;
import java.util.Date;

public class PlayerProfile implements PlayerInfo, Serializable {

	 private static final long serialVersionUID = 1L;
    
    String iId;
    String iFirstName;
    String iLastName;
    String iShortName;
    String iMediumName;
    String iFullName;
    String iGender;
    String iBattingStyle;
    String iBowlingStyle;
    String iAge;
    Date iBirthDate;
    /**
     * 0 for an ordinary player; PlayerLoadCallback sets 1 for the captain and 2 for the coach, and
     * TeamPlayerProfileCallback copies it onto reloaded profiles.
     */
    private int iPersonType = 0;
        
    boolean iIsPlayerProfileAvailable;
    /**
     * Starts false and only SetIsAllDetailsFetched sets it; when true, TeamInfo.FetchPlayerProfile
     * answers from this object without loading.
     */
    boolean iIsAllDetailsFetched;
    String iThumbURL;    
    
    public PlayerProfile() {
    	iIsAllDetailsFetched = false;
    }
    
    public void SetId (String aId) { iId = aId; }    
    
    public boolean IsAllDetailsFetched() { return iIsAllDetailsFetched; }    
    
    public void SetIsAllDetailsFetched() { iIsAllDetailsFetched = true; }   
    
    public void SetGender (String aGender) { iGender = aGender; }
        
    public String GetGender () { return iGender; }
    
    public void SetFirstName (String aFirstName) { iFirstName = aFirstName; }
    
    public String GetFirstName ()  {
    	String firstName;
    	firstName = iFirstName;    	
    	
    	return (String) firstName;
    		
    }
    
    public void SetLastName (String aLastName) { iLastName = aLastName; }
    
    public String GetLastName ()  {
    	String lastname;
    	lastname = iLastName;    	
    	
    	return (String) lastname;
    }
    
    public void SetShortName (String aShortName) { iShortName = aShortName; }
    
    public String GetShortName () { return iShortName; }
    
    public void SetFullName (String aFullName) { iFullName = aFullName; }
    
    public String GetFullName () { return iFullName; }
    
    public void SetBattingStyle(String aBattingStyle) { iBattingStyle = aBattingStyle; }
    
    public String GetBattingStyle () { return iBattingStyle; }
    
    public void SetPlayerProfileAvailable (boolean aPlayerProfileAvailable) {}
      
    public String GetId () { return iId; }
              
    public void SetAge (String aAge) { iAge = aAge; }
    
    public String Age() { return iAge; }
    
    public void SetBirthDate (Date aBirthDate) { iBirthDate = aBirthDate; }
    
    public Date GetBirthDate () { return iBirthDate; }
    
    public void SetMediumName (String aMediumName) { iMediumName = aMediumName; }
    
    public String GetMediumName () { return iMediumName; }
    
    public void SetBowlingStyle (String aBowlingStyle) { iBowlingStyle = aBowlingStyle; }
    
    public String GetBowlingStyle () { return iBowlingStyle; }
    
    public void SetThumbnailUrl (String aThumbnailUrl)  { iThumbURL = aThumbnailUrl; }

    public String GetThumbnailUrl () {return iThumbURL; }
    
    public int GetPersonType() { 
    	int personType;
         
        personType = iPersonType;
       
    	return personType; 
    }
    public void SetPersonType(int aPersonType) {
    	iPersonType = aPersonType;
    }
    
    /**
     * Builds base + first name + "-" + last name + "_" + id, leaving out a name that is null or
     * the text "null"; e.g. first "Ann", last "Lee  Roy", id "42" ends in "Ann-Lee-Roy_42", and
     * with no names it ends in "-_42".
     */
    public String GetFullProfileUrl() {
    	String url;
        url = "";
        
    	if (iFirstName != null && !iFirstName.equals("null")) {
    		url = "http://cricket.example/player-profile/"+ iFirstName;
    	} else {
    		url = "http://cricket.example/player-profile/";    	
    	}
    	
    	url = url + "-";
    	
    	if (iLastName != null && !iLastName.equals("null")) {
    		url = url + iLastName;
    	}
    	
    	url = url + "_";
    	// A null id is appended as the text "null" by string concatenation.
    	url = url + iId;
    	
    	// Trimming before the replace keeps trailing spaces of the id from becoming a final dash.
    	url = url.trim();
    	// runs of spaces become a single dash
    	url = url.replaceAll("( )+", "-");
    	
    	return url;
	}
    
    /**
     * Returns 0 at once; the stats arrive later through aListener.
     */
    public int FetchFullPlayerProfile(FullPlayerProfileCallback aListener ) {
        {
            PlayerDataLoader loader = new PlayerDataLoader();
                                               
            loader.loadPlayerStats(iId, aListener);
        }
        return 0;
    }
    
}
