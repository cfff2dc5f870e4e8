/*
 * Holds one player's bowling figures for an innings, all as strings exactly as supplied, plus a
 * status code. IsNowBowling is true for status "2" and BowlingAtOtherEnd for "5". Both call equals
 * on the literal, so an unset status gives false instead of throwing.
 */
package com.yahoo.cricket.modelimpl;

public class BowlerDetails extends PlayerProfile {

	/**
	 * These are stored without parsing, so values such as overs or economy keep whatever format
	 * the caller passed in.
	 */
	String iNb, iEconRate, iNumOversBowled, iNumMaidens, iRuns,
			iWicketsTaken;

	String iTotalExtras;

	String iWides;

	String iStatus;

	public boolean BowlingAtOtherEnd() {
		if ("5".equals(iStatus))
			return true;
		else
			return false;
	}

	public String GetEconomyRate() {
		return iEconRate;
	}

	public String GetNoBalls() {
		return iNb;
	}

	public String GetNumberOfMaidens() {
		return iNumMaidens;
	}

	public String GetNumberOfOversBowled() {
		return iNumOversBowled;
	}

	public String GetRuns() {
		return iRuns;
	}

	public String GetStatus() {
		return iStatus;
	}

	public String GetTotalExtras() {
		return iTotalExtras;
	}

	public String GetWides() {
		return iWides;
	}

	public boolean IsNowBowling() {
		if ("2".equals(iStatus))
			return true;
		return false;
	}

	public void SetEconomyRate(final String anEcon) {
		iEconRate = anEcon;
	}

	public void SetNoBalls(final String aNb) {
		iNb = aNb;
	};

	public void SetNumberOfMaidens(final String aMaidens) {
		iNumMaidens = aMaidens;
	}

	public void SetNumberOfOversBowled(final String aOvers) {
		iNumOversBowled = aOvers;
	}

	public void SetRuns(final String aRuns) {
		iRuns = aRuns;
	}

	public void SetStatus(final String aStatus) {
		iStatus = aStatus;
	}

	public void SetTotalExtras(final String aTotalExtras) {
		iTotalExtras = aTotalExtras;
	}

	public void SetWicketsTaken(final String aWickets) {
		iWicketsTaken = aWickets;
	}

	public void SetWides(final String aWide) {
		iWides = aWide;
	};

	public String WicketsTaken() {
		return iWicketsTaken;
	}

}
