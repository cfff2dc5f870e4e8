/*
 * Mutable record of a batsman's name, team, role and country, plus an attached BatsmanDetails
 * object. Each field is written and read through its own accessor.
 */
package com.yahoo.cricket.data;

import com.yahoo.cricket.modelimpl.BatsmanDetails;

public final class BatsmanRecord {
	
	String name;
	String team;
	String role;
	String country;
	
	BatsmanDetails details;
	
	public final String getDetails() {
		return name;
	}

	public final void setDetails(BatsmanDetails details) {
		this.details = details;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getTeam() {
		return team;
	}

	public final void setTeam(String team) {
		this.team = team;
	}

	public final String getRole() {
		return role;
	}

	public final void setRole(String role) {
		this.role = role;
	}

	public final String getCountry() {
		return country;
	}

	public final void setCountry(String country) {
		this.country = country;
	}

	/**
	 * Returns the object stored by setDetails, or null if it was never set.
	 */
	public final BatsmanDetails getDetailsRecord() {
		return details;
	}
}
