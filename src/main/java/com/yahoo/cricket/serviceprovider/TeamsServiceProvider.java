/*
 * Builds query strings for team lists, team names, a single team and a team's players, sends each
 * through MakeConnection, and turns the JSON reply into counts and model objects. A successful
 * reply is parsed from "query" → "results" into a JSONArray held in a field, and the caller is
 * told only how many items it holds. The caller then pulls that many items one at a time with the
 * matching Next* method, which reads the stored array at a cursor field, advances the cursor and
 * drops the array after the last item. The array and cursor stay set between calls, so each fetch
 * must finish before the caller starts its Next* calls.
 */
package com.yahoo.cricket.serviceprovider;

import android.util.Log;

import com.yahoo.cricket.modelimpl.PlayerProfile;
import com.yahoo.cricket.modelimpl.TeamInfo;
import com.yahoo.cricket.modelimpl.TeamNameInfo;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamsServiceProvider {
	int		iQueryStatus;
	/**
	 * aQueryStatus is HTTP_OK whenever a response body arrives, even when parsing found nothing,
	 * and -1 on an error callback, where aCount is always 0.
	 */
	public static interface NextBlockAvailableListener	{
		public void OnNextBlockAvailable(int aQueryStatus, int aCount);
	}
	public static interface TeamInfoAvailableListener	{
		public void OnTeamInfoAvailable(int aQueryStatus, String aTeamType, int aTeamId, TeamInfo aTeamInfo);
	}
	public static interface PlayerProfileAvailableListener{
		public void OnPlayerProfileAvailable(int aQueryStatus, int aPersonId, PlayerProfile aPlayerProfile);

	}
	
	/**
	 * Each array is replaced only by a successful parse and is set to null by its Next* method
	 * once the last item has been returned.
	 */
	JSONArray	iTeamNamesList;
	JSONArray	iTeamsList;
	JSONArray	iPlayerProfileArray;
	
	/**
	 * Set from the parse result and compared with the cursor to find the last team or player; team
	 * names use the array length instead.
	 */
	int		iTeamsListCount;
	int		iPlayerListCount;
	int		iCurTeamNameIndex = 0;
	int		iCurTeamIndex = 0;
	int 	iCurPlayerIndex;
	boolean 	iIsNoFetchDone = true;

	public void FetchNextBlockOfTeams(final String aTeamType, int aOffset, int aCount, final NextBlockAvailableListener aNextBlockAvailableListener)	{
		// Resets the cursor so the first NextTeamInfo call after this fetch reads index 0.
		iCurTeamIndex = 0;
		
		MResponseHandlerObserver aObserver = new MResponseHandlerObserver(){

			@Override
			public void sendResponse(String aResponseStatus, String aResponseBody) {
				// The parsed count is stored so NextTeamInfo knows when to clear iTeamsList, and
				// the same count is passed to the listener.
				iTeamsListCount = ParseTeams(aResponseBody);
				aNextBlockAvailableListener.OnNextBlockAvailable(HttpURLConnection.HTTP_OK,iTeamsListCount);
				
			}

			@Override
			public void sendResponse(String aResponseStatus, byte[] aImageBytes) {
				
			}

			@Override
			public void sendResponseErrorCode(String aResponseStatus) {
				aNextBlockAvailableListener.OnNextBlockAvailable(-1,0);
				
			}
			
		};
		
		String lQueryURI = null; 
		if(aCount>0){			
			// aOffset and aCount go into the query's parenthesised range, and aTeamType is placed
			// inside double quotes.
			lQueryURI = "select * from partner.cricket.teams (" + aOffset + "," + aCount +") where team_type=\"" + aTeamType + "\"";			
		}
		MakeConnection lMakeConnection = new MakeConnection(lQueryURI, aObserver);
		lMakeConnection.getResponse();
	}
	
	public void FetchNextBlockOfTeamNames(int aOffset, int aCount, final NextBlockAvailableListener aNextBlockAvailableListener)	{
		// Resets the name cursor; NextTeamNameInfo never resets it on its own, so each new run of
		// names depends on this call.
		iCurTeamNameIndex = 0;
		
		MResponseHandlerObserver aObserver = new MResponseHandlerObserver(){

			@Override
			public void sendResponse(String aResponseStatus, String aResponseBody) {
				
				int lTeamsNamesListCount =0;
				lTeamsNamesListCount = ParseTeamNames(aResponseBody);
				aNextBlockAvailableListener.OnNextBlockAvailable(HttpURLConnection.HTTP_OK,lTeamsNamesListCount);
			}

			@Override
			public void sendResponse(String aResponseStatus, byte[] aImageBytes) {
				
			}

			@Override
			public void sendResponseErrorCode(String aResponseStatus) {
				aNextBlockAvailableListener.OnNextBlockAvailable(-1,0);
				
			}
			
		};
		
		// aCount only decides whether a request is sent at all; when it is 0 or less, no request
		// is made and the listener is never called.
		if(aCount>0){
			String lQueryURI = "select TeamId.content, TeamName, ShortName from partner.cricket.teams (0, 225) where team_type in ('InternationalODIMens','IPL','*')";								
			MakeConnection lMakeConnection = new MakeConnection(lQueryURI, aObserver);
			lMakeConnection.getResponse();
		}
		
	}

	public void FetchTeamInfo(final String aTeamType, final int aTeamID, final TeamInfoAvailableListener aTeamInfoAvailableListener)	{
		
		MResponseHandlerObserver aObserver = new MResponseHandlerObserver(){

			@Override
			public void sendResponse(String aResponseStatus, String aResponseBody) {
				TeamInfo lTeamInfo = null;
				
				aTeamInfoAvailableListener.OnTeamInfoAvailable(HttpURLConnection.HTTP_OK, aTeamType, aTeamID, lTeamInfo);
			}

			@Override
			public void sendResponse(String aResponseStatus, byte[] aImageBytes) {
				
			}

			@Override
			public void sendResponseErrorCode(String aResponseStatus) {
				aTeamInfoAvailableListener.OnTeamInfoAvailable(-1,aTeamType, aTeamID, null);
			}
			
		};
		
		String lQueryURI = "select * from partner.cricket.teams where team_id=" + aTeamID + " and team_type=\"" + aTeamType + "\"";
		
		MakeConnection lMakeConnection = new MakeConnection(lQueryURI, aObserver );
		lMakeConnection.getResponse();
	}

	/**
	 * aTeamId is placed unquoted inside a nested query that first selects person ids from the team
	 * profile and then fetches those players' names and thumbnails.
	 */
	public void FetchPlayersInTeamWithUrl (String aTeamId, final NextBlockAvailableListener aNextBlockAvailableListener) {
		
		MResponseHandlerObserver aObserver = new MResponseHandlerObserver(){
			
			
			
			@Override
			public void sendResponse(String aResponseStatus, String aResponseBody) {
				
				// Stores the count so NextPlayerProfileInTeam knows when to wrap its cursor and
				// clear iPlayerProfileArray.
				iPlayerListCount = ParsePlayersMultiResponse(aResponseBody);
				aNextBlockAvailableListener.OnNextBlockAvailable(HttpURLConnection.HTTP_OK,iPlayerListCount);
			}
			
			@Override
			public void sendResponse(String aResponseStatus, byte[] aImageBytes) {
				
			}
			
			@Override
			public void sendResponseErrorCode(String aResponseStatus) {
				aNextBlockAvailableListener.OnNextBlockAvailable(-1,0);
			}
		};
		String lQueryURI = "select personid, PersonalDetails.PlayerThumbImgName, PersonalDetails.FirstName, PersonalDetails.LastName from partner.cricket.players where player_id in (select  Players.Player.personid from partner.cricket.team.profile where team_id ="+ aTeamId +")";
		
		MakeConnection lMakeConnection = new MakeConnection(lQueryURI, aObserver,36000);
		lMakeConnection.getResponse();
	}

	
	/**
	 * Returns 0 whenever parsing fails, because both catch blocks only log. "Team" must be an
	 * array; if it is missing or a single object, getJSONArray throws and the method returns 0.
	 */
	private int ParseTeams(String aJsonResponse)	{
		int teamsCount = 0;
		try	{
			if (aJsonResponse =="")	{
				//Return 0
			}	
			else	{
					JSONObject jsonObj = new JSONObject(aJsonResponse);
					JSONObject lQueryObj = jsonObj.getJSONObject("query");
					JSONObject lResultObj = lQueryObj.getJSONObject("results");
					iTeamsList = lResultObj.getJSONArray("Team");
					teamsCount = iTeamsList.length();
				}
		}	catch(JSONException lJSONException){
			Log.e("TeamsServiceProvider", "JSONException in method getTeams: " + lJSONException.toString());
			lJSONException.printStackTrace();
		}	
		catch(Exception lException){
			Log.e("TeamsServiceProvider", "Java Exception in method getTeams: " + lException.toString());
			lException.printStackTrace();
		}
		return teamsCount;
		
	}

	private int ParseTeamNames(String aJsonResponse){
		
		int teamNamesCount = 0;
		try	{
			if (aJsonResponse =="")	{
				//Return 0
			}	
			else	{
				JSONObject jsonObj = new JSONObject(aJsonResponse);
				JSONObject lQueryObj = jsonObj.getJSONObject("query");
				JSONObject lResultObj =lQueryObj.getJSONObject("results");
				// optJSONArray returns null if "Team" is missing or is not an array. The length()
				// call then throws, and the generic catch makes the count 0.
				iTeamNamesList = lResultObj.optJSONArray("Team");
				teamNamesCount = iTeamNamesList.length();
			}
		}	catch(JSONException lJSONException){
			Log.e("TeamsServiceProvider", "JSONException in method getTeams: " + lJSONException.toString());
			lJSONException.printStackTrace();
		}	
		catch(Exception lException){
			Log.e("TeamsServiceProvider", "Java Exception in method getTeams: " + lException.toString());
			lException.printStackTrace();
		}
		return teamNamesCount;
	}
	/**
	 * Precondition: a names fetch has reported a count, and this is called no more than that many
	 * times. On a parse failure it returns null but still advances the cursor, so later entries
	 * keep their positions.
	 */
	public TeamNameInfo NextTeamNameInfo()
	{
		TeamNameInfo lTeamNameInfo = null;
		
		try	{			
			lTeamNameInfo = new TeamNameInfo();
			JSONObject lTeamIdObject = iTeamNamesList.getJSONObject(iCurTeamNameIndex).optJSONObject("TeamId");
			String lTeamId;
			// TeamId may be a plain value or an object with a "content" field
			if ( lTeamIdObject == null)
			{
				lTeamId = iTeamNamesList.getJSONObject(iCurTeamNameIndex).optString("TeamId");
			}
			else
			{
				lTeamId = lTeamIdObject.optString("content");				
			}
			
			lTeamNameInfo.SetTeamId(lTeamId);
			lTeamNameInfo.SetTeamName(iTeamNamesList.getJSONObject(iCurTeamNameIndex).optString("TeamName"));
			
			lTeamNameInfo.SetTeamShortName(iTeamNamesList.getJSONObject(iCurTeamNameIndex).optString("ShortName"));
		}	
		catch(Exception lException){
			Log.e("ERROR", "Java Exception in method NextTeamNameInfo: " + lException.toString());
			lException.printStackTrace();
			lTeamNameInfo = null;
		}
		
		// For example, with 3 names the third call moves the index to 3, which equals the length,
		// so the list is released.
		iCurTeamNameIndex++;
		/*Clear the iTeamNames when you return the last team info*/
		if(iTeamNamesList.length() == iCurTeamNameIndex){
			iTeamNamesList = null;
		}
			
		return lTeamNameInfo;
		
	}
	
	/**
	 * Builds one TeamInfo from the current entry, or returns null if any required field is
	 * missing, such as a TeamId object or a captain's or coach's personid. The cursor advances in
	 * both cases.
	 */
	public TeamInfo NextTeamInfo()	{
		TeamInfo lBasicTeamInfo = null;
		
		try	{
			lBasicTeamInfo = null;
			lBasicTeamInfo = new TeamInfo();						
			
			// Unlike the names path, TeamId must be an object with a "content" field here; a plain
			// value throws, and the whole TeamInfo becomes null.
			lBasicTeamInfo.SetTeamId(iTeamsList.getJSONObject(iCurTeamIndex).getJSONObject("TeamId").optString("content"));
			lBasicTeamInfo.SetTeamName(iTeamsList.getJSONObject(iCurTeamIndex).optString("TeamName"));
			lBasicTeamInfo.SetTeamShortName(iTeamsList.getJSONObject(iCurTeamIndex).optString("ShortName"));
			lBasicTeamInfo.SetTeamType(iTeamsList.getJSONObject(iCurTeamIndex).optString("TeamType"));
			
			lBasicTeamInfo.SetLogoUrl(iTeamsList.getJSONObject(iCurTeamIndex).optString("TeamLogoPath"));
			lBasicTeamInfo.SetFlagUrl(iTeamsList.getJSONObject(iCurTeamIndex).optString("TeamFlagPath"));

			JSONObject lTempObject;
			
			// Only the "Test" and "ODI" match types are stored. If the array holds two entries of
			// the same type, the later one wins.
			JSONArray lTempArray = iTeamsList.getJSONObject(iCurTeamIndex).optJSONArray("Ranking");
			if (lTempArray != null)
			{// Ranking may be an array or a single object
				for (int lRankingCount = 0; lRankingCount < lTempArray.length(); lRankingCount++)
				{
					JSONObject lTempObject1 = iTeamsList.getJSONObject(iCurTeamIndex).getJSONArray("Ranking").getJSONObject(lRankingCount);
					String lMatchType = lTempObject1.getString("mtype");
					if (lMatchType.equals("Test"))
					{
						lBasicTeamInfo.SetTestRanking(lTempObject1.getString("content"));
					}
					else if (lMatchType.equals("ODI"))
					{
						lBasicTeamInfo.SetODIRanking(lTempObject1.getString("content"));
					}
				}
			}
			else
			{
				lTempObject = iTeamsList.getJSONObject(iCurTeamIndex).optJSONObject("Ranking");
			
				if (lTempObject != null)
				{
					String lMatchType = lTempObject.getString("mtype");
					if (lMatchType.equals("Test"))
					{
						lBasicTeamInfo.SetTestRanking(lTempObject.getString("content"));
					}
					else if (lMatchType.equals("ODI"))
					{
						lBasicTeamInfo.SetODIRanking(lTempObject.getString("content"));
					}
				}
			}
			
			lTempArray = iTeamsList.getJSONObject(iCurTeamIndex).optJSONArray("Captain");
			
			// Falls back to the first captain entry, then takes the first entry marked
			// current_captain "yes". For example, with [A: no, B: yes, C: yes], B is chosen.
			if (lTempArray != null)
			{
				lTempObject = lTempArray.getJSONObject(0); //default
				for (int lTempCount = 0; lTempCount < lTempArray.length(); lTempCount++)
				{
					JSONObject lTemp2Object = lTempArray.getJSONObject(lTempCount);
					String lCurrentCaptain = lTemp2Object.optString("current_captain");
					if (lCurrentCaptain != null && lCurrentCaptain.equals("yes"))
					{
						lTempObject = lTemp2Object;
						break;
					}
				}
			}
			else
			{
				lTempObject = iTeamsList.getJSONObject(iCurTeamIndex).optJSONObject("Captain");
			}
			
			if (lTempObject != null)
			{
				PlayerProfile lPlayerProfile = new PlayerProfile();
				lPlayerProfile.SetId(lTempObject.getString("personid"));
				lPlayerProfile.SetFirstName(lTempObject.optString("FirstName"));
				lPlayerProfile.SetLastName(lTempObject.optString("LastName"));
				lPlayerProfile.SetPersonType(1); // captain
				lBasicTeamInfo.SetCaptainProfile(lPlayerProfile);
			}
			
			lTempArray = iTeamsList.getJSONObject(iCurTeamIndex).optJSONArray("Coach");
			
			// A coach array has no selection rule, so only its first entry is used.
			if (lTempArray != null)
			{
				lTempObject = lTempArray.getJSONObject(0);
			}
			else
			{
				lTempObject = iTeamsList.getJSONObject(iCurTeamIndex).optJSONObject("Coach");
			}
			
			if (lTempObject != null)
			{
				PlayerProfile lPlayerProfile = new PlayerProfile();
				lPlayerProfile.SetId(lTempObject.getString("personid"));
				lPlayerProfile.SetFirstName(lTempObject.optString("FirstName"));
				lPlayerProfile.SetLastName(lTempObject.optString("LastName"));
				lPlayerProfile.SetPersonType(2); // coach
				lBasicTeamInfo.SetCoachProfile(lPlayerProfile);
			}
			
		}	catch(JSONException lJSONException){
			Log.e("TeamsServiceProvider", "JSONException in method getTeams: " + lJSONException.toString());
			lJSONException.printStackTrace();
			lBasicTeamInfo = null;
		}	catch(Exception lException){
			Log.e("TeamsServiceProvider", "Java Exception in method getTeams: " + lException.toString());
			lException.printStackTrace();
			lBasicTeamInfo = null;
		}
		
		// Cursor handling matches NextTeamNameInfo, but the cursor is also reset to 0 here. For
		// example, with iTeamsListCount 2, the second call brings the index to 2, which resets it
		// and releases the list.
		iCurTeamIndex++;
		
		/*Clear the iTeamList when you return the last team info*/
		if(iTeamsListCount == iCurTeamIndex){
			iCurTeamIndex = 0;
			iTeamsList = null;
		}
		return lBasicTeamInfo;	
	}
	
	/**
	 * If "results" is absent, the count is 0 and any earlier player array is left in place.
	 * "Player" must be an array, or the JSONException path returns 0.
	 */
	private int ParsePlayersMultiResponse(String aJsonResponse)	{
		int playersCount = 0;
		try{
			if (aJsonResponse =="")	{
				//Return 0
			}
			else	{
				JSONObject jsonObj = new JSONObject(aJsonResponse);
				
				JSONObject queryObj = jsonObj.getJSONObject("query");
				JSONObject resultsObj = queryObj.optJSONObject("results");
				// No results returned
				if(resultsObj == null)
					playersCount = 0;
				else{
				iPlayerProfileArray = resultsObj.getJSONArray("Player");
				playersCount = iPlayerProfileArray.length();
				}								
			}
		} catch(JSONException lJSONException){
			Log.e("ERROR", "JSONException in method getTeamProfile: " + lJSONException.toString());
			lJSONException.printStackTrace();
		}	catch(Exception lException){
			Log.e("ERROR", "Java Exception in method getTeamProfile: " + lException.toString());
			lException.printStackTrace();
		}
		
		return playersCount;
	}
	
	/**
	 * Requires a "personid" on every entry, or it returns null. PersonalDetails is optional, and
	 * when it is present the first and last names are trimmed of surrounding whitespace.
	 */
	public PlayerProfile NextPlayerProfileInTeam(){
		PlayerProfile lBasicPlayerProfile = null;
		try{
			lBasicPlayerProfile = new PlayerProfile();
			String lPersonId = iPlayerProfileArray.getJSONObject(iCurPlayerIndex).getString("personid");
			lBasicPlayerProfile.SetId(lPersonId);
					
			JSONObject lPersonalDetails = iPlayerProfileArray.getJSONObject(iCurPlayerIndex).optJSONObject("PersonalDetails");
			if(lPersonalDetails!=null)
			{
				lBasicPlayerProfile.SetFirstName(lPersonalDetails.optString("FirstName").trim());
				lBasicPlayerProfile.SetLastName(lPersonalDetails.optString("LastName").trim());
				lBasicPlayerProfile.SetThumbnailUrl(lPersonalDetails.optString("PlayerThumbImgName"));
			}				
		}	catch(JSONException lJSONException){
			Log.e("ERROR", "JSONException in method getTeamProfile: " + lJSONException.toString());
			lJSONException.printStackTrace();
			lBasicPlayerProfile = null;
			}
			catch(Exception lException){
			Log.e("ERROR", "Java Exception in method getTeamProfile: " + lException.toString());
			lException.printStackTrace();
			lBasicPlayerProfile = null;
		}
		
		// The cursor wraps to 0 and the array is released once it reaches iPlayerListCount, so the
		// next team's players start at index 0 without a reset in the fetch method.
		iCurPlayerIndex++;
		
		/*Clear the iPlayerProfileArray when you return the last team profile*/
		if(iPlayerListCount == iCurPlayerIndex){
			iCurPlayerIndex = 0;
			iPlayerProfileArray = null;
		}
		return lBasicPlayerProfile;
	
	}
	
	
}
