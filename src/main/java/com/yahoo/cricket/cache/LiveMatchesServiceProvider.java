/*
 * Parses a JSON scorecard response into a single MatchModel and hands it to a MatchesListener. The
 * response is walked through query, results and Scorecard, and only the first scorecard is used.
 * Its place, teams, toss, result and past innings fill the model, and each innings becomes an
 * InningsSummary. An empty response, a missing level or any thrown exception reports a null model
 * to the listener under the same request id.
 */
package com.yahoo.cricket.cache;

import android.util.Log;

import com.yahoo.cricket.commentary.MatchResultParser;
import com.yahoo.cricket.commentary.ScorecardListener;
import com.yahoo.cricket.data.Index;
import com.yahoo.cricket.data.MatchInfo;
import com.yahoo.cricket.data.StringRecord;
import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.InningsInfo;
import com.yahoo.cricket.modelimpl.InningsSummary;
import com.yahoo.cricket.modelimpl.LiveMatch;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;
import com.yahoo.cricket.modelimpl.MatchModel;
import com.yahoo.cricket.modelimpl.TeamInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LiveMatchesServiceProvider implements ScorecardListener {
	public MatchesListener listener;
	/**
	 * Created along with each provider and given this instance; refresh() only reaches its
	 * summaryRequest.
	 */
	public com.yahoo.cricket.commentary.LiveMatchesServiceProvider refresher = new com.yahoo.cricket.commentary.LiveMatchesServiceProvider(this);

	public LiveMatchesServiceProvider (MatchesListener parentListener) {
		listener = parentListener;
	}

	@Override
	public void notifyResult(int requestId, String matchData) {
		try  {
			// A missing response reports a null model before any parsing is tried.
			if ((matchData == null) || (matchData == "")) {
				if (listener != null)
					listener.onMatchesLoaded(requestId, null);
				return;
			}

			JSONObject programData = new JSONObject(matchData);

			// optJSONObject yields null instead of throwing, so each missing level reports a null
			// model and returns rather than reaching the catch blocks.
			JSONObject liveFeed = programData.optJSONObject("query");

			if (liveFeed == null) {
				if (listener != null)
					listener.onMatchesLoaded(requestId, null);
				return;
			}

			liveFeed = liveFeed.optJSONObject("results");
			if (liveFeed == null) {
				if (listener != null)
					listener.onMatchesLoaded(requestId, null);
				return;
			}

			// Scorecard may be an array or a single object. optJSONArray returns null for an
			// object, so the object is wrapped in a one-element array and index 0 is the only
			// scorecard read.
			JSONArray matchArray = liveFeed.optJSONArray("Scorecard");

			if (matchArray == null) {
				matchArray = new JSONArray();
				matchArray.put(0, liveFeed.getJSONObject("Scorecard"));
			}
			
			JSONObject matchInfo = matchArray.getJSONObject(0);
			
			// past_ings is normalised the same way, and the first innings' s object decides which
			// model class is built.
			JSONArray inningsArray = matchInfo.optJSONArray("past_ings");
			if (inningsArray == null) {
				inningsArray = new JSONArray();
				inningsArray.put(0, matchInfo.getJSONObject("past_ings"));
			}
			
			JSONObject inningsSummary = inningsArray.getJSONObject(0);
						
			// stay_live defaults to false when absent. Only yes, in any letter case, gives a
			// LiveMatch marked refreshed; any other value gives a LiveMatchInfo marked not
			// refreshed.
			String stayLive = "false";
			inningsSummary = inningsSummary.getJSONObject("s");
			if (inningsSummary.has("stay_live"))
				stayLive = inningsSummary.getString("stay_live");

			MatchModel match;
			if (stayLive.equalsIgnoreCase("yes")) {
				match = new LiveMatch();
				match.setRefreshed(true);
			}
			else {
				match = new LiveMatchInfo ();
				match.setRefreshed(false);
			}
			
			match.setInningsNumber(matchInfo.getInt("mid"));
			JSONObject place = matchInfo.getJSONObject("place");

			// Each get throws JSONException on a missing key, which makes vid, stadium, country
			// and date required in place.
			place.get("vid");
			place.get("stadium");

			match.setVenue(place.getString("city"));

			place.get("country");
			
			place.get("date");
			match.setStartDate(Utils.parseTimestamp(place.getString("date")));
			String matchName = matchInfo.getString("mn");
			match.setMatchName(matchName);
			
			// map the feed's match type code to an index offset
			Index index = new Index();
			// A missing mt counts as 2. Traced: mt 2 gives offset 0, mt 1 gives offset 1, and any
			// other value, such as 0 or 3, gives offset 2.
			int matchType = (matchInfo.has("mt") ? matchInfo.getInt("mt") : 2);
			int offset = 0;
			if(matchType == 2)
				offset = 0;
			else if(matchType == 1)
				offset = 1;
			else
				offset = 2;
			index.offset = offset;
			match.setScoreInfo(index);
			
			String status = (String) matchInfo.getString("ms");
			match.setStatus2(status);
			
			// Handle all the teamInfo here 
			JSONArray teamArray = matchInfo.getJSONArray("teams");
			// Entry 0 becomes team A and every later entry overwrites team B, so with three teams
			// the third is kept. The keys i, fn, sn and the std and small URLs under logo and flag
			// are all required.
			for(int i=0; i< teamArray.length(); i++) 
			{
				 if(i == 0)
				 {
					 TeamInfo teamOne = new TeamInfo();
					 teamOne.SetTeamId(teamArray.getJSONObject(i).getString("i"));
					 teamOne.SetTeamName(teamArray.getJSONObject(i).getString("fn"));
					 teamOne.SetTeamShortName(teamArray.getJSONObject(i).getString("sn"));
					 teamOne.SetLogoUrl(teamArray.getJSONObject(i).getJSONObject("logo").getString("std"));
					 teamOne.SetFlagUrl(teamArray.getJSONObject(i).getJSONObject("flag").getString("std"));
					 String smallLogo = teamArray.getJSONObject(i).getJSONObject("flag").getString("small");
					 match.setTeamA(teamOne);
				 }
				 else
				 {
					 TeamInfo teamOne = new TeamInfo();
					 teamOne.SetTeamId(teamArray.getJSONObject(i).getString("i"));
					 teamOne.SetTeamName(teamArray.getJSONObject(i).getString("fn"));
					 teamOne.SetTeamShortName(teamArray.getJSONObject(i).getString("sn"));
					 teamOne.SetLogoUrl(teamArray.getJSONObject(i).getJSONObject("logo").getString("std"));
					 teamOne.SetFlagUrl(teamArray.getJSONObject(i).getJSONObject("flag").getString("std"));
					 String smallLogo = teamArray.getJSONObject(i).getJSONObject("flag").getString("small");
					 match.setTeamB(teamOne);
				 }
			}
			
			// Toss is optional. value is set only when win exists, and selected is true only when
			// bat is the string 1; it stays at its default when bat is absent.
			if (matchInfo.has("toss")) {
				JSONObject tossInfo = matchInfo.getJSONObject("toss");

				StringRecord tossData = new StringRecord();

				if (tossInfo.has("win"))
					tossData.value = matchInfo.getJSONObject("toss").getString("win");
				if (tossInfo.has("bat")) 
				{
					if (matchInfo.getJSONObject("toss").getString("bat").equals("1"))
					{
						tossData.selected = true;						
					}
					else
					{
						tossData.selected = false;
					}
				}
				match.setTeamInfo(tossData);
			}
			// A result set here can be replaced for each innings by the loop below.
			if (matchInfo.has("result")) {
			    JSONObject resultData = matchInfo.optJSONObject("result");
			    if (resultData != null)
                    match.setMatch(MatchResultParser.parseMatchResult(resultData));
			}

			// Normalised again so that every innings, not only the first, can be walked.
			JSONArray inningsJArray = matchInfo.optJSONArray("past_ings");

			if (inningsJArray == null) {
			    inningsJArray = new JSONArray();
			    inningsJArray.put(0, matchInfo.getJSONObject("past_ings"));
			}

			for (int i=0; i<inningsJArray.length(); ++i) {

				InningsSummary iSummary = new InningsSummary();

				inningsSummary = inningsJArray.getJSONObject(i);
				inningsSummary = inningsSummary.getJSONObject("s");

				// getString and getInt throw on missing keys, so t, i and ps must be present in
				// every innings' s object.
				String teamID = inningsSummary.getString("t");
				iSummary.setBattingOrder(inningsSummary.getInt("i"));

				String currentStatus = inningsSummary.getString("ps");

				// dm becomes the qualifier of each innings, and for the first innings only it also
				// becomes the match's info text.
				if (inningsSummary.has("dm")) {
                    if (i == 0)
					    match.setInfo(inningsSummary.getString("dm"));
					iSummary.setQualifier(inningsSummary.getString("dm"));
				}

				if (inningsSummary.has("sn")) {

					iSummary.setOver(inningsSummary.getString("sn"));

				}

				if (inningsSummary.has("ro")) {

					iSummary.setTeamShortName(inningsSummary.getString("ro"));

				}

				// The cast throws ClassCastException if another type comes back, and the generic
				// catch then reports null; later setters on curInnings act on this returned
				// object.
				InningsInfo curInnings = (InningsInfo) iSummary.getCricketSource();

				// The remaining elements are within the 'a' subelement of 's'
				inningsSummary = inningsSummary.getJSONObject("a");

				// Without pp, the raw score is set to null explicitly.
				if (inningsSummary.has("pp")) {

					iSummary.setRawScore(inningsSummary.getString("pp"));

				} else {

					iSummary.setRawScore(null);

				}

				// fo and l set isLive and isFinished only when present, and each is true only for
				// the string 1; r, w, cr and o are required.
				MatchInfo team = new MatchInfo();

				team.name = inningsSummary.getString("i");
				curInnings.setStatus(inningsSummary.getString("i"));			

				team.name = inningsSummary.getString("i");
				if (inningsSummary.has("fo")) 
				{
					if (inningsSummary.getString("fo").equals("1"))
					{
						team.isLive = true;
					}else
					{
						team.isLive = false;
					}
				}

				if (inningsSummary.has("l")) 
				{
					if (inningsSummary.getString("l").equals("1"))
					{
						team.isFinished = true;
					}
					else
					{
						team.isFinished = false;
					}
				}

				team.venue = matchInfo.getString("mn");

				team.runs = inningsSummary.getInt("r");

				team.wickets = inningsSummary.getInt("w");

				team.status = inningsSummary.getString("cr");

				if (inningsSummary.has("rr")) {
					team.result = inningsSummary.getString("rr");
				}
				
				if (inningsSummary.has("ru")) {

					team.date = inningsSummary.getString("ru");
					
				}
				
				if (inningsSummary.has("ro")) {

					team.setText(inningsSummary.getString("ro"));
					
				}

				if (inningsSummary.has("tl"))
					iSummary.setResult(inningsSummary.getString("tl"));
				team.summary = inningsSummary.getString("o");
				iSummary.setScoreOnly(team);

				// b, lb, wd, nb, pt and l are read with getString, so each must be present or the
				// whole parse reports null.
				curInnings.setWickets(inningsSummary.getString("b"));

				curInnings.setTeamName(inningsSummary.getString("lb"));

				curInnings.setScore(inningsSummary.getString("wd"));

				curInnings.setTeamCode(inningsSummary.getString("nb"));

				String extras = inningsSummary.getString("pt");

				iSummary.setStatusText(inningsSummary.getString("l"));

                // cp may be an object or a plain value. As an object, its own cp becomes the
                // second score and its bls and s become the first score and the extra; otherwise
                // the cp value itself, as text, is used.
                if (inningsSummary.has("cp")) {

                    JSONObject inningsElement = inningsSummary.optJSONObject("cp");
                    String currentPartnerShip = inningsElement == null ? inningsSummary.optString("cp") : inningsElement.optString("cp");

                    curInnings.getSummary().setSecondScore(currentPartnerShip);

					if (inningsElement != null) {
						curInnings.getSummary().setFirstScore(inningsElement.getString("bls"));
						curInnings.getSummary().setExtra(inningsElement.getString("s"));
					}
                }

				if (inningsSummary.has("tl")) {
					String result = inningsSummary.getString("tl");
				}

				if (inningsSummary.has("rr")) 
				{
					String teamName = inningsSummary.getString("rr");
				}

				// ru becomes the first name only for the first innings.
				if (inningsSummary.has("ru") && i == 0)
					iSummary.setFirstName(inningsSummary.getString("ru"));

				if (inningsSummary.has("ro")) 
				{
					String logoShortName = inningsSummary.getString("ro");
				}

				// For the first innings, an ms of exactly Match Ended with a result object inside
				// a takes the result from there. Otherwise any match-level result is parsed again,
				// so the last innings processed decides which result stays.
				if(inningsSummary.has("ms") && inningsSummary.getString("ms").equals("Match Ended") && (i ==0))
				{
					JSONObject resultSummary = inningsSummary.optJSONObject("result");
					
					if (resultSummary != null)
						match.setMatch(MatchResultParser.parseMatchResult(resultSummary));					
				}
				else if (matchInfo.optJSONObject("result") != null) {
                    match.setMatch(MatchResultParser.parseMatchResult(matchInfo.getJSONObject("result")));
				}
				
				match.addInnings(iSummary);
			}

			// Reached only when every required key parsed, and the listener gets the filled model.
			if (listener != null)
				listener.onMatchesLoaded(requestId, match);
		}
		catch (JSONException e) 
		{
			// Both catch blocks log, print the trace and report a null model, the same outcome as
			// for empty input.
			Log.e("LiveMatchesServiceProvider", "JSONException in method getMatchesPast: " + e.toString());
			e.printStackTrace();
			if (listener != null)
				listener.onMatchesLoaded(requestId, null);
			return;
		}
		catch (Exception e) 
		{
			Log.e("ERROR", "Java Exception in method getMatchesPast: " + e.toString());
			e.printStackTrace();
			if (listener != null)
				listener.onMatchesLoaded(requestId, null);
			return;
		}

	}

	@Override
	public void notifyResult(int requestId, int errorCode) {

	}

	/**
	 * Cancels the refresher's summary request; no new request is issued here.
	 */
	public void refresh() {
		refresher.summaryRequest.cancel();
	}
}
