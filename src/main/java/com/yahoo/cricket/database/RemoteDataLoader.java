/*
 * Fetches a full scorecard and builds a MatchModel from it, reporting the outcome through the
 * LoadListener. restoreModel records whether the match is live and requests the scorecard. The
 * fetcher then calls onStatus, which parses the response, fills both team rosters and one
 * InningsSummary per innings, and calls onLoaded with the model, or with null on any failure.
 * setListener must come before any request completes, because onStatus calls the listener
 * unguarded.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.MatchDataSource;
import com.yahoo.cricket.commentary.FullScorecardFetcher;
import com.yahoo.cricket.commentary.StatusListener;
import com.yahoo.cricket.data.TeamSquad;
import com.yahoo.cricket.engine.NowonArrayList;
import com.yahoo.cricket.modelimpl.BowlingCard;
import com.yahoo.cricket.modelimpl.InningsInfo;
import com.yahoo.cricket.modelimpl.InningsSummary;
import com.yahoo.cricket.modelimpl.LiveMatch;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;
import com.yahoo.cricket.modelimpl.MatchModel;
import com.yahoo.cricket.modelimpl.PlayerProfileLookup;

import java.net.HttpURLConnection;
import java.util.Vector;

import org.json.JSONException;

/**
 * Turns a scorecard fetch into a MatchModel and hands it to the LoadListener. It is both the
 * requester and the status listener of its own FullScorecardFetcher.
 */
public final class RemoteDataLoader implements StatusListener {
	LoadListener listener;
	int retryCount;

	/** Processed data objects from scorecard JSON */
	TeamSquad helper;
	MatchModel result;
	MatchDataSource response;

	int state;
	
	/**
	 * Set by restoreModel from match.isLive(); true builds a LiveMatch and false a LiveMatchInfo,
	 * while cacheModel leaves it unchanged.
	 */
	boolean legacyMode;

	static RemoteDataLoader instance;
	
	/**
	 * The constructor registers this object as the fetcher's listener, so its status reports
	 * arrive at onStatus.
	 */
	FullScorecardFetcher requestQueue = new FullScorecardFetcher();

	public static RemoteDataLoader getInstance() {
		if (instance == null)
			instance = new RemoteDataLoader();
		return instance;
	}

	RemoteDataLoader() {
		requestQueue.setListener(this);
		response = null;
		retryCount = 0;
		helper = null;
		state = 2;
	}

	public void setListener(LoadListener inListener) {
		listener = inListener;
	}

	public void cacheModel(MatchModel model) {
		requestQueue.requestScorecardUpdate(model.getInningsNumber());
	}
	
	public void restoreModel(MatchModel match) {
		legacyMode = match.isLive();
		requestQueue.requestScorecard(match.getInningsNumber());
	}
	
	@Override
	public final void onStatus(int statusCode) {
		// Any status other than 200 ends the load with a null model and that same status code.
		if (statusCode != HttpURLConnection.HTTP_OK) {
			listener.onLoaded(statusCode, null);
			return;
		}
		response = requestQueue.parseScorecard();
		// A parse that yields nothing is reported with status 200 but a null model.
		if (response == null) {
			listener.onLoaded(statusCode, null);
			return;
		}

		state = 2;
		if (state == 2) {

			MatchModel model = (legacyMode ? new LiveMatch() : new LiveMatchInfo());

			try {
				response.addMatchInfo(model);

				model.setTeamB(response.getAwayTeam());
				model.setTeamA(response.getHomeTeam());

				// Team one is filled from getAllMatches only when addMatchInfo left it empty; team
				// two is filled the same way from getUpcomingMatches.
				if (model.getTeamOne() == null) {
					NowonArrayList teamNowonArrayList = response.getAllMatches();
					PlayerProfileLookup teamPlayerProfileLookup = new PlayerProfileLookup();

					teamPlayerProfileLookup.setPlayers(teamNowonArrayList);
					model.setTeamOne(teamPlayerProfileLookup);
				}

				if (model.getTeamTwo() == null) {
					NowonArrayList teamNowonArrayList = response
							.getUpcomingMatches();
					PlayerProfileLookup teamPlayerProfileLookup = new PlayerProfileLookup();
					
					teamPlayerProfileLookup.setPlayers(teamNowonArrayList);
					model.setTeamTwo(teamPlayerProfileLookup);
				}
			
				MatchDataSource source = response;

				for (int value = 0; value < source.getMatchCount(); ++value) {
					InningsSummary innings;
					InningsInfo batterList;

					// Batting orders run in reverse; with a match count of 3, value 0, 1, 2 gives
					// battingOrder 3, 2, 1.
					int battingOrder = source.getMatchCount() - value;
					innings = new InningsSummary();
					innings.setBattingOrder(battingOrder);
					source.addInnings(innings);

					// load the innings detail
					batterList = (InningsInfo) innings
							.getCricketSource();
					source.loadMatchDetail(battingOrder, batterList);
					innings.getCricketFeed();

					// Only the first innings built, the one with the highest batting order, has
					// its target text cleared.
					if (value == 0)
						innings.setTargetText(null);

					// set batting and bowling statistics
					Vector batters = source.getBatsmen(battingOrder);
					((InningsInfo) innings.getCricketSource()).setBatsmen(batters);
					
					Vector bowlers = source.getBowlers(battingOrder);
					((BowlingCard) innings.getCricketFeed()).setBowlers(bowlers);

					/* Fetch the players list for the current responses */
					Vector currentPlayersList = source.getInningsList(battingOrder);
					((InningsInfo) innings.getCricketSource()).setPlayers(currentPlayersList);
					// The live summary is set again on every pass from the same source call.
					model.setMatch(source.getLiveSummary());
					model.addInnings(innings);
				}
			} catch (JSONException je) {
				je.printStackTrace();
				model = null;
			} catch (Exception e) {
				e.printStackTrace();
				model = null;
			}
			result = model;
			state = 1;
		}
		listener.onLoaded(statusCode, result);
	}
}
