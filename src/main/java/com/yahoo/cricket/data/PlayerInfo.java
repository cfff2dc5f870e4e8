/*
 * Player contract: person type, first and last names, profile and thumbnail URLs, and a
 * full-profile fetch. The fetch reports to a FullPlayerProfileCallback and returns an int.
 */
package com.yahoo.cricket.data;

import com.yahoo.cricket.commentary.FullPlayerProfileCallback;

public interface PlayerInfo {
	public int GetPersonType();
	public String GetFirstName();
	public String GetLastName();
	public String GetFullProfileUrl();
	public String GetThumbnailUrl();

	public int FetchFullPlayerProfile(FullPlayerProfileCallback callback);
}
