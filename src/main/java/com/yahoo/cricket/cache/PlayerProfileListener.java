package com.yahoo.cricket.cache;

import com.yahoo.cricket.commentary.FullPlayerProfileCallback;
import com.yahoo.cricket.modelimpl.FullPlayerProfile;
import com.yahoo.cricket.modelimpl.MatchRecord;
import com.yahoo.cricket.modelimpl.SeriesRecord;
import com.yahoo.cricket.uihandlers.DataNeededForPlayerProfileUI;

import java.util.Calendar;

/**
 * Turns a fetched FullPlayerProfile into the display text of the player screen. Figures the
 * reply lacks keep the "-" they start with.
 */
final class PlayerProfileListener implements FullPlayerProfileCallback {

	final PlayerProfileFetcher owner;
	final ProfileResultListener listener;

	PlayerProfileListener(PlayerProfileFetcher owner, ProfileResultListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	private static String or(String value, String current) {
		return value != null ? value : current;
	}

	public final void onFullProfile(int status, FullPlayerProfile profile) {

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
			int year = calendar.get(Calendar.YEAR);
			calendar.setTime(profile.GetBirthDate());
			int birthYear = calendar.get(Calendar.YEAR);
			if (year > birthYear)
				data.iPlayerAge = "Age: " + (year - birthYear) + " Years";
		}

		data.iPlayerBattingStyle = profile.GetBattingStyle() + " bat";
		data.iPlayerBowlingStyle = profile.GetBowlingStyle();
		data.iPlayerPlayedTeams = profile.GetTeamsPlayedFor();
		data.iPlayerImageUri = profile.GetThumbnailUrl();

		MatchRecord bat = (MatchRecord) profile.GetTestBattingStats();
		if (bat != null) {
			data.iTestBatRank = or(bat.getRanking(), data.iTestBatRank);
			data.iTestBatNoMatches = or(bat.getMatches(), data.iTestBatNoMatches);
			data.iTestBatInnings = or(bat.getInnings(), data.iTestBatInnings);
			data.iTestBatRuns = or(bat.getRuns(), data.iTestBatRuns);
			data.iTestBatNotOuts = or(bat.getNotOuts(), data.iTestBatNotOuts);
			data.iTestBatAverage = or(bat.getAverage(), data.iTestBatAverage);
		}
		SeriesRecord bowl = (SeriesRecord) profile.GetTestBowlingStats();
		if (bowl != null) {
			data.iTestBowlRank = or(bowl.getRanking(), data.iTestBowlRank);
			data.iTestBowlMatches = or(bowl.getMatches(), data.iTestBowlMatches);
			data.iTestBowlInnings = or(bowl.getInnings(), data.iTestBowlInnings);
			data.iTestBowledBalls = or(bowl.getBalls(), data.iTestBowledBalls);
			data.iTestGivenRuns = or(bowl.getRuns(), data.iTestGivenRuns);
			data.iTestWicketsTaken = or(bowl.getWickets(), data.iTestWicketsTaken);
		}

		bat = (MatchRecord) profile.GetODIBattingStats();
		if (bat != null) {
			data.iODIBatRank = or(bat.getRanking(), data.iODIBatRank);
			data.iODIBatNoMatches = or(bat.getMatches(), data.iODIBatNoMatches);
			data.iODIBatInnings = or(bat.getInnings(), data.iODIBatInnings);
			data.iODIBatRuns = or(bat.getRuns(), data.iODIBatRuns);
			data.iODIBatNotOuts = or(bat.getNotOuts(), data.iODIBatNotOuts);
			data.iODIBatAverage = or(bat.getAverage(), data.iODIBatAverage);
		}
		bowl = (SeriesRecord) profile.GetODIBowlingStats();
		if (bowl != null) {
			data.iODIBowlRank = or(bowl.getRanking(), data.iODIBowlRank);
			data.iODIBowlMatches = or(bowl.getMatches(), data.iODIBowlMatches);
			data.iODIBowlInnings = or(bowl.getInnings(), data.iODIBowlInnings);
			data.iODIBowledBalls = or(bowl.getBalls(), data.iODIBowledBalls);
			data.iODIGivenRuns = or(bowl.getRuns(), data.iODIGivenRuns);
			data.iODIWicketsTaken = or(bowl.getWickets(), data.iODIWicketsTaken);
		}

		bat = (MatchRecord) profile.GetT20BattingStats();
		if (bat != null) {
			data.iT20BatRank = or(bat.getRanking(), data.iT20BatRank);
			data.iT20BatNoMatches = or(bat.getMatches(), data.iT20BatNoMatches);
			data.iT20BatInnings = or(bat.getInnings(), data.iT20BatInnings);
			data.iT20BatRuns = or(bat.getRuns(), data.iT20BatRuns);
			data.iT20BatNotOuts = or(bat.getNotOuts(), data.iT20BatNotOuts);
			data.iT20BatAverage = or(bat.getAverage(), data.iT20BatAverage);
		}
		bowl = (SeriesRecord) profile.GetT20BowlingStats();
		if (bowl != null) {
			data.iT20BowlRank = or(bowl.getRanking(), data.iT20BowlRank);
			data.iT20BowlMatches = or(bowl.getMatches(), data.iT20BowlMatches);
			data.iT20BowlInnings = or(bowl.getInnings(), data.iT20BowlInnings);
			data.iT20BowledBalls = or(bowl.getBalls(), data.iT20BowledBalls);
			data.iT20GivenRuns = or(bowl.getRuns(), data.iT20GivenRuns);
			data.iT20WicketsTaken = or(bowl.getWickets(), data.iT20WicketsTaken);
		}

		listener.onProfileResult(data, profile, status);
	}
}
