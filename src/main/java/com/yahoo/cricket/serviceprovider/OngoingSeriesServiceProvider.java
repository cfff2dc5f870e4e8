package com.yahoo.cricket.serviceprovider;

import android.util.Log;

import com.yahoo.cricket.model.YahooCricketEngineModel;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;
import com.yahoo.cricket.modelimpl.PointsTableTeamInfo;
import com.yahoo.cricket.modelimpl.RecentMatchInfo;
import com.yahoo.cricket.modelimpl.SeriesInfo;
import com.yahoo.cricket.modelimpl.SeriesMatchDetails;
import com.yahoo.cricket.modelimpl.TeamInfo;
import com.yahoo.cricket.modelimpl.UpcomingMatchInfo;
import com.yahoo.cricket.utils.Utils;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of the last fetch. NextMatchInfo walks the series with iCurIndex, and
 * OngoingSeriesMatchesDetails walks one series' matches with iCurMatchIndex.
 */
public class OngoingSeriesServiceProvider {
	
	public interface OngoingSeriesServiceListener{
		/**
		 * aResponseCode is 200 on success and -1 on failure, with a count of 0 on failure.
		 */
		void OngoingSeriesQueryResponseAvailable(int aResponseCode, int aTotalResultCount);
	}
	
	JSONArray iOngoingSeriesList;//The JSON array of ongoing series.
	int iOngoingSeriesListCount = 0;//The series count for the array.
	int iQueryStatus;
	int iCurDetailsIndex = 0;
	int iCurMatchIndex = 0;//Tracking current match in a given serie's stage.
	int iCurIndex = 0; //To track current series index.
	OngoingSeriesServiceListener iListener;//Listener to communicate back to the Ongoing series activity class.
	String iJsonData;
	String iError;
	Hashtable<String,String>iParticipantTable;//An hash table to get team participant names from TeamIds in the Schedule section of JSON response.
	
	MakeConnection iMakeConnection;
	
	public OngoingSeriesServiceProvider(){
		
		iOngoingSeriesListCount = 0;
		//Create a Hash table to translate Participants TeamId to TeamNames
		iParticipantTable = new Hashtable<String, String> ();
		
	}
	
	/*
	 * FetchOngoingSeriesInfo
	 * Fetches a JSONArray containing all the ongoing series JSON objects. The individual series details will be fetched 1 by 1 later.
	 * This method is not returning JSONArray as the JSON fetch from Yahoo! Query service needs to be asynchronously handled.
	 */
	
	public void FetchOngoingSeriesInfo(final OngoingSeriesServiceListener aListener){
		
		// Restarts the series cursor, because a new fetch replaces the series array.
		iCurIndex = 0;//initialize next matchIndex.
		iListener = aListener;//Keep the listener ready.
		
		MResponseHandlerObserver aObserver = new MResponseHandlerObserver() {
			
			@Override
			public void sendResponseErrorCode(String aResponseStatus) {
				// Reads the field rather than aListener, so this response goes to whichever
				// listener the most recent fetch stored.
				iListener.OngoingSeriesQueryResponseAvailable(-1, 0);
			}
			
			@Override
			public void sendResponse(String aResponseStatus, String aResponseBody) {
				
				if(aResponseBody != null && !aResponseBody.equals("")){
					
					UpdateJSONArray(aResponseBody);
					if(iListener != null)
						iListener.OngoingSeriesQueryResponseAvailable(200, iOngoingSeriesListCount);//Success.
				}
				else{
					
					iListener.OngoingSeriesQueryResponseAvailable(-1, 0);
				}
				
			}
			
			@Override
			public void sendResponse(String aResponseStatus, byte[] aImageBytes) {
				
			}
		};
		
		//YQL query to fetch all the sereis info.
		String lQueryURI = "select SeriesId, SeriesName, StartDate, EndDate, Participant from partner.cricket.series.ongoing";
		iMakeConnection = new MakeConnection(lQueryURI, aObserver);
		// The result arrives later through the observer. Nothing is returned here.
		iMakeConnection.getResponse();
		
		return;
	}
	
	/*
	 * FetchOngoingSeriesDetailInfo
	 * Fetches the complete details of the ongoing series with the given series id.
	 * This method is not returning JSONArray as the JSON fetch from Yahoo! Query service needs to be asynchronously handled.
	 */ 
	public void FetchOngoingSeriesDetailInfo(String seriesId, final OngoingSeriesServiceListener aListener){
		
		// Replaces the series array with the detailed result, so the series cursor restarts.
		iCurIndex = 0;//Initialize current match index.
		iListener = aListener;//Keep the listener ready.
		
		MResponseHandlerObserver aObserver = new MResponseHandlerObserver() {
			
			@Override
			public void sendResponseErrorCode(String aResponseStatus) {
				iListener.OngoingSeriesQueryResponseAvailable(-1, 0);
			}
			
			@Override
			public void sendResponse(String aResponseStatus, String aResponseBody) {
				
				if(aResponseBody != null && !aResponseBody.equals("")){
					
					UpdateJSONArray(aResponseBody);
					if(iListener != null)
						iListener.OngoingSeriesQueryResponseAvailable(200, iOngoingSeriesListCount);//Success.
				}					
				else{
				
					iListener.OngoingSeriesQueryResponseAvailable(-1, 0);
				}
					
			}
			
			@Override
			public void sendResponse(String aResponseStatus, byte[] aImageBytes) {
				
			}
		};
		
		//Escape the series id before putting it inside the quoted YQL value.
		String lSeriesId = (seriesId == null) ? null : seriesId.replace("\\", "\\\\").replace("\"", "\\\"");
		String lQueryURI = "select * from partner.cricket.series.ongoing where series_id=\""+lSeriesId+"\" and output=\"complete\"";
		iMakeConnection = new MakeConnection(lQueryURI, aObserver);
		iMakeConnection.getResponse();
		
		return;
	}
	
	public void cancelSeriesDetailFetch(){
		
		// iMakeConnection is set only by the fetch methods, so this must follow a fetch. It
		// cancels only the most recent connection.
		iMakeConnection.CancelFetch();
		return;
		
	}
	
	/*
	 * UpdateJSONArray()
	 * Parses the query response into the JSON array of all ongoing series items.
	 * Input											//Description
	 * aJsonResponse[String]							//to parsed into JSON array for all ongoing series items.
	 * 
	 */
	
	public void UpdateJSONArray(String aJsonResponse){
		
		int lOngoingSeriesCount = 0;//The series count for the array.
		
		try{
			
			if(aJsonResponse != ""){
				
				JSONObject lQueryResponse = new JSONObject(aJsonResponse);
				JSONObject lSeriesMatchesObject = lQueryResponse.getJSONObject("query");
				// The values are discarded. These calls only require the keys to be present; a
				// missing key throws, and the count stays 0.
				lSeriesMatchesObject.getString("count");
	
				lSeriesMatchesObject.getString("created");
				lSeriesMatchesObject.getString("lang");
	
				JSONObject lResult = lSeriesMatchesObject.optJSONObject("results");
				if(lResult == null){
					// Returns before the assignment at the end of the method, so the listener is
					// told 200 with a count of -1.
					iOngoingSeriesListCount = -1;
					return;
				}
				
				/*
				 * For multiple ongoing series unique to different venues. 
				 */
				iOngoingSeriesList = lResult.optJSONArray("Series");
				// "Series" comes back as an object rather than an array when there is only one
				// series. It is wrapped so callers can always index into an array.
				if(iOngoingSeriesList == null){
					iOngoingSeriesList = new JSONArray();//Reset for 1 series match case.
					iOngoingSeriesList.put(0, lResult.getJSONObject("Series"));//An JSON Object only. So it will be put inside an JSON Array.
				}
			
				lOngoingSeriesCount = iOngoingSeriesList.length();
				
			}
			
		}
		catch(JSONException aJSONException) {
			Log.e("OngoingSeriesServiceProvider", "JSONException in method in ongoing series table: " + aJSONException.toString());
			aJSONException.printStackTrace();
		}
		catch(Exception aException) {
			Log.e("OngoingSeriesServiceProvider", "Java Exception in method in ongoing series table: " + aException.toString());
			aException.printStackTrace();
		}
		// Any exception leaves the count at 0, because lOngoingSeriesCount is assigned only after
		// the array has been built.
		iOngoingSeriesListCount = lOngoingSeriesCount;
		
	}
	
	
	
	/*
	 * NextMatchInfo()
	 * Builds the SeriesInfo (with its points table) for the current series index and moves to the next series.
	 */
	
	
	public SeriesInfo NextMatchInfo(){
		
		// Restarts the match cursor so that OngoingSeriesMatchesDetails begins at the first match
		// of this series.
		iCurMatchIndex = 0;
		SeriesInfo lSeriesInfo = null;
		
		
		 
		try{
			
			//To send a series.
			
			lSeriesInfo = new SeriesInfo();
			// No bounds check is made. An index past the end throws inside the try, and an empty
			// SeriesInfo is returned.
			lSeriesInfo.SetSeriesId(iOngoingSeriesList.getJSONObject(iCurIndex).getString("SeriesId"));//The sereis ID
			
			lSeriesInfo.SetSeriesName(iOngoingSeriesList.getJSONObject(iCurIndex).getString("SeriesName"));
			
			//Set current series name
			
			lSeriesInfo.SetSeriesStartDate(Utils.convertToDate(iOngoingSeriesList.getJSONObject(iCurIndex).getString("StartDate")));
			//Set the series start date.
			
			lSeriesInfo.SetSeriesEndDate(Utils.convertToDate(iOngoingSeriesList.getJSONObject(iCurIndex).getString("EndDate")));
			//Set the series end date.
			
			JSONObject lParticipant = iOngoingSeriesList.getJSONObject(iCurIndex).getJSONObject("Participant");
			//Set the participant only for one series.
			if(lParticipant.has("mlevel")){
				lParticipant.getString("mlevel");
			}
			
			if(lParticipant.has("mtype")){
				
				lParticipant.getString("mtype");
				
			}	
			
			// Tracks the longest "Result" array seen so far. A plain "Result" object counts as
			// length 1. Example: team A has an array of 2, B has an object, C has an array of 3. A
			// clears the table and sets length to 2, B is skipped, and C clears again and sets
			// length to 3, so only C's last entry remains.
			int length = 1;
			
			JSONArray lParticipantTeam = lParticipant.getJSONArray("Team");//Get a team array
			
			/*
			 * Parsing Participant Names at first and putting them in a hash table.
			 */
			for(int ParticipantTeamCount = 0; ParticipantTeamCount < lParticipantTeam.length(); ParticipantTeamCount++){//Go through all the teams one by one.
			
				String lId = lParticipantTeam.getJSONObject(ParticipantTeamCount).getString("teamid");
				String lName = lParticipantTeam.getJSONObject(ParticipantTeamCount).getString("Name");
				
				//This check to be done for all game types. 
				iParticipantTable.put(lId, lName);  
				
			
				if(lParticipantTeam.getJSONObject(ParticipantTeamCount).has("Result")){

					/*
					 * If this team has a previous points table.
					 */
					
					PointsTableTeamInfo teamInfo = new PointsTableTeamInfo();
					
					JSONObject teamPointsTableData;
							
					try{
						teamPointsTableData = lParticipantTeam.getJSONObject(ParticipantTeamCount).getJSONObject("Result");
						// Once any team has an array longer than 1, teams with a single "Result"
						// object are left out of the table.
						if(length>1)
							continue;
					}
					catch(JSONException e){
						
						//"Result" is an array; only the team(s) with the longest array are kept, using their last entry.
						JSONArray teamPointsTableDataArray = lParticipantTeam.getJSONObject(ParticipantTeamCount).getJSONArray("Result");
						if(teamPointsTableDataArray.length()>=length){
							if(teamPointsTableDataArray.length()>length){
								// A longer array drops every team added so far, including teams
								// added from plain objects while length was still 1.
								lSeriesInfo.iPointsTable.ClearPointsTableMap();
								length = teamPointsTableDataArray.length();
							}
							teamPointsTableData = teamPointsTableDataArray.getJSONObject(teamPointsTableDataArray.length() - 1);
							
						}
						else
							continue;
						
					}
					
			
					String groupName = null;
					
					// A missing or empty group falls back to "DEFAULT", so ungrouped teams share
					// one table.
					if(teamPointsTableData.has("group"))
						groupName = teamPointsTableData.getString("group");
					
					if(groupName == null || groupName.equals(""))
						groupName = "DEFAULT";
				
					teamInfo.SetGroupName(groupName);			
					teamInfo.SetTeamFullName(lName);
					String shortName = Utils.GetTeamShortName(lName);
					teamInfo.SetTeamShortName(shortName);
					// These getString calls throw if a field is missing. The exception reaches the
					// outer handler, so the remaining teams of this series are skipped and the
					// partly filled SeriesInfo is still returned.
					String matchesPlayed = teamPointsTableData.getString("Played");
					teamInfo.SetMatchesPlayed(matchesPlayed);
					String matchesWon = teamPointsTableData.getString("Wins");
					teamInfo.SetMatchesWon(matchesWon);
					String matchesLost = teamPointsTableData.getString("Losses");
					teamInfo.SetMatchesLost(matchesLost);
					String matchesNoResult = teamPointsTableData.getString("NoResult");
					teamInfo.SetMatchesNoResult(matchesNoResult);
					String matchesTied = teamPointsTableData.getString("Ties");
					teamInfo.SetMatchesTied(matchesTied);
					String netRunRate = teamPointsTableData.getString("NetRunRate");
					teamInfo.SetNetRunRate(netRunRate);
					String points = teamPointsTableData.getString("Points");
					teamInfo.SetPoints(points);
					teamInfo.SetTeamId(lId);
					
					lSeriesInfo.iPointsTable.AddToMap(groupName, teamInfo);
				}
			}
			
		}
		catch(JSONException e) {
			Log.e("OngoingSeriesServiceProvider", "JSONException in method getUpcomingMatches: " + e.toString());
			e.printStackTrace();
		}
		catch(Exception e) {
			Log.e("OngoingSeriesServiceProvider", "Java Exception in method getUpcomingMatches: " + e.toString());
			e.printStackTrace();
		}
		
		// Advances even when parsing failed, so a malformed series is passed over on the next
		// call.
		iCurIndex++;
		
		return lSeriesInfo;
		
	}
	
	
	/*
	 * GetTotalNoOfMatches()
	 * Returns the number of scheduled matches of the series at aIndex.
	 */
	public int GetTotalNoOfMatches(int aIndex){
		
		// Returns 0 when the index is out of range or the schedule or match list is missing.
		int lTotalNoOfMatches = 0;
		
		try {
			
			JSONArray lScheduleMatch = iOngoingSeriesList.getJSONObject(aIndex).getJSONObject("Schedule").getJSONArray("Match");
			lTotalNoOfMatches = lScheduleMatch.length();

		} 
		
		catch(JSONException aJSONException) {
			Log.e("OngoingSeriesServiceProvider", "JSONException in method TotalMatches: " + aJSONException.toString());
			aJSONException.printStackTrace();
		}
		
		catch(Exception aException) {
			Log.e("OngoingSeriesServiceProvider", "Java Exception in method TotalMatches: " + aException.toString());
			aException.printStackTrace();
		}
		
		return lTotalNoOfMatches;
	}
	
	/*
	 * OngoingSeriesMatchesDetails()
	 * Builds the details of the current match (iCurMatchIndex) of the series at aIndex and moves to the next match.
	 */
	public SeriesMatchDetails OngoingSeriesMatchesDetails(int aIndex){
		
		// Read before the match is parsed. If the schedule is missing this is 0, and the cursor
		// below never wraps.
		int lTotalMatches = GetTotalNoOfMatches(aIndex);//The total no. of matches for the ongoing series.
 		SeriesMatchDetails lSeriesMatchDetails = null;//The match details object to be returned.
 		UpcomingMatchInfo lMatchInfo = null;//An object for UpcomingMatchInfo.
 		String lMatchStatus = ""; 
 		
 		/*
 		 * A 2 string array to track current teamName using its team ID on the go.
 		 */
 		String[] lTeamIdName = new String[2];//To hold current teamName on observation of team stats.
 		
		try{
			JSONArray lScheduleMatch = iOngoingSeriesList.getJSONObject(aIndex).getJSONObject("Schedule").getJSONArray("Match"); 
			
			// Results are discarded; these calls only require the keys to exist, and a missing key
			// aborts the match.
			lScheduleMatch.getJSONObject(iCurMatchIndex).getString("matchid");
			
			lScheduleMatch.getJSONObject(iCurMatchIndex).getString("mtype");
			
			lScheduleMatch.getJSONObject(iCurMatchIndex).getString("stage");
			
			lScheduleMatch.getJSONObject(iCurMatchIndex).getString("status");
			
			lMatchStatus = lScheduleMatch.getJSONObject(iCurMatchIndex).getString("status");
			// "pre" and "delay" become upcoming, "live" becomes live, and any other status is
			// treated as a recent match.
			if(lMatchStatus.equals("pre")||lMatchStatus.equals("delay")){
				
				//FIll up the upcoming match info an add it to aSeriesInfo.
				UpcomingMatchInfo lUpcomingMatchInfo = new UpcomingMatchInfo();
				lMatchInfo = lUpcomingMatchInfo;
				
				lUpcomingMatchInfo.SetMatchId(lScheduleMatch.getJSONObject(iCurMatchIndex).getInt("matchid"));
				//Set the matchId.
				
				
				String lMatchNumber = lScheduleMatch.getJSONObject(iCurMatchIndex).getString("MatchNo");
				lUpcomingMatchInfo.SetMatchNumber(lMatchNumber);
				//Set the match Number.
				

				JSONObject lVenue = lScheduleMatch.getJSONObject(iCurMatchIndex).getJSONObject("Venue");
				lVenue.getString("venueid");
				if(lMatchStatus.equals("pre")){
					String lMatchVenueString = lVenue.getString("content");
					//Set the venue string
					lUpcomingMatchInfo.SetLocation(lMatchVenueString);
				}	
				else{
					// Delayed matches show this marker in place of the venue name.
					lUpcomingMatchInfo.SetLocation(", Delayed");	
				}
				
				
				String lStartDate = lScheduleMatch.getJSONObject(iCurMatchIndex).getString("StartDate");
				lUpcomingMatchInfo.SetDate(Utils.convertToDate(lStartDate));
				//Set the match date.
				

				JSONArray lMatchTeams = lScheduleMatch.getJSONObject(iCurMatchIndex).getJSONArray("Team");
				
				for(int lMatchTeamCount = 0; lMatchTeamCount < lMatchTeams.length(); lMatchTeamCount++){
					
					TeamInfo lBasicTeamInfo = new TeamInfo();
					
					// optString returns an empty string, not null, when "Team" is absent.
					lMatchTeams.getJSONObject(lMatchTeamCount).optString("Team");
					lMatchTeams.getJSONObject(lMatchTeamCount).getString("role");
					lMatchTeams.getJSONObject(lMatchTeamCount).getString("teamid");
					
					
					lBasicTeamInfo.SetTeamName(lMatchTeams.getJSONObject(lMatchTeamCount).optString("Team", null));
					//Set the team Name from a whole sequence but without the short string.
					
					lBasicTeamInfo.SetTeamId(lMatchTeams.getJSONObject(lMatchTeamCount).getString("teamid"));
					//Set the team ID from a whole sequence.
					
					if(lBasicTeamInfo.TeamName() == null){
						
						//The teamId must be retrieved from here.
						if(lBasicTeamInfo.GetTeamId() != null)
							lTeamIdName[lMatchTeamCount] = iParticipantTable.get(lBasicTeamInfo.GetTeamId());
						//Set the team name from here.
						if(lTeamIdName[lMatchTeamCount] != null)
							lBasicTeamInfo.SetTeamName(lTeamIdName[lMatchTeamCount]);
					}
					else{
						//Set the team name as usual.
						lTeamIdName[lMatchTeamCount] = lBasicTeamInfo.TeamName();
					}
								
					// The first entry becomes team 1 and every later entry overwrites team 2.
					if(lMatchTeamCount == 0) 
						lUpcomingMatchInfo.SetTeam1Info(lBasicTeamInfo);
					else 
						lUpcomingMatchInfo.SetTeam2Info(lBasicTeamInfo);

				}
			}
			else if(lMatchStatus.equals("live")){
				
				//Must make a LiveMatchInfo.
				// Upcasting the LiveMatchInfo object superclass.
				LiveMatchInfo lLiveMatchInfo = new LiveMatchInfo();
				lMatchInfo = lLiveMatchInfo;
				
				lMatchInfo.SetMatchId(lScheduleMatch.getJSONObject(iCurMatchIndex).getInt("matchid"));
				//Set the matchId.
				
				String lMatchNumber = lScheduleMatch.getJSONObject(iCurMatchIndex).getString("MatchNo");
				lMatchInfo.SetMatchNumber(lMatchNumber);
				//Set the match Number.
				
				JSONObject lVenue = lScheduleMatch.getJSONObject(iCurMatchIndex).getJSONObject("Venue");
				lVenue.getString("venueid");
				String lMatchVenueString = lVenue.getString("content");
				//Set the venue string
				lMatchInfo.SetLocation(lMatchVenueString);
				
				String lStartDate = lScheduleMatch.getJSONObject(iCurMatchIndex).getString("StartDate");
				lMatchInfo.SetDate(Utils.convertToDate(lStartDate));
				//Set the match date.
				

				JSONArray lMatchTeams = lScheduleMatch.getJSONObject(iCurMatchIndex).getJSONArray("Team");
				
				for(int lMatchTeamCount = 0; lMatchTeamCount < lMatchTeams.length(); lMatchTeamCount++){
					
					TeamInfo lBasicTeamInfo = new TeamInfo();
					
					lMatchTeams.getJSONObject(lMatchTeamCount).getString("role");
					lMatchTeams.getJSONObject(lMatchTeamCount).getString("teamid");
					
					
					//Set the team Name from a whole sequence but without the short string.
					lBasicTeamInfo.SetTeamName(lMatchTeams.getJSONObject(lMatchTeamCount).optString("Team", null));
								
					lBasicTeamInfo.SetTeamId(lMatchTeams.getJSONObject(lMatchTeamCount).getString("teamid"));
					//Set the team ID from a whole sequence.
					
					if(lBasicTeamInfo.TeamName() == null){
						
						//The teamId must be retrieved from here.
						if(lBasicTeamInfo.GetTeamId() != null)
							lTeamIdName[lMatchTeamCount] = iParticipantTable.get(lBasicTeamInfo.GetTeamId());
						//Set the team name from here.
						if(lTeamIdName[lMatchTeamCount] != null)
							lBasicTeamInfo.SetTeamName(lTeamIdName[lMatchTeamCount]);
					}
					else{
						//Set the team name as usual.
						lTeamIdName[lMatchTeamCount] = lBasicTeamInfo.TeamName();
					}
					
					
					
					if(lMatchTeamCount == 0){
						
						
						lLiveMatchInfo.SetTeam1Info(lBasicTeamInfo);
					}
					else{
						
						lLiveMatchInfo.SetTeam2Info(lBasicTeamInfo);
					}	
				}			
			}
			else{
				
				RecentMatchInfo lRecentMatchInfo = new RecentMatchInfo();
				lMatchInfo = lRecentMatchInfo;
				
				lMatchInfo.SetMatchId(lScheduleMatch.getJSONObject(iCurMatchIndex).getInt("matchid"));
				//Set the matchId.
				String lMatchNumber = lScheduleMatch.getJSONObject(iCurMatchIndex).getString("MatchNo");
				lMatchInfo.SetMatchNumber(lMatchNumber);
				//Set the match Number.
 			
				
				JSONObject lVenue = lScheduleMatch.getJSONObject(iCurMatchIndex).getJSONObject("Venue");
				lVenue.getString("venueid");
				lVenue.getString("content");
				
				String lStartDate = lScheduleMatch.getJSONObject(iCurMatchIndex).getString("StartDate");
				lMatchInfo.SetDate(Utils.convertToDate(lStartDate));
				//Set the match date.
				
				lScheduleMatch.getJSONObject(iCurMatchIndex).getString("EndDate");
				
				
				lScheduleMatch.getJSONObject(iCurMatchIndex).getString("MatchTimeSpan");				
				

				JSONArray lMatchTeams = lScheduleMatch.getJSONObject(iCurMatchIndex).getJSONArray("Team");
				
				for(int lMatchTeamCount = 0; lMatchTeamCount < lMatchTeams.length(); lMatchTeamCount++){
					
					TeamInfo lBasicTeamInfo = new TeamInfo();
					
					lMatchTeams.getJSONObject(lMatchTeamCount).getString("role");
					lMatchTeams.getJSONObject(lMatchTeamCount).getString("teamid");
					
					
					lBasicTeamInfo.SetTeamName(lMatchTeams.getJSONObject(lMatchTeamCount).optString("Team", null));
					//Set the team Name from a whole sequence but without the short string.
					lBasicTeamInfo.SetTeamId(lMatchTeams.getJSONObject(lMatchTeamCount).getString("teamid"));
					//Set the team ID from a whole sequence.
					
					if(lBasicTeamInfo.TeamName() == null){
						
						//The teamId must be retrieved from here.
						if(lBasicTeamInfo.GetTeamId() != null)
							lTeamIdName[lMatchTeamCount] = iParticipantTable.get(lBasicTeamInfo.GetTeamId());
						//Set the team name from here.
						if(lTeamIdName[lMatchTeamCount] != null)
							lBasicTeamInfo.SetTeamName(lTeamIdName[lMatchTeamCount]);
					}
					else{
						//Set the team name as usual.
						lTeamIdName[lMatchTeamCount] = lBasicTeamInfo.TeamName();
					}
								
					if(lMatchTeamCount == 0) 
						lRecentMatchInfo.SetTeam1Info(lBasicTeamInfo);
					else 
						lRecentMatchInfo.SetTeam2Info(lBasicTeamInfo);
					

				}
				
				if(lScheduleMatch.getJSONObject(iCurMatchIndex).has("Result")){
					
					/*
					 * If the match has a result.
					 */
					JSONObject lMatchResult = lScheduleMatch.getJSONObject(iCurMatchIndex).getJSONObject("Result");
					
					YahooCricketEngineModel.MatchResult lMatchResultObj = new YahooCricketEngineModel.MatchResult();//Make an object for the match result.
					YahooCricketEngineModel.MatchResult.EMatchResult lEMatchResult = new YahooCricketEngineModel.MatchResult.EMatchResult();
					
					//Set by how many runs.
					lMatchResultObj.SetByHowManyRuns(lMatchResult.getString("by"));
					
					String Rhow = lMatchResult.getString("how");
					
					
					//Result type: 1 win, 2 drawn, 3 tied, 4 other.
					if(Rhow.equals("innings")||Rhow.equals("runs")||Rhow.equals("wickets"))
						lEMatchResult.SetResultType(1);
					else{
						if(Rhow.equals("drawn"))
							lEMatchResult.SetResultType(2);
						else if(Rhow.equals("tied"))
							lEMatchResult.SetResultType(3);
						else
							lEMatchResult.SetResultType(4);
					}
			
					
					lMatchResultObj.SetMatchResult(lEMatchResult);
					lMatchResultObj.SetHow(lMatchResult.getString("how"));
					
					//Set the IsDL.
					if(lMatchResult.getString("isdl").equals("no"))
						lMatchResultObj.SetIsDL(false);
					else
						lMatchResultObj.SetIsDL(true);
					
					lMatchResult.getString("isff");
					
					//Set the Is Super over.
					if(lMatchResult.getString("isso").equals("no"))
						lMatchResultObj.SetIsSO(false);
					else
						lMatchResultObj.SetIsSO(true);
					
					JSONArray lMatchResultTeam = lMatchResult.getJSONArray("Team");
					// Stays empty when no team has matchwon set to "yes".
					String lWinningTeamID = "";
					for(int lTeamCount =0; lTeamCount < lMatchResultTeam.length(); lTeamCount++){
						
						// If more than one team is marked as the winner, the last one is kept.
						if(lMatchResultTeam.getJSONObject(lTeamCount).get("matchwon").equals("yes")){
	
							lWinningTeamID = lMatchResultTeam.getJSONObject(lTeamCount).getString("id");
							lMatchResultObj.SetWonTeamId(lWinningTeamID);
						}

					}
					

					/*
					 * Need to match the winning team Id with their names in the hash table.
					 */
					
					
					for(int lTeamCount =0; lTeamCount < lMatchTeams.length(); lTeamCount++){
						
						if(lWinningTeamID.equals(lMatchTeams.getJSONObject(lTeamCount).getString("teamid"))){
							lMatchResultObj.SetWonTeamName(lTeamIdName[lTeamCount]);//Set the winning team name.
							break;
						}
							
					}
					
					lRecentMatchInfo.SetMatchResult(lMatchResultObj);//Set the match result object.
					
				
				}
			}
		}
		
		catch(JSONException aJSONException) {
			Log.e("OngoingSeriesServiceProvider", "JSONException in method getOngoingSeries: " + aJSONException.toString());
			aJSONException.printStackTrace();
		}
		
		catch(Exception aException) {
			Log.e("OngoingSeriesServiceProvider", "Java Exception in method getOngoingSeries: " + aException.toString());
			aException.printStackTrace();
		}

		// The cursor advances even when parsing failed and wraps after the last match. Example:
		// with 3 matches the calls read 0, 1, 2, then 0 again.
		iCurMatchIndex++;//Increment current match index.
		
		if(lTotalMatches == iCurMatchIndex)//At the end of the current match series. Reset the current match count.
			iCurMatchIndex = 0;
			
		lSeriesMatchDetails = new SeriesMatchDetails();
		
		//Match type: 0 live, 1 recent, 2 upcoming.
		if(lMatchStatus.equals("pre")||lMatchStatus.equals("delay")){
			
			lSeriesMatchDetails.SetMatchItem(lMatchInfo);
			lSeriesMatchDetails.SetMatchType(2);
		}
		else if(lMatchStatus.equals("live")){
			
			lSeriesMatchDetails.SetMatchItem(lMatchInfo);
			lSeriesMatchDetails.SetMatchType(0);
		}
		else{
			
			lSeriesMatchDetails.SetMatchItem(lMatchInfo);
			lSeriesMatchDetails.SetMatchType(1);
		}	
		
		return lSeriesMatchDetails;
	}
}
