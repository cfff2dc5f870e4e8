/*
 * Holds one player's batting record for an innings: dismissal details, balls faced, boundaries,
 * runs, ranks and a status code string. The status drives the derived answers. IsCurrentlyBatting
 * accepts "2" or "3". IsOut needs "1" plus dismissal details other than the literal text "null".
 * SetStatus turns the striker-display flag back on for any status except "2".
 */
package com.yahoo.cricket.modelimpl;

public class BatsmanDetails extends PlayerProfile {

	String iBowledBy, iCaughtBy, iRunoutBy;

	int iBallsFaced;

	public ModelHelper iEnumWayHeWasOut;

	String iFielderId;

	int iNoOf4, iNoOf6;

	String iStrikeRate;

	/**
	 * Null until SetStatus runs; IsCurrentlyBatting and IsOut call equals on it, so both throw
	 * NullPointerException if no status has been set.
	 */
	String iStatus = null;

	/**
	 * IsOut compares this against the text "null", so a dismissal string of "null" counts as not
	 * out, and an actual null throws there once the status is "1".
	 */
	String iDimissalDetails = null;

	int iRuns = 0;

	int iBowlingRank = 0;

	int iBattingRank = 0;

	String iWicketComment;

	/**
	 * Only setShowStriker can clear this; a later SetStatus with any value except "2" sets it back
	 * to true.
	 */
	boolean showStriker = true;

	public String DismissalDetails() {
		return iDimissalDetails;
	}

	public int GetBallsFaced() {
		return iBallsFaced;
	}

	public int GetBattingRank() {
		return iBattingRank;
	}

	public String GetBowledBy() {
		return iBowledBy;
	}

	public int GetBowlingRank() {
		return iBowlingRank;
	}

	public String GetCaughtBy() {
		return iCaughtBy;
	}

	public ModelHelper GetDismissedWay() {
		return iEnumWayHeWasOut;
	}

	public String GetFielderId() {
		return iFielderId;
	}

	public int GetNumberOfFours() {
		return iNoOf4;
	};

	public int GetNumberOfSixers() {
		return iNoOf6;
	};

	public String GetRunoutBy() {
		return iRunoutBy;
	}

	public int GetRuns() {
		return iRuns;
	}

	public String GetStatus() {
		return iStatus;
	}

	public String GetStrikeRate() {
		return iStrikeRate;
	}

	public String GetWicketComment() {
		return iWicketComment;
	};

	public boolean IsCurrentlyBatting() {

		// For example, status "3" returns true and status "1" returns false.
		if ((iStatus.equals("2")) || iStatus.equals("3")) {
			return true;
		}
		return false;
	}

	public boolean IsOut() {
		if (iStatus.equals("1") && !iDimissalDetails.equals("null")) {
			return true;
		} else
			return false;
	}

	public void SetBallsFaced(final int aBalls) {
		iBallsFaced = aBalls;
	};

	public void SetBattingRank(final int aIndex) {
		iBattingRank = aIndex;
	};

	public void SetBowledBy(final String aBowledBy) {
		iBowledBy = aBowledBy;
	}

	public void SetBowlingRank(final int aIndex) {
		iBowlingRank = aIndex;
	};

	public void SetCaughtBy(final String aCaughtBy) {
		iCaughtBy = aCaughtBy;
	}

	public void SetDismissalDetails(final String aDetails) {
		iDimissalDetails = aDetails;
	};

	public void SetDismissedWay(final ModelHelper aReason) {
		iEnumWayHeWasOut = aReason;
	};

	public void SetFielderId(final String aFielder) {
		iFielderId = aFielder;
	}

	public void SetNumberOfFours(final int aFours) {
		iNoOf4 = aFours;
	};

	public void SetNumberOfSixers(final int aSixers) {
		iNoOf6 = aSixers;
	};

	public void SetRunoutBy(final String aRunoutBy) {
		iRunoutBy = aRunoutBy;
	}

	public void SetRuns(final int aRuns) {
		iRuns = aRuns;
	}

	public void SetStatus(final String aStatus) {
		// The value is stored before the check, and aStatus must be non-null because compareTo is
		// called on it; setting "2" leaves the flag as setShowStriker last chose.
		iStatus = aStatus;
		if (aStatus.compareTo("2") != 0) // any status other than "2" shows the striker mark again
		{
			setShowStriker(true);
		}
	}

	public void SetStrikeRate(final String aStrikeRate) {
		iStrikeRate = aStrikeRate;
	};

	public void SetWicketComment(final String aComment) {
		iWicketComment = aComment;
	};

	public boolean getShowStriker() {
		return showStriker;

	}

	public void setShowStriker(boolean striker) {
		showStriker = striker;
	}
}
