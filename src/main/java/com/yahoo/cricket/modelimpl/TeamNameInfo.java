/*
 * Serializable value object for a team's full name, short name and id, read through plain
 * accessors and set by plain setters; all three start null and none is checked.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.data.Placeholder;

import java.io.Serializable;

public class TeamNameInfo implements Placeholder, Serializable {
	
	
    private static final long serialVersionUID = 1L;
    private String iTeamName;
	private String iTeamShortName;
	private String iTeamId;
	
	public String TeamName() { return (String) iTeamName; }
	
    public String TeamShortName() { return (String) iTeamShortName; }
	
    public String TeamId() { return (String) iTeamId; }
    
	public void SetTeamName( String aTeamName) {
		iTeamName = aTeamName;
	}
	public void SetTeamId( String aTeamId) {
		iTeamId = aTeamId;
	}
	public void SetTeamShortName( String aTeamShortName) {
		iTeamShortName = aTeamShortName;
	}
}
