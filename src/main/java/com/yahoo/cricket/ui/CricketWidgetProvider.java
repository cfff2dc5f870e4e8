/*
 * Drives a home-screen widget that lets the user page through cricket matches, showing live
 * scores, recent results and the next upcoming match time. Broadcasts reach this code through
 * onReceive and onUpdate: alarms, connectivity changes, device unlock, arrow clicks and
 * refresh-setting changes. Those entry points send requests through a WidgetMatchesResponseHandler
 * and arm a 6-second fallback timer. The answers return through onLiveMatchesResult,
 * onRecentMatchesResult and onDateResult, which rebuild the shared match list and per-widget page
 * indexes, then redraw every instance with RemoteViews. All state is static, so separate receiver
 * instances in one process share it, and the match list and several flags are persisted in
 * YahooCricketWidgetSettings. One stored alarm slot holds either the repeating live refresh or a
 * one-shot upcoming-match alarm, and the code cancels it before arming another.
 */
package com.yahoo.cricket.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.yahoo.cricket.cache.WidgetMatchesListener;
import com.yahoo.cricket.cache.WidgetMatchesResponseHandler;
import com.yahoo.cricket.engine.CountryCodes;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.engine.YahooCricketWidgetSettings;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.ClientInfoProvider;
import com.yahoo.cricket.image.RepeatingTimer;
import com.yahoo.cricket.modelimpl.WidgetMatchInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents the Cricket widget provider. It is responsible for
 * defining the default widget behavior, including the ability for users to
 * navigate between multiple matches.
 */
public class CricketWidgetProvider extends AppWidgetProvider implements WidgetMatchesListener {

	/** Intent action for live match data refresh */
	private static String liveMatchesUpdateAction = "CRICKET_WIDGET_LIVE_MATCHES_UPDATE";

	/** Intent action for upcoming match schedule refresh */
	private static String upcomingMatchUpdateAction = "CRICKET_WIDGET_UPCOMING_MATCH_UPDATE";

	/** Intent action for side nav navigation button left */
	private static String leftButtonClickAction = "WIDGET_LEFT_BUTTON_CLICKED";

	/** Intent action for side nav navigation button right */
	private static String rightButtonClickAction = "WIDGET_RIGHT_BUTTON_CLICKED";

	/** Current count of active live matches in the widget */
	private static int liveMatchCount = 0;

	/** Back-off interval (minutes) for upcoming match refresh calls */
	private static int retryDelayMinutes = 5;

	/** Active retry-schedule for upcoming match api call */
	private static boolean retryScheduled = false;

	/**
	 * Context from the latest broadcast or update; views, alarms and resource lookups in the
	 * static helpers read it, so it must be set before they run.
	 */
	private static Context appContext;
	/**
	 * Set when a connectivity check fails or retries run out; updateWidget then shows the "No
	 * Internet" label over the cached match data rather than clearing it.
	 */
	private static boolean offline = false;
	/**
	 * Flipped on each live refresh whose match count is unchanged, so the live caption alternates
	 * between the name-and-day line and the day-and-status line.
	 */
	private static boolean statusToggle = false;

	/** Number of match pages to be displayed in the widget */
	private static int matchPageCount;

	/**
	 * Lets onReceive and refreshOnNetwork run cleanCacheFiles only once per process; onUpdate
	 * calls it regardless of this flag.
	 */
	private static boolean cacheCleaned = false;

	/** Current page index of each widget instance */
	private static HashMap widgetPageIndexes;

	/** Registered Android widget instances */
	private static List widgetIds;

	/**
	 * Pages shown by every widget instance, as WidgetMatchInfo elements in the order the
	 * recent-matches response listed them; page index n shows element n. onRecentMatchesResult
	 * rebuilds it and onLiveMatchesResult patches it in place.
	 */
	private static List widgetMatches;

	private static AppWidgetManager appWidgetManager;

	/**
	 * Last interval from a YAHOO_CRICKET_REFRESH_TIMER_CHANGED broadcast, 45000 ms when the extra
	 * is absent; compared with lastRefreshRate to decide whether the live alarm is re-armed.
	 */
	private static int refreshRateMillis = 45000;

	/**
	 * Auto-refresh switch from the same broadcast; saved as the widget timer flag, and when false
	 * scheduleRefreshAlarm falls back to 45000 ms.
	 */
	private static boolean autoRefreshEnabled = true;

	/** Counts refresh calls on upcoming match schedule API */
	private static int upcomingRetryCount;

	/**
	 * Created lazily with this provider passed as the WidgetMatchesListener; its queryRunner sends
	 * the live, recent and upcoming requests.
	 */
	private static WidgetMatchesResponseHandler updater;

	/**
	 * Together with alarmIntent, the one stored alarm. storeAlarm overwrites both at once, and the
	 * cancel before each new alarm targets this pair, so the repeating live alarm and an upcoming
	 * one-shot alarm replace each other.
	 */
	private static AlarmManager alarmManager;

	private static PendingIntent alarmIntent;

	/**
	 * Fallback timer armed by fetchMatches after each request and stopped through
	 * cancelPendingFetch at the start of every result callback.
	 */
	static RepeatingTimer requestTimer;

	/**
	 * Flag image lookup, fetched from TeamFlagRegistry.getInstance at the start of each drawn
	 * updateWidget before any flag is set.
	 */
	TeamFlagRegistry flagResolver;

	/**
	 * Set on ACTION_USER_PRESENT; while true, the next result sends widgets to page 0 or to the
	 * user's team live match instead of stepping pages. onRecentMatchesResult and the same-count
	 * path of onLiveMatchesResult clear it.
	 */
	private static boolean upcomingTriggered = false;

	/** Synchronizes page transition with the live-match update cycle */
	private static boolean pageAdvanceReady = true;

	/**
	 * Set when an alarm-driven live request goes out and cleared as soon as onLiveMatchesResult
	 * runs.
	 */
	private static boolean refreshPending;

	/**
	 * Interval last passed to setRepeating; a timer-changed broadcast with the same rate and auto
	 * refresh on leaves the running alarm untouched.
	 */
	public static int lastRefreshRate;

	/**
	 * Locates the index of the team-featured live match if one exists.
	 */
	private static int findLiveMatchIndex(List matchList) {
		// Returns the index of the first live match, in list order, where either team id equals
		// the code from CountryCodes, or -1. For example, if the live entry at index 2 has that
		// code as its team2 id, the result is 2.
		int targetIndex = -1;
		String teamCode = CountryCodes.getCountryCode(appContext);
		// Together these checks reject null and empty codes, and the scan is skipped entirely
		// then.
		if (!(teamCode == null || teamCode.equals("") || teamCode.length() <= 0)) {
			for (int i = 0; i < matchList.size(); i++) {
				WidgetMatchInfo match = (WidgetMatchInfo) matchList.get(i);
				if (match.GetIsLiveMatch()) {
					if (match.GetTeam1Id().equals(teamCode) || match.GetTeam2Id().equals(teamCode)) {
						targetIndex = i;
						break;
					}
				}
			}
		}
		return targetIndex;
	}

	/**
	 * Records the alarm armed most recently, so scheduleRefreshAlarm, saveWidgetMatches,
	 * onDateResult and onRecentMatchesResult can cancel it before arming another.
	 */
	private static void storeAlarm(AlarmManager manager, PendingIntent pending) {
		alarmManager = manager;
		alarmIntent = pending;
	}

	/**
	 * Restarts the data flow after connectivity returns or the user unlocks. With live matches
	 * known it restarts the live cycle; otherwise it waits on a stored upcoming time or asks for
	 * recent matches. Without a network it marks the widgets offline and stops the alarm.
	 */
	private void refreshOnNetwork(Context context) {
		appContext = context;
		
		if (!cacheCleaned) {
			
			cleanCacheFiles(context);
			cacheCleaned = true;
			
		}

		// Check network availability before data refresh
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, hence the null check before
		// isConnected.
		NetworkInfo netwInfo = conMan.getActiveNetworkInfo();
		if (netwInfo != null && netwInfo.isConnected()) {

			// liveMatchCount comes from the last recent-matches result, or from the persisted list
			// counted in onUpdate.
			if (liveMatchCount > 0) {

				if (updater == null) {
					updater = new WidgetMatchesResponseHandler(this);
				}

				// Sends the live request, re-arms the repeating live alarm and starts a fallback
				// timer; fetchAttempts restarts at 0 so requestFetch has its full two retries.
				updater.queryRunner.requestLiveMatches();
				scheduleRefreshAlarm();
				fetchMatches(1);
				fetchAttempts = 0;

			} else {

				// Check if the upcoming match schedule already in place,
				// initialize the widget
				long upcomingTime = YahooCricketWidgetSettings.Instance()
						.GetUpcomingMatchTime();

				// A stored time still ahead means the schedule is known: a one-shot RTC alarm
				// fires upcomingMatchUpdateAction at that moment, and meanwhile the widgets are
				// redrawn from cache with offline cleared.
				if (upcomingTime > System.currentTimeMillis()) {

					Intent intent = new Intent(upcomingMatchUpdateAction);
					PendingIntent pendingIntent = PendingIntent.getBroadcast(
							appContext, 0, intent, 0);
					AlarmManager alarman = (AlarmManager) appContext
							.getSystemService(Context.ALARM_SERVICE);
					alarman.set(AlarmManager.RTC, upcomingTime, pendingIntent);
					storeAlarm(alarman, pendingIntent);
					offline = false;
					updateAllWidgets();

				} else { // Fetch upcoming match times

					if (updater == null) {
						updater = new WidgetMatchesResponseHandler(this);
					}

					// upcomingTriggered is set only by ACTION_USER_PRESENT; persisting the trigger
					// flag makes the coming recent-matches result put every widget back on its
					// first page.
					if (upcomingTriggered) {
						YahooCricketWidgetSettings.Instance().SetIsUpcomingTrigger(true);
						YahooCricketWidgetSettings.Instance().SaveInstance();
					}

					// No future schedule is stored, so recent matches are fetched;
					// onRecentMatchesResult then decides whether the upcoming time must be
					// requested.
					updater.queryRunner.requestRecentMatches();
					fetchMatches(1);
					fetchAttempts = 0;
				}
			}

		} else {

			// No network connectivity
			offline = true;
			// Redraws first so the "No Internet" label appears on the cached pages.
			// saveWidgetMatches then cancels the pending alarm and persists the list, which stops
			// refreshes until connectivity returns.
			updateAllWidgets();
			saveWidgetMatches();
		}
	}

	/**
	 * Sets the page indicator and arrow states for one widget. It runs after updateWidget has made
	 * both arrow buttons visible, so the hiding done here on the first and last page takes effect.
	 */
	private static void updateNavigation(RemoteViews remoteViews, int appWidgetId) {

		ensurePageIndexMap();
		// Stored indexes are zero-based; matchNum is the one-based page the user sees.
		int matchNum = (Integer) widgetPageIndexes.get(appWidgetId) + 1;
		remoteViews.setViewVisibility(R.id.widget_right_disabled_arrow, View.GONE);
		remoteViews.setViewVisibility(R.id.widget_left_disabled_arrow, View.GONE);

		// Up to six pages are shown as dots, using the layout ids widget_dot1 to widget_dot6; more
		// pages switch to a text counter.
		if (matchPageCount <= 6) { // Show page indicators (dots)

			remoteViews.setViewVisibility(R.id.widget_match_number_indicator, View.GONE);

			for (int i = 1; i <= 6; i++) {
				String resName = "widget_dot" + Integer.toString(i);
				Resources res = appContext.getResources();
				// getIdentifier resolves the view id by name at run time, which lets one loop
				// address all six dot views; for example, i = 3 looks up "widget_dot3".
				int resid = res.getIdentifier(resName, "id", appContext.getPackageName());

				if (i <= matchPageCount) {
					remoteViews.setViewVisibility(resid, View.VISIBLE);
					// For example, with 4 pages on page 2, dots 1 to 4 are visible, dot 2 is white
					// and dots 5 and 6 are gone.
					if (i == matchNum) { // Highlight the current page dot
						remoteViews.setImageViewResource(resid, R.drawable.white_dot);
					} else {
						remoteViews.setImageViewResource(resid, R.drawable.grey_dot);
					}

				} else { // Hide unavailable match-page dots
					remoteViews.setViewVisibility(resid, View.GONE);
				}
			}

		} else { // Show page numbers ( 1/7 )

			for (int i = 1; i <= 6; i++) { // Hide dots
				String resName = "widget_dot" + Integer.toString(i);
				Resources res = appContext.getResources();
				int resid = res.getIdentifier(resName, "id", appContext.getPackageName());
				remoteViews.setViewVisibility(resid, View.GONE);
			}

			// For example, index 6 with 9 pages renders "7/9".
			String text = Integer.toString(matchNum) + "/" + Integer
					.toString(matchPageCount);
			remoteViews.setViewVisibility(R.id.widget_match_number_indicator, View.VISIBLE);
			remoteViews.setTextViewText(R.id.widget_match_number_indicator, text);
		}

		// On the first page the left button is replaced by its disabled arrow; with a single page,
		// this check and the next both apply.
		if (matchNum == 1) {
			remoteViews.setViewVisibility(R.id.widget_leftbutton, View.GONE);
			remoteViews.setViewVisibility(R.id.widget_left_disabled_arrow, View.VISIBLE);
		}

		// matchPageCount is the page count from the last recent-matches result, so the right
		// button disappears on that page.
		if (matchNum == matchPageCount) {
			remoteViews.setViewVisibility(R.id.widget_rightbutton, View.GONE);
			remoteViews.setViewVisibility(R.id.widget_right_disabled_arrow, View.VISIBLE);
		}
	}

	/**
	 * Fills the id list and page map only when the id list or the cached match list is empty; once
	 * both hold data, later calls add nothing. Ids new to the map start on page 0.
	 */
	private static void registerWidgetIds(int appWidgetIds[]) {
		if (appWidgetIds != null && appWidgetIds.length > 0) {
			if (widgetIds == null || widgetIds.size() == 0 || widgetMatches == null || widgetMatches
					.size() == 0) {

				if (widgetIds == null) widgetIds = new ArrayList();
				if (widgetPageIndexes == null) widgetPageIndexes = new HashMap();
				fetchAttempts = 0;

				for (int id : appWidgetIds) {
					if (!widgetIds.contains(id)) widgetIds.add(id);
					if (!widgetPageIndexes.containsKey(id)) widgetPageIndexes.put(id, 0);
				}
			}
		}
	}

	/**
	 * Asks AppWidgetManager for this provider's placed instances, registers them if needed, then
	 * redraws each id in widgetIds on its own page.
	 */
	private void updateAllWidgets() {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);
		ComponentName provider = new ComponentName(appContext, CricketWidgetProvider.class
				.getName());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);

		if (appWidgetIds.length > 0) registerWidgetIds(appWidgetIds);

		if (widgetIds != null && widgetIds.size() > 0) {
			for (int i = 0; i < widgetIds.size(); i++) {
				int wID = (Integer) widgetIds.get(i);
				updateWidget(wID);
			}
		}
	}

	/**
	 * Builds the full RemoteViews for one widget from the match at its page index. It chooses the
	 * live or recent layout, text sizes, result or score, caption, flags, click intents and
	 * navigation, then pushes the views with updateAppWidget.
	 */
	private void updateWidget(int appWidgetId){

		ensurePageIndexMap();
		int matchIndex = (Integer) widgetPageIndexes.get(appWidgetId);
		// The list can shrink between refreshes, so an index past the end is clamped to the last
		// page and stored back; for example, index 4 with 3 matches becomes 2.
		if (widgetMatches != null && widgetMatches.size() > 0 && matchIndex >= widgetMatches.size()) {
			matchIndex = widgetMatches.size() - 1;
			widgetPageIndexes.put(appWidgetId, matchIndex);
		}
		
		if (widgetMatches != null && widgetMatches.get(matchIndex) != null) {
			
			flagResolver = TeamFlagRegistry.getInstance();

			WidgetMatchInfo matchInfo = (WidgetMatchInfo) widgetMatches
					.get(matchIndex);
			RemoteViews remoteViews = new RemoteViews(
					appContext.getPackageName(), R.layout.cricket_widget_layout);

			// Clears the error state set by requestFetch, which hides the buttons and shows only
			// the error message.
			remoteViews.setViewVisibility(R.id.widget_error_message,
					View.GONE);
			remoteViews.setViewVisibility(R.id.buttons_section, View.VISIBLE);

			// Live Match Section Display
			if (matchInfo.GetIsLiveMatch()){

				// Hide Other Section
				remoteViews.setViewVisibility(
						R.id.widget_live_match_layout, View.VISIBLE);
				remoteViews.setViewVisibility(
						R.id.widget_recent_match_layout, View.GONE);

				// No Internet
				if (offline) {
					remoteViews.setViewVisibility(R.id.widget_no_internet,
							View.VISIBLE);
					remoteViews.setTextViewText(R.id.widget_no_internet,
							"No Internet");
				} else {
					remoteViews.setViewVisibility(R.id.widget_no_internet,
							View.GONE);
				}

				// A null short name leaves the text the layout already holds.
				if (matchInfo.GetTeam1ShortName() != null)
					remoteViews.setTextViewText(R.id.l_team1_name,
							matchInfo.GetTeam1ShortName());
				if (matchInfo.GetTeam2ShortName() != null)
					remoteViews.setTextViewText(R.id.l_team2_name,
							matchInfo.GetTeam2ShortName());

				// Set text size according to the length of team names
				if ((matchInfo.GetTeam1ShortName() != null && matchInfo
						.GetTeam1ShortName().length() >= 4)
						|| (matchInfo.GetTeam2ShortName() != null && matchInfo
								.GetTeam2ShortName().length() >= 4)) {
					// A short name of four or more characters in either slot shrinks both names to
					// 12, so they stay the same size; otherwise both use 14.
					remoteViews.setFloat(R.id.l_team1_name, "setTextSize",
							12.0f);
					remoteViews.setFloat(R.id.l_team2_name, "setTextSize",
							12.0f);
				} else {
					remoteViews.setFloat(R.id.l_team1_name, "setTextSize",
							14.0f);
					remoteViews.setFloat(R.id.l_team2_name, "setTextSize",
							14.0f);
				}

				// Match Result
				if (matchInfo.GetMatchResultString() != null
						&& matchInfo.GetMatchResultString().length() > 0) {

					// Hide Score Section
					remoteViews.setViewVisibility(R.id.l_score, View.GONE);
					// A non-empty result on a live match replaces the whole score block.
					remoteViews.setViewVisibility(R.id.l_overs, View.GONE);
					remoteViews.setViewVisibility(R.id.l_previous_scores,
							View.GONE);
					remoteViews.setViewVisibility(
							R.id.l_previous_scores_result_1, View.GONE);
					remoteViews.setViewVisibility(
							R.id.l_previous_scores_result_2, View.GONE);

					// "wickets" is replaced before "wicket", because the reverse order would turn
					// "wickets" into "wkt.s"; for example, "won by 6 wickets" becomes "won by 6
					// wkts.".
					String result = matchInfo.GetMatchResultString().replace(
							"wickets", "wkts.");
					result = result.replace("wicket", "wkt.");
					String previousScoresText = matchInfo
							.GetPreviousInnScoresString();

					// The character limit comes from a string resource. A result up to that length
					// uses the 17-size normal view, with previous scores in the first slot; a
					// longer one uses the 15-size large view, with previous scores in the second
					// slot.
					int resultLenght = Integer.parseInt(appContext
							.getResources().getString(
									R.string.result_number_of_characters));

					// For example, with a limit of 30, a 24-character result goes to
					// l_result_normal and a 40-character one to l_result_large.
					if (result.length() <= resultLenght) { // Show result as
															// normal

						remoteViews.setViewVisibility(R.id.l_result_large,
								View.GONE);
						remoteViews.setViewVisibility(R.id.l_result_normal,
								View.VISIBLE);
						remoteViews.setTextViewText(R.id.l_result_normal,
								result);
						remoteViews.setFloat(R.id.l_result_normal,
								"setTextSize", 17.0f);

						remoteViews
								.setViewVisibility(R.id.l_previous_scores, View.GONE);
						remoteViews.setViewVisibility(
								R.id.l_previous_scores_result_2, View.GONE);

						if (previousScoresText != null
								&& previousScoresText.length() > 0) {

							remoteViews.setViewVisibility(
									R.id.l_previous_scores_result_1,
									View.VISIBLE);
							remoteViews.setTextViewText(
									R.id.l_previous_scores_result_1,
									previousScoresText);
						} else {
							remoteViews.setViewVisibility(
									R.id.l_previous_scores_result_1, View.GONE);
						}

					} else { // Show result as large

						remoteViews.setViewVisibility(R.id.l_result_normal,
								View.GONE);
						remoteViews.setViewVisibility(R.id.l_result_large,
								View.VISIBLE);
						remoteViews.setTextViewText(R.id.l_result_large, result);
						remoteViews.setFloat(R.id.l_result_large,
								"setTextSize", 15.0f);

						// Hide Reverse Order
						remoteViews
								.setViewVisibility(R.id.l_previous_scores, View.GONE);
						remoteViews.setViewVisibility(
								R.id.l_previous_scores_result_1, View.GONE);
						// The large result also hides the combined score-and-overs block.
						remoteViews.setViewVisibility(
								R.id.l_scores_and_overs, View.GONE);

						if (previousScoresText != null
								&& previousScoresText.length() > 0) {
							remoteViews.setViewVisibility(
									R.id.l_previous_scores_result_2,
									View.VISIBLE);
							remoteViews.setTextViewText(
									R.id.l_previous_scores_result_2,
									previousScoresText);
						} else {
							remoteViews.setViewVisibility(
									R.id.l_previous_scores_result_2, View.GONE);
						}
					}
				} else {

					remoteViews.setViewVisibility(R.id.l_result_normal,
							View.GONE);
					remoteViews.setViewVisibility(R.id.l_result_large,
							View.GONE);
					remoteViews.setViewVisibility(
							R.id.l_previous_scores_result_1, View.GONE);
					remoteViews.setViewVisibility(
							R.id.l_previous_scores_result_2, View.GONE);

					// The score line is drawn only when short name, runs and wickets are all
					// present, formatted as "short runs/wickets".
					if (matchInfo.GetBattingTeamShortName() != null
							&& matchInfo.GetBattingTeamScore() != null
							&& matchInfo.GetBattingTeamWickets() != null) {

						String scores = matchInfo.GetBattingTeamShortName()
								+ " " + matchInfo.GetBattingTeamScore() + "/"
								+ matchInfo.GetBattingTeamWickets();

						remoteViews.setViewVisibility(R.id.l_score, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.l_previous_scores, View.GONE);
						remoteViews.setTextViewText(R.id.l_score, scores);

						// overNum estimates the rendered width as score text plus overs plus 2 for
						// the parentheses. For example, "AUS 245/6" (9 characters) with overs
						// "45.3" gives 15 and keeps size 22, while "AUS 245/10" gives 16 and drops
						// both views to 20.
						int overNum = scores.length();
						if (matchInfo.GetBattingTeamOvers() != null) {
							remoteViews.setViewVisibility(R.id.l_overs, View.VISIBLE);
							remoteViews.setTextViewText(R.id.l_overs, "("
									+ matchInfo.GetBattingTeamOvers() + ")");
							overNum = overNum + matchInfo.GetBattingTeamOvers()
									.length() + 2;
						}

						if (overNum > 15) { // Change to Smaller Text
							remoteViews
									.setFloat(R.id.l_score, "setTextSize", 20.0f);
							remoteViews
									.setFloat(R.id.l_overs, "setTextSize", 20.0f);
						} else {
							remoteViews
									.setFloat(R.id.l_score, "setTextSize", 22.0f);
							remoteViews
									.setFloat(R.id.l_overs, "setTextSize", 22.0f);
						}
					}

					// Previous innings scores sit below the live score when present.
					String previousScoresText = matchInfo
							.GetPreviousInnScoresString();
					if (previousScoresText != null
							&& previousScoresText.length() > 0) {
						remoteViews.setViewVisibility(R.id.l_previous_scores,
								View.VISIBLE);
						remoteViews.setTextViewText(R.id.l_previous_scores,
								previousScoresText);
					} else {
						remoteViews.setViewVisibility(R.id.l_previous_scores,
								View.GONE);
					}
				}

				// matchStatus is "name - day" and matchTitle is "day - status", or just the
				// status. For example, name "1st Test", day "Day 2" and status "Stumps" give "1st
				// Test - Day 2" and "Day 2 - Stumps".
				String matchStatus = "";
				String matchTitle = "";

				if (matchInfo.GetMatchName() != null) {
					matchStatus += matchInfo.GetMatchName();
				}

				if (matchInfo.GetDayNumber() != null
						&& matchInfo.GetDayNumber().length() > 0) {
					matchStatus += " - " + matchInfo.GetDayNumber();
				}

				if (matchInfo.GetMatchStatus() != null
						&& matchInfo.GetMatchStatus().length() > 0) {
					if (matchInfo.GetDayNumber() != null
							&& matchInfo.GetDayNumber().length() > 0) {
						matchTitle += matchInfo.GetDayNumber() + " - "
								+ matchInfo.GetMatchStatus();
					} else {
						matchTitle += matchInfo.GetMatchStatus();
					}
				}

				// The caption alternates with statusToggle; an empty title always falls back to
				// matchStatus.
				if (statusToggle && matchTitle.length() > 0)
					remoteViews.setTextViewText(R.id.l_match_name, matchTitle);
				else
					remoteViews.setTextViewText(R.id.l_match_name, matchStatus);

				// The flag drawable is chosen by team id through flagResolver.
				if (matchInfo.GetTeam1Id() != null)
					remoteViews.setImageViewResource(R.id.l_flag1,
							flagResolver.getFlagResource(matchInfo.GetTeam1Id()));
				if (matchInfo.GetTeam2Id() != null)
					remoteViews.setImageViewResource(R.id.l_flag2,
							flagResolver.getFlagResource(matchInfo.GetTeam2Id()));

			} else {

				// Set Recent Match Section
				remoteViews.setViewVisibility(R.id.widget_recent_match_layout,
						View.VISIBLE);
				// The recent layout mirrors the live one with r_ view ids.
				remoteViews.setViewVisibility(R.id.widget_live_match_layout,
						View.GONE);

				if (offline) {
					remoteViews.setViewVisibility(R.id.widget_no_internet,
							View.VISIBLE);
					remoteViews.setTextViewText(R.id.widget_no_internet,
							"No Internet");
				} else {
					remoteViews.setViewVisibility(R.id.widget_no_internet,
							View.GONE);
				}

				if (matchInfo.GetTeam1ShortName() != null)
					remoteViews.setTextViewText(R.id.r_team1_name,
							matchInfo.GetTeam1ShortName());
				if (matchInfo.GetTeam2ShortName() != null)
					remoteViews.setTextViewText(R.id.r_team2_name,
							matchInfo.GetTeam2ShortName());

				if ((matchInfo.GetTeam1ShortName() != null && matchInfo
						.GetTeam1ShortName().length() >= 4)
						|| (matchInfo.GetTeam2ShortName() != null && matchInfo
								.GetTeam2ShortName().length() >= 4)) {
					remoteViews.setFloat(R.id.r_team1_name, "setTextSize",
							12.0f);
					remoteViews.setFloat(R.id.r_team2_name, "setTextSize",
							12.0f);
				} else {
					remoteViews.setFloat(R.id.r_team1_name, "setTextSize",
							14.0f);
					remoteViews.setFloat(R.id.r_team2_name, "setTextSize",
							14.0f);
				}

				// Unlike the live branch, a non-null but empty result string still goes through
				// the normal-size path here.
				if (matchInfo.GetMatchResultString() != null) {

					String result = matchInfo.GetMatchResultString().replace(
							"wickets", "wkts.");
					result = result.replace("wicket", "wkt.");
					String previousScoresText = matchInfo
							.GetPreviousInnScoresString();

					int resultLenght = Integer.parseInt(appContext
							.getResources().getString(
									R.string.result_number_of_characters));

					// Same limit as the live branch: previous scores use slot 1 under a normal
					// result and slot 2 under a large one.
					if (result.length() <= resultLenght) { 
						
						// Show result as normal
						remoteViews.setViewVisibility(R.id.r_result_large,
								View.GONE);
						remoteViews.setViewVisibility(R.id.r_result_normal,
								View.VISIBLE);
						remoteViews
								.setTextViewText(R.id.r_result_normal, result);
						remoteViews.setFloat(R.id.r_result_normal,
								"setTextSize", 17.0f);
						
						// Show Reverse Order
						if (previousScoresText != null
								&& previousScoresText.length() > 0) {
							remoteViews.setViewVisibility(
									R.id.r_previous_scores_1, View.VISIBLE);
							remoteViews.setTextViewText(
									R.id.r_previous_scores_1,
									previousScoresText);
						} else {
							remoteViews.setViewVisibility(
									R.id.r_previous_scores_1, View.GONE);
						}
						remoteViews.setViewVisibility(
								R.id.r_previous_scores_2, View.GONE);

					} else { // Show result as large

						remoteViews.setViewVisibility(R.id.r_result_normal,
								View.GONE);
						remoteViews.setViewVisibility(R.id.r_result_large,
								View.VISIBLE);
						remoteViews
								.setTextViewText(R.id.r_result_large, result);
						remoteViews.setFloat(R.id.r_result_large,
								"setTextSize", 15.0f);
						
						// Show Reverse Order
						if (previousScoresText != null
								&& previousScoresText.length() > 0) {
							remoteViews.setViewVisibility(
									R.id.r_previous_scores_2, View.VISIBLE);
							remoteViews.setTextViewText(
									R.id.r_previous_scores_2,
									previousScoresText);
						} else {
							remoteViews.setViewVisibility(
									R.id.r_previous_scores_2, View.GONE);
						}
						remoteViews.setViewVisibility(
								R.id.r_previous_scores_1, View.GONE);
					}
				}

				if (matchInfo.GetMatchName() != null)
					remoteViews.setTextViewText(R.id.r_match_name,
							matchInfo.GetMatchName());
				if (matchInfo.GetTeam1Id() != null)
					remoteViews.setImageViewResource(R.id.r_flag1,
							flagResolver.getFlagResource(matchInfo.GetTeam1Id()));
				if (matchInfo.GetTeam2Id() != null)
					remoteViews.setImageViewResource(R.id.r_flag2,
							flagResolver.getFlagResource(matchInfo.GetTeam2Id()));
			}

			// Previous Button Setup
			Intent lButtonIntent = new Intent(leftButtonClickAction);
			// The widget id goes in the extra so onReceive knows whose page to move. It is also
			// the request code, because PendingIntents that differ only in extras match each
			// other; FLAG_CANCEL_CURRENT replaces any earlier one so the fresh extras apply.
			lButtonIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			PendingIntent lButtonPendingIntent = PendingIntent.getBroadcast(
					appContext, appWidgetId, lButtonIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.widget_leftbutton,
					lButtonPendingIntent);
			// Both buttons are shown here and updateNavigation hides them at the ends, so that
			// call must stay after this setup.
			remoteViews.setViewVisibility(R.id.widget_leftbutton, View.VISIBLE);

			// Next Button Setup
			Intent rButtonIntent = new Intent(rightButtonClickAction);
			rButtonIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			PendingIntent rButtonPendingIntent = PendingIntent.getBroadcast(
					appContext, appWidgetId, rButtonIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.widget_rightbutton,
					rButtonPendingIntent);
			remoteViews.setViewVisibility(R.id.widget_rightbutton, View.VISIBLE);

			// Match Details Action
			String matchId = matchInfo.GetMatchId();
			// Tapping the match body opens NotificationClicked with the match id and "from" set to
			// "widget"; SINGLE_TOP with CLEAR_TOP reuses a running instance of that activity
			// instead of stacking a new one.
			Intent activityIntent = new Intent(appContext,
					com.yahoo.cricket.ui.NotificationClicked.class);
			activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.
					FLAG_ACTIVITY_CLEAR_TOP);
			activityIntent.removeExtra("matchId");
			activityIntent.putExtra("matchId", matchId);
			activityIntent.putExtra("from", "widget");
			PendingIntent largeViewPendingId = PendingIntent.getActivity(
					appContext, appWidgetId, activityIntent, PendingIntent.FLAG_CANCEL_CURRENT);

			// The click is attached to whichever layout is visible for this match.
			if (matchInfo.GetIsLiveMatch()){
				remoteViews.setOnClickPendingIntent(R.id.widget_live_match_layout,
						largeViewPendingId);
			} else{
				remoteViews.setOnClickPendingIntent(R.id.widget_recent_match_layout,
						largeViewPendingId);
			}

			updateNavigation(remoteViews, appWidgetId);
			
			AppWidgetManager.getInstance(appContext).updateAppWidget(appWidgetId, remoteViews);
		}
	}

	/**
	 * Static fields start empty in a fresh process. Before a page index is read, this re-runs
	 * onUpdate with the placed ids to reload the persisted list, redraw and request recent
	 * matches.
	 */
	private void ensureWidgetsRegistered(Context context) {

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName provider = new ComponentName(context, CricketWidgetProvider.class
				.getName());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);

		if (widgetIds == null || widgetIds.size() == 0 || widgetMatches == null || widgetMatches
				.size() == 0) {
			onUpdate(context, appWidgetManager, appWidgetIds);
		}
	}

	/**
	 * Arms the repeating live-matches alarm after cancelling whatever alarm is stored.
	 */
	private static void scheduleRefreshAlarm() {

		if (alarmManager != null && alarmIntent != null) {
			alarmManager.cancel(alarmIntent);
		}

		// A widget rate of 0 means none is saved, so the app's rate and auto-refresh switch are
		// copied into the widget settings when that rate is positive. For example, an app rate of
		// 60000 with auto refresh on gives a 60-second alarm; with it off, the next check falls
		// back to 45000.
		int refreshRate = YahooCricketWidgetSettings.Instance().GetRefreshRateMilliSec();

		if (refreshRate == 0) {
			refreshRate = YahooCricketSettings.Instance().RefreshRateInMillisecs();
			boolean auto = YahooCricketSettings.Instance().AutoRefresh().autoRefresh;

			if (refreshRate > 0) {
				YahooCricketWidgetSettings.Instance().SetRefreshTimer(refreshRate);
				YahooCricketWidgetSettings.Instance().SetIsAppTimerOn(auto);
			}
		}

		// Any non-positive rate, or a disabled timer, ends at 45000 ms.
		if (refreshRate <= 0 || !YahooCricketWidgetSettings.Instance().GetIsAppTimerOn()) {
			refreshRate = 45000;
		}

		// Without a context nothing is armed, and lastRefreshRate keeps its old value.
		if (appContext != null) {

			Intent intent = new Intent(liveMatchesUpdateAction);
			// Same action, request code 0 and no flags yield the same PendingIntent each time, so
			// setRepeating replaces any earlier alarm for it.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0,
					intent, 0);
			AlarmManager alarman = (AlarmManager) appContext.
					getSystemService(Context.ALARM_SERVICE);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			// The first fire is 10 seconds from now, then every refreshRate ms; RTC alarms do not
			// wake a sleeping device.
			calendar.add(Calendar.SECOND, 10); // First API call in 10 seconds post creation
			alarman.setRepeating(AlarmManager.RTC,
					calendar.getTimeInMillis(), refreshRate,
					pendingIntent);

			lastRefreshRate = refreshRate;
			storeAlarm(alarman, pendingIntent);
		}
	}

	/**
	 * Retries used on the current request chain; requestFetch allows two before giving up, and
	 * each fresh request resets it to 0.
	 */
	private static int fetchAttempts;

	/**
	 * Stops any running fallback timer and starts a new one for 6000 ms, with a FetchCallback
	 * carrying actionID (0 live, 1 recent, 2 upcoming, as numbered in requestFetch). Every result
	 * callback stops it first through cancelPendingFetch.
	 */
	private void fetchMatches(int actionID) {
		cancelPendingFetch();
		FetchCallback callback = new FetchCallback(this, actionID);
		requestTimer = new RepeatingTimer(callback);
		requestTimer.scheduleDelayed(6000);
	}

	/**
	 * Removes all files except the settings stores.
	 */
	private static void cleanCacheFiles(Context context) {

		// Deletes every file in the app storage directory except the widget and app settings
		// stores, matched by absolute path; ClientInfoProvider and AppStorage are first
		// initialised from this context's files directory.
		ClientInfoProvider.getInstance(context);
		AppStorage.getInstance().init(context.getFilesDir());
		File baseDir = AppStorage.getInstance().getStorageDir();
		File[] files = new File(baseDir.getAbsolutePath()).listFiles();

		String dataFile1 = new File(baseDir, YahooCricketWidgetSettings
				.YAHOO_CRICKET_WIDGET_SETINGS_STORE_FILE).getAbsolutePath();
		String dataFile2 = new File(baseDir, YahooCricketSettings
				.YAHOO_CRICKET_SETINGS_STORE_FILE).getAbsolutePath();

		if (dataFile2 == null) dataFile2 = "";
		if (dataFile1 == null) dataFile1 = "";

		// A failed deletion is logged and the loop continues.
		for (File file : files) {
			if (dataFile2.equals(file.getAbsolutePath()) || dataFile1.equals(file
					.getAbsolutePath())) {
				Log.i("Launch", "Not deleting " + file.getAbsolutePath());
			} else {
				if (!file.delete()) {
					Log.e("Launch", "Failed to delete " + file);
				} else {
					Log.d("Launch", "Deleted " + file.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Cancels the stored alarm, then persists the current match list so a later onUpdate can
	 * redraw from it; with a null list, only the cancel happens.
	 */
	private static void saveWidgetMatches() {
		if (alarmManager != null && alarmIntent != null) {
			alarmManager.cancel(alarmIntent);
		}
		if (widgetMatches != null) {
			YahooCricketWidgetSettings.Instance().SetWidgetMatchesList(
					widgetMatches);
			YahooCricketWidgetSettings.Instance().SaveInstance();
		}
	}

	/**
	 * Creates the page map lazily, with every registered id on page 0; an existing map is left as
	 * it is.
	 */
	private static void ensurePageIndexMap() {
		if (widgetPageIndexes == null) {
			widgetPageIndexes = new HashMap();
			for (int i = 0; i < widgetIds.size(); i++) {
				widgetPageIndexes.put(widgetIds.get(i), 0);
			}
		}
	}

	private static void cancelPendingFetch() {
		if (requestTimer != null) {
			requestTimer.stop();
		}
	}

	//Process the API calls for live matches, recent matches & upcoming match schedule
	public final void requestFetch(int actionID) {

		// Retry gate for failed or timed-out requests. Below two attempts it re-sends the request
		// for actionID and restarts the timer; a chain starting at 0 retries at counts 0 and 1,
		// and the third failure reaches the fallback.
		if (fetchAttempts < 2) {

			if (updater == null) {
				updater = new WidgetMatchesResponseHandler(this);
			}

			// An unknown action id sends nothing and leaves the counter unchanged.
			switch (actionID) {
			case 0: // Fetch Live Matches API Call

				updater.queryRunner.requestLiveMatches();
				fetchMatches(0);
				fetchAttempts++;

				break;

			case 1: // Fetch Recent Matches API Call

				updater.queryRunner.requestRecentMatches();
				fetchMatches(1);
				fetchAttempts++;

				break;

			case 2: // Fetch Upcoming Matches API Call

				updater.queryRunner.requestUpcomingMatch();
				fetchMatches(2);
				fetchAttempts++;

				break;
			}

		} else {
			// Out of retries: with cached matches, the widgets keep them under the "No Internet"
			// label with the caption toggle reset; with nothing cached, each instance shows only
			// the error message with its buttons hidden.
			if (widgetMatches != null && widgetMatches.size() > 0) {
				offline = true;
				statusToggle = false;
				updateAllWidgets();
			} else if (widgetIds != null && widgetIds.size() > 0) {
				for (int i = 0; i < widgetIds.size(); i++) {

					int wID = (Integer) widgetIds.get(i);
					RemoteViews remoteViews = new RemoteViews(appContext
							.getPackageName(), R.layout.cricket_widget_layout);

					remoteViews.setViewVisibility(R.id.buttons_section,
							View.GONE);
					remoteViews
							.setViewVisibility(R.id.widget_no_internet,
									View.GONE);
					remoteViews.setViewVisibility(R.id.widget_error_message,
							View.VISIBLE);
					remoteViews
							.setTextViewText(R.id.widget_error_message,
									"No Internet. Please check your internet connection.");

					AppWidgetManager.getInstance(appContext)
							.updateAppWidget(wID, remoteViews);
				}
			}
			// Reset so the next request chain starts over.
			fetchAttempts = 0;
		}
	}

	/**
	 * Handles the upcoming-match time. A future time is persisted and armed as a one-shot RTC
	 * alarm for upcomingMatchUpdateAction, replacing the stored alarm; a time already past arms
	 * nothing.
	 */
	@Override
	public final void onDateResult(int status, Date upcomingTimeStamp) {

		cancelPendingFetch();

		if (status == 200 && upcomingTimeStamp != null) {
			
			long mSec = upcomingTimeStamp.getTime();

			if (mSec > System.currentTimeMillis()) {

				YahooCricketWidgetSettings.Instance().SetUpcomingMatchTime(
						upcomingTimeStamp.getTime());
				YahooCricketWidgetSettings.Instance().SaveInstance();

				if (alarmManager != null && alarmIntent != null) {
					alarmManager.cancel(alarmIntent);
				}

				Intent intent = new Intent(upcomingMatchUpdateAction);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						appContext, 0, intent, 0);
				AlarmManager alarman = (AlarmManager) appContext
						.getSystemService(Context.ALARM_SERVICE);
				alarman.set(AlarmManager.RTC, mSec, pendingIntent);
				storeAlarm(alarman, pendingIntent);
			}

		} else { // Schedule a recall

			// On failure, a stored time still ahead is armed anyway so the widget wakes then, and
			// the request is retried through requestFetch(2).
			long currentTime = System.currentTimeMillis();
			long upcomingMatchTime = YahooCricketWidgetSettings.Instance()
					.GetUpcomingMatchTime();

			if (upcomingMatchTime > currentTime) {

				if (alarmManager != null && alarmIntent != null) {
					alarmManager.cancel(alarmIntent);
				}

				Intent intent = new Intent(upcomingMatchUpdateAction);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						appContext, 0, intent, 0);
				AlarmManager alarman = (AlarmManager) appContext
						.getSystemService(Context.ALARM_SERVICE);
				alarman.set(AlarmManager.RTC, upcomingMatchTime, pendingIntent);
				storeAlarm(alarman, pendingIntent);

			}

			requestFetch(2);
		}
	}

	/**
	 * Handles the live-matches answer. A non-200 status goes to the retry gate; an empty list
	 * means no match is live any more, so recent matches are requested with a fresh retry chain.
	 */
	@Override
	public final void onLiveMatchesResult(int status, List matches) {

		refreshPending = false;
		cancelPendingFetch();

		if (status != 200) {
			requestFetch(0);

		} else {
			offline = false;

			if (status == 200 && (matches == null || matches.size() == 0)) {

				updater.queryRunner.requestRecentMatches();
				fetchMatches(1);
				fetchAttempts = 0;

			} else {

				// Search list for no of live matches, check with cache count
				if (liveMatchCount == matches.size()) {

					// With the count unchanged, the caption alternates and each returned match
					// replaces the cached entry with the same id, which keeps the page order.
					if (statusToggle)
						statusToggle = false;
					else
						statusToggle = true;

					if (widgetMatches == null)
						widgetMatches = new ArrayList();

					// Update widget cache by replacing the old match with the
					// new ones.
					for (int i = 0; i < matches.size(); i++) {
						WidgetMatchInfo object = (WidgetMatchInfo) matches
								.get(i);
						boolean flag = false;

						for (int l = 0; l < widgetMatches.size(); l++) {
							if (object.GetMatchId().equals(
									((WidgetMatchInfo) widgetMatches.get(l))
											.GetMatchId())) {
								widgetMatches.set(l, object);
								flag = true;
								break;
							}
						}

						// A returned id missing from the cache means the live set changed although
						// the count did not; recent matches are requested and the method returns
						// before any redraw.
						if (!flag) {

							// One of the live matches is obsolete; requires refresh

							updater.queryRunner.requestRecentMatches();

							if (matches.size() > liveMatchCount) {
								YahooCricketWidgetSettings.Instance()
										.SetIncreaseInLiveMatches(true);
								YahooCricketWidgetSettings.Instance()
										.SaveInstance();
								pageAdvanceReady = false;
							}

							return;
						}
					}

					// When a persisted upcoming trigger meets an unlock, every widget goes back to
					// page 0 and the trigger flag is cleared.
					if (YahooCricketWidgetSettings.Instance()
							.GetIsUpcomingTrigger()) {

						// Scheduled upcoming match arrived; switch to the first pane.

						if (upcomingTriggered) {

							ensurePageIndexMap();
							for (int m = 0; m < widgetIds.size(); m++) {
								widgetPageIndexes.put(widgetIds.get(m), 0);
							}

							YahooCricketWidgetSettings.Instance()
									.SetIsUpcomingTrigger(false);
							YahooCricketWidgetSettings.Instance()
									.SaveInstance();
						}
					}

					// When live matches grew and the user just unlocked, pages jump to the user's
					// team live match if more than one match is live, otherwise to page 0; then
					// the increase flag and upcomingTriggered are cleared.
					if (YahooCricketWidgetSettings.Instance()
							.GetIncreaseInLiveMatches()) {

						if (upcomingTriggered) {

							boolean flag = false;

							// Switch to user's team pane
							if (liveMatchCount > 1) {
								String CountryCod = CountryCodes
										.getCountryCode(appContext);

								if (!(CountryCod == null
										|| CountryCod.equals("") || CountryCod
												.length() <= 0)) {

									for (int p = 0; p < widgetMatches.size(); p++) {
										WidgetMatchInfo info = (WidgetMatchInfo) widgetMatches
												.get(p);

										if (info.GetIsLiveMatch()) {
											if (info.GetTeam1Id().equals(
													CountryCod)
													|| info.GetTeam2Id()
															.equals(
																	CountryCod)) {

												flag = true;
												ensurePageIndexMap();

												for (int m = 0; m < widgetIds
														.size(); m++) {
													widgetPageIndexes
															.put(
																	widgetIds
																			.get(m),
																	p);
												}

												break;
											}
										}
									}
								}
							}

							if (!flag) { // Switch to first pane

								ensurePageIndexMap();

								for (int m = 0; m < widgetIds.size(); m++) {
									widgetPageIndexes.put(widgetIds.get(m), 0);
								}
							}

							YahooCricketWidgetSettings.Instance()
									.SetIncreaseInLiveMatches(false);
							YahooCricketWidgetSettings.Instance()
									.SaveInstance();
							upcomingTriggered = false;
						}
					}

					// Redraws with the patched data; upcomingTriggered is consumed by any
					// same-count refresh.
					updateAllWidgets();
					upcomingTriggered = false;
					return;

				} else {

					// Live match count changed; requires refresh

					updater.queryRunner.requestRecentMatches();
					// With a changed count, recent matches are fetched to rebuild the page list,
					// with a fresh retry chain.
					fetchMatches(1);
					fetchAttempts = 0;

					// Only growth sets the increase flag; clearing pageAdvanceReady lets
					// onRecentMatchesResult move the pages once for it. For example, a cached
					// count of 1 and a response of 2 sets the flag.
					if (matches.size() > liveMatchCount) {
						YahooCricketWidgetSettings.Instance()
								.SetIncreaseInLiveMatches(true);
						YahooCricketWidgetSettings.Instance().SaveInstance();
						pageAdvanceReady = false;
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the page list from the recent-matches answer, adjusts page indexes, redraws and
	 * chooses the next alarm. A failure or an empty list goes to the retry gate instead.
	 */
	@Override
	public final void onRecentMatchesResult(int status, List matches) {

		cancelPendingFetch();

		if (status == 200 && matches != null && matches.size() != 0) {

			// In a fresh process the id list may be empty, so it is filled from AppWidgetManager
			// and the redraw below reaches every placed instance.
			if (widgetIds == null || widgetIds.size() <= 0) { // Register widget instances

				if (widgetIds == null)
					widgetIds = new ArrayList();

				AppWidgetManager appWidgetManager = AppWidgetManager
						.getInstance(appContext);
				ComponentName provider = new ComponentName(appContext,
						CricketWidgetProvider.class.getName());
				int[] appWidgetIds = appWidgetManager
						.getAppWidgetIds(provider);

				for (int id : appWidgetIds) {
					if (!widgetIds.contains(id)) {
						widgetIds.add(id);
					}
				}
			}

			offline = false;

			if (widgetMatches != null && widgetMatches.size() > 0) {
				widgetMatches.clear();
			}

			if (widgetMatches == null) {
				widgetMatches = new ArrayList();
			}

			// Cache live match IDs
			HashMap matchIdCache = YahooCricketWidgetSettings.Instance().GetLiveMatchesMap();
			if (matchIdCache == null) matchIdCache = new HashMap();

			List filteredIds = new ArrayList();

			// pageNum counts pages added; liveMatchCount is recounted from zero for this response.
			int pageNum = 0;
			int index = 0;
			boolean storageRequired = false;
			liveMatchCount = 0;

			// Duplicate match ids are skipped. Each live match is added, while a non-live one is
			// added only when fewer than three pages exist; the first non-live match met at three
			// pages ends the scan. For example, [live A, recent B, recent C, recent D, live E]
			// yields A, B and C, stops at D and never reads E.
			while (index < matches.size()) {

				WidgetMatchInfo info = (WidgetMatchInfo) matches.get(index);
				String matchId = info.GetMatchId();

				if (!filteredIds.contains(matchId)) {

					if (info.GetIsLiveMatch()) {

						widgetMatches.add(info);
						filteredIds.add(matchId);
						liveMatchCount++;
						pageNum++;

						if (matchIdCache == null)
							matchIdCache = new HashMap();

						// A new live id records its end time, and storageRequired marks the map
						// for saving.
						if (!matchIdCache.containsKey(matchId)) {
							matchIdCache.put(matchId, info.GetEndDateMilliSeconds());
							storageRequired = true;
						}

					} else {

						if (pageNum >= 3)
							break;

						widgetMatches.add(info);
						filteredIds.add(matchId);
						pageNum++;

						// A match now reported as not live leaves the map.
						if (matchIdCache.containsKey(matchId)) {
							matchIdCache.remove(matchId);
							storageRequired = true;
						}
					}
				}

				index++;
			}

			// The map is saved only when it changed.
			if (storageRequired) {
				YahooCricketWidgetSettings.Instance().SetLiveMatchesMap(matchIdCache);
				YahooCricketWidgetSettings.Instance().SaveInstance();
			}

			filteredIds.clear();

			// matchPageCount drives the navigation indicators and the right-button limit.
			matchPageCount = pageNum;

			// An upcoming alarm set this flag. After an unlock, every widget returns to page 0 and
			// the flag clears. Otherwise, while pageAdvanceReady is false, a widget on page 0 or 1
			// steps forward one page and one on page 2 wraps to 0, which sets pageAdvanceReady
			// back to true.
			if (YahooCricketWidgetSettings.Instance().GetIsUpcomingTrigger()) {

				if (upcomingTriggered) {

					ensurePageIndexMap();

					for (int p = 0; p < widgetIds.size(); p++) {
						widgetPageIndexes.put(widgetIds.get(p), 0);
					}

					YahooCricketWidgetSettings.Instance().SetIsUpcomingTrigger(false);
					YahooCricketWidgetSettings.Instance().SaveInstance();
					upcomingTriggered = false;

				} else {

					ensurePageIndexMap();

					for (int l = 0; l < widgetIds.size(); l++) {

						if (widgetPageIndexes.containsKey(widgetIds.get(l))) {
							int matchIndex = (Integer) widgetPageIndexes.get(widgetIds.get(l));

							if ((matchIndex < 2) && !pageAdvanceReady) {
								matchIndex = matchIndex + 1;
								widgetPageIndexes.put(widgetIds.get(l), matchIndex);
								pageAdvanceReady = true;

							} else if ((matchIndex == 2) && !pageAdvanceReady) {
								widgetPageIndexes.put(widgetIds.get(l), 0);
								pageAdvanceReady = true;
							}
						}
					}
				}
			}

			// Live count grew. After an unlock, pages jump to the user's team live match as in
			// onLiveMatchesResult. Otherwise pages step forward, and page 2 goes to the team's
			// live match when it sits past index 0, else to page 0.
			if (YahooCricketWidgetSettings.Instance().GetIncreaseInLiveMatches()) {

				if (upcomingTriggered) {

					boolean flag = false;

					if (liveMatchCount > 1) {
						String CountryCod = CountryCodes.getCountryCode(appContext);
						
						if (!(CountryCod == null || CountryCod.equals("") || CountryCod.length() <= 0)) {
							for (int p = 0; p < widgetMatches.size(); p++) {
								WidgetMatchInfo info = (WidgetMatchInfo) widgetMatches.get(p);

								if (info.GetIsLiveMatch()) {
									if (info.GetTeam1Id().equals(CountryCod) || info.GetTeam2Id()
											.equals(CountryCod)) {
										flag = true;

										ensurePageIndexMap();

										for (int m = 0; m < widgetIds.size(); m++) {
											widgetPageIndexes.put(widgetIds.get(m), p);
										}

										break;
									}
								}
							}
						}
					}

					if (!flag) {

						ensurePageIndexMap();

						for (int m = 0; m < widgetIds.size(); m++) {
							widgetPageIndexes.put(widgetIds.get(m), 0);
						}
					}

					YahooCricketWidgetSettings.Instance().SetIncreaseInLiveMatches(false);
					YahooCricketWidgetSettings.Instance().SaveInstance();
					upcomingTriggered = false;

				} else {

					ensurePageIndexMap();

					for (int p = 0; p < widgetIds.size(); p++) {
						if (widgetPageIndexes.containsKey(widgetIds.get(p))) {
							int matchIndex = (Integer) widgetPageIndexes.get(widgetIds.get(p));

							if ((matchIndex < 2) && !pageAdvanceReady) {
								matchIndex = matchIndex + 1;
								widgetPageIndexes.put(widgetIds.get(p), matchIndex);

							} else if ((matchIndex == 2) && !pageAdvanceReady) {

								// findLiveMatchIndex gives -1 when none is found; both -1 and 0
								// end at page 0.
								int si = findLiveMatchIndex(widgetMatches);

								if (si > 0)
									widgetPageIndexes.put(widgetIds.get(p), si);
								else
									widgetPageIndexes.put(widgetIds.get(p), 0);

							} else {
								// Widgets past page 2, or any widget once pageAdvanceReady is
								// true, keep their page.
								continue;
							}

							pageAdvanceReady = true;
						}
					}
				}
			}

			// Redraws after all index changes; upcomingTriggered is consumed by this result.
			updateAllWidgets();
			upcomingTriggered = false;

			// With live matches present, the repeating live alarm restarts and the upcoming
			// back-off resets.
			if (liveMatchCount > 0) {

				scheduleRefreshAlarm();
				upcomingRetryCount = 0;
				retryDelayMinutes = 5;
				retryScheduled = false;

			} else if (matchIdCache.size() > 0) {

				// Keep refreshing while any cached live match has not yet
				// reached its end time.

				Iterator iterator = matchIdCache.values().iterator();

				while (iterator.hasNext()) {

					// One cached live match with its end time still ahead is enough to keep the
					// live alarm running, even though none is listed live now.
					if ((Long) iterator.next() > System
							.currentTimeMillis()) {
						scheduleRefreshAlarm();
						break;
					}
				}

			} else if (retryScheduled && upcomingRetryCount < 9) {

				// After an upcoming alarm found no live match, the recheck is pushed out by
				// retryDelayMinutes. The delay then grows: doubled while the double is at most 50,
				// otherwise increased by 60, giving 5, 10, 20, 40, 100, 160 minutes until
				// upcomingRetryCount reaches 9.
				if (alarmManager != null && alarmIntent != null) {
					alarmManager.cancel(alarmIntent);
				}

				int min = retryDelayMinutes * 60 * 1000;
				long time = System.currentTimeMillis() + min;
				Intent inte = new Intent(upcomingMatchUpdateAction);
				PendingIntent pen = PendingIntent.getBroadcast(appContext,
						0, inte, 0);
				AlarmManager alar = (AlarmManager) appContext
						.getSystemService(Context.ALARM_SERVICE);
				alar.set(AlarmManager.RTC, time, pen);
				storeAlarm(alar, pen);

				if ((retryDelayMinutes * 2) > 50) {
					retryDelayMinutes = retryDelayMinutes + 60;
				} else {
					retryDelayMinutes = retryDelayMinutes * 2;
				}

			} else {

				// Otherwise the stored alarm is cancelled, and the stored upcoming time is armed
				// when it lies ahead or fetched when it does not.
				if (alarmManager != null && alarmIntent != null) {
					alarmManager.cancel(alarmIntent);
				}

				// Check if upcoming match schedule is available to schedule upcoming call
				long upcomingMatchTime = YahooCricketWidgetSettings.Instance().GetUpcomingMatchTime();

				if (upcomingMatchTime > System.currentTimeMillis()) {

					Intent inte = new Intent(upcomingMatchUpdateAction);
					PendingIntent pen = PendingIntent.getBroadcast(appContext, 0,
							inte, 0);
					AlarmManager alar = (AlarmManager) appContext.
							getSystemService(Context.ALARM_SERVICE);
					alar.set(AlarmManager.RTC, upcomingMatchTime, pen);
					storeAlarm(alar, pen);
				} else {
					updater.queryRunner.requestUpcomingMatch();
					fetchMatches(2);
					fetchAttempts = 0;
				}
			}

			// The list is written to settings here only when none is stored yet; later writes come
			// from saveWidgetMatches and the shutdown broadcast.
			if (widgetMatches != null
					&& YahooCricketWidgetSettings.Instance()
							.GetWidgetMatchesList() == null) { 
				
				// First call case, save the match details for caching
				YahooCricketWidgetSettings.Instance().SetWidgetMatchesList(
						widgetMatches);
				YahooCricketWidgetSettings.Instance().SaveInstance();
			}

		} else {
			requestFetch(1);
		}
	}

	/**
	 * Drops deleted instances from the id list and page map so redraws skip them.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		for (int i = 0; i < appWidgetIds.length; i++) {

			int wid = appWidgetIds[i];

			// Remove cached widget data for deleted widgets
			if (widgetIds != null && widgetIds.contains(wid)) {
				// A boxed Integer makes List.remove remove by value; remove(int) would treat the
				// widget id as a position.
				widgetIds.remove(new Integer(wid));
			}

			if (widgetPageIndexes != null && widgetPageIndexes.containsKey(wid)) {
				widgetPageIndexes.remove(wid);
			}
		}
	}

	/**
	 * Runs when the last instance is removed. It cancels the alarm, persists the list, and calls
	 * unlock on the widget service's static instance when one exists.
	 */
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		saveWidgetMatches();
		
		if (YahooCricketWidgetService.instance != null) {
			YahooCricketWidgetService.instance.unlock();
		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	/**
	 * Dispatches each broadcast for this provider. Work happens only while at least one instance
	 * is placed; otherwise only a refresh-timer change is saved.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		
		if (!cacheCleaned) {
			
			cleanCacheFiles(context);
			cacheCleaned = true;
			
		}

		// The context is refreshed on every broadcast for the static helpers.
		appContext = context;
		ComponentName provider = new ComponentName(context, CricketWidgetProvider.class
				.getName());
		
		if (AppWidgetManager.getInstance(context).getAppWidgetIds(
				provider).length > 0) {

			if (liveMatchesUpdateAction.equals(intent.getAction())) { 

				// Keep live matches updated at the refresh rate

				PowerManager power = (PowerManager) context.
						getSystemService(Context.POWER_SERVICE);
				// With the screen off no request is sent, and saveWidgetMatches cancels the
				// repeating alarm; the next ACTION_USER_PRESENT restarts it through
				// refreshOnNetwork when live matches are known.
				boolean screenOn = power.isScreenOn();

				if (screenOn) {

					if (updater == null) {
						updater = new WidgetMatchesResponseHandler(this);
					}

					updater.queryRunner.requestLiveMatches();
					refreshPending = true;
					fetchMatches(0);
					fetchAttempts = 0;

				} else {

					saveWidgetMatches();
				}

			} else if (upcomingMatchUpdateAction.equals(intent.getAction())) {

				// Upcoming match time reached; refresh the recent matches

				if (updater == null) {
					updater = new WidgetMatchesResponseHandler(this);
				}

				// The persisted trigger flag and the cleared pageAdvanceReady tell
				// onRecentMatchesResult to move pages. retryScheduled and upcomingRetryCount feed
				// the back-off when that result has no live match.
				YahooCricketWidgetSettings.Instance().SetIsUpcomingTrigger(true);
				YahooCricketWidgetSettings.Instance().SaveInstance();
				pageAdvanceReady = false;

				updater.queryRunner.requestRecentMatches();
				fetchMatches(1);
				fetchAttempts = 0;
				retryScheduled = true;
				upcomingRetryCount++;

			} else if (leftButtonClickAction.equals(intent.getAction())) { 

				// Handle side menu's left button click event
				// (transition to the previous pane)

				Bundle appWidgetUpdateExtra = intent.getExtras();

				// Missing extras, or an id absent from the page map, leave the widget unchanged.
				if (appWidgetUpdateExtra != null) {

					int appWidgetId = appWidgetUpdateExtra.getInt(
							AppWidgetManager.EXTRA_APPWIDGET_ID,
							AppWidgetManager.INVALID_APPWIDGET_ID);

					ensureWidgetsRegistered(context);

					if (widgetPageIndexes != null && widgetPageIndexes.containsKey(appWidgetId)) {
						int matchIndex = (Integer) widgetPageIndexes.get(appWidgetId);

						// Moves back one page only from a page above 0.
						if (matchIndex > 0 && widgetMatches != null && widgetMatches.
								get(matchIndex - 1) != null) {
							widgetPageIndexes.put(appWidgetId, matchIndex - 1);
							updateWidget(appWidgetId);
						}
					}
				}

			} else if (rightButtonClickAction.equals(intent.getAction())) { 

				// Handle side menu's right button click event
				// (transition to next pane)

				Bundle appWidgetUpdateExtra = intent.getExtras();

				if (appWidgetUpdateExtra != null) {

					int appWidgetId = appWidgetUpdateExtra.getInt(
							AppWidgetManager.EXTRA_APPWIDGET_ID,
							AppWidgetManager.INVALID_APPWIDGET_ID);

					ensureWidgetsRegistered(context);

					if (widgetPageIndexes != null && widgetPageIndexes.containsKey(appWidgetId)) {

						int matchIndex = (Integer) widgetPageIndexes.get(appWidgetId);

						// Moves forward only while below the last page, matchPageCount - 1.
						if (matchIndex < matchPageCount - 1 && widgetMatches != null && widgetMatches
								.get(matchIndex + 1) != null) {
							widgetPageIndexes.put(appWidgetId, matchIndex + 1);
							updateWidget(appWidgetId);
						}
					}
				}

			} else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {

				// Persisted on shutdown so onUpdate can redraw from the saved list after a reboot.
				if (widgetMatches != null) {
					
					YahooCricketWidgetSettings.Instance().SetWidgetMatchesList(
							widgetMatches);
					YahooCricketWidgetSettings.Instance().SaveInstance();
					
				}
				
			} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) { 

				// Data update on achieving connectivity.

				refreshOnNetwork(context);

			} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {

				// An unlock marks upcomingTriggered so the next result repositions the pages, then
				// refreshes.
				upcomingTriggered = true;
				refreshOnNetwork(context);

			} else if ("YAHOO_CRICKET_REFRESH_TIMER_CHANGED".equals(intent.getAction())) {

				ensureWidgetsRegistered(context);

				// The new rate and auto flag are saved to the widget settings, where
				// scheduleRefreshAlarm reads them.
				refreshRateMillis = intent.getIntExtra("RefreshRate", 45000);
				autoRefreshEnabled = intent.getBooleanExtra("AutoRefresh", true);
				YahooCricketWidgetSettings.Instance().SetRefreshTimer(refreshRateMillis);
				YahooCricketWidgetSettings.Instance().SetIsAppTimerOn(autoRefreshEnabled);
				YahooCricketWidgetSettings.Instance().SaveInstance();

				// Update live match refresh rate schedule
				if ((lastRefreshRate == refreshRateMillis) && autoRefreshEnabled) {

					// Do nothing
				} else if (liveMatchCount > 0) {
					// Re-arms only when live matches exist and the rate changed or auto refresh is
					// off; saveWidgetMatches cancels and persists first. For example,
					// lastRefreshRate 45000 and a new 60000 with one live match restarts the alarm
					// at 60 seconds.
					saveWidgetMatches();
					scheduleRefreshAlarm();
				}
			}

		} else { // No widgets placed; only store the refresh settings

			// With no instance placed, the settings are stored for later use.
			if ("YAHOO_CRICKET_REFRESH_TIMER_CHANGED".equals(intent.getAction())) {
				refreshRateMillis = intent.getIntExtra("RefreshRate", 45000);
				autoRefreshEnabled = intent.getBooleanExtra("AutoRefresh", true);
				YahooCricketWidgetSettings.Instance().SetRefreshTimer(refreshRateMillis);
				YahooCricketWidgetSettings.Instance().SetIsAppTimerOn(autoRefreshEnabled);
				YahooCricketWidgetSettings.Instance().SaveInstance();
			}
		}
	}

	/**
	 * Runs for new or updated instances. It may start the widget service, resets shared flags,
	 * registers ids on page 0, redraws from the persisted list and requests recent matches.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		Intent widgetServiceIntent = new Intent(context
				.getApplicationContext(),
				com.yahoo.cricket.ui.YahooCricketWidgetService.class);

		widgetServiceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
				appWidgetIds);

		// Whether the service starts is controlled by a boolean resource.
		if (context.getResources().getBoolean(R.bool.startService)) {
			context.startService(widgetServiceIntent);
		}

		appContext = context;
		// Unlike onReceive, this cleans on every call, independent of cacheCleaned.
		cleanCacheFiles(context);
		offline = false;
		statusToggle = false;

		if (widgetIds == null)
			widgetIds = new ArrayList();

		if (widgetPageIndexes == null)
			widgetPageIndexes = new HashMap();

		CricketWidgetProvider.appWidgetManager = appWidgetManager;
		fetchAttempts = 0;

		for (int id : appWidgetIds) {
			if (!widgetIds.contains(id)) {
				widgetIds.add(id);
			}

			if (!widgetPageIndexes.containsKey(id)) {
				widgetPageIndexes.put(id, 0);
			}
		}

		if (updater == null) {
			updater = new WidgetMatchesResponseHandler(this);
		}

		// Read from settings for the List-Recents calls in existence
		widgetMatches = YahooCricketWidgetSettings.Instance()
				.GetWidgetMatchesList();

		// Live matches are counted from the persisted list only when no count is known, and the
		// page count is taken from its size only when unset.
		if (widgetMatches != null) {

			if (liveMatchCount == 0) {

				for (int u = 0; u < widgetMatches.size(); u++) {
					if (((WidgetMatchInfo) widgetMatches.get(u)).GetIsLiveMatch()) {
						liveMatchCount++;
					}
				}
			}

			if (matchPageCount == 0)
				matchPageCount = widgetMatches.size();

			updateAllWidgets();
		}

		// A fresh recent request with a new retry chain runs even when cached data was drawn.
		updater.queryRunner.requestRecentMatches();
		fetchMatches(1);
		fetchAttempts = 0;
	}
}
