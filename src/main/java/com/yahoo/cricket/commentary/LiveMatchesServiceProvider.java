/*
 * Fetches live match scorecards and turns them into LiveMatch objects one at a time.
 * fetchLiveSummaries and fetchScorecard reset index and start an HttpRequestTask whose callback
 * reports to the ScorecardListener. The summary callback first runs parseScorecards, which stores
 * the scorecards array and count. nextMatch then reads scorecards[index] and advances index
 * whether or not that entry parses, so a caller can take count entries in turn.
 */
package com.yahoo.cricket.commentary;

import android.util.Log;

import com.yahoo.cricket.data.Index;
import com.yahoo.cricket.data.MatchInfo;
import com.yahoo.cricket.data.StringRecord;
import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.InningsInfo;
import com.yahoo.cricket.modelimpl.InningsSummary;
import com.yahoo.cricket.modelimpl.LiveMatch;
import com.yahoo.cricket.modelimpl.TeamInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LiveMatchesServiceProvider {

	/**
	 * Parsed Scorecard entries; index is the cursor nextMatch reads, and count is the array
	 * length.
	 */
	JSONArray scorecards;
	ScorecardListener listener;

	int index;
	int count;
	
	/**
	 * Holds the task started by fetchScorecard; fetchLiveSummaries keeps no reference to its own
	 * task.
	 */
	public HttpRequestTask summaryRequest;

	public LiveMatchesServiceProvider(ScorecardListener listener) {
		this.listener = listener;
		this.index = 0;
		this.count = 0;
	}
	
	/**
	 * Returns 0 on success, and -1 when query or results is missing or the JSON does not parse.
	 * getString throws on an absent key, so a response without count, created or lang also yields
	 * -1.
	 */
	public final int parseScorecards(final String response){

		int result = -1;

		try {

			if(response !=""){				

				JSONObject jObject = new JSONObject(response);
				jObject = jObject.optJSONObject("query");

				if (jObject == null) {
					Log.e("LiveMatchesServiceProvider:UpdateJSONArray", response);
					return -1;
				}

				String countString=jObject.getString("count"); 
				String created=jObject.getString("created"); 
				String lang=jObject.getString("lang"); 
				jObject = jObject.optJSONObject("results");

				if (jObject == null) {
					return -1;
				}
				
				scorecards = jObject.optJSONArray("Scorecard");
				
				// A lone scorecard arrives as an object rather than an array; it is wrapped so
				// count becomes 1.
				if (scorecards == null){
					scorecards = new JSONArray();					
					scorecards.put(0, jObject.getJSONObject("Scorecard"));
				}
				
				count = this.scorecards.length();
			}

			result = 0;
		} catch(JSONException e){
			Log.e("LiveMatchesServiceProvider", "JSONException in method getMatchesPast: " + e.toString());
			e.printStackTrace();
		}catch(Exception e)
		{
			Log.e("ERROR", "Java Exception in method getMatchesPast: " + e.toString());
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * The response goes to LiveSummaryCallback, which parses it and reports the count.
	 */
	public final void fetchLiveSummaries(){
		index = 0;
		LiveSummaryCallback m = new LiveSummaryCallback(this);
		String thing = "select * from partner.cricket.scorecard.live.summary";
		(new HttpRequestTask(thing, m)).startRequest();
	}

	/**
	 * The raw response text goes to the listener through ScorecardCallback; nothing here parses
	 * it.
	 */
	public final void fetchScorecard(final int matchId){
		index = 0;
		ScorecardCallback m = new ScorecardCallback(this);
		String thing = "select * from partner.cricket.scorecard.summary where match_id=" + matchId;
		summaryRequest = new HttpRequestTask(thing, m);
		summaryRequest.startRequest();
	}

	// Here we run through the entire JSON set for the match summary of
	// some given match, in order to get info and store it in java data structures.
	public final LiveMatch nextMatch(){
		// Null comes back both when scorecards is null and when the entry fails to parse, so null
		// alone does not tell the two apart.
		LiveMatch match;
		if (scorecards == null)
		{
			match = null;
		}
		else
		{
			match =new LiveMatch();
			try {	
				String tournament=scorecards.getJSONObject(index).getString("v");
				int matchId = scorecards.getJSONObject(index).getInt("mid");
				match.setInningsNumber(matchId);

				JSONObject location = scorecards.getJSONObject(index).getJSONObject("place");
				// get throws when a key is absent, so vid, stadium, country and date must all be
				// present even though only city and date are used.
				Object ids = location.get("vid");
				Object stadium = location.get("stadium");
				match.setVenue(location.getString("city"));
				Object country = location.get("country");
				Object dateString = location.get("date");
				
				match.setStartDate(Utils.parseTimestamp(location.getString("date")));

				match.setMatchName(scorecards.getJSONObject(index).getString("mn"));

				// "mt" defaults to 2 when missing and is mapped to the local match type index
				Index matchFormat = new Index();

				int mt;

				if (scorecards.getJSONObject(index).has("mt")) {
					mt = scorecards.getJSONObject(index).getInt("mt");
				} else {
					mt = 2;
				}
				
				// Worked cases: mt 2 or absent gives offset 0, mt 1 gives 1, mt 3 gives 2, and any
				// other value, such as 7, also gives 2.
				if (mt == 2) {
					matchFormat.offset = 0;
				} else if (mt == 1) {
					matchFormat.offset = 1;
				} else if (mt == 3) {
					matchFormat.offset = 2;
				} else {
					matchFormat.offset = 2;
				}
				
				match.setScoreInfo(matchFormat);
				
				match.setStatus2(scorecards.getJSONObject(index).getString("ms"));

				JSONArray teams = scorecards.getJSONObject(index).getJSONArray("teams");

				// The first team becomes team A and every later one team B, so with three entries
				// the third replaces the second.
				for(int teamIter=0; teamIter<teams.length(); teamIter++)
				{      	  
					if(teamIter==0)
					{
						TeamInfo homeTeam = new TeamInfo();
						homeTeam.SetTeamId(teams.getJSONObject(teamIter).getString("i"));
						homeTeam.SetTeamName(teams.getJSONObject(teamIter).getString("fn"));
						homeTeam.SetTeamShortName(teams.getJSONObject(teamIter).getString("sn"));
						homeTeam.SetLogoUrl(teams.getJSONObject(teamIter).getJSONObject("logo").getString("std"));
						homeTeam.SetFlagUrl(teams.getJSONObject(teamIter).getJSONObject("flag").getString("std"));
						country = teams.getJSONObject(teamIter).getJSONObject("flag").getString("small");
						match.setTeamA(homeTeam);
					}
					else{
						TeamInfo awayTeam = new TeamInfo();
						awayTeam.SetTeamId(teams.getJSONObject(teamIter).getString("i"));
						awayTeam.SetTeamName(teams.getJSONObject(teamIter).getString("fn"));
						awayTeam.SetTeamShortName(teams.getJSONObject(teamIter).getString("sn"));
						awayTeam.SetLogoUrl(teams.getJSONObject(teamIter).getJSONObject("logo").getString("std"));
						awayTeam.SetFlagUrl(teams.getJSONObject(teamIter).getJSONObject("flag").getString("std"));
						country = teams.getJSONObject(teamIter).getJSONObject("flag").getString("small");
						match.setTeamB(awayTeam);
					}
				}					  

				//get toss
				if(scorecards.getJSONObject(index).has("toss")){
					JSONObject tossy = scorecards.getJSONObject(index).getJSONObject("toss");
					// win becomes the record value and a bat flag of "1" sets selected; a missing
					// key leaves that part at its default.
					StringRecord toss = new StringRecord();
					if (tossy.has("win")) {
						toss.value = scorecards.getJSONObject(index).getJSONObject("toss").getString("win");
					}
					if (tossy.has("bat")) {
						if (scorecards.getJSONObject(index).getJSONObject("toss").getString("bat").equals("1"))
							toss.selected = true;
						else toss.selected = false;
					}
					match.setTeamInfo(toss);
				}

				// Match-level result; a result inside any innings below replaces it, so the last
				// innings that has one wins.
				if(scorecards.getJSONObject(index).has("result")){
					JSONObject resultObj = scorecards.getJSONObject(index).optJSONObject("result");
					if (resultObj != null) {
						match.setMatch(MatchResultParser.parseMatchResult(resultObj));
					}
				}

				InningsSummary summary;
				MatchInfo thisInning;
				JSONArray pastInnings = new JSONArray();

				JSONArray jArray;
				
				jArray = scorecards.getJSONObject(index).optJSONArray("past_ings");
				
				// A single past innings is wrapped in a one-element array. A missing past_ings
				// makes getJSONObject throw, so the whole entry yields null.
				if (jArray == null){
					jArray = new JSONArray();
					jArray.put(0, scorecards.getJSONObject(index).getJSONObject("past_ings"));
				}
				
				pastInnings = jArray;

				for(int inningsIter = 0; inningsIter < pastInnings.length(); inningsIter++)
				{
					summary = new InningsSummary();
					thisInning = new MatchInfo();

					// Each innings holds an s object with t, i and ps, and its nested a object
					// holds the figures read below.
					JSONObject jinn = pastInnings.getJSONObject(inningsIter).getJSONObject("s");
					JSONObject jd = jinn;
					String teamId = jd.getString("t");
					int order = jd.getInt("i");
					summary.setBattingOrder(order);

					String tinns = jd.getString("ps");

					if(jd.has("dm")){
						// Just the first innings' dm sets the match info; every innings keeps its
						// own dm as the qualifier.
						if(inningsIter==0)
							match.setInfo(jd.getString("dm"));
						summary.setQualifier(jd.getString("dm"));
					}

					if(jd.has("sn"))
						summary.setOver(jd.getString("sn"));

					if(jd.has("ro"))
						summary.setTeamShortName(jd.getString("ro"));
					
					InningsInfo ii = (InningsInfo) summary.getCricketSource();

					jd = jd.getJSONObject("a");

					jd.has("fo");

					if(jd.has("pp")) 
						summary.setRawScore(jd.getString("pp"));
					else
						summary.setRawScore(null);

					thisInning.name = jd.getString("i");
					ii.setStatus(jd.getString("i"));
					thisInning.name = jd.getString("i");

					if(jd.has("fo")){

						String live = jd.getString("fo");

						if(live.equals("1"))
							thisInning.isLive=true;
						else thisInning.isLive = false;
					}

					if(jd.has("l")){

						String finished = jd.getString("l");

						if(finished.equals("1"))
							thisInning.isFinished=true;
						else thisInning.isFinished = false;
					}

					thisInning.venue = scorecards.getJSONObject(index).getString("mn");
					// Unlike the keys guarded by has, r, w, cr, o, b, lb, wd, nb, pt and l must be
					// present in a, or the entry yields null.
					thisInning.runs = jd.getInt("r");
					thisInning.wickets = jd.getInt("w");
					thisInning.status = jd.getString("cr");
					if(jd.has("rr")) thisInning.result = jd.getString("rr");
					if(jd.has("ru")) thisInning.date = jd.getString("ru");
					if(jd.has("ro")) thisInning.setText(jd.getString("ro"));
					if(jd.has("tl")) summary.setResult(jd.getString("tl"));

					thisInning.summary = jd.getString("o");

					summary.setScoreOnly(thisInning);
					ii.setWickets(jd.getString("b"));
					ii.setTeamName(jd.getString("lb"));
					ii.setScore(jd.getString("wd"));
					ii.setTeamCode(jd.getString("nb"));
					String towinText = jd.getString("pt");
					summary.setStatusText(jd.getString("l"));
					String rockstar = "";
					String tl = "";
					String rr = "";
					
					if(jd.has("tl"))
						tl = jd.getString("tl");

					if(jd.has("rr"))
						rr = jd.getString("rr");

					// Just the first innings passes ru to setFirstName.
					if(jd.has("ru") && inningsIter == 0)
						summary.setFirstName(jd.getString("ru"));

					if(jd.has("ro"))
						rockstar = jd.getString("ro");

					if(jinn.has("result")){
						JSONObject resultObj = jinn.optJSONObject("result");

						if (resultObj != null) {
							match.setMatch(MatchResultParser.parseMatchResult(resultObj));
						}
					}

					match.addInnings(summary);

				}
			} catch(JSONException e){
				Log.e("LiveMatchesServiceProvider", "JSONException in method getMatchesPast: " + e.toString());
				e.printStackTrace();
				// index advances on failure too, so the next call moves past the bad entry.
				index++;
				return null;
			}catch(Exception e)
			{
				Log.e("LiveMatchesServiceProvider", "Java Exception in method getMatchesPast: " + e.toString());
				e.printStackTrace();
				index++;
				return null;
			}

			// Advanced after the whole entry parsed; an entry that fails advances in its catch.
			index++;

		}
		return match;
	}

}
