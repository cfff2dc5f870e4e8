/*
 * Turns a fetched full player profile into display-ready text for a player profile screen.
 * FetchFullPlayerProfile hands an anonymous listener to the PlayerProfileItem's own fetch. When
 * that listener is called back, it either reports failure to the caller's
 * FullPlayerProfileObserver or copies name, role, age, styles, teams, image link and per-format
 * batting and bowling figures into a new DataNeededForPlayerProfileUI. Each listener invocation
 * produces exactly one observer callback, carrying the status it received.
 */
package com.yahoo.cricket.uihandlers;

import com.yahoo.cricket.model.PlayerProfileItem;
import com.yahoo.cricket.modelimpl.BattingStatsInfo;
import com.yahoo.cricket.modelimpl.BowlingStatsInfo;
import com.yahoo.cricket.modelimpl.FullPlayerProfile;
import com.yahoo.cricket.serviceprovider.PlayerProfileServiceProvider;

import java.util.Calendar;
import java.util.Date;

public class PlayerProfileHandler
{
	/**
	 * Result callback: on failure both object arguments are null and aStatus holds the fetch
	 * status; on success the status is 200 and both objects are filled.
	 */
	public interface FullPlayerProfileObserver
	{
		public void OnFullPlayerProfileAvailable(DataNeededForPlayerProfileUI aPlayerProfile, PlayerProfileItem aProfileItem, int aStatus);
	}

	/**
	 * The result is delivered only through aObserver, from inside the listener callback;
	 * aPlayerProfileItem must be non-null because it is dereferenced to start the fetch.
	 */
	public void FetchFullPlayerProfile(PlayerProfileItem aPlayerProfileItem, final FullPlayerProfileObserver aObserver)
	{
		PlayerProfileServiceProvider.FullPlayerProfileFetchedListener lListener = new PlayerProfileServiceProvider.FullPlayerProfileFetchedListener()
		{
			@Override
			public void OnFullPlayerProfileFetched(int aStatus, FullPlayerProfile aFullProfile)
			{
				// Only status 200 counts as success; any other status is passed straight through
				// with null data.
				if(aStatus != 200)
					aObserver.OnFullPlayerProfileAvailable(null, null, aStatus);
				else
				{
					// A 200 with no profile body is reported the same way as a failure, still with
					// status 200, so observers must check for null data rather than rely on the
					// status alone.
					if(aFullProfile == null)
						aObserver.OnFullPlayerProfileAvailable(null, null, aStatus);
					else
					{
						DataNeededForPlayerProfileUI lPlayerProfile = new DataNeededForPlayerProfileUI();
						lPlayerProfile.iPlayerName = aFullProfile.GetFirstName();
						// The last name is appended only when it is present and is not the literal
						// text "null", so a profile with last name "null" shows the first name
						// alone.
						if(aFullProfile.GetLastName() != null && !aFullProfile.GetLastName().equals("null"))
							lPlayerProfile.iPlayerName += " " + aFullProfile.GetLastName();
						lPlayerProfile.iPlayerBasic = aFullProfile.GetRole();

						// The current year is read before lCalendar is reused to hold the birth
						// date, since setTime replaces the calendar's value.
						Calendar lCalendar = Calendar.getInstance();
						int lCurrentYear = lCalendar.get(Calendar.YEAR);

						if(aFullProfile.GetBirthDate() != null)
						{
							Date lPlayerDOB = aFullProfile.GetBirthDate();
							lCalendar.setTime(lPlayerDOB);
							int lDOB = lCalendar.get(Calendar.YEAR);
							// Age is the difference of calendar years only, ignoring month and
							// day: a birth year 25 below the current year gives "Age: 25 Years". A
							// birth year equal to or later than the current year, or a missing
							// birth date, gives an empty string.
							if(lCurrentYear > lDOB)
								lPlayerProfile.iPlayerAge = "Age: " + (lCurrentYear - lDOB) + " Years";
							else
								lPlayerProfile.iPlayerAge = "";
						}
						else
							lPlayerProfile.iPlayerAge = "";

						// The batting style gets a " bat" suffix, while bowling style, teams and
						// thumbnail link are copied unchanged.
						lPlayerProfile.iPlayerBattingStyle = aFullProfile.GetBattingStyle() + " bat";
						lPlayerProfile.iPlayerBowlingStyle = aFullProfile.GetBowlingStyle();
						lPlayerProfile.iPlayerPlayedTeams = aFullProfile.GetTeamsPlayedFor();
						lPlayerProfile.iPlayerImageUri = aFullProfile.GetThumbnailUrl();

						// The Test, ODI and T20 batting and bowling blocks all follow the same
						// pattern. A missing block or a missing single value leaves the matching
						// field as the new DataNeededForPlayerProfileUI holds it, so null values
						// never overwrite anything. The getter result is cast to the concrete
						// stats class, so any other runtime type would throw ClassCastException.
						BattingStatsInfo lTestBattingStats = (BattingStatsInfo) new BattingStatsInfo();
						lTestBattingStats = (BattingStatsInfo) aFullProfile.GetTestBattingStats();
						if(lTestBattingStats != null)
						{
							if(lTestBattingStats.GetRank() != null)
								lPlayerProfile.iTestBatRank = lTestBattingStats.GetRank();
							if(lTestBattingStats.GetMatchesPlayed() != null)
								lPlayerProfile.iTestBatNoMatches = lTestBattingStats.GetMatchesPlayed();
							if(lTestBattingStats.GetInningsPlayed() != null)
								lPlayerProfile.iTestBatInnings = lTestBattingStats.GetInningsPlayed();
							if(lTestBattingStats.GetRuns() != null)
								lPlayerProfile.iTestBatRuns = lTestBattingStats.GetRuns();
							if(lTestBattingStats.GetNoOfNotOuts() != null)
								lPlayerProfile.iTestBatNotOuts = lTestBattingStats.GetNoOfNotOuts();
                                                        if(lTestBattingStats.GetBattingAverage() !=null)
								lPlayerProfile.iTestBatAverage = lTestBattingStats.GetBattingAverage();
						}

						// Bowling blocks copy balls bowled, wickets and runs conceded where
						// batting blocks copy runs, not-outs and average; rank, matches and
						// innings are common to both.
						BowlingStatsInfo lTestBowlingStats = new BowlingStatsInfo();
						lTestBowlingStats = (BowlingStatsInfo) aFullProfile.GetTestBowlingStats();
						if(lTestBowlingStats != null)
						{
							if(lTestBowlingStats.GetRank() != null)
								lPlayerProfile.iTestBowlRank = lTestBowlingStats.GetRank();
							if(lTestBowlingStats.GetMatchesPlayed() != null)
								lPlayerProfile.iTestBowlMatches = lTestBowlingStats.GetMatchesPlayed();
							if(lTestBowlingStats.GetInningsPlayed() != null)
								lPlayerProfile.iTestBowlInnings = lTestBowlingStats.GetInningsPlayed();
							if(lTestBowlingStats.GetBallsBowled() != null)
								lPlayerProfile.iTestBowledBalls = lTestBowlingStats.GetBallsBowled();
							if(lTestBowlingStats.GetNoOfWicketsTaken() != null)
								lPlayerProfile.iTestWicketsTaken = lTestBowlingStats.GetNoOfWicketsTaken();
							if(lTestBowlingStats.GetNoOfRunsGiven() != null)
								lPlayerProfile.iTestGivenRuns = lTestBowlingStats.GetNoOfRunsGiven();

						}

						// ODI figures use the same null-guarded copy as the Test blocks.
						BattingStatsInfo lODIBattingStats = new BattingStatsInfo();
						lODIBattingStats = (BattingStatsInfo) aFullProfile.GetODIBattingStats();
						if(lODIBattingStats != null)
						{
							if(lODIBattingStats.GetRank() != null)
								lPlayerProfile.iODIBatRank = lODIBattingStats.GetRank();
							if(lODIBattingStats.GetMatchesPlayed() != null)
								lPlayerProfile.iODIBatNoMatches = lODIBattingStats.GetMatchesPlayed();
							if(lODIBattingStats.GetInningsPlayed() != null)
								lPlayerProfile.iODIBatInnings = lODIBattingStats.GetInningsPlayed();
							if(lODIBattingStats.GetRuns() != null)
								lPlayerProfile.iODIBatRuns = lODIBattingStats.GetRuns();
							if(lODIBattingStats.GetNoOfNotOuts() != null)
								lPlayerProfile.iODIBatNotOuts = lODIBattingStats.GetNoOfNotOuts();
                                                        if(lODIBattingStats.GetBattingAverage()!=null)
								lPlayerProfile.iODIBatAverage = lODIBattingStats.GetBattingAverage();
						}

						BowlingStatsInfo lODIBowlingStats = new BowlingStatsInfo();
						lODIBowlingStats = (BowlingStatsInfo) aFullProfile.GetODIBowlingStats();
						if(lODIBowlingStats != null)
						{
							if(lODIBowlingStats.GetRank()!= null)
								lPlayerProfile.iODIBowlRank = lODIBowlingStats.GetRank();
							if(lODIBowlingStats.GetMatchesPlayed() != null)
								lPlayerProfile.iODIBowlMatches = lODIBowlingStats.GetMatchesPlayed();
							if(lODIBowlingStats.GetInningsPlayed() != null)
								lPlayerProfile.iODIBowlInnings = lODIBowlingStats.GetInningsPlayed();
							if(lODIBowlingStats.GetBallsBowled() != null)
								lPlayerProfile.iODIBowledBalls = lODIBowlingStats.GetBallsBowled();
							if(lODIBowlingStats.GetNoOfRunsGiven() != null)
								lPlayerProfile.iODIGivenRuns = lODIBowlingStats.GetNoOfRunsGiven();
							if(lODIBowlingStats.GetNoOfWicketsTaken() != null)
								lPlayerProfile.iODIWicketsTaken = lODIBowlingStats.GetNoOfWicketsTaken();

						}

						// T20 figures use the same null-guarded copy.
						BattingStatsInfo lT20BattingStats = new BattingStatsInfo();
						lT20BattingStats = (BattingStatsInfo) aFullProfile.GetT20BattingStats();
						if(lT20BattingStats != null)
						{
							if(lT20BattingStats.GetRank() != null)
								lPlayerProfile.iT20BatRank = lT20BattingStats.GetRank();
							if(lT20BattingStats.GetMatchesPlayed() != null)
								lPlayerProfile.iT20BatNoMatches = lT20BattingStats.GetMatchesPlayed();
							if(lT20BattingStats.GetInningsPlayed() != null)
								lPlayerProfile.iT20BatInnings = lT20BattingStats.GetInningsPlayed();
							if(lT20BattingStats.GetRuns() != null)
								lPlayerProfile.iT20BatRuns = lT20BattingStats.GetRuns();
							if(lT20BattingStats.GetNoOfNotOuts() != null)
								lPlayerProfile.iT20BatNotOuts = lT20BattingStats.GetNoOfNotOuts();
                                                        if(lT20BattingStats.GetBattingAverage() !=null)
								lPlayerProfile.iT20BatAverage = lT20BattingStats.GetBattingAverage();
						}

						BowlingStatsInfo lT20BowlingStats = new BowlingStatsInfo();
						lT20BowlingStats = (BowlingStatsInfo) aFullProfile.GetT20BowlingStats();
						if(lT20BowlingStats != null)
						{
							if(lT20BowlingStats.GetRank() != null)
								lPlayerProfile.iT20BowlRank = lT20BowlingStats.GetRank();
							if(lT20BowlingStats.GetMatchesPlayed() != null)
								lPlayerProfile.iT20BowlMatches = lT20BowlingStats.GetMatchesPlayed();
							if(lT20BowlingStats.GetInningsPlayed() != null)
								lPlayerProfile.iT20BowlInnings = lT20BowlingStats.GetInningsPlayed();
							if(lT20BowlingStats.GetBallsBowled() != null)
								lPlayerProfile.iT20BowledBalls = lT20BowlingStats.GetBallsBowled();
							if(lT20BowlingStats.GetNoOfRunsGiven() != null)
								lPlayerProfile.iT20GivenRuns = lT20BowlingStats.GetNoOfRunsGiven();
							if(lT20BowlingStats.GetNoOfWicketsTaken() != null)
								lPlayerProfile.iT20WicketsTaken = lT20BowlingStats.GetNoOfWicketsTaken();
						}

						// The full profile is handed back alongside the UI data, as the
						// PlayerProfileItem argument, so the observer can reach fields not copied
						// here.
						aObserver.OnFullPlayerProfileAvailable(lPlayerProfile, aFullProfile, aStatus);
					}
				}
			}
		};

		// Nothing is returned to the caller; the listener is the only route back to aObserver.
		aPlayerProfileItem.FetchFullPlayerProfile(lListener);
	}
}
