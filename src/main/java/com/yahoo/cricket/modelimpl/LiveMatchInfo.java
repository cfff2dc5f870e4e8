/*
 * Match model kept current by merging newer MatchModel snapshots into it. mergeFrom copies name,
 * venue and status, fills teams only while unset, updates both TeamInfo records and reconciles
 * innings by batting order, placing unseen innings at the front of the list. The display helpers
 * give fixed answers for live state and score text and turn status2 and the start date into
 * readable text.
 */
package com.yahoo.cricket.modelimpl;

public final class LiveMatchInfo extends MatchModel {

	public LiveMatchInfo() {
	}

	@Override
	public final void mergeFrom(MatchModel matchmodel) {
		if (matchmodel != null) {
			// Teams are taken only while null, so once set they survive later merges.
			if (teamOne == null)
				teamOne = matchmodel.getTeamOne();
			if (teamTwo == null)
				teamTwo = matchmodel.getTeamTwo();
			matchName = matchmodel.matchName;
			venue = matchmodel.venue;
			status = matchmodel.status;
			teamA.UpdateInfo(matchmodel.teamA);
			teamB.UpdateInfo(matchmodel.teamB);
			setStatus2(matchmodel.getStatus2());
			// handle innings
			if (matchmodel.innings.size() > innings.size()) {
				for (int j = 0; j < matchmodel.innings.size(); j++) {
					InningsSummary inningssummary2 = (InningsSummary) matchmodel.innings
							.elementAt(j);
					boolean flag = false;
					for (int i = 0; i < innings.size(); i++) {
						InningsSummary inningssummary = (InningsSummary) innings
								.elementAt(i);
						if (inningssummary.battingOrder != inningssummary2.battingOrder)
							continue;
						inningssummary.updateFromMatch(this);
						inningssummary.mergeFrom(inningssummary2);
						flag = true;
						break;
					}

					if (!flag) { // a new innings
						// Example: held orders 1 and 2, incoming 1, 2, 3: order 3 finds no match,
						// becomes current when the current order is below 3, and is inserted at
						// index 0.
						if (currentInnings == null
								|| currentInnings.battingOrder < inningssummary2.battingOrder)
							currentInnings = inningssummary2;
						// new innings are added at the top
						innings.insertElementAt(inningssummary2, 0);
					}
				}

			}

			for (int k = 0; k < innings.size(); k++) {
				InningsSummary inningssummary1 = (InningsSummary) innings
						.get(k);
				inningssummary1.mergeFrom(matchmodel
						.getInnings(inningssummary1.battingOrder));
			}

		}
	}

	@Override
	public final boolean isLive() {
		return false;
	}

	@Override
	public final boolean isLimitedOvers() {
		// Only a rank value of 1 counts as limited overs; a missing match or rank gives false.
		return (match != null && match.rank != null && match.rank.getValue() == 1) ? true
				: false;
	}

	@Override
	public final String getScoreText() {
		return "";
	}

	@Override
	public final String getStatus2() {
		// status2 must be non-null here; the raw value "post" is shown as a phrase.
		if (status2.equals("post"))
			return "Match ended";
		else
			return status2;
	}

	@Override
	public final boolean hasTeamInfo() {
		return teamInfo != null;
	}

	@Override
	public final boolean hasMatch() {
		return match != null;
	}

	/**
	 * The month and year of the start date, e.g. "December 2026"; null without a date.
	 */
	public final String getMonthText() {
		if (startDate == null)
			return null;
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(startDate);
		return com.yahoo.cricket.image.Utils.monthName(calendar.get(java.util.Calendar.MONTH)) + " "
				+ calendar.get(java.util.Calendar.YEAR);
	}

}
