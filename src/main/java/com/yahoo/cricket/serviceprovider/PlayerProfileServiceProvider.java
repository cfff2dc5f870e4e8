/*
 * Builds query text for cricket player lookups, hands it with a response observer to
 * MakeConnection, and turns the JSON replies into PlayerProfile or FullPlayerProfile objects that
 * go to caller-supplied listeners. Each Fetch method creates an anonymous
 * MResponseHandlerObserver, builds a query string, constructs a MakeConnection and calls
 * getResponse, so results reach the caller only through the observer callbacks and never as a
 * return value. A string reply is parsed and forwarded with HTTP_OK, the error callback is
 * forwarded as -1 with null or zero data, and byte-array replies are ignored. The parse methods
 * keep no state between calls: each builds a fresh model object, logs and swallows exceptions, and
 * returns null only when the reply lacks the object it needs.
 */
package com.yahoo.cricket.serviceprovider;

import android.util.Log;

import com.yahoo.cricket.modelimpl.BattingStatsInfo;
import com.yahoo.cricket.modelimpl.BowlingStatsInfo;
import com.yahoo.cricket.modelimpl.FullPlayerProfile;
import com.yahoo.cricket.modelimpl.PlayerProfile;
import com.yahoo.cricket.utils.Utils;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerProfileServiceProvider 
{
	public static final String TAG = "PlayerProfileServiceProvider";
	
	/**interface whose implementation should be passed to the 
	 * FetchNextBlockOfPlayerProfiles function.
	 */
	public interface NextPlayerProfileBlockFetchedListener 
	{
		/**
		 * This funciton should be implemented according to the purpose of the caller.
		 * @param aResponseCode code of the response. 200 means success.
		 * @param aResultCount number of player profiles fetched
		 */
		public void OnPlayerProfileNextBlockFetched(int aResponseCode, int aResultCount);
	};
	
	/**
	 * This function fetches the next set of player profiles.
	 * @param aOffset number of initial players to skip
	 * @param aCount number of players in each piece of the result
	 * @param aNextPlayerProfileBlockFetchedListener implementation of 
	 * PlayerProfileServiceProvider.NextPlayerProfileBlockFetchedListener interface
	 * that specifies the operation after data is fetched.
	 */
	public void FetchNextBlockOfPlayerProfiles(String aPlayerName,
			int aOffset, int aCount, 
			final NextPlayerProfileBlockFetchedListener aNextPlayerProfileBlockFetchedListener)
	{
		// The observer is the only route back to the caller: whatever MakeConnection reports is
		// turned into a single listener call with a response code and a count.
		MResponseHandlerObserver aObserver = new MResponseHandlerObserver()
		{
			@Override
			public void sendResponse(String aResponseStatus, String aResponseMessage) 
			{
				// ParseBlockOfPlayerProfiles returns 0 for every input, so a successful reply
				// reaches the listener as HTTP_OK with a count of 0.
				int lCount = ParseBlockOfPlayerProfiles(aResponseMessage);
				aNextPlayerProfileBlockFetchedListener.OnPlayerProfileNextBlockFetched(
						HttpURLConnection.HTTP_OK, lCount);
			}
			
			// Binary replies are not handled, so the listener gets no call at all on this path.
			@Override
			public void sendResponse(String aResponseStatus, byte[] b) 
			{
			}
			
			@Override
			public void sendResponseErrorCode(String aMessage)
			{
				// Failures are reported as -1 with a count of 0, which lets the listener tell them
				// apart from the 200 of HTTP_OK.
				aNextPlayerProfileBlockFetchedListener.OnPlayerProfileNextBlockFetched(-1, 0);
			}
		};
		
	    String lQueryURI="select * from partner.cricket.players where player_id=";
	    
	    // The observer is given to the connection before getResponse runs, so every callback the
	    // connection raises goes to the listener captured above.
	    MakeConnection lMakeConnection = new MakeConnection(lQueryURI, aObserver);

	    lMakeConnection.getResponse();
	    return;
	}
	
	/**
	 * Parses a block of player profiles. Currently nothing is parsed.
	 * 
	 * @param aJsonSring
	 * @return number of players parsed, always 0
	 */
	private int ParseBlockOfPlayerProfiles(String aJsonSring)
	{
		// Ignores its input, which is why the block listener's count is always zero.
		return 0;
	}

	/**
	 * @return next PlayerProfile from the locally stored list; currently always "null".
	 */
	public PlayerProfile GetNextPlayerProfile()
	{
		// Callers get null here whatever was fetched before, since the class keeps no list of
		// profiles.
		return null;
	}

	/**
	 * interface whose implementation should be passed to the FetchPlayerUrl
	 * function.
	 */
	public interface PlayerUrlFetchedListener 
	{
		/**
		 * This funciton should be implemented according to the purpose of the caller.
		 * @param aResponseCode code of the response. 200 means success.
		 * @param aPlayerUrl Url of the player thumbnail
		 */
		public void OnPlayerUrlFetched(int aResponseCode, String aPlayerUrl);
	};
	/**
	 * This function fetches the player url through qury and sends it to the given object
	 * @param aPlayerId the id of the player
	 * @param aPlayerUrlFetchedListener an object which implements the PlayerUrlFetchedListener  
	 *                             interface and will have the fetched player url
	 */
	public void FetchPlayerUrl(
			String aPlayerId,
			final PlayerUrlFetchedListener aPlayerUrlFetchedListener)
	{
		// Reduces the reply to one string, the thumbnail image name, and sends it to the listener.
		MResponseHandlerObserver aObserver = new MResponseHandlerObserver()
		{
			@Override
			public void sendResponse(String aResponseStatus, String aResponseMessage) 
			{
				try
				{
			        // The reply is walked as query, then results, then Player, then
			        // PersonalDetails. Any parse failure or missing level lands in the catch
			        // below.
			        JSONObject lJSONRootObject = new JSONObject(aResponseMessage);

			        JSONObject lJSONObject = lJSONRootObject.getJSONObject("query");
			        // optJSONObject gives null when results is absent, so the next line then
			        // throws a NullPointerException, which the generic catch handles.
			        JSONObject lJSONresults=lJSONObject.optJSONObject("results"); 
			        JSONObject lJSONPlayerObject=lJSONresults.getJSONObject("Player");
			        JSONObject lJSONPersonalDetailsObject=lJSONPlayerObject.getJSONObject("PersonalDetails");
					// optString returns an empty string when PlayerThumbImgName is missing, so a
					// reply without that field gives HTTP_OK with "" rather than null.
					aPlayerUrlFetchedListener.OnPlayerUrlFetched(HttpURLConnection.HTTP_OK, 
							lJSONPersonalDetailsObject.optString("PlayerThumbImgName"));
				}
				catch(Exception e)
				{
					// A reply that arrived but could not be parsed is still reported as HTTP_OK,
					// with a null URL, so listeners must check the URL and not only the code.
					aPlayerUrlFetchedListener.OnPlayerUrlFetched(HttpURLConnection.HTTP_OK, null);
				}
			}
			
			@Override
			public void sendResponse(String aResponseStatus, byte[] b) 
			{
			}
			
			@Override
			public void sendResponseErrorCode(String aMessage)
			{
				// A transport or server error reaches the listener as -1 with a null URL.
				aPlayerUrlFetchedListener.OnPlayerUrlFetched(-1, null);
			}
		};
		
	    // The player id is appended as is, and only the PersonalDetails.PlayerThumbImgName field
	    // is selected, which matches the path the parser above walks.
	    String lQueryURI="select PersonalDetails.PlayerThumbImgName from partner.cricket.players where player_id=" 
	    + aPlayerId;
	    
	    MakeConnection lMakeConnection = new MakeConnection(lQueryURI, aObserver);

	    lMakeConnection.getResponse();
	    return;
		
	}
	
	/**
	 * interface whose implementation should be passed to the FetchPlayerProfile
	 * function.
	 */
	public interface PlayerProfileFetchedListener 
	{
		/**
		 * This funciton should be implemented according to the purpose of the caller.
		 * @param aResponseCode code of the response. 200 means success.
		 * @param aPlayerProfile database of the player profile
		 */
		public void OnPlayerProfileFetched(int aResponseCode, PlayerProfile aPlayerProfile);
	};

	
	/**
	 * This function fetches the basic profile of the player having the given id 
	 * asynchronously and sends it to the given object
	 * @param aPlayerId the id of the player whose profile is to be fetched
	 * @param aPlayerProfileFetchedListener an object that implements the
	 *                                    PlayerProfileFetchedListener and will have the fetched profile
	 */
	public void FetchPlayerProfile(
			final String aPlayerId,
			final PlayerProfileFetchedListener aPlayerProfileFetchedListener)
	{
		// Parses the reply into a basic PlayerProfile and keeps the requested id on it before
		// calling the listener.
		MResponseHandlerObserver aObserver = new MResponseHandlerObserver()
		{
			@Override
			public void sendResponse(String aResponseStatus, String aResponseMessage) 
			{
				// The result may be null (the reply had no results object) or partly filled
				// (parsing stopped on an exception), and the listener gets it either way with
				// HTTP_OK.
				PlayerProfile lPlayerProfile = ParsePlayerProfile(aResponseMessage);

				// The id is replaced only when both ids are known and differ. For example, a
				// request for "42" whose reply carries personid "17" yields a profile with id
				// "42". A profile whose parsed id is null keeps it.
				if((lPlayerProfile != null) 
						&& (aPlayerId != null) 
						&& (lPlayerProfile.GetId() != null)
						&& (!lPlayerProfile.GetId().equals(aPlayerId)))
				{
					lPlayerProfile.SetId(aPlayerId);
				}
				// The listener is called with HTTP_OK even when lPlayerProfile is null, so null
				// must be handled by the caller.
				aPlayerProfileFetchedListener.OnPlayerProfileFetched(HttpURLConnection.HTTP_OK, lPlayerProfile);
			}
			
			@Override
			public void sendResponse(String aResponseStatus, byte[] b) 
			{
			}
			
			@Override
			public void sendResponseErrorCode(String aMessage)
			{
				// Error replies give -1 and no profile.
				aPlayerProfileFetchedListener.OnPlayerProfileFetched(-1, null);
			}
		};
		
	    // Selects all fields of the player row with that id, which the parser reads from a Player
	    // or PlayerProfile wrapper.
	    String lQueryURI="select * from partner.cricket.players where player_id=" + aPlayerId;
	    
	    MakeConnection lMakeConnection = new MakeConnection(lQueryURI, aObserver);
	    lMakeConnection.getResponse();
	    return;
	}

	/**
	 * Returns null when the reply has no results object. Otherwise it returns a PlayerProfile
	 * holding whatever fields were read before any exception stopped the parse.
	 */
	private PlayerProfile ParsePlayerProfile(String aJsonResponse) 
	{
		
		// Created up front so that a parse failure still returns a non-null but possibly empty
		// profile instead of null.
		PlayerProfile aBasicPlayerProfile = new PlayerProfile();
		try 
		{
			if (aJsonResponse != "")
			{
		        JSONObject lPlayerBasic = null;
		        String lTempString;
		        JSONObject lJSONObject=null;
		        JSONObject lJSONPlayerObject=null;
		        
				lJSONObject = new JSONObject(aJsonResponse);

			    // getJSONObject throws when query is missing, which skips everything below and
			    // returns the blank profile.
			    lPlayerBasic = lJSONObject.getJSONObject("query");
			    
			    lPlayerBasic.optString("count"); 

				lPlayerBasic.optString("created");

			    lPlayerBasic.optString("lang");
		        JSONObject lJSONresults=lPlayerBasic.optJSONObject("results"); 
		    
		        // A missing results object means the player was not found; null is returned so
		        // callers can tell this case from a partial parse.
		        if(lJSONresults == null)
		        	aBasicPlayerProfile = null;
		        else
		        {
		        	lJSONPlayerObject=null;
	        	
		        	// Either wrapper key is accepted, with Player checked first. If neither is
		        	// present, lJSONPlayerObject stays null and the has call below throws, which
		        	// the generic catch turns into returning the still-empty profile.
		        	if (lJSONresults.has("Player") == true)
		        	{
		        		lJSONPlayerObject = lJSONresults.getJSONObject("Player");
		        	}
		        	else if(lJSONresults.has("PlayerProfile") == true)
		        	{
		        		lJSONPlayerObject = lJSONresults.getJSONObject("PlayerProfile");
		        	}

		        	// personid is optional, and the id stays unset when it is absent.
		        	if (lJSONPlayerObject.has("personid") == true)
		        	{
		        		aBasicPlayerProfile.SetId(lJSONPlayerObject.getString("personid"));
		        	}

		        	// PersonalDetails is required: getJSONObject throws when it is missing, ending
		        	// the parse with only the id set.
		        	JSONObject lJSONPersonalDetailsObject=lJSONPlayerObject.getJSONObject("PersonalDetails");

		        	// optString returns an empty string for a missing key, so a profile without
		        	// FirstName gets "" after trim.
		        	lTempString = lJSONPersonalDetailsObject.optString("FirstName");

		        	if (lTempString != null)
		        	{
		        		// Names are trimmed so stray spaces in the reply do not reach the model.
		        		aBasicPlayerProfile.SetFirstName(lTempString.trim());
		        	}

		        	lTempString = lJSONPersonalDetailsObject.optString("LastName");

		        	if (lTempString != null)
		        	{
		        		aBasicPlayerProfile.SetLastName(lTempString.trim());
		        	}

		        	lTempString = lJSONPersonalDetailsObject.optString("Gender");

		        	if (lTempString != null)
		        	{
		        		aBasicPlayerProfile.SetGender(lTempString);
		        	}

		        	// The thumbnail name is stored untrimmed, and is empty when absent.
		        	aBasicPlayerProfile.SetThumbnailUrl(lJSONPersonalDetailsObject.optString("PlayerThumbImgName"));
		        	// The flag is set before the birth date is parsed, so it is already set even
		        	// if date conversion throws below.
		        	aBasicPlayerProfile.SetIsAllDetailsFetched();

		        	lTempString = lJSONPersonalDetailsObject.optString("DateOfBirth");

		        	// A JSON null for DateOfBirth comes back from optString as the text "null", so
		        	// this test keeps that value away from Utils.convertToDate.
		        	if (lTempString != null && !lTempString.equals("null"))
		        	{
		        		aBasicPlayerProfile.SetBirthDate(Utils.convertToDate(lTempString));
		        	}

		        }

		    }

		}
		catch (JSONException lJSONException)
		{
			// Errors are logged and swallowed; execution falls through to return the profile as
			// built so far.
			Log.e("ERROR", "JSONException in method getPlayer: " + lJSONException.toString());
			lJSONException.printStackTrace();

		}		
		catch (Exception lException)
		{
			// Catches everything else, including the NullPointerException raised when neither
			// wrapper key is present, with the same fall-through to the partial profile.
			Log.e("ERROR", "Java Exception in method getPlayer: " + lException.toString());
			lException.printStackTrace();
		}		

		return aBasicPlayerProfile;
	}
	
			    
	/**
	 * This function fetches the full profile of the player having the given id 
	 * asynchronously and sends it to the given object
	 * @param aPlayerId the id of the player whose full profile is to be fetched
	 * @param aFullPlayerProfileFetchedListener an object that implements the FullPlayerProfileFetchedListener
	 *                             and will have the fetched profile
	 */
	public void FetchFullPlayerProfile(
			String aPlayerId,
			final FullPlayerProfileFetchedListener aFullPlayerProfileFetchedListener)
	{
		// Same pattern as the other fetches, but the parsed FullPlayerProfile is forwarded even
		// when it is null.
		MResponseHandlerObserver aObserver = new MResponseHandlerObserver()
		{
			@Override
			public void sendResponse(String aResponseStatus, String aResponseMessage) 
			{
				// The listener always gets HTTP_OK on this path, even if the reply lacked results
				// or PlayerProfile and the profile is null.
				FullPlayerProfile lFullPlayerProfile = ParseFullPlayerProfile(aResponseMessage);
				aFullPlayerProfileFetchedListener.OnFullPlayerProfileFetched(
						HttpURLConnection.HTTP_OK, lFullPlayerProfile);
			}
			
			@Override
			public void sendResponse(String aResponseStatus, byte[] b) 
			{
			}
			
			@Override
			public void sendResponseErrorCode(String aMessage)
			{
				// Error replies give -1 and no profile.
				aFullPlayerProfileFetchedListener.OnFullPlayerProfileFetched(-1, null);
			}
		};
		
	    // Queries the full profile table for the player, whose reply the parser expects under
	    // results.PlayerProfile.
	    String lQueryURI="select * from partner.cricket.player.profile where player_id=" 
	    + aPlayerId;
	    
	    MakeConnection lMakeConnection = new MakeConnection(lQueryURI, aObserver);
	    lMakeConnection.getResponse();
	    return;
	}
	
	/**
	 * Returns null when results or results.PlayerProfile is missing. Otherwise it returns a
	 * FullPlayerProfile whose personal fields, styles, role, teams and per-format stats are filled
	 * in order until any exception stops the parse.
	 */
	private FullPlayerProfile ParseFullPlayerProfile(String aJsonResponse) 
	{
		
	
		FullPlayerProfile lFullPlayerProfile = new FullPlayerProfile();
		try 
		{
			if (aJsonResponse != "")

			{
		        JSONObject lJSONObject = null;
		        JSONObject lJSONPlayerObject=null;
		        JSONObject lJSONRootObject = new JSONObject(aJsonResponse);

		        // A missing query object throws here, so the profile comes back with nothing set.
		        JSONObject lJSONPlayerBasic = lJSONRootObject.getJSONObject("query");
		        lJSONPlayerBasic.optString("count"); 
		    	
			    lJSONObject=lJSONPlayerBasic.optJSONObject("results"); 
			    
			    if(lJSONObject == null)
			    {
			    	lFullPlayerProfile = null;
			    }
			    else
			    {
				    lJSONPlayerObject=null;
				    // Only the PlayerProfile key is accepted, unlike the basic parser, which also
				    // takes Player.
				    lJSONPlayerObject = lJSONObject.optJSONObject("PlayerProfile");

				    if(lJSONPlayerObject == null)
				    {
				    	lFullPlayerProfile = null;
				    }
				    else
				    {
					        // Set with optString, so a missing personid gives an empty id rather
					        // than an exception.
					        lFullPlayerProfile.SetId(lJSONPlayerObject.optString("personid"));
					        JSONObject lJSONPersonalDetailsObject=lJSONPlayerObject.getJSONObject("PersonalDetails");
					        // Full name joins the raw first and last names with one space: "Ann"
					        // and "Lee" give "Ann Lee", and a missing first name gives " Lee".
					        // Neither part is trimmed here.
					        lFullPlayerProfile.SetFullName(lJSONPersonalDetailsObject.optString("FirstName")
					        		+ " " + lJSONPersonalDetailsObject.optString("LastName"));
					        // The short name is the untrimmed last name.
					        lFullPlayerProfile.SetShortName(lJSONPersonalDetailsObject.optString("LastName"));
		
					        String lTmpString = lJSONPersonalDetailsObject.optString("FirstName");
					        if (lTmpString != null)
					        {
					        	lFullPlayerProfile.SetFirstName(lTmpString.trim());
				        	}
					        lTmpString = lJSONPersonalDetailsObject.optString("LastName");
					        if (lTmpString != null)
				        	{
					        	lFullPlayerProfile.SetLastName(lTmpString.trim());
			        		}

					        
					        lFullPlayerProfile.SetGender(lJSONPersonalDetailsObject.optString("Gender"));
					        // Same "null" text test as in the basic parser, so a JSON null birth
					        // date is not converted.
					        if(lJSONPersonalDetailsObject.optString("DateOfBirth") != null 
					        		&& !lJSONPersonalDetailsObject.optString("DateOfBirth").equals("null"))
					        {
					        	lFullPlayerProfile.SetBirthDate(
					        			Utils.convertToDate((lJSONPersonalDetailsObject.getString("DateOfBirth"))));
					        }
					        lFullPlayerProfile.SetThumbnailUrl(lJSONPersonalDetailsObject.optString("PlayerThumbImgName"));
			
					        // CareerDetails is required; a missing object throws and leaves
					        // styles, role, teams and all stats unset.
					        JSONObject lJSONCareerDetailsObj = lJSONPlayerObject.getJSONObject("CareerDetails");
					        
					        lJSONCareerDetailsObj.optString("Profile");
					        
					        // One stats object per format is created empty. Formats that the reply
					        // never mentions are still attached below, holding defaults.
					        BattingStatsInfo lBattingStatisticsTest = new BattingStatsInfo();
					        BattingStatsInfo lBattingStatisticsODI = new BattingStatsInfo();
					        BattingStatsInfo lBattingStatisticsT20 = new BattingStatsInfo();
		
					        BowlingStatsInfo lBowlingStatisticsTest = new BowlingStatsInfo();
					        BowlingStatsInfo lBowlingStatisticsODI = new BowlingStatsInfo();
					        BowlingStatsInfo lBowlingStatisticsT20 = new BowlingStatsInfo();
		
					        // Style must be an object. If it is missing, getJSONObject throws
					        // before the role and stats are read.
					        lFullPlayerProfile.SetBattingStyle(lJSONCareerDetailsObj.getJSONObject("Style").optString("Batting"));
					        lFullPlayerProfile.SetBowlingStyle(lJSONCareerDetailsObj.getJSONObject("Style").optString("Bowling"));
		
					        lFullPlayerProfile.SetRole(lJSONCareerDetailsObj.optString("Role"));
		
					        // "Team" may be a single object or an array of objects
					        JSONArray lJSONTeamsPlayedArray = lJSONCareerDetailsObj.optJSONArray("Team");
				        	// A single Team object is wrapped into a one-element array, so the
				        	// loop below handles both shapes the same way.
				        	if (lJSONTeamsPlayedArray == null)
				        	{
				        		JSONObject lJSONTempObject = lJSONCareerDetailsObj.optJSONObject("Team");
				        		if (lJSONTempObject != null)
				        		{
				        			lJSONTeamsPlayedArray = new JSONArray();
				        			lJSONTeamsPlayedArray.put(0, lJSONTempObject);
				        		}
				        	}
		
				        	// With no Team at all, an empty array makes the loop run zero times,
				        	// which leaves the string null.
				        	if (lJSONTeamsPlayedArray == null)
				        	{
				        		lJSONTeamsPlayedArray = new JSONArray();
				        	}
				        	
				        	String lTeamsPlayedForString = null; 
					        int lTeamsCounter;
					        // Joins the content of each team entry that has it. For example,
					        // entries with "A", none, and "B" give "A, B", and the entry without
					        // content is skipped.
					        for(lTeamsCounter = 0; lTeamsCounter < lJSONTeamsPlayedArray.length(); ++lTeamsCounter)
					        {
					        	if(lJSONTeamsPlayedArray.getJSONObject(lTeamsCounter).has("content"))
					        	{
					        		// The separator goes in only once a first team is stored, so
					        		// the string never starts with ", ".
					        		if(lTeamsPlayedForString != null)
					        		{
					        			lTeamsPlayedForString += ", ";
					        		}
					        		if(lTeamsPlayedForString == null) 
					                {
					        			lTeamsPlayedForString = lJSONTeamsPlayedArray.getJSONObject(lTeamsCounter)
					        			.optString("content");
					                }
					                else
					                {
					        			lTeamsPlayedForString += lJSONTeamsPlayedArray.getJSONObject(lTeamsCounter)
					        					.optString("content");
					                }
					        	}
					        }
					        // Null is passed when no entry had content.
					        lFullPlayerProfile.SetTeamsPlayedFor(lTeamsPlayedForString);
		
					        // MatchStats is normalised the same way as Team: a single object
					        // becomes a one-element array, and absence gives an empty array.
					        JSONArray lJSONMatchStatsArray=lJSONCareerDetailsObj.optJSONArray("MatchStats");
					        if(lJSONMatchStatsArray == null)
					        {
					        	JSONObject lJSONMatchObject = lJSONCareerDetailsObj.optJSONObject("MatchStats");
					        	lJSONMatchStatsArray = new JSONArray();
					        	if (lJSONMatchObject != null)
					        	{
					        		lJSONMatchStatsArray.put(0, lJSONMatchObject);
					        	}
					        }
					        int lMatchStatsCounter;
					        for(lMatchStatsCounter = 0; lMatchStatsCounter < lJSONMatchStatsArray.length(); ++lMatchStatsCounter)
					        {
					        	
					        	// mtype picks the target stats. A missing mtype gives "", which
					        	// matches none of Test, ODI or T20, so that entry's figures are
					        	// dropped.
					        	String lMatchTypeString = 
					        			lJSONMatchStatsArray.getJSONObject(lMatchStatsCounter).optString("mtype");
					        	
					        	// Ranking is read with getJSONArray, so it must be an array. A
					        	// single ranking object throws and ends the parse before any stats
					        	// are attached.
					        	if(lJSONMatchStatsArray.getJSONObject(lMatchStatsCounter).has("Ranking"))
					        	{
						        	JSONArray lJSONRankingArray = lJSONMatchStatsArray.getJSONObject(lMatchStatsCounter)
						        			.getJSONArray("Ranking");
						        	
						        	
						        	int lRakingCounter = 0;
						        	
						        	String lRankingActivityString; 
						        	// Each ranking entry with content is routed by mtype and by
						        	// activity. If the same format appears in more than one
						        	// MatchStats entry, the later rank overwrites the earlier one.
						        	for(lRakingCounter = 0; lRakingCounter < lJSONRankingArray.length(); ++lRakingCounter)
						        	{
							        	lRankingActivityString=lJSONRankingArray.getJSONObject(lRakingCounter)
							        			.optString("activity");
							        	// Entries without content are skipped, so a rank is never
							        	// set to an empty string from here.
							        	if(lJSONRankingArray.getJSONObject(lRakingCounter).has("content"))
							        	{
							                // Test, ODI and T20 each feed their own pair of stats
							                // objects. Any other mtype leaves every rank
							                // unchanged.
							                if(lMatchTypeString.equals("Test"))
							                {
							                	if((lRankingActivityString.equals("batting")))
							                	{
							                		lBattingStatisticsTest.SetBattingRank(
										        			lJSONRankingArray.getJSONObject(lRakingCounter).optString("content"));
							                	}
							                	if((lRankingActivityString.equals("bowling")))
							                	{
										        	lBowlingStatisticsTest.SetRank(
										        			lJSONRankingArray.getJSONObject(lRakingCounter).optString("content"));
							                	}
							                }
							                else if(lMatchTypeString.equals("ODI"))
							                {
							                	if((lRankingActivityString.equals("batting")))
							                	{
							                		lBattingStatisticsODI.SetBattingRank(
										        			lJSONRankingArray.getJSONObject(lRakingCounter).optString("content"));
							                	}
							                	if((lRankingActivityString.equals("bowling")))
							                	{
										        	lBowlingStatisticsODI.SetRank(
										        			lJSONRankingArray.getJSONObject(lRakingCounter).optString("content"));
							                	}				        	
							                }
							                else if(lMatchTypeString.equals("T20"))
							                {
							                	if((lRankingActivityString.equals("batting")))
							                	{
							                		lBattingStatisticsT20.SetBattingRank(
										        			lJSONRankingArray.getJSONObject(lRakingCounter).optString("content"));
							                	}
							                	if((lRankingActivityString.equals("bowling")))
							                	{
										        	lBowlingStatisticsT20.SetRank(
										        			lJSONRankingArray.getJSONObject(lRakingCounter).optString("content"));
							                	}
							                }
							        	}
						        	}
					        	}
					        	
					        	// Batting is read with optJSONArray, so it must be an array for
					        	// the length check below to succeed.
					        	if(lJSONMatchStatsArray.getJSONObject(lMatchStatsCounter).has("Batting"))
					        	{
						        	JSONArray lJSONBattingArray = lJSONMatchStatsArray.getJSONObject(lMatchStatsCounter)
						        			.optJSONArray("Batting");
						        	int lBattingCounter = 0;
						        	
						        	// only the first batting entry is checked for the overall ("all") figures
						        	if(lBattingCounter < lJSONBattingArray.length())
						        	{
						        		// getString throws when an entry lacks value, which ends
						        		// the parse.
						        		if(lJSONBattingArray.getJSONObject(lBattingCounter).getString("value").equals("all"))
						        		{
							        		// The "all" figures are copied as strings into the
							        		// stats object for this mtype. Each missing field
							        		// becomes "" through optString.
							        		if(lMatchTypeString.equals("Test"))
							                {
							        			lBattingStatisticsTest.SetMatchesPlayed(
							        					lJSONBattingArray.getJSONObject(lBattingCounter)
							        					.optString("Matches"));
							        			
								                lBattingStatisticsTest.SetInnings(
								                		lJSONBattingArray.getJSONObject(lBattingCounter)
								                		.optString("Innings"));
								
								                lBattingStatisticsTest.SetNoOfNotOuts(
								                		lJSONBattingArray.getJSONObject(lBattingCounter)
								                		.optString("NotOuts"));
								
								                lBattingStatisticsTest.SetRuns(
								                		lJSONBattingArray.getJSONObject(lBattingCounter)
								                		.optString("Runs"));
								                
								                lBattingStatisticsTest.SetAverage(
								                		lJSONBattingArray.getJSONObject(lBattingCounter)
								                		.optString("Average"));
							                }
							        		else if(lMatchTypeString.equals("ODI"))
							                {
								                lBattingStatisticsODI.SetMatchesPlayed(
								                		lJSONBattingArray.getJSONObject(lBattingCounter)
								                		.optString("Matches"));
								                
								                lBattingStatisticsODI.SetInnings(
								                		lJSONBattingArray.getJSONObject(lBattingCounter)
								                		.optString("Innings"));
								
								                // NotOuts is read with optString, as in the other
								                // branches, so an ODI "all" entry without it is
								                // still parsed.
								                lBattingStatisticsODI.SetNoOfNotOuts(
								                		lJSONBattingArray.getJSONObject(lBattingCounter)
								                		.optString("NotOuts"));
								
								                lBattingStatisticsODI.SetRuns(
								                		lJSONBattingArray.getJSONObject(lBattingCounter)
								                		.optString("Runs"));
								                
								                lBattingStatisticsODI.SetAverage(
								                		lJSONBattingArray.getJSONObject(lBattingCounter)
								                		.optString("Average"));
							                }
							                else if(lMatchTypeString.equals("T20"))
							                {
								                lBattingStatisticsT20.SetMatchesPlayed(
								                		lJSONBattingArray.getJSONObject(lBattingCounter)
								                		.optString("Matches"));
								                
								                lBattingStatisticsT20.SetInnings(
								                		lJSONBattingArray.getJSONObject(lBattingCounter)
								                		.optString("Innings"));
								
								                lBattingStatisticsT20.SetNoOfNotOuts(
								                		lJSONBattingArray.getJSONObject(lBattingCounter)
								                		.optString("NotOuts"));
								
								                lBattingStatisticsT20.SetRuns(
								                		lJSONBattingArray.getJSONObject(lBattingCounter)
								                		.optString("Runs"));
								                
								                lBattingStatisticsT20.SetAverage(
								                		lJSONBattingArray.getJSONObject(lBattingCounter)
								                		.optString("Average"));							                
							                }						        			
						        		}
						        	}
					        	}
		
					        	// Bowling is read with getJSONArray, so it must be an array.
					        	if(lJSONMatchStatsArray.getJSONObject(lMatchStatsCounter).has("Bowling"))
					        	{
					        		JSONArray lJSONBowlingArray = lJSONMatchStatsArray.getJSONObject(lMatchStatsCounter)
					        				.getJSONArray("Bowling");
		
						        	int lBowlingCounter = 0;
						        	// stop at the first entry holding the overall ("all") figures
						        	for(lBowlingCounter = 0; lBowlingCounter < lJSONBowlingArray.length(); ++lBowlingCounter)
						        	{
						        		// Entries whose value is not "all" are skipped. An entry
						        		// without value makes getString throw and ends the parse.
						        		if(lJSONBowlingArray.getJSONObject(lBowlingCounter).getString("value").equals("all"))
						        		{
						        			// Matches, Innings, Balls, Runs and Wickets are copied
						        			// as strings into the bowling stats for this mtype,
						        			// and each missing field becomes "".
						        			if(lMatchTypeString.equals("Test"))
							                {
								                lBowlingStatisticsTest.SetMatches(
								                		lJSONBowlingArray.getJSONObject(lBowlingCounter)
								                		.optString("Matches"));
								                
								                lBowlingStatisticsTest.SetInnings(
								                		lJSONBowlingArray.getJSONObject(lBowlingCounter)
								                		.optString("Innings"));
								
								                lBowlingStatisticsTest.SetNoOfBallsBowled(
								                		lJSONBowlingArray.getJSONObject(lBowlingCounter)
								                		.optString("Balls"));
								                
								                lBowlingStatisticsTest.SetRunsGiven(
								                		lJSONBowlingArray.getJSONObject(lBowlingCounter)
								                		.optString("Runs"));
								                
								                lBowlingStatisticsTest.SetWicketsTaken(
								                		lJSONBowlingArray.getJSONObject(lBowlingCounter)
								                		.optString("Wickets"));
							                }
							                else if(lMatchTypeString.equals("ODI"))
							                {
								                lBowlingStatisticsODI.SetMatches(
								                		lJSONBowlingArray.getJSONObject(lBowlingCounter)
								                		.optString("Matches"));
								                
								                lBowlingStatisticsODI.SetInnings(
								                		lJSONBowlingArray.getJSONObject(lBowlingCounter)
								                		.optString("Innings"));
								
								                lBowlingStatisticsODI.SetNoOfBallsBowled(
								                		lJSONBowlingArray.getJSONObject(lBowlingCounter)
								                		.optString("Balls"));
								                
								                lBowlingStatisticsODI.SetRunsGiven(
								                		lJSONBowlingArray.getJSONObject(lBowlingCounter)
								                		.optString("Runs"));
								                
								                lBowlingStatisticsODI.SetWicketsTaken(
								                		lJSONBowlingArray.getJSONObject(lBowlingCounter)
								                		.optString("Wickets"));
							                }
							                else if(lMatchTypeString.equals("T20"))
							                {
								                lBowlingStatisticsT20.SetMatches(
								                		lJSONBowlingArray.getJSONObject(lBowlingCounter)
								                		.optString("Matches"));
								                
								                lBowlingStatisticsT20.SetInnings(
								                		lJSONBowlingArray.getJSONObject(lBowlingCounter)
								                		.optString("Innings"));
								
								                lBowlingStatisticsT20.SetNoOfBallsBowled(
								                		lJSONBowlingArray.getJSONObject(lBowlingCounter)
								                		.optString("Balls"));
								                
								                lBowlingStatisticsT20.SetRunsGiven(
								                		lJSONBowlingArray.getJSONObject(lBowlingCounter)
								                		.optString("Runs"));
								                
								                lBowlingStatisticsT20.SetWicketsTaken(
								                		lJSONBowlingArray.getJSONObject(lBowlingCounter)
								                		.optString("Wickets"));
							                }						        			
						        			// The break keeps the first "all" entry, so later
						        			// "all" entries in the same array cannot overwrite it.
						        			break;
						        		}
						        	}
					        	}
		
					        }
		
					        // The stats objects are attached only after every MatchStats entry has
					        // been read. An exception anywhere in the loop leaves all six unset on
					        // the returned profile.
					        lFullPlayerProfile.SetTestBattingStats(lBattingStatisticsTest);
					        lFullPlayerProfile.SetODIBattingStats(lBattingStatisticsODI);
					        lFullPlayerProfile.SetT20BattingStats(lBattingStatisticsT20);
		
					        lFullPlayerProfile.SetTestBowlingStats(lBowlingStatisticsTest);
					        lFullPlayerProfile.SetODIBowlingStats(lBowlingStatisticsODI);
					        lFullPlayerProfile.SetT20BowlingStats(lBowlingStatisticsT20);
		
		        	}
			    }
			}
		}
		catch (JSONException lJSONException)
		{
			// Logged and swallowed; the profile with whatever was set before the failure is
			// returned.
			Log.e("ERROR", "JSONException in method getPlayerProfile: " + lJSONException.toString());
			lJSONException.printStackTrace();
		}		
		catch (Exception lException)
		{
			Log.e("ERROR", "Java Exception in method getPlayerProfile: " + lException.toString());
			lException.printStackTrace();
		}		
		// Null only for the two missing-object cases above; otherwise a profile that may be partly
		// filled.
		return lFullPlayerProfile;
	}

	/**
	 * interface whose implementation should be passed to the FetchFullPlayerProfile
	 * function.
	 */
	public interface FullPlayerProfileFetchedListener 
	{
		/**
		 * This funciton should be implemented according to the purpose of the caller.
		 * @param aResponseCode code of the response. 200 means success.
		 * @param aFullPlayerProfile FullPlayerProfileInfo
		 */
		public void OnFullPlayerProfileFetched(int aResponseCode, FullPlayerProfile aFullPlayerProfile);
	};	
}
