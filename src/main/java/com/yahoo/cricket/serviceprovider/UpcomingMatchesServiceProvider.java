/*
 * Requests the matches that start between two dates and passes their count to a listener, which
 * then reads each match with NextUpcomingMatchInfo. iIsFetchGiven allows only one request at a
 * time: FetchUpcomingMatchesInfo sets it, and the first callback or CancelFetch clears it. Any
 * callback that arrives after the flag is cleared is ignored. UpdateJSONArray stores the parsed
 * matches in iUpcomingMatchesList, and iCurIndex walks through them from 0.
 */
package com.yahoo.cricket.serviceprovider;

import android.util.Log;

import com.yahoo.cricket.model.YahooCricketEngineModel;
import com.yahoo.cricket.modelimpl.TeamInfo;
import com.yahoo.cricket.modelimpl.UpcomingMatchInfo;
import com.yahoo.cricket.utils.Utils;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpcomingMatchesServiceProvider {	
	public static interface UpcomingMatchesServiceListener	{
		public void UpcomingMatchesQueryResponseAvailable(int aStatus, int aCount);
	}
	

	MakeConnection iMakeConnection;
	JSONArray		iUpcomingMatchesList;
	int 		iCurIndex;
	UpcomingMatchesServiceListener	iListener;
	String		iJsonData;
	String		iError;
	boolean 	iIsFetchGiven = false;
	int			iQueryStatus;
	int			iUpcomingMatchesListCount = 0;
		
	public void FetchUpcomingMatchesInfo(Date aFromDate, Date aToDate, UpcomingMatchesServiceListener aListener)	{

		// While a request is outstanding, further calls return at once, and their listener is
		// never stored or notified.
		if (iIsFetchGiven)	{
			return;
		}

		iIsFetchGiven=true;
		iCurIndex=0;
		iListener = aListener;
		MResponseHandlerObserver aObserver = new MResponseHandlerObserver(){
			
			@Override
			public void sendResponse(String aResponseStatus, String aResponseBody) {
								
				// The flag check drops callbacks that arrive after CancelFetch and lets only the
				// first callback of a request reach the listener.
				if(iIsFetchGiven==true)	{
					iIsFetchGiven=false;
					// A null or empty body is reported as status -1 with count 0 instead of being
					// parsed.
					if(aResponseBody!=null && !aResponseBody.equals("")){					
						UpdateJSONArray(aResponseBody);
						if (iListener!=null)	{							
							iListener.UpcomingMatchesQueryResponseAvailable(HttpURLConnection.HTTP_OK,iUpcomingMatchesListCount);
						}
					}
					else{
						iListener.UpcomingMatchesQueryResponseAvailable(-1,0);
					}
				}
			}

			
			@Override
			public void sendResponse(String aResponseStatus, byte[] aImageBytes) {
				
			}

			@Override
			public void sendResponseErrorCode(String aResponseStatus) {
				if(iIsFetchGiven==true)	{
					iIsFetchGiven=false;
					iListener.UpcomingMatchesQueryResponseAvailable(-1,0);
				}
			}
		};
		
		// Both bounds are converted by Utils.GetTimeInGMT and embedded in double quotes as the
		// minimum and maximum match start dates.
		String lMinDate = Utils.GetTimeInGMT(aFromDate); 
		String lMaxDate = Utils.GetTimeInGMT(aToDate);
		
		String lQueryURI = "select * from partner.cricket.upcoming_matches(0,200)where min_date_match_start=\"" 
			 + lMinDate + "\" and max_date_match_start=\"" + lMaxDate + "\"";  
		
		iMakeConnection = new MakeConnection(lQueryURI, aObserver);
		iMakeConnection.getResponse();		
	}
	
		
	/**
	 * The count, created and lang fields are read with getString, so a missing field throws, and
	 * the count becomes 0. A missing "results" also gives 0 and leaves the earlier match list in
	 * place.
	 */
	public void UpdateJSONArray(String aJsonResponse)	{
		int lTempMatchesList = 0;
		try	{
			if (aJsonResponse =="")	{
				iUpcomingMatchesListCount = 0;
				return;
			}
			else	{				
				JSONObject lTempJsonObject = new JSONObject(aJsonResponse);
				JSONObject query = lTempJsonObject.getJSONObject("query");
				String lResultcount =query.getString("count");
				String lDate = query.getString("created");
				String lLang = query.getString("lang");
				
				JSONObject lResult = query.optJSONObject("results");
				
				if(lResult == null){
					iUpcomingMatchesListCount = 0;
					return;
				}
				
				iUpcomingMatchesList = new JSONArray();
				iUpcomingMatchesList = lResult.optJSONArray("Match");
				// A single match comes as an object instead of an array
				if(iUpcomingMatchesList == null)
				{
					iUpcomingMatchesList = new JSONArray();
					iUpcomingMatchesList.put(0, lResult.getJSONObject("Match"));
				}

				// Covers both reply shapes: a one-match reply gives a list of length 1, and an
				// array reply gives its own length.
				lTempMatchesList = iUpcomingMatchesList.length();				
			}
		} catch(JSONException lJSONException){
				Log.e("UpcomingMatchesServiceProvider", "JSONException in method getMatchesPast: " + lJSONException.toString());
				lJSONException.printStackTrace();
				lTempMatchesList = 0;
			}	
		catch(Exception aException){
				Log.e("UpcomingMatchesServiceProvider", "Java Exception in method getMatchesPast: " + aException.toString());
				aException.printStackTrace();
				lTempMatchesList = 0;
			}
		iUpcomingMatchesListCount = lTempMatchesList;

	}
		
	
	/**
	 * Fields are filled in order. If a required field is missing, the catch blocks only log, so
	 * the caller gets a partly filled object rather than null. The cursor always advances and is
	 * reset only by the next fetch.
	 */
	public UpcomingMatchInfo NextUpcomingMatchInfo()	{
		UpcomingMatchInfo lUpcomingMatchInfo = null;
		
		try	{
			lUpcomingMatchInfo = new UpcomingMatchInfo();
			
			String lGroup="";
			lGroup = iUpcomingMatchesList.getJSONObject(iCurIndex).getString("group");
			
			String lMatchType = iUpcomingMatchesList.getJSONObject(iCurIndex).getString("mtype");
			
			YahooCricketEngineModel.EMatchFormat lEMatchFormat = new YahooCricketEngineModel.EMatchFormat();
			// Any mtype other than "odi", "test" or "t20" leaves the format at EMatchFormat's
			// default.
			if(lMatchType.equals("odi"))
				lEMatchFormat.SetFormat(0); // one day
			else if(lMatchType.equals("test"))
				lEMatchFormat.SetFormat(1); // test
			else if(lMatchType.equals("t20"))
				lEMatchFormat.SetFormat(2); // twenty20
			
			lUpcomingMatchInfo.SetFormat(lEMatchFormat);
			
			lMatchType = iUpcomingMatchesList.getJSONObject(iCurIndex).getString("mtype");
			
			String lStage = iUpcomingMatchesList.getJSONObject(iCurIndex).getString("stage");
			
			String lStatus = iUpcomingMatchesList.getJSONObject(iCurIndex).getString("status");		
			
			String lMatchNo = iUpcomingMatchesList.getJSONObject(iCurIndex).getString("MatchNo");
			lUpcomingMatchInfo.SetMatchNumber(lMatchNo);
			
			JSONObject  lVenue = iUpcomingMatchesList.getJSONObject(iCurIndex).getJSONObject("Venue");
			
			String lVenueId = lVenue.getString("venueid");
			String lVenueName = lVenue.getString("content");
			lUpcomingMatchInfo.SetLocation(lVenueName);
			
			String lStartDate = iUpcomingMatchesList.getJSONObject(iCurIndex).getString("StartDate");
			Date dateRepresentation = Utils.convertToDate(lStartDate);
			lUpcomingMatchInfo.SetDate(dateRepresentation);
			
			String lEndDate = iUpcomingMatchesList.getJSONObject(iCurIndex).getString("EndDate");
			String lTime = iUpcomingMatchesList.getJSONObject(iCurIndex).getString("MatchTimeSpan");
			
			JSONArray lMatchTeams = iUpcomingMatchesList.getJSONObject(iCurIndex).getJSONArray("Team");
			
			// Entry 0 becomes team 1 and every later entry overwrites team 2. For example, with
			// three entries the third one ends up as team 2.
			for(int lTeamCount=0; lTeamCount < lMatchTeams.length(); lTeamCount++){
				TeamInfo lBasicTeamInfo1 = new TeamInfo();
				TeamInfo lBasicTeamInfo2 = new TeamInfo();
				if(lTeamCount == 0){
					lBasicTeamInfo1.SetTeamName(lMatchTeams.getJSONObject(lTeamCount).getString("Team"));
					lBasicTeamInfo1.SetTeamId(lMatchTeams.getJSONObject(lTeamCount).getString("teamid"));			
					lUpcomingMatchInfo.SetTeam1Info(lBasicTeamInfo1);
				}
				else{
					lBasicTeamInfo2.SetTeamName(lMatchTeams.getJSONObject(lTeamCount).getString("Team"));
					lBasicTeamInfo2.SetTeamId(lMatchTeams.getJSONObject(lTeamCount).getString("teamid"));			
					lUpcomingMatchInfo.SetTeam2Info(lBasicTeamInfo2);
				}
			}
	
		}	catch(JSONException lJSONException){
				Log.e("UpcomingMatchesServiceProvider", "JSONException in method getUpcomingMatches: " + lJSONException.toString());
				lJSONException.printStackTrace();
			}	
		catch(Exception lException){
				Log.e("UpcomingMatchesServiceProvider", "Java Exception in method getUpcomingMatches: " + lException.toString());
				lException.printStackTrace();
			}
		
		iCurIndex ++;
		return lUpcomingMatchInfo;
	}
	
	/**
	 * Formats the date in GMT and keeps the first 14 characters: the digits from year through
	 * seconds, without the ".SSS" milliseconds or the zone.
	 */
	String DateToString (Date aDate)	{
		
		SimpleDateFormat lFormat = new SimpleDateFormat("yyyyMMddHHmmss.SSSZ");
		lFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return lFormat.format(aDate).substring(0, 14);
	}
	
	/**
	 * Clearing the flag makes the current observer ignore late callbacks and lets the next
	 * FetchUpcomingMatchesInfo call start a new request.
	 */
	public void CancelFetch() {
		iMakeConnection.CancelFetch();
		iIsFetchGiven = false;
	}
}
