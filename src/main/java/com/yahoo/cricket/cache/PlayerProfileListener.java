/*
 * Callback of a full player profile fetch. On status 200 with a profile it fills a
 * DataNeededForPlayerProfileUI with name, role, age, styles, teams and thumbnail, copies the Test,
 * ODI and T20 batting and bowling figures through or, and passes data and profile to the listener.
 * Any other outcome sends the listener two nulls with the status.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.commentary.FullPlayerProfileCallback;
import com.yahoo.cricket.modelimpl.FullPlayerProfile;
import com.yahoo.cricket.modelimpl.MatchRecord;
import com.yahoo.cricket.modelimpl.SeriesRecord;
import com.yahoo.cricket.uihandlers.DataNeededForPlayerProfileUI;

import java.util.Calendar;

/**
 * Turns a fetched FullPlayerProfile into the display text of the player screen. Figures the
 * reply lacks keep the "-" they start with. PlayerApi fills the records in this order: rank,
 * matches, innings, then not-outs, runs, average (batting) or balls, runs, wickets (bowling).
 */
final class PlayerProfileListener implements FullPlayerProfileCallback {

	final PlayerProfileFetcher owner;
	/**
	 * Gets exactly one onProfileResult for each onFullProfile call, whether it fails or succeeds.
	 */
	final ProfileResultListener listener;

	PlayerProfileListener(PlayerProfileFetcher owner, ProfileResultListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	/**
	 * Returns value when the reply has one and current otherwise, e.g. or(null, x) keeps x, so an
	 * absent figure leaves the field untouched.
	 */
	private static String or(String value, String current) {
		return value != null ? value : current;
	}

	public final void onFullProfile(int status, FullPlayerProfile profile) {

		// A non-200 status fails even when a profile came back, and a 200 without a profile fails
		// as well.
		if (status != 200 || profile == null) {
			listener.onProfileResult(null, null, status);
			return;
		}

		DataNeededForPlayerProfileUI data = new DataNeededForPlayerProfileUI();
		data.iPlayerName = profile.GetFirstName();
		// A last name that is null or the text "null" is left out.
		if (profile.GetLastName() != null && !profile.GetLastName().equals("null"))
			data.iPlayerName += " " + profile.GetLastName();
		data.iPlayerBasic = profile.GetRole();

		// Age counts years only; a birth year that is not earlier than this one gives "".
		data.iPlayerAge = "";
		if (profile.GetBirthDate() != null) {
			Calendar calendar = Calendar.getInstance();
			// The current year is read before setTime points the same calendar at the birth date;
			// in the other order both years would be the birth year. A birth year 30 below the
			// current one gives "Age: 30 Years", whatever the month and day.
			int year = calendar.get(Calendar.YEAR);
			calendar.setTime(profile.GetBirthDate());
			int birthYear = calendar.get(Calendar.YEAR);
			if (year > birthYear)
				data.iPlayerAge = "Age: " + (year - birthYear) + " Years";
		}

		// The suffix is appended whatever the batting style holds.
		data.iPlayerBattingStyle = profile.GetBattingStyle() + " bat";
		data.iPlayerBowlingStyle = profile.GetBowlingStyle();
		data.iPlayerPlayedTeams = profile.GetTeamsPlayedFor();
		data.iPlayerImageUri = profile.GetThumbnailUrl();

		// A format whose record is null skips its whole block, so all six of its fields keep their
		// defaults.
		MatchRecord bat = (MatchRecord) profile.GetTestBattingStats();
		if (bat != null) {
			data.iTestBatRank = or(bat.getFirst(), data.iTestBatRank);
			data.iTestBatNoMatches = or(bat.getSecond(), data.iTestBatNoMatches);
			data.iTestBatInnings = or(bat.getThird(), data.iTestBatInnings);
			// Runs read the fifth slot and not-outs the fourth; only the getter chosen matters,
			// not the order of these two statements.
			data.iTestBatRuns = or(bat.getFifth(), data.iTestBatRuns);
			data.iTestBatNotOuts = or(bat.getFourth(), data.iTestBatNotOuts);
			data.iTestBatAverage = or(bat.getSixth(), data.iTestBatAverage);
		}
		SeriesRecord bowl = (SeriesRecord) profile.GetTestBowlingStats();
		if (bowl != null) {
			data.iTestBowlRank = or(bowl.getFirst(), data.iTestBowlRank);
			data.iTestBowlMatches = or(bowl.getSecond(), data.iTestBowlMatches);
			data.iTestBowlInnings = or(bowl.getThird(), data.iTestBowlInnings);
			data.iTestBowledBalls = or(bowl.getFourth(), data.iTestBowledBalls);
			data.iTestGivenRuns = or(bowl.getFifth(), data.iTestGivenRuns);
			data.iTestWicketsTaken = or(bowl.getSixth(), data.iTestWicketsTaken);
		}

		// bat and bowl are reassigned before each null check, so a missing ODI record cannot leave
		// Test figures in ODI fields.
		bat = (MatchRecord) profile.GetODIBattingStats();
		if (bat != null) {
			data.iODIBatRank = or(bat.getFirst(), data.iODIBatRank);
			data.iODIBatNoMatches = or(bat.getSecond(), data.iODIBatNoMatches);
			data.iODIBatInnings = or(bat.getThird(), data.iODIBatInnings);
			data.iODIBatRuns = or(bat.getFifth(), data.iODIBatRuns);
			data.iODIBatNotOuts = or(bat.getFourth(), data.iODIBatNotOuts);
			data.iODIBatAverage = or(bat.getSixth(), data.iODIBatAverage);
		}
		bowl = (SeriesRecord) profile.GetODIBowlingStats();
		if (bowl != null) {
			data.iODIBowlRank = or(bowl.getFirst(), data.iODIBowlRank);
			data.iODIBowlMatches = or(bowl.getSecond(), data.iODIBowlMatches);
			data.iODIBowlInnings = or(bowl.getThird(), data.iODIBowlInnings);
			data.iODIBowledBalls = or(bowl.getFourth(), data.iODIBowledBalls);
			data.iODIGivenRuns = or(bowl.getFifth(), data.iODIGivenRuns);
			data.iODIWicketsTaken = or(bowl.getSixth(), data.iODIWicketsTaken);
		}

		// T20 uses the same slot mapping as Test and ODI.
		bat = (MatchRecord) profile.GetT20BattingStats();
		if (bat != null) {
			data.iT20BatRank = or(bat.getFirst(), data.iT20BatRank);
			data.iT20BatNoMatches = or(bat.getSecond(), data.iT20BatNoMatches);
			data.iT20BatInnings = or(bat.getThird(), data.iT20BatInnings);
			data.iT20BatRuns = or(bat.getFifth(), data.iT20BatRuns);
			data.iT20BatNotOuts = or(bat.getFourth(), data.iT20BatNotOuts);
			data.iT20BatAverage = or(bat.getSixth(), data.iT20BatAverage);
		}
		bowl = (SeriesRecord) profile.GetT20BowlingStats();
		if (bowl != null) {
			data.iT20BowlRank = or(bowl.getFirst(), data.iT20BowlRank);
			data.iT20BowlMatches = or(bowl.getSecond(), data.iT20BowlMatches);
			data.iT20BowlInnings = or(bowl.getThird(), data.iT20BowlInnings);
			data.iT20BowledBalls = or(bowl.getFourth(), data.iT20BowledBalls);
			data.iT20GivenRuns = or(bowl.getFifth(), data.iT20GivenRuns);
			data.iT20WicketsTaken = or(bowl.getSixth(), data.iT20WicketsTaken);
		}

		// On success data is never null, and the profile itself goes out as the player.
		listener.onProfileResult(data, profile, status);
	}
}
