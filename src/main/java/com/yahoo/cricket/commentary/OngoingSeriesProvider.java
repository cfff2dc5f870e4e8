/*
 * Fetches ongoing cricket series over an HTTP query, parses the JSON reply into a shared series
 * array, and lets callers walk that array. currentSeries builds an EventInfo of team standings for
 * the series at seriesIndex, then advances the index. nextMatch turns one scheduled match of the
 * first series into a MatchInfo subtype wrapped in an IndexedRef, cycling through matches with
 * matchIndex. A load call must run, and its callback must call parseSeriesResponse, before
 * seriesArray is read. currentSeries fills teamNames, which nextMatch uses for unnamed teams.
 * Parse errors are logged and swallowed, so methods return partial or default results.
 */
package com.yahoo.cricket.commentary;

import android.util.Log;

import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.data.RankHolder;
import com.yahoo.cricket.data.TeamSquad;
import com.yahoo.cricket.modelimpl.EventInfo;
import com.yahoo.cricket.modelimpl.IndexedRef;
import com.yahoo.cricket.modelimpl.LiveMatch;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;
import com.yahoo.cricket.modelimpl.MatchInfo;
import com.yahoo.cricket.modelimpl.MatchTextHolder;
import com.yahoo.cricket.modelimpl.TeamInfo;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OngoingSeriesProvider {

	/**
	 * The latest request; each load call replaces it, and cancelQuery acts only on the latest one.
	 */
	HttpRequestTask query;
	/**
	 * Always a JSONArray after a successful parse, even when the reply held a single series
	 * object.
	 */
	JSONArray seriesArray;
	/**
	 * Set by each load call and read by SeriesListCallback and SeriesByIdCallback to report the
	 * outcome.
	 */
	ServiceCallback callback;
	/**
	 * -1 when the reply had no results object, 0 after an empty reply or a parse failure,
	 * otherwise the number of series.
	 */
	int seriesCount;
	int refreshCount;
	/**
	 * Position in the first series' Match array for nextMatch; currentSeries resets it to 0.
	 */
	int matchIndex;
	/**
	 * The series that currentSeries reads next; each load call resets it to 0.
	 */
	int seriesIndex;
	/**
	 * Maps team id to team name; currentSeries fills it and nextMatch reads it when a match entry
	 * has no team name.
	 */
	Hashtable teamNames;

	public OngoingSeriesProvider() {

		this.seriesCount     = 0;
		this.refreshCount    = 0;
		this.matchIndex      = 0;
		this.seriesIndex     = 0;
		this.teamNames		 = new Hashtable();
	}

	/**
	 * Needs a prior load call, because query is only assigned there.
	 */
	public final void cancelQuery() {

		this.query.cancel();
	}

	// Get list of ongoing series
	public final void loadOngoingSeries(ServiceCallback callback) {

		// Restarts currentSeries at the first series of the new reply.
		this.seriesIndex     = 0;
		this.callback = callback;
		
		String selectQuery = "select SeriesId, SeriesName, StartDate, EndDate, Participant from partner.cricket.series.ongoing";
		SeriesListCallback seriesCallback = new SeriesListCallback(this);
		// The reply comes back through SeriesListCallback, which calls parseSeriesResponse and
		// then reports to callback.
		query = new HttpRequestTask(selectQuery, seriesCallback);
		query.startRequest();
	}
	
	/**
	 * The local count stays 0 unless parsing reaches the end, so any exception leaves seriesCount
	 * at 0. The early return for a missing results object is the only path that sets -1.
	 */
	public final void parseSeriesResponse(String json)
	{
		int seriesCount = 0;

		try{
			
			if (json != "") {
				
		      JSONObject jsonObject = new JSONObject(json).getJSONObject("query");
			  // getString throws JSONException when any of these three keys is missing, which
			  // sends control to the catch and gives a count of 0.
			  String count = jsonObject.getString("count");
			  String date  = jsonObject.getString("created");
			  String lang  = jsonObject.getString("lang");
			  JSONObject results = jsonObject.optJSONObject("results");

			  // If no results then get out.
			  if(results == null){
				  
				  this.seriesCount = -1;
				  return;
			  }

			  // Multiple series List or Single Series
			  this.seriesArray = results.optJSONArray("Series");
			  if (this.seriesArray == null) {
				  
				  this.seriesArray = new JSONArray();
				  this.seriesArray.put(0,results.getJSONObject("Series"));
			  }
			  seriesCount = this.seriesArray.length();
			}
		  
		} catch (JSONException je) {
			
        	Log.e("OngoingSeriesServiceProvider", "JSONException in method in ongoing series table: "+je.toString());
			je.printStackTrace();
		} catch (Exception e) {
			
        	Log.e("OngoingSeriesServiceProvider", "Java Exception in method in ongoing series table: "+e.toString());
			e.printStackTrace();
		}
		
		this.seriesCount = seriesCount;
	}

	// Get a single ongoing series by its id
	public final void loadSeriesById(String seriesId, ServiceCallback callback) {

		this.seriesIndex     = 0;
		this.callback = callback;
		
		// The reply goes through the same parseSeriesResponse as the list query, so a single
		// series ends up at index 0, which countMatches and nextMatch read.
		String selectQuery = "select * from partner.cricket.series.ongoing where series_id=\""+seriesId+"\" and output=\"complete\"";
		SeriesByIdCallback seriesCallback = new SeriesByIdCallback(this);
		query = new HttpRequestTask(selectQuery, seriesCallback);
		query.startRequest();
	}
		
	/**
	 * Builds the event from seriesArray[seriesIndex], using SeriesId as subtitle and SeriesName as
	 * title, then adds one standings row per team. eventinfo is created first, so a JSON failure
	 * part way through returns a partly filled object. seriesIndex advances even on failure, so
	 * repeated calls step through the series.
	 */
	public final EventInfo currentSeries() {

		EventInfo eventinfo = null;
		this.matchIndex = 0;

		try{
			
		  eventinfo = new EventInfo();  
		  eventinfo.setSubtitle(this.seriesArray.getJSONObject(this.seriesIndex).getString("SeriesId"));
		  eventinfo.setTitle(this.seriesArray.getJSONObject(this.seriesIndex).getString("SeriesName"));
		  eventinfo.setStartDate(Utils.parseTimestamp(this.seriesArray.getJSONObject(this.seriesIndex).getString("StartDate")));
		  eventinfo.setEndDate(Utils.parseTimestamp(this.seriesArray.getJSONObject(this.seriesIndex).getString("EndDate")));
  		  JSONObject participant = this.seriesArray.getJSONObject(this.seriesIndex).getJSONObject("Participant");
  		  if (participant.has("mlevel")) {
  			String mlevel = participant.getString("mlevel");
  		  }
  		  if (participant.has("mtype")) {
  			  String mtype = participant.getString("mtype");
  		  } 
  		  
  		  // Only the latest stage results are used.
  		  String currentStage = "";
  		  // A single-object Result sets currentStage only while maxInQuest is still 1. A Result
  		  // array longer than maxInQuest takes the stage of its last entry and raises maxInQuest.
  		  // Example: team A has an object with stage "group", and team B has an array of 2 ending
  		  // in "super". That gives currentStage "super" and maxInQuest 2, and later object Results
  		  // can no longer change it.
  		  int maxInQuest = 1;
  		  JSONArray teamArray = participant.getJSONArray("Team");
		  for(int i = 0; i < teamArray.length(); i++) {

			  if (teamArray.getJSONObject(i).has("Result")) {

				  try {
				  
					  // getJSONObject throws when Result is an array, and the catch then handles
					  // the array form.
					  JSONObject team = teamArray.getJSONObject(i).getJSONObject("Result");
					  if (maxInQuest <= 1) {
						  currentStage = team.getString("stage");  
					  }
				  }
				  catch (JSONException je) {
					  
					  JSONArray resultArray = teamArray.getJSONObject(i).getJSONArray("Result");
					  // An array whose length only equals maxInQuest, such as length 1 at the
					  // start, does not change the stage.
					  if (resultArray.length() >= maxInQuest) {
						  if (resultArray.length() > maxInQuest) {
						  	currentStage = resultArray.getJSONObject(resultArray.length() - 1).getString("stage");
						  	maxInQuest = resultArray.length();
						  }
					  }
				  } 	  
			  }
		  }
		  
		  // Fetch teams in the group.
	      for(int i = 0; i < teamArray.length(); i++) {

		    // Every team's id and name are stored, including teams without a Result, so nextMatch
		    // can name them later.
		    String teamId   = teamArray.getJSONObject(i).getString("teamid");
			String teamName = teamArray.getJSONObject(i).getString("Name");
			this.teamNames.put(teamId, teamName);
			
			MatchTextHolder match = null;
			if (teamArray.getJSONObject(i).has("Result")) {

			  match= new MatchTextHolder();
			  JSONObject team;
			  try {
				  // Only a single-object Result is checked against currentStage. A Result array
				  // always uses its last entry, without any stage check.
				  team = teamArray.getJSONObject(i).getJSONObject("Result");
				  
				  // Skip to next for old stages.
				  if (!currentStage.equals(team.getString("stage"))) {
					  continue;
				  }
			  } catch(JSONException je) {
				  
				  JSONArray resultArray = teamArray.getJSONObject(i).getJSONArray("Result");
				  team = resultArray.getJSONObject(resultArray.length() - 1);
			  } 
			  String group;
			  
		      if (team.has("group")) {
		        group = team.getString("group");
		      } else {
		    	group = null;
		      }

			  // A missing or empty group falls back to "DEFAULT", so the row still has a key in
			  // details.
			  if ((group == null) || group.equals("")) {
			  	group      = "DEFAULT";
			  }
		      match.setMainText(group);
			  match.setStatusText(teamName);
			  match.setSubText(Utils.teamAcronym(teamName));
			  // Any missing statistic key throws, and because the catch sits outside the loop, the
			  // remaining teams are skipped.
			  match.setDetailText(team.getString("Played"));
			  match.setExtraText(team.getString("Wins"));
			  match.setFooterText(team.getString("Losses"));
			  match.setHeaderText(team.getString("NoResult"));
			  match.setResultText(team.getString("Ties"));
			  match.setNoteText(team.getString("NetRunRate"));
			  match.setLabelText(team.getString("Points"));
			  match.setCodeText(teamId);
			  
			  // Rows are grouped under their group name, so teams in the same group share one key.
			  eventinfo.details.add(group,match); 
			}
		  }
		} catch (JSONException je) {
			
        	Log.e("OngoingSeriesServiceProvider", "JSONException in method getUpcomingMatches: "+je.toString());
			je.printStackTrace();
		} catch (Exception e) {
			
        	Log.e("OngoingSeriesServiceProvider", "Java Exception in method getUpcomingMatches: "+e.toString());
			e.printStackTrace();
		}

		// The index advances even after an exception, so a failing series is not read again.
		this.seriesIndex++;
		
		return eventinfo;
	}

	// Count total matches within series
	public final int countMatches() {
		
		int matchcount = 0;
		
		try {
			
			// Returns 0 when Schedule or Match is missing or Match is not an array, since both
			// catches leave matchcount at its initial value.
			matchcount = this.seriesArray.getJSONObject(0).getJSONObject("Schedule").getJSONArray("Match").length();
		} catch (JSONException je) {
			
        	Log.e("OngoingSeriesServiceProvider", "JSONException in method TotalMatches: "+je.toString());
			je.printStackTrace();
		} catch (Exception e) {
			
        	Log.e("OngoingSeriesServiceProvider", "Java Exception in method TotalMatches: "+e.toString());
			e.printStackTrace();
		}
		
		return matchcount;
	}
	
	// Fetch matches in a series
	public final IndexedRef nextMatch() {
		
		// Team names by position, used later to name the winner.
		String[] teams   = new String[2];
		int i;
		int matchcount;
		String status = null;
		MatchInfo match = null;
		// Counted before parsing, so it can be used to wrap matchIndex even when parsing this
		// match fails.
		matchcount  = countMatches();

		try{
			
		  JSONArray matchArray = this.seriesArray.getJSONObject(0).getJSONObject("Schedule").getJSONArray("Match");
		  // These reads require matchid, mtype and stage. If any is missing, status stays null and
		  // the final index becomes 1.
		  matchArray.getJSONObject(this.matchIndex).getString("matchid");
		  matchArray.getJSONObject(this.matchIndex).getString("mtype");
		  matchArray.getJSONObject(this.matchIndex).getString("stage");
		  matchArray.getJSONObject(this.matchIndex).getString("status"); 
		  status = matchArray.getJSONObject(this.matchIndex).getString("status");   

		  // Pick the match type by status
		  if (!(status.equals("pre") || status.equals("delay"))) { 
			 if (status.equals("live")) {
			 	match = new LiveMatch();
			 } else {
				match = new LiveMatchInfo(); 
			 }
		  } else {
			match = new MatchInfo();
		  }

		  if (status.equals("pre") || status.equals("delay")) {
			// The numeric matchid goes into setInningsNumber, and MatchNo goes into setStatus.
			match.setInningsNumber(matchArray.getJSONObject(this.matchIndex).getInt("matchid")); 
			match.setStatus(matchArray.getJSONObject(this.matchIndex).getString("MatchNo")); 

  		    JSONObject venue = matchArray.getJSONObject(this.matchIndex).getJSONObject("Venue");

		    String fanId = venue.getString("venueid");
			if (status.equals("pre")) {
      		  match.setMatchName(venue.getString("content"));
			} else {
			  // A delayed match shows the fixed text ", Delayed" in place of the venue content.
			  match.setMatchName(", Delayed");
			}

			match.setStartDate(Utils.parseTimestamp(matchArray.getJSONObject(this.matchIndex).getString("StartDate")));
			JSONArray teamArray = matchArray.getJSONObject(this.matchIndex).getJSONArray("Team");
			
		    // teams has two slots. Entry 0 becomes team A, and every later entry overwrites team
		    // B.
		    for(i = 0; i < teamArray.length(); i++) {

			  TeamInfo teamData = new TeamInfo();

			  String team = teamArray.getJSONObject(i).optString("Team");
			  String role = teamArray.getJSONObject(i).getString("role");
			  String teamid = teamArray.getJSONObject(i).getString("teamid");

			  // optString with a null default leaves the name null when "Team" is absent. The id
			  // is then looked up in teamNames, and the name stays null if currentSeries has not
			  // yet stored that id.
			  teamData.SetTeamName(teamArray.getJSONObject(i).optString("Team", null));
			  teamData.SetTeamId(teamArray.getJSONObject(i).getString("teamid"));
			  if(teamData.TeamName() == null) {
				
				if(teamData.GetTeamId() != null) {
					teams[i] = (String)this.teamNames.get(teamData.GetTeamId());
				}
				if(teams[i] != null) teamData.SetTeamName(teams[i]);
			  }
			  else {
				teams[i] = teamData.TeamName();
			  }
			  if (i == 0) {
				 match.setTeamA(teamData);
			  } else {
				 match.setTeamB(teamData);  
			  }
		    }
		  }
		  else if( status.equals("live")) { 
				
			((LiveMatch)(match)).setInningsNumber(matchArray.getJSONObject(this.matchIndex).getInt("matchid"));
			((LiveMatch)(match)).setStatus(matchArray.getJSONObject(this.matchIndex).getString("MatchNo"));
		    JSONObject venue = matchArray.getJSONObject(this.matchIndex).getJSONObject("Venue");
	
		    // Other Details
	  	    String fanId    = venue.getString("venueid");
			((LiveMatch)(match)).setMatchName(venue.getString("content"));
			((LiveMatch)(match)).setStartDate(Utils.parseTimestamp(matchArray.getJSONObject(this.matchIndex).getString("StartDate")));
			JSONArray teamArray = matchArray.getJSONObject(this.matchIndex).getJSONArray("Team");
			
			for(i = 0; i < teamArray.length(); i++) {
					
			  TeamInfo teamData = new TeamInfo();

			  String team = teamArray.getJSONObject(i).getString("role");
			  String teamid = teamArray.getJSONObject(i).getString("teamid");
			  // Uses the same name fallback through teamNames as the pre and delay branch.
			  teamData.SetTeamName(teamArray.getJSONObject(i).optString("Team", null));
			  teamData.SetTeamId(teamArray.getJSONObject(i).getString("teamid"));
			  if(teamData.TeamName() == null) {
					
					if(teamData.GetTeamId() != null) {
						teams[i] = (String)this.teamNames.get(teamData.GetTeamId());
					}
					if(teams[i] != null) teamData.SetTeamName(teams[i]);
			  }
			  else {
				teams[i] = teamData.TeamName();
			  }
			  if (i == 0) {
				 ((LiveMatch)(match)).setTeamA(teamData);
			  } else {
				 ((LiveMatch)(match)).setTeamB(teamData); 
			  }
			}
		  } else {

			((LiveMatchInfo)(match)).setInningsNumber(matchArray.getJSONObject(this.matchIndex).getInt("matchid"));
			((LiveMatchInfo)(match)).setStatus(matchArray.getJSONObject(this.matchIndex).getString("MatchNo"));
		    JSONObject venue = matchArray.getJSONObject(this.matchIndex).getJSONObject("Venue");
	
		    // Other Details
		    String fanId    = venue.getString("venueid");
			String name     = venue.getString("content");
			((LiveMatchInfo)(match)).setStartDate(Utils.parseTimestamp(matchArray.getJSONObject(this.matchIndex).getString("StartDate")));
			// Both EndDate and MatchTimeSpan must be present, since getString throws when either
			// is missing.
			String matchTimeSpan = matchArray.getJSONObject(this.matchIndex).getString("EndDate");
			matchTimeSpan =  matchArray.getJSONObject(this.matchIndex).getString("MatchTimeSpan");
				
			JSONArray teamArray = matchArray.getJSONObject(this.matchIndex).getJSONArray("Team");
			  
		    for(i = 0; i < teamArray.length(); i++) {
			
			  TeamInfo teamData = new TeamInfo();

			  String team = teamArray.getJSONObject(i).getString("role");
			  String teamid = teamArray.getJSONObject(i).getString("teamid");
			  teamData.SetTeamName(teamArray.getJSONObject(i).optString("Team", null));
			  teamData.SetTeamId(teamArray.getJSONObject(i).getString("teamid"));
			  if(teamData.TeamName() == null) {
				
				if(teamData.GetTeamId() != null) {
					teams[i] = (String)this.teamNames.get(teamData.GetTeamId());
				}
				if(teams[i] != null) teamData.SetTeamName(teams[i]);
			  }
			  else {
				  teams[i] = teamData.TeamName();
			  }
			  
			  if (i == 0) {
				 ((LiveMatchInfo)(match)).setTeamA(teamData);
			  } else {
				 ((LiveMatchInfo)(match)).setTeamB(teamData);
			  }
		    }

		    // Without a Result object, no TeamSquad is attached to the match.
		    if(matchArray.getJSONObject(this.matchIndex).has("Result")) {
				
			  JSONObject results = matchArray.getJSONObject(this.matchIndex).getJSONObject("Result");

			  // The TeamSquad carries the result. Its name is "by", its short name and rank come
			  // from "how", the odi flag comes from isdl, the test flag from isso, odiRank holds
			  // the winning team id, and testRank holds the winner's name.
			  TeamSquad team = new TeamSquad();
			  RankHolder rank = new RankHolder();
			  team.setName(results.getString("by"));
			  String winnerCode = "";
			  String how = results.getString("how");
			  // Rank codes: 1 for a win by innings, runs or wickets, 2 for drawn, 3 for tied, and
			  // 4 for anything else. Example: how "wickets" gives 1.
			  if (how.equals("innings") ||
				  how.equals("runs") || how.equals("wickets")) { 
				rank.setValue(1);
			  } else if (how.equals("drawn")){
				rank.setValue(2);
			  } else if (how.equals("tied")){
				rank.setValue(3);
			  } else {
				rank.setValue(4);
			  }
			  team.rank = rank;
			  team.setShortName(results.getString("how"));
				
		      // Any isdl value other than "no" sets the flag to true. isso below works the same
		      // way.
		      if(results.getString("isdl").equals("no")) {
				team.setOdi(false);
			  } else {
			 	team.setOdi(true);
			  }
				
			  String isff   = results.getString("isff");
				
			  if(results.getString("isso").equals("no")) {
				team.setTest(false);
			  } else {
			    team.setTest(true);
			  }
				
			  JSONArray resultTeams = results.getJSONArray("Team");
			  for(i = 0; i < resultTeams.length(); i++) {
			    // If more than one team has matchwon "yes", the last one sets winnerCode and
			    // odiRank.
			    if(resultTeams.getJSONObject(i).get("matchwon").equals("yes")) {
					  team.setOdiRank(resultTeams.getJSONObject(i).getString("id"));
					  winnerCode = resultTeams.getJSONObject(i).getString("id");
				  }
			  }
			  // setTestRank is set only when a team id collected above equals winnerCode.
			  for(i = 0; i < 2; i++) {

				// The length check covers schedules with fewer than two teams. teams[i] may still
				// be null if no name was found.
				if(i < teamArray.length() && teamArray.getJSONObject(i).getString("teamid").equals(winnerCode)) {
					team.setTestRank(teams[i]);
					break;
				}
			  }
				((LiveMatchInfo)(match)).setMatch(team);
		  	}
		  }
		}
		catch (JSONException je) {
        	Log.e("OngoingSeriesServiceProvider", "JSONException in method getOngoingSeries: "+je.toString());
			je.printStackTrace();
		} catch (Exception e) {
        	Log.e("OngoingSeriesServiceProvider", "Java Exception in method getOngoingSeries: "+e.toString());
			e.printStackTrace();
		}
		
		// Advances even after a failure and wraps to 0 at matchcount. For example, with 3 matches
		// the indexes run 0, 1, 2, then 0 again.
		this.matchIndex += 1; 
		if (matchcount == this.matchIndex) {
			this.matchIndex = 0;
		}
		
		// A match that failed before it was made is a blank one, which has no start date to list.
		if (match == null) {
			match = new MatchInfo();
		}
		IndexedRef matchRef = new IndexedRef();

		// The constant-first equals handles a null status. The index is 2 for pre or delay, 0 for
		// live, and 1 otherwise, including after an early failure.
		if ("pre".equals(status) || "delay".equals(status)) {
			matchRef.setRef(match);
			matchRef.setIndex(2);
		} else if("live".equals(status)) {
		    matchRef.setRef(match);
		    matchRef.setIndex(0);
		} else {
		    matchRef.setRef(match);
			matchRef.setIndex(1);
		}

	    return matchRef;
	}
}
