/*
 * Extends PlayerProfile with role, age, teams played for and six per-format statistics slots.
 * Batting stats for ODI, T20 and Test are typed as Selectable, and bowling stats as Restorable.
 * Each slot is a plain reference that stays null until its setter is called. GetBattingStyle and
 * GetBowlingStyle override the inherited getters and return the style fields inherited from
 * PlayerProfile.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.data.Restorable;
import com.yahoo.cricket.data.Selectable;

public class FullPlayerProfile extends PlayerProfile {


	String iRole, iTeamsPlayedFor;

	int iPlayerAge;

	// batting statistics per format
	Selectable iODIBattingStats, iT20BattingStats, iTestBattingStats;
	
	// bowling statistics per format
	Restorable iODIBowlingStats, iT20BowlingStats, iTestBowlingStats;
	
	@Override
	public String GetBattingStyle() {
		return iBattingStyle;
	};

	@Override
	public String GetBowlingStyle() {
		return iBowlingStyle;
	};

	public Selectable GetODIBattingStats() {
		return iODIBattingStats;
	}

	public Restorable GetODIBowlingStats() {
		return iODIBowlingStats;
	}

	public int GetPlayerAge() {
		return iPlayerAge;
	}

	public String GetRole() {
		return iRole;
	}

	public Selectable GetT20BattingStats() {
		return iT20BattingStats;
	}

	public Restorable GetT20BowlingStats() {
		return iT20BowlingStats;
	}

	public String GetTeamsPlayedFor() {
		return iTeamsPlayedFor;
	}

	public Selectable GetTestBattingStats() {
		return iTestBattingStats;
	}

	public Restorable GetTestBowlingStats() {
		return iTestBowlingStats;
	}

	public void SetODIBattingStats(final Selectable aODIBattingStats) {
		iODIBattingStats = aODIBattingStats;
	};

	public void SetODIBowlingStats(final Restorable aODIBowlingStats) {
		iODIBowlingStats = aODIBowlingStats;
	};

	public void SetPlayerAge(final int aAge) {
		iPlayerAge = aAge;
	}

	/**
	 * Returns its argument, so a caller can store the role and use it in the same expression.
	 */
	public String SetRole(final String aRole) {
		iRole = aRole;
		return aRole;
	}

	public void SetT20BattingStats(final Selectable aT20BattingStats) {
		iT20BattingStats = aT20BattingStats;
	};

	public void SetT20BowlingStats(final Restorable aT20BowlingStats) {
		iT20BowlingStats = aT20BowlingStats;
	};

	/**
	 * Like SetRole, it returns the value it stored.
	 */
	public String SetTeamsPlayedFor(final String aWhichTeam) {
		iTeamsPlayedFor = aWhichTeam;
		return aWhichTeam;
	}

	public void SetTestBattingStats(final Selectable aTestBattingStats) {
		iTestBattingStats = aTestBattingStats;
	};

	public void SetTestBowlingStats(final Restorable aTestBowlingStats) {
		iTestBowlingStats = aTestBowlingStats;
	};


}
