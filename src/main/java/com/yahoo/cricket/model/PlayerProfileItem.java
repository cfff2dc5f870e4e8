/*
 * Describes a person's profile: names of several lengths, age, birth date, gender, batting and
 * bowling styles, and a person type. IsAllDetailsFetched reports on the full details.
 * FetchFullPlayerProfile requests them through a PlayerProfileServiceProvider listener and returns
 * an int.
 */
package com.yahoo.cricket.model;

import com.yahoo.cricket.serviceprovider.PlayerProfileServiceProvider;

import java.util.Date;

public interface PlayerProfileItem {
	
	/**
	 * Person type codes 0, 1 and 2, matching the int returned by GetPersonType.
	 */
	public final static int PERSON_TYPE_NORMAL = 0;
	
	public final static int PERSON_TYPE_CAPTAIN = 1;
	
	public final static int PERSON_TYPE_COACH = 2;
	
	public String GetThumbnailUrl();
	public String GetFullProfileUrl();
	public String GetFirstName();
	public String GetLastName();
	public String GetShortName();
	public String Age();
	public Date GetBirthDate();
	public String GetGender();
	public boolean IsAllDetailsFetched();
	public int FetchFullPlayerProfile(PlayerProfileServiceProvider.FullPlayerProfileFetchedListener aFullDetailsListener);
	public String GetMediumName();
	public String GetFullName();
	public String GetBowlingStyle();
	public String GetBattingStyle();
	public int GetPersonType();
}
