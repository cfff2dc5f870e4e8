/*
 * A team's full name and its short name.
 */
package com.yahoo.cricket.model;

public interface TeamNameItem {
	public String TeamName();
	
	public String TeamShortName();
}
