/*
 * Fetches a list of past cricket matches by sending a query through MakeConnection, parses the
 * JSON reply into an array of match objects, and then hands matches out one at a time as
 * RecentMatchInfo objects. A fetch method sets iIsFetchGiven, stores the listener, resets the
 * cursor and starts the request. The response observer clears the flag, calls UpdateJSONArray to
 * fill the list and count, and reports a status and count to the listener. Callers then call
 * NextRecentMatchInfo repeatedly, and each call reads the entry at iCurIndex and moves the cursor
 * forward. Only one fetch is pending at a time.
 */
package com.yahoo.cricket.serviceprovider;

import android.util.Log;

import com.yahoo.cricket.model.YahooCricketEngineModel;
import com.yahoo.cricket.modelimpl.AlbumInfo;
import com.yahoo.cricket.modelimpl.MatchInningsInfo;
import com.yahoo.cricket.modelimpl.RecentMatchInfo;
import com.yahoo.cricket.modelimpl.TeamInfo;
import com.yahoo.cricket.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentMatchesServiceProvider {
	/**
	 * Parsed match entries, set by UpdateJSONArray; stays null until a reply with a results object
	 * has been parsed.
	 */
	JSONArray iRecentMatchesList;
	MatchInningsInfo iMatchInningsInfo;
	YahooCricketEngineModel.MatchResult iMatchResult;
	int iQueryStatus;
	/**
	 * Cursor into iRecentMatchesList; reset to 0 by each new fetch and advanced by every
	 * NextRecentMatchInfo call.
	 */
	int iCurIndex;
	int iMatchID;
	int iInningID;
	/**
	 * Number of parsed matches: -1 when the reply has no results object, and 0 when parsing
	 * throws.
	 */
	int iRecentMatchesListCount;
	/**
	 * True while a fetch is pending; it blocks overlapping fetches and makes the observers drop
	 * callbacks that arrive after CancelFetch.
	 */
	boolean iIsFetchGiven;
	RecentMatchesServiceListener iListener;
	public RecentMatchesServiceProvider()
	{
		iIsFetchGiven = false;
		iCurIndex = 0;
		iRecentMatchesListCount = 0;
	}
	
	
	public void FetchRecentFiveMatchesInfo(RecentMatchesServiceListener aRecentMatchesServiceListener)
	{
		MResponseHandlerObserver lObserver = new MResponseHandlerObserver() {
			public void sendResponse(String statusCode, String responseString) {
				// Only the first callback after a fetch is handled; clearing the flag first drops
				// any later callback and lets a new fetch start.
				if (iIsFetchGiven == true) {
					iIsFetchGiven = false;
					if((responseString != null) && !responseString.equals("")	){
						UpdateJSONArray(responseString);
						if(iListener != null)
						{
							// Status 200 is sent even when the count is -1 (no results) or 0
							// (parse failure), so listeners must check the count.
							iListener.RecentMatchesQueryResponseAvailable(200,iRecentMatchesListCount);
						}
					}
					else
					{
						// In this fetch an empty reply is reported as success with zero matches.
						iListener.RecentMatchesQueryResponseAvailable(200,0);
					}
				}
			}

			public void sendResponse(String statusCode, byte[] responseBytes) {}
			
			public void sendResponseErrorCode(String statusCode){
				if (iIsFetchGiven == true) {
				iIsFetchGiven = false;
				iListener.RecentMatchesQueryResponseAvailable(-1,0);
				}
			}
		};
		
		
		// A call made while a fetch is pending does nothing, and the earlier listener is kept.
		if(iIsFetchGiven == false)
		{
			iIsFetchGiven = true;
			iListener = aRecentMatchesServiceListener;
			iCurIndex = 0;
			
			String lQueryURI = "select * from partner.cricket.past_matches"; 
			iMakeConnection =	new MakeConnection(lQueryURI, lObserver);
			iMakeConnection.getResponse();
		}
	}

	/**
	 * Same flow as FetchRecentFiveMatchesInfo, but limited to matches that start between the two
	 * dates, and an empty reply is reported as status -1.
	 */
	public void FetchRecentMatchesInfo(Date aFromDate, Date aToDate,RecentMatchesServiceListener aRecentMatchesServiceListener)
	{
		MResponseHandlerObserver lObserver = new MResponseHandlerObserver() {
			public void sendResponse(String statusCode, String responseString) {
				if (iIsFetchGiven == true) {
					iIsFetchGiven = false;
					if((responseString != null) && !responseString.equals("")	){
						UpdateJSONArray(responseString);
						if(iListener != null)
						{
							iListener.RecentMatchesQueryResponseAvailable(200,iRecentMatchesListCount);
						}
					}
					else
					{
						iListener.RecentMatchesQueryResponseAvailable(-1,0);
					}
				}
			}

			public void sendResponse(String statusCode, byte[] responseBytes) {}
			
			public void sendResponseErrorCode(String statusCode){
				if (iIsFetchGiven == true) {
				iIsFetchGiven = false;
				iListener.RecentMatchesQueryResponseAvailable(-1,0);
				}
				
			}
		};
		
		if(iIsFetchGiven == false)
		{
			iIsFetchGiven = true;
			iListener = aRecentMatchesServiceListener;
			iCurIndex = 0;
			
			String lQueryURI;
			// Both bounds are formatted by Utils.GetTimeInGMT and then inserted into the query as
			// quoted strings, after a (0,200) range clause.
			String lMinDate = Utils.GetTimeInGMT(aFromDate);
			String lMaxDate = Utils.GetTimeInGMT(aToDate);
			lQueryURI = "select * from partner.cricket.past_matches (0,200) where " +
			"min_date_match_start=\"" + lMinDate  + "\"" +
			" and max_date_match_start=\"" + lMaxDate + "\""; 	
			iMakeConnection =	new MakeConnection(lQueryURI, lObserver);
			iMakeConnection.getResponse();
		}
	}

	/**
	 * Expects a reply of the form query -> results -> Match and leaves the list and count in
	 * fields for NextRecentMatchInfo.
	 */
	public void UpdateJSONArray(String aJsonResponse){
		int lRecentMatchesCount = 0;
		try{
			if(!"".equals(aJsonResponse))
			{
				JSONObject lRecentMatchesJSONObject = new JSONObject(aJsonResponse);				
				JSONObject lMatchesPastObject = lRecentMatchesJSONObject.getJSONObject("query");
				// These getString calls only require that the keys exist; if one is missing, the
				// method throws, and the count ends at 0.
				lMatchesPastObject.getString("count");
				lMatchesPastObject.getString("created");
				lMatchesPastObject.getString("lang");
				JSONObject lResult = lMatchesPastObject.optJSONObject("results");
				// The early return skips the final assignment, so the count stays -1 and the list
				// keeps whatever it held before.
				if (lMatchesPastObject.optJSONObject("results") == null)
				{
					iRecentMatchesListCount = -1;
					return;
				}
				iRecentMatchesList = lResult.optJSONArray("Match");
				// A single match arrives as an object rather than an array, so it is wrapped in a
				// one-element array and callers can always index it.
				if(iRecentMatchesList == null)
				{
					iRecentMatchesList = new JSONArray();
					iRecentMatchesList.put(0, lResult.getJSONObject("Match"));
				}
				lRecentMatchesCount = iRecentMatchesList.length();
			}
			
		}catch (JSONException lJSONException) {
			Log.e("ERROR","JSONException in method getMatchesPast: "+ lJSONException.toString());
			lJSONException.printStackTrace();
		}catch(Exception lException) {
			Log.e("ERROR","Java Exception in method getMatchesPast: "+ lException.toString());
			lException.printStackTrace();
		}
		// If any exception was caught, lRecentMatchesCount is still 0, even if iRecentMatchesList
		// was already replaced.
		iRecentMatchesListCount = lRecentMatchesCount;
	}
	
	/**
	 * Builds a RecentMatchInfo from the entry at iCurIndex, with no bound check. An index past the
	 * end makes getJSONObject throw; the exception is caught and a blank object is returned.
	 */
	public RecentMatchInfo NextRecentMatchInfo()
	{
		if(iRecentMatchesList == null)
		{
			return null;
		}
	    YahooCricketEngineModel.MatchResult lMatchResultObj;
		RecentMatchInfo lRecentMatchInfo = new RecentMatchInfo();
		try{
			// Holds the id and name of up to two teams, so the winner's id can be mapped to a name
			// below. A third team throws, and the generic catch leaves the object partly filled.
			String[][] lTeamIdName = new String[2][2];
			lRecentMatchInfo.SetMatchId(iRecentMatchesList.getJSONObject(iCurIndex).getInt("matchid"));
			String lMatchType = iRecentMatchesList.getJSONObject(iCurIndex).getString("mtype");
			
			YahooCricketEngineModel.EMatchFormat lEMatchFormat = new YahooCricketEngineModel.EMatchFormat();
			// The match type maps to a format code: odi is 0, test is 1 and t20 is 2. Any other
			// type leaves EMatchFormat at its default.
			if(lMatchType.equals("odi")){
				lEMatchFormat.SetFormat(0);			
			}else if(lMatchType.equals("test")){
				lEMatchFormat.SetFormat(1);		
			}else if(lMatchType.equals("t20")){
				lEMatchFormat.SetFormat(2);		
			}
			lRecentMatchInfo.SetFormat(lEMatchFormat);
			// Like the other bare getString calls, this only demands that the key exists; if it is
			// missing, parsing stops here.
			iRecentMatchesList.getJSONObject(iCurIndex).getString("stage");
			lRecentMatchInfo.UpdateStatus(iRecentMatchesList.getJSONObject(iCurIndex).getString("status"));
			
			lRecentMatchInfo.SetMatchNumber(iRecentMatchesList.getJSONObject(iCurIndex).getString("MatchNo"));
			
			JSONObject lVenue = iRecentMatchesList.getJSONObject(iCurIndex).getJSONObject("Venue");
			lVenue.getString("venueid");
			lRecentMatchInfo.SetLocation(lVenue.getString("content"));
			lRecentMatchInfo.SetDate(Utils.convertToDate(iRecentMatchesList.getJSONObject(iCurIndex).getString("StartDate")));
			lRecentMatchInfo.SetStartDate(Utils.convertToDate(iRecentMatchesList.getJSONObject(iCurIndex).getString("StartDate")));
			lRecentMatchInfo.SetEndDate(Utils.convertToDate(iRecentMatchesList.getJSONObject(iCurIndex).getString("EndDate")));
			
			iRecentMatchesList.getJSONObject(iCurIndex).getString("MatchTimeSpan");
			
			// Team may be an array, a single object or absent; it is normalised to an array with
			// zero, one or two entries.
			JSONArray lMatchTeams = iRecentMatchesList.getJSONObject(iCurIndex).optJSONArray("Team");
			if(lMatchTeams == null)
			{
				lMatchTeams = new JSONArray();
				JSONObject lObj = iRecentMatchesList.getJSONObject(iCurIndex).optJSONObject("Team");
				if(lObj != null)
				{
				lMatchTeams.put(lObj);
				}
			}
			for(int lTeamCount = 0 ; lTeamCount < lMatchTeams.length(); lTeamCount++){		
				TeamInfo lBasicTeamInfo = new TeamInfo();
				lTeamIdName[lTeamCount][0] = lMatchTeams.getJSONObject(lTeamCount).getString("teamid");
				lTeamIdName[lTeamCount][1] = lMatchTeams.getJSONObject(lTeamCount).optString("Team");
				
				lBasicTeamInfo.SetTeamId(lMatchTeams.getJSONObject(lTeamCount).getString("teamid"));
				lBasicTeamInfo.SetTeamName(lMatchTeams.getJSONObject(lTeamCount).optString("Team"));
				// The first team listed becomes team 1, and the second becomes team 2.
				if(lTeamCount == 0)
				{
					lRecentMatchInfo.SetTeam1Info(lBasicTeamInfo);
				}
				else
				{
					lRecentMatchInfo.SetTeam2Info(lBasicTeamInfo);
				}
				lMatchTeams.getJSONObject(lTeamCount).getString("role");
			}
			JSONObject lMatchResult = iRecentMatchesList.getJSONObject(iCurIndex).optJSONObject("Result");
			if(lMatchResult != null)
			{
				lMatchResultObj = new YahooCricketEngineModel.MatchResult();
				YahooCricketEngineModel.MatchResult.EMatchResult lEMatchResult = new YahooCricketEngineModel.MatchResult.EMatchResult();
				lMatchResultObj.SetByHowManyRuns(lMatchResult.optString("by"));
				String lHow = lMatchResult.optString("how");
				// optString returns an empty string, not null, for a missing key, so this branch
				// always runs. For example, a missing how gives type 4, and "wickets" gives type
				// 1.
				if(lHow != null)
				{
					if((lHow.equals("innings") == true) || (lHow.equals("runs") == true) || (lHow.equals("wickets") == true))
					{
						lEMatchResult.SetResultType(1);
					}else if(lHow.equals("drawn") == true)
					{
						lEMatchResult.SetResultType(2);
					}else if(lHow.equals("tied") == true)
					{
						lEMatchResult.SetResultType(3);		
					}else{
						lEMatchResult.SetResultType(4);		
					}
					lMatchResultObj.SetMatchResult(lEMatchResult);
					lMatchResultObj.SetHow(lHow);
				}
				// An empty or "no" value gives false, and any other value, such as "yes", gives
				// true.
				String lIsdl = lMatchResult.optString("isdl");
				int lDuckworthLoiusLength = lIsdl.length();
				if(lDuckworthLoiusLength != 0)
				{
					if((lIsdl != null) && (lIsdl.equals("no") == false))
					{
						lMatchResultObj.SetIsDL(true);
					}
					else
					{
						lMatchResultObj.SetIsDL(false);
					}
				}
				else
				{
					lMatchResultObj.SetIsDL(false);
				}
				// Super-over flag, decided by the same rule as isdl.
				String lIsso = lMatchResult.optString("isso");
				int lSuperOverLength = lIsso.length();
				if(lSuperOverLength != 0)
				{
					if((lIsso != null) && (lIsso.equals("no") == false))
					{
						lMatchResultObj.SetIsSO(true);
					}
					else
					{
						lMatchResultObj.SetIsSO(false);
					}
				}
				else
				{
					lMatchResultObj.SetIsSO(false);
				}
				// Result.Team must be an array here; a single object or a missing key throws, and
				// the match result is never attached.
				JSONArray lMatchResultTeam = lMatchResult.getJSONArray("Team");
				String lWinningTeamID = "";
				for(int lTeamCount = 0 ; lTeamCount < lMatchResultTeam.length() ; lTeamCount++)
				{			
					// The winner is the entry whose matchwon is "yes". If several match, the last
					// one wins; if none does, lWinningTeamID stays empty and no name is set.
					if(lMatchResultTeam.getJSONObject(lTeamCount).get("matchwon").equals("yes")){
						lMatchResultObj.SetWonTeamId(lMatchResultTeam.getJSONObject(lTeamCount).getString("id"));
						lWinningTeamID = lMatchResultTeam.getJSONObject(lTeamCount).getString("id");
					}
				}
				// Looks up the winner's id among the teams read earlier. For example, a winner id
				// equal to lTeamIdName[1][0] sets the name from lTeamIdName[1][1].
				for(int lTeamCount = 0; lTeamCount < lMatchTeams.length(); lTeamCount++)
				{
					if(lTeamIdName[lTeamCount][0].equals(lWinningTeamID))
					{
					  lMatchResultObj.SetWonTeamName(lTeamIdName[lTeamCount][1]);
					  lMatchResultObj.SetWonTeamId(lWinningTeamID);
					}
				}

				// Result.Date is required; if it is missing, the throw skips SetMatchResult, so
				// the filled result is lost.
				lMatchResultObj.SetDate(Utils.convertToDate(lMatchResult.getString("Date")));
				lRecentMatchInfo.SetMatchResult(lMatchResultObj);
			}
			else
			{
				lRecentMatchInfo.SetMatchResult(null);
			}

		}catch (JSONException lJSONException) {
			Log.e("ERROR","JSONException in method getMatchesPast: "+ lJSONException.toString());
			lJSONException.printStackTrace();
		}catch(Exception lException) {
			Log.e("ERROR","Java Exception in method getMatchesPast: "+ lException.toString());
			lException.printStackTrace();
		}
		// The cursor advances even after a parse failure, so the next call moves on to the next
		// entry.
		iCurIndex++;
		return lRecentMatchInfo;		
	}
	
	
	
	
	/**
	 * aStatus is 200 or -1; aLength is the match count from UpdateJSONArray, which can be -1 or 0.
	 */
	public interface RecentMatchesServiceListener
	{
		public void RecentMatchesQueryResponseAvailable(int aStatus,int aLength);
	};
	
	public interface RecentMatchInningsServiceListener
	{
		public void RecentMatchInningsQueryResponseAvailable(int aStatus,int aInningsCount,int aInningsIndex, MatchInningsInfo iMatchInningsInfo,YahooCricketEngineModel.MatchResult aMatchResultObj,AlbumInfo aMethodOfInfo);
	}
	
	MakeConnection iMakeConnection;
	/**
	 * Formats in SimpleDateFormat's default time zone and keeps the first 14 characters, which
	 * drops the milliseconds and the zone and leaves the year through the seconds as digits.
	 */
	String DateToString(Date aDate)
	{
	     SimpleDateFormat lFormat = new SimpleDateFormat("yyyyMMddHHmmss.SSSZ");
	     String lDateStr = lFormat.format(aDate);
	     String lDate = lDateStr.substring(0,14);
	     return lDate;
	}
	
	/**
	 * Clearing the flag makes the observers drop a pending reply, and it lets a new fetch start at
	 * once.
	 */
	public void CancelFetch() {
		iIsFetchGiven = false;
		if (iMakeConnection != null) {
			iMakeConnection.CancelFetch();
		}
	}
}
