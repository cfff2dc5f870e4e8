/*
 * Fetches a summary of live cricket matches through MakeConnection, keeps the returned match
 * records as a JSON array, and then hands out one parsed LiveMatchInfo per call.
 * FetchLiveMatchesInfo sends the query with an anonymous observer. When a body arrives, the
 * observer runs UpdateJSONArray, which fills iMatchesList and iMatchesListCount, and then reports
 * the status code and count to the LiveMatchesServiceListener. The caller then reads matches in
 * order by calling NextLiveMatchInfo again and again; it walks iCurIndex through the stored array
 * and returns null when nothing more can be read. The fetch path and the reading path share
 * iCurIndex and iMatchesList, so a new fetch or a new parse restarts reading from the first match.
 */
package com.yahoo.cricket.serviceprovider;

import android.util.Log;

import com.yahoo.cricket.model.YahooCricketEngineModel;
import com.yahoo.cricket.modelimpl.BattingTeamInfo;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;
import com.yahoo.cricket.modelimpl.MatchInningsInfo;
import com.yahoo.cricket.modelimpl.TeamInfo;
import com.yahoo.cricket.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance keeps one listener for its whole life and one current list of matches. Calling
 * FetchLiveMatchesInfo again reuses the same listener and, once a new body parses, replaces the
 * list being read.
 */
public class LiveMatchesServiceProvider {
	/**
	 * This class makes the request to the server for the latest summary of
	 * live scores, and provides the methods to be called upon to read the
	 * fetched records. The callback from this class is received by the
	 * calling class.
	 */

	public interface LiveMatchesServiceListener {
		/**
		 * Call-Back Method. This method is called once the Rest query executes
		 * and results are ready.
		 * 
		 * @param tCode EHTTPERROR in case of an HTTP error, 200 otherwise.
		 * @param aMatchCount Number of matches available, 0 on errors.
		 */
		void LiveMatchesQueryResponseAvailable(int tCode, int aMatchCount);

	}

	/**
	 * Set once in the constructor and used by the observer for every outcome of a fetch, including
	 * HTTP errors and bodies that fail to parse.
	 */
	LiveMatchesServiceListener iListener;
	/**
	 * Number of entries in iMatchesList after the last successful UpdateJSONArray, and the value
	 * the listener receives as aMatchCount. It is assigned only after the whole parse succeeds, so
	 * a failed parse leaves the old count in place.
	 */
	int iMatchesListCount;
	/**
	 * Array of match objects taken from results.Scorecard. It stays null until UpdateJSONArray
	 * gets as far as the Scorecard lookup, and NextLiveMatchInfo uses that null to tell that no
	 * data has arrived yet.
	 */
	JSONArray iMatchesList;
	/**
	 * Cursor into iMatchesList for NextLiveMatchInfo, pointing at the next match to read. Each
	 * fetch and each successful parse resets it to 0.
	 */
	int iCurIndex;
	int iQueryStatus;

	/**
	 * UpdateJSONArray returns this on any failure. The observer compares the result against the
	 * literal -1, so the two must keep the same value.
	 */
	static final int EJSONPARSEERROR = -1;
	/**
	 * Passed as tCode to the listener when the connection reports an error response; on this path
	 * aMatchCount is always 0.
	 */
	static final int EHTTPERROR = -2;

	/**
	 * The list stays null here, so NextLiveMatchInfo returns null until a fetch has delivered and
	 * parsed a response.
	 */
	public LiveMatchesServiceProvider(LiveMatchesServiceListener aListener) {
		iListener = aListener;
		iCurIndex = 0;
		iMatchesListCount = 0;
	}

	/**
	 * Method to fetch live matches information.
	 */
	public void FetchLiveMatchesInfo() {
		// Reading restarts at the first match as soon as a new fetch begins, even before its
		// response arrives.
		iCurIndex = 0;	// Reset the current index.
		// The observer carries the response back, and whichever of its methods MakeConnection
		// calls decides what the listener hears.
		MResponseHandlerObserver aObserver = (new MResponseHandlerObserver() {

			@Override
			public void sendResponseErrorCode(String aResponseStatus) {
				// The response status string is dropped, so the listener only learns that the
				// request failed, with a count of 0.
				iListener.LiveMatchesQueryResponseAvailable(EHTTPERROR, 0);
			}

			@Override
			public void sendResponse(String aResponseStatus,
					String aResponseBody) {
				// A parse failure and a body whose Scorecard array is empty both reach the
				// listener as code 200 with a count of 0.
				if (UpdateJSONArray(aResponseBody) == -1) {
					iListener
							.LiveMatchesQueryResponseAvailable(
									200, 0);
				} else {
					// The list has just been replaced, so reading must begin at the first entry of
					// the new list. An index left over from the old list could skip matches or
					// start past the end.
					iCurIndex = 0;	// Reset the current index.
					// From here the new list can be read through NextLiveMatchInfo. Because
					// malformed entries are skipped, fewer than aMatchCount records may come back,
					// and a call made after the last one returns null.
					iListener.LiveMatchesQueryResponseAvailable(
							200, iMatchesListCount);
				}
			}

			// Byte bodies are ignored and the listener is not called on this path, so it hears
			// only of text responses and errors.
			@Override
			public void sendResponse(String aResponseStatus,
					byte[] aImageBytes) {
				// do nothing
			}
		});
		// The query selects from the live scorecard summary table and is passed to MakeConnection
		// unchanged. The shape of its reply (query, results, Scorecard) is what UpdateJSONArray
		// expects.
		String lQueryURI = "select * from partner.cricket.scorecard.live.summary";
		MakeConnection lMakeConnection = new MakeConnection(lQueryURI,
				aObserver);
		// getResponse starts the request. The result reaches the listener only through the
		// observer, so this method returns nothing about it.
		lMakeConnection.getResponse();
	}

	String teststring() {
		return(
			"{ \"query\": {" +
			"   \"count\": \"3\"," +
			"   \"created\": \"2010-12-28T08:57:22Z\"," +
			"   \"lang\": \"en-US\"," +
			"   \"meta\": {" +
			"    \"cricket\": {" +
			"     \"yahoo_mobile_url\": null" +
			"    }" +
			"   }," +
			"   \"results\": {" +
			"    \"Scorecard\": [" +
			"     {" +
			"      \"v\": \"0\"," +
			"      \"mid\": \"11991\"," +
			"      \"place\": {" +
			"       \"vid\": \"84\"," +
			"       \"stadium\": \"Kingsmead, Durban\"," +
			"       \"city\": \"Durban\"," +
			"       \"country\": null," +
			"       \"date\": \"20101226080000\"" +
			"      }," +
			"      \"mn\": \"2nd Test\"," +
			"      \"teams\": [" +
			"       {" +
			"        \"i\": \"7\"," +
			"        \"fn\": \"South Africa\"," +
			"        \"sn\": \"SA\"," +
			"        \"logo\": {" +
			"         \"std\": \"http://l.yimg.com/a/i/in/cricket/fufp/south_africa-5-10-2010-de18e86fae77b1a1b48e523d90c78f75.jpg\"" +
			"        }," +
			"        \"flag\": {" +
			"         \"std\": \"http://l.yimg.com/a/i/in/cricket/fufp/south_africa_flag-5-10-2010-ff3203c001b128ce5725f97118897d8b.jpg\"," +
			"         \"small\": \"http://l.yimg.com/a/i/in/cricket/fufp/south_africa_flag_small-12-10-2010-6c70ff314e77718ca0be25ca30d52d86.jpg\"" +
			"        }" +
			"       }," +
			"       {" +
			"        \"i\": \"4\"," +
			"        \"fn\": \"India\"," +
			"        \"sn\": \"IND\"," +
			"        \"logo\": {" +
			"         \"std\": \"http://l.yimg.com/a/i/in/cricket/fufp/india-5-10-2010-d2c2c7b97e1a1ab2bbea6bd53590d94d.jpg\"" +
			"        }," +
			"        \"flag\": {" +
			"         \"std\": \"http://l.yimg.com/a/i/in/cricket/fufp/india_flag-5-10-2010-1c3bc5419fc33748c6809c8347c5bb0c.jpg\"," +
			"         \"small\": \"http://l.yimg.com/a/i/in/cricket/fufp/india_flag_small-12-10-2010-11ff92fb74e7e0728492d127a995bca3.jpg\"" +
			"        }" +
			"       }" +
			"      ]," +
			"      \"past_ings\": [" +
			"       {" +
			"        \"s\": {" +
			"         \"t\": \"1\"," +
			"         \"i\": \"3\"," +
			"         \"ps\": \"0\"," +
			"         \"dm\": \"Day 3\"," +
			"         \"sn\": \"1\"," +
			"         \"ro\": \"82\"," +
			"         \"a\": {" +
			"          \"fo\": \"0\"," +
			"          \"pp\": null," +
			"          \"i\": \"4\"," +
			"          \"cr\": \"3.38\"," +
			"          \"r\": \"159\"," +
			"          \"o\": \"47\"," +
			"          \"w\": \"7\"," +
			"          \"b\": \"6\"," +
			"          \"lb\": \"4\"," +
			"          \"wd\": \"7\"," +
			"          \"nb\": \"0\"," +
			"          \"pt\": \"0\"," +
			"          \"l\": \"0\"," +
			"          \"tl\": \"leads by 233\"," +
			"          \"cp\": {" +
			"           \"cp\": \"11\"," +
			"           \"bls\": \"17\"," +
			"           \"s\": \"0\"" +
			"          }" +
			"         }" +
			"        }," +
			"        \"d\": {" +
			"         \"a\": {" +
			"          \"t\": [" +
			"           {" +
			"            \"i\": \"1804\"," +
			"            \"a\": \"3\"," +
			"            \"c\": \"Batting\"," +
			"            \"dt\": null," +
			"            \"fd\": \"0\"," +
			"            \"bd\": \"0\"," +
			"            \"b\": \"99\"," +
			"            \"r\": \"52\"," +
			"            \"sr\": \"52.5252525\"," +
			"            \"four\": \"8\"," +
			"            \"six\": \"0\"," +
			"            \"name\": \"VVS Laxman\"" +
			"           }," +
			"           {" +
			"            \"i\": \"1717\"," +
			"            \"a\": \"2\"," +
			"            \"c\": \"Batting\"," +
			"            \"dt\": null," +
			"            \"fd\": \"0\"," +
			"            \"bd\": \"0\"," +
			"            \"b\": \"10\"," +
			"            \"r\": \"6\"," +
			"            \"sr\": \"60\"," +
			"            \"four\": \"1\"," +
			"            \"six\": \"0\"," +
			"            \"name\": \"Zaheer Khan\"" +
			"           }" +
			"          ]" +
			"         }" +
			"        }" +
			"       }," +
			"       {" +
			"        \"s\": {" +
			"         \"t\": \"1\"," +
			"         \"i\": \"2\"," +
			"         \"ps\": \"0\"," +
			"         \"dm\": \"Day 2\"," +
			"         \"sn\": \"2\"," +
			"         \"a\": {" +
			"          \"fo\": \"0\"," +
			"          \"pp\": null," +
			"          \"i\": \"7\"," +
			"          \"cr\": \"3.51\"," +
			"          \"r\": \"131\"," +
			"          \"o\": \"37.2\"," +
			"          \"w\": \"10\"," +
			"          \"b\": \"0\"," +
			"          \"lb\": \"2\"," +
			"          \"wd\": \"1\"," +
			"          \"nb\": \"12\"," +
			"          \"pt\": \"0\"," +
			"          \"l\": \"0\"," +
			"          \"tl\": \"trails by 74\"" +
			"         }" +
			"        }" +
			"       }," +
			"       {" +
			"        \"s\": {" +
			"         \"t\": \"1\"," +
			"         \"i\": \"1\"," +
			"         \"ps\": \"0\"," +
			"         \"dm\": \"Day 2\"," +
			"         \"sn\": \"1\"," +
			"         \"ro\": \"22.5\"," +
			"         \"a\": {" +
			"          \"fo\": \"0\"," +
			"          \"pp\": null," +
			"          \"i\": \"4\"," +
			"          \"cr\": \"3.15\"," +
			"          \"r\": \"205\"," +
			"          \"o\": \"65.1\"," +
			"          \"w\": \"10\"," +
			"          \"b\": \"1\"," +
			"          \"lb\": \"2\"," +
			"          \"wd\": \"4\"," +
			"          \"nb\": \"2\"," +
			"          \"pt\": \"0\"," +
			"          \"l\": \"0\"" +
			"         }" +
			"        }" +
			"       }" +
			"      ]," +
			"      \"toss\": {" +
			"       \"win\": \"7\"," +
			"       \"bat\": \"0\"," +
			"       \"text\": \"xxx-xxx-xxx\"" +
			"      }," +
			"      \"result\": \"0\"," +
			"      \"ms\": \"Play In Progress\"," +
			"      \"mt\": \"1\"," +
			"      \"cts\": \"1293526641\"" +
			"     }," +
			"     {" +
			"      \"v\": \"0\"," +
			"      \"mid\": \"11973\"," +
			"      \"place\": {" +
			"       \"vid\": \"96\"," +
			"       \"stadium\": \"Melbourne Cricket Ground (MCG), Melbourne\"," +
			"       \"city\": \"Melbourne\"," +
			"       \"country\": null," +
			"       \"date\": \"20101225233000\"" +
			"      }," +
			"      \"mn\": \"4th Test\"," +
			"      \"teams\": [" +
			"       {" +
			"        \"i\": \"1\"," +
			"        \"fn\": \"Australia\"," +
			"        \"sn\": \"AUS\"," +
			"        \"logo\": {" +
			"         \"std\": \"http://l.yimg.com/a/i/in/cricket/fufp/australia-5-10-2010-84a62c534d74d5f0af0f3211be7f5d6d.jpg\"" +
			"        }," +
			"        \"flag\": {" +
			"         \"std\": \"http://l.yimg.com/a/i/in/cricket/fufp/australia_flag-5-10-2010-20d05a4790f6f22a987c2293dc36593d.jpg\"," +
			"         \"small\": \"http://l.yimg.com/a/i/in/cricket/fufp/australia_flag_small-12-10-2010-87ff50e1ee6de5509f297fedb7703619.jpg\"" +
			"        }" +
			"       }," +
			"       {" +
			"        \"i\": \"3\"," +
			"        \"fn\": \"England\"," +
			"        \"sn\": \"ENG\"," +
			"        \"logo\": {" +
			"         \"std\": \"http://l.yimg.com/a/i/in/cricket/fufp/england-5-10-2010-06d02f5b00c829251f463a360afd9eaa.jpg\"" +
			"        }," +
			"        \"flag\": {" +
			"         \"std\": \"http://l.yimg.com/a/i/in/cricket/fufp/england_flag-5-10-2010-e67bf92dae9f8d1543e1274db93724bb.jpg\"," +
			"         \"small\": \"http://l.yimg.com/a/i/in/cricket/fufp/england_flag_small-12-10-2010-a5ce068034377df54743fb41ceec71f8.jpg\"" +
			"        }" +
			"       }" +
			"      ]," +
			"      \"past_ings\": [" +
			"       {" +
			"        \"s\": {" +
			"         \"t\": \"1\"," +
			"         \"i\": \"3\"," +
			"         \"ps\": \"0\"," +
			"         \"dm\": \"Day 3\"," +
			"         \"sn\": \"3\"," +
			"         \"a\": {" +
			"          \"fo\": \"0\"," +
			"          \"pp\": null," +
			"          \"i\": \"1\"," +
			"          \"cr\": \"2.56\"," +
			"          \"r\": \"169\"," +
			"          \"o\": \"66\"," +
			"          \"w\": \"6\"," +
			"          \"b\": \"1\"," +
			"          \"lb\": \"2\"," +
			"          \"wd\": \"1\"," +
			"          \"nb\": \"0\"," +
			"          \"pt\": \"0\"," +
			"          \"l\": \"0\"," +
			"          \"tl\": \"trails by 246\"," +
			"          \"cp\": {" +
			"           \"cp\": \"11\"," +
			"           \"bls\": \"25\"," +
			"           \"s\": \"1\"" +
			"          }" +
			"         }" +
			"        }," +
			"        \"d\": {" +
			"         \"a\": {" +
			"          \"t\": [" +
			"           {" +
			"            \"i\": \"1335\"," +
			"            \"a\": \"3\"," +
			"            \"c\": \"Batting\"," +
			"            \"dt\": null," +
			"            \"fd\": \"0\"," +
			"            \"bd\": \"0\"," +
			"            \"b\": \"37\"," +
			"            \"r\": \"11\"," +
			"            \"sr\": \"29.7297297\"," +
			"            \"four\": \"2\"," +
			"            \"six\": \"0\"," +
			"            \"name\": \"Brad Haddin\"" +
			"           }," +
			"           {" +
			"            \"i\": \"3736\"," +
			"            \"a\": \"2\"," +
			"            \"c\": \"Batting\"," +
			"            \"dt\": null," +
			"            \"fd\": \"0\"," +
			"            \"bd\": \"0\"," +
			"            \"b\": \"14\"," +
			"            \"r\": \"6\"," +
			"            \"sr\": \"42.8571429\"," +
			"            \"four\": \"0\"," +
			"            \"six\": \"0\"," +
			"            \"name\": \"Mitchell Johnson\"" +
			"           }" +
			"          ]" +
			"         }" +
			"        }" +
			"       }," +
			"       {" +
			"        \"s\": {" +
			"         \"t\": \"1\"," +
			"         \"i\": \"2\"," +
			"         \"ps\": \"0\"," +
			"         \"dm\": \"Day 3\"," +
			"         \"sn\": \"1\"," +
			"         \"a\": {" +
			"          \"fo\": \"0\"," +
			"          \"pp\": null," +
			"          \"i\": \"3\"," +
			"          \"cr\": \"3.22\"," +
			"          \"r\": \"513\"," +
			"          \"o\": \"159.1\"," +
			"          \"w\": \"10\"," +
			"          \"b\": \"10\"," +
			"          \"lb\": \"2\"," +
			"          \"wd\": \"3\"," +
			"          \"nb\": \"3\"," +
			"          \"pt\": \"0\"," +
			"          \"l\": \"0\"," +
			"          \"tl\": \"leads by 415\"" +
			"         }" +
			"        }" +
			"       }," +
			"       {" +
			"        \"s\": {" +
			"         \"t\": \"1\"," +
			"         \"i\": \"1\"," +
			"         \"ps\": \"0\"," +
			"         \"dm\": \"Day 1\"," +
			"         \"sn\": \"2\"," +
			"         \"ro\": \"4.1\"," +
			"         \"a\": {" +
			"          \"fo\": \"0\"," +
			"          \"pp\": null," +
			"          \"i\": \"1\"," +
			"          \"cr\": \"2.29\"," +
			"          \"r\": \"98\"," +
			"          \"o\": \"42.5\"," +
			"          \"w\": \"10\"," +
			"          \"b\": \"0\"," +
			"          \"lb\": \"2\"," +
			"          \"wd\": \"0\"," +
			"          \"nb\": \"5\"," +
			"          \"pt\": \"0\"," +
			"          \"l\": \"0\"" +
			"         }" +
			"        }" +
			"       }" +
			"      ]," +
			"      \"toss\": {" +
			"       \"win\": \"3\"," +
			"       \"bat\": \"0\"," +
			"       \"text\": \"xxx-xxx-xxx\"" +
			"      }," +
			"      \"result\": \"0\"," +
			"      \"ms\": \"Stumps\"," +
			"      \"mt\": \"1\"," +
			"      \"cts\": \"1293526641\"" +
			"     }," +
			"     {" +
			"      \"v\": \"0\"," +
			"      \"mid\": \"3641\"," +
			"      \"place\": {" +
			"       \"vid\": \"170\"," +
			"       \"stadium\": \"Seddon Park, Hamilton\"," +
			"       \"city\": \"Hamilton\"," +
			"       \"country\": null," +
			"       \"date\": \"20101228060000\"" +
			"      }," +
			"      \"mn\": \"2nd Twenty20 International\"," +
			"      \"teams\": [" +
			"       {" +
			"        \"i\": \"5\"," +
			"        \"fn\": \"New Zealand\"," +
			"        \"sn\": \"NZ\"," +
			"        \"logo\": {" +
			"         \"std\": \"http://l.yimg.com/a/i/in/cricket/fufp/new_zealand-5-10-2010-9d9d79e6a3ef4b3eccf3fc01580b9a22.jpg\"" +
			"        }," +
			"        \"flag\": {" +
			"         \"std\": \"http://l.yimg.com/a/i/in/cricket/fufp/new_zealand_flag-5-10-2010-65a087d8c9257a51d7bc0f741d4ba1e8.jpg\"," +
			"         \"small\": \"http://l.yimg.com/a/i/in/cricket/fufp/new_zealand_flag_small-12-10-2010-cbcc75340a37ed2d3b6d0c03207463de.jpg\"" +
			"        }" +
			"       }," +
			"       {" +
			"        \"i\": \"6\"," +
			"        \"fn\": \"Pakistan\"," +
			"        \"sn\": \"PAK\"," +
			"        \"logo\": {" +
			"         \"std\": \"http://l.yimg.com/a/i/in/cricket/fufp/pakistan-5-10-2010-f04ebab2435d6aa5aa41ae391a9db21f.jpg\"" +
			"        }," +
			"        \"flag\": {" +
			"         \"std\": \"http://l.yimg.com/a/i/in/cricket/fufp/pakistan_flag-5-10-2010-4b076c1e3cf2525f16ad991758f364f2.jpg\"," +
			"         \"small\": \"http://l.yimg.com/a/i/in/cricket/fufp/pakistan_flag_small-12-10-2010-28efb88d81a167f94ca9a0d3263223db.jpg\"" +
			"        }" +
			"       }" +
			"      ]," +
			"      \"past_ings\": [" +
			"       {" +
			"        \"s\": {" +
			"         \"t\": \"1\"," +
			"         \"i\": \"2\"," +
			"         \"ps\": \"0\"," +
			"         \"a\": {" +
			"          \"fo\": \"0\"," +
			"          \"pp\": null," +
			"          \"i\": \"6\"," +
			"          \"cr\": \"7.19\"," +
			"          \"r\": \"127\"," +
			"          \"o\": \"17.4\"," +
			"          \"w\": \"7\"," +
			"          \"b\": \"0\"," +
			"          \"lb\": \"5\"," +
			"          \"wd\": \"0\"," +
			"          \"nb\": \"0\"," +
			"          \"pt\": \"0\"," +
			"          \"l\": \"0\"," +
			"          \"rr\": \"25.28\"," +
			"          \"ru\": \"59\"," +
			"          \"ro\": \"2.2\"," +
			"          \"cp\": {" +
			"           \"cp\": \"13\"," +
			"           \"bls\": \"11\"," +
			"           \"s\": \"2\"" +
			"          }" +
			"         }" +
			"        }," +
			"        \"d\": {" +
			"         \"a\": {" +
			"          \"t\": [" +
			"           {" +
			"            \"i\": \"4264\"," +
			"            \"a\": \"3\"," +
			"            \"c\": \"Batting\"," +
			"            \"dt\": null," +
			"            \"fd\": \"0\"," +
			"            \"bd\": \"0\"," +
			"            \"b\": \"27\"," +
			"            \"r\": \"23\"," +
			"            \"sr\": \"85.1851852\"," +
			"            \"four\": \"0\"," +
			"            \"six\": \"1\"," +
			"            \"name\": \"Umar Akmal\"" +
			"           }," +
			"           {" +
			"            \"i\": \"4226\"," +
			"            \"a\": \"2\"," +
			"            \"c\": \"Batting\"," +
			"            \"dt\": null," +
			"            \"fd\": \"0\"," +
			"            \"bd\": \"0\"," +
			"            \"b\": \"7\"," +
			"            \"r\": \"8\"," +
			"            \"sr\": \"114.285714\"," +
			"            \"four\": \"1\"," +
			"            \"six\": \"0\"," +
			"            \"name\": \"Wahab Riaz\"" +
			"           }" +
			"          ]" +
			"         }" +
			"        }" +
			"       }," +
			"       {" +
			"        \"s\": {" +
			"         \"t\": \"1\"," +
			"         \"i\": \"1\"," +
			"         \"ps\": \"0\"," +
			"         \"a\": {" +
			"          \"fo\": \"0\"," +
			"          \"pp\": null," +
			"          \"i\": \"5\"," +
			"          \"cr\": \"9.25\"," +
			"          \"r\": \"185\"," +
			"          \"o\": \"20\"," +
			"          \"w\": \"7\"," +
			"          \"b\": \"1\"," +
			"          \"lb\": \"4\"," +
			"          \"wd\": \"4\"," +
			"          \"nb\": \"1\"," +
			"          \"pt\": \"0\"," +
			"          \"l\": \"0\"" +
			"         }" +
			"        }" +
			"       }" +
			"      ]," +
			"      \"toss\": {" +
			"       \"win\": \"6\"," +
			"       \"bat\": \"0\"," +
			"       \"text\": \"xxx-xxx-xxx\"" +
			"      }," +
			"      \"result\": \"0\"," +
			"      \"ms\": \"Play in Progress\"," +
			"      \"mt\": \"3\"," +
			"      \"cts\": \"1293526641\"" +
			"     }" +
			"    ]" +
			"   }" +
			"  }" +
			" } " +
			"");
	}

	/**
	 * Parses the live matches summary response and stores the list of
	 * matches. Returns 0 on success and EJSONPARSEERROR on failure.
	 */
	public int UpdateJSONArray(String aJsonResponse) {
		// A JSONException from any required key below, or any other exception, is caught at the
		// end and turned into EJSONPARSEERROR, so this method never throws to the observer.
		try {
			if(aJsonResponse != "") {
				// The body must parse as a JSON object. optJSONObject gives null rather than
				// throwing when "query" is missing or is not an object, and the next check turns
				// that null into a parse error, logging the whole body.
				JSONObject lLiveMatchesScorecardSummary = new JSONObject(aJsonResponse).optJSONObject("query");
				if (lLiveMatchesScorecardSummary == null) {
					Log.e("LiveMatchesServiceProvider:UpdateJSONArray", aJsonResponse);
					return( EJSONPARSEERROR );
				}
				// getString throws when any of count, created or lang is absent, so a reply that
				// lacks one of them is rejected as a parse error.
				String lCount = lLiveMatchesScorecardSummary.getString("count");
				String lCreated = lLiveMatchesScorecardSummary
						.getString("created");
				String lLang = lLiveMatchesScorecardSummary.getString("lang");
	
				// Parse local JSON results.
				JSONObject lResult = lLiveMatchesScorecardSummary
						.optJSONObject("results");
				// A query object without a results object is rejected before iMatchesList is
				// touched, so the list stored earlier stays readable.
				if (lResult == null) {
					return( EJSONPARSEERROR );
				}
				// Scorecard is accepted either as an array of match objects or as a single match
				// object. optJSONArray returns null for the single-object form, which the next
				// block handles.
				iMatchesList = lResult.optJSONArray("Scorecard");
				if (iMatchesList == null) {
					// A lone Scorecard object is wrapped as entry 0 of a new array so that
					// NextLiveMatchInfo can index it like a list. A reply with one match object
					// therefore gives a list of length 1. If Scorecard is neither an array nor an
					// object, getJSONObject throws and the method returns EJSONPARSEERROR.
					iMatchesList = new JSONArray();
					iMatchesList.put(0, lResult.getJSONObject("Scorecard"));
				}
				// Example: a Scorecard array of three match objects gives a count of 3, while an
				// empty array gives 0 and the listener then hears 200 with a count of 0.
				iMatchesListCount = iMatchesList.length();
			}
		} catch (JSONException lJSONException) {
			Log.e("LiveMatchesServiceProvider",
					"JSONException in method getMatchesPast: "
							+ lJSONException.toString());
			lJSONException.printStackTrace();
			return( EJSONPARSEERROR );
		} catch (Exception lException) {
			Log.e("ERROR",
					"Java Exception in method getMatchesPast: "
							+ lException.toString());
			lException.printStackTrace();
			return( EJSONPARSEERROR );
		}

		// 0 is the only success value. The observer treats anything other than -1 as success and
		// then reports iMatchesListCount.
		return 0;
	}

	/**
	 * Builds the LiveMatchInfo for the match at iCurIndex and advances to the next one. Returns
	 * null before any list exists or past the end. A match whose required key is missing or
	 * malformed is skipped.
	 */
	public LiveMatchInfo NextLiveMatchInfo() {
		// Each call reads the match at iCurIndex from the stored array again and builds a fresh
		// LiveMatchInfo. Keys read with get, getString, getInt, getJSONObject or getJSONArray are
		// required, and a missing one throws into the catch blocks, which skip the whole match.
		// Keys guarded by has, or read with optJSONObject or optJSONArray, are optional.
		LiveMatchInfo aInfo;
		// Before any data has been parsed this returns null without moving iCurIndex.
		if(iMatchesList == null) {	// If iMatchesList has not been initialized.
			return( (LiveMatchInfo) null );
		} else {
			aInfo = new LiveMatchInfo();
		}
		try {
			// v is only checked for presence here: getString throws if the match lacks it, and
			// that skips the match.
			String v = iMatchesList.getJSONObject(iCurIndex).getString("v");
			// getInt also accepts a numeric string, so a match id sent as "42" is stored as the
			// integer 42. A non-numeric mid throws and skips the match.
			aInfo.SetMatchId(iMatchesList.getJSONObject(iCurIndex).getInt("mid"));
			JSONObject lPlace = iMatchesList.getJSONObject(iCurIndex)
					.getJSONObject("place");

			// get throws for a missing key but returns the null marker for a key that is present
			// with a JSON null. These calls therefore require vid, stadium, country and date to
			// exist while allowing null values.
			lPlace.get("vid");
			lPlace.get("stadium");
			aInfo.SetLocation(lPlace.getString("city"));
			lPlace.get("country");

			lPlace.get("date");
			// The raw place.date string is passed to Utils.convertToDate, which decides how it is
			// interpreted.
			aInfo.SetDate(Utils.convertToDate(lPlace.getString("date")));

			aInfo.SetMatchNumber(iMatchesList.getJSONObject(iCurIndex)
					.getString("mn"));
			// Example of the mapping below: mt absent or 2 gives iFormat 0, mt 1 gives iFormat 1,
			// and mt 3 or any other number gives iFormat 2. A non-numeric mt makes getInt throw
			// and skips the match.
			int lFormat = 2;
			YahooCricketEngineModel.EMatchFormat lEMatchFormat = new YahooCricketEngineModel.EMatchFormat();
			if (iMatchesList.getJSONObject(iCurIndex).has("mt")) {
				lFormat = iMatchesList.getJSONObject(iCurIndex).getInt("mt");
			}
			if (lFormat == 2) {
				lEMatchFormat.iFormat = 0;
			} else if (lFormat == 1) {
				lEMatchFormat.iFormat = 1;
			} else {
				lEMatchFormat.iFormat = 2;
			}
			aInfo.SetFormat(lEMatchFormat);
			// ms is required, and the status text goes to UpdateStatus unchanged.
			aInfo.UpdateStatus(iMatchesList.getJSONObject(iCurIndex).getString("ms"));
			JSONArray lTeams = iMatchesList.getJSONObject(iCurIndex)
					.getJSONArray("teams");
			// The first entry of teams fills team 1 and every later entry fills team 2, so with
			// more than two teams the last one wins, and an empty teams array sets neither team.
			// Each team needs i, fn, sn, logo.std, flag.std and flag.small, or the match is
			// skipped.
			for (int lTeamsCount = 0; lTeamsCount < lTeams
					.length(); lTeamsCount++) {
				if (lTeamsCount == 0) {
					TeamInfo lBasicTeamInfo1 = new TeamInfo();
					lBasicTeamInfo1.SetTeamId(lTeams.getJSONObject(lTeamsCount).getString("i"));
					lBasicTeamInfo1.SetTeamName(lTeams.getJSONObject(lTeamsCount).getString("fn"));
					lBasicTeamInfo1.SetTeamShortName(lTeams.getJSONObject(lTeamsCount).getString("sn"));
					lBasicTeamInfo1.SetLogoUrl(lTeams.getJSONObject(lTeamsCount).getJSONObject("logo").getString("std"));
					lBasicTeamInfo1.SetFlagUrl(lTeams.getJSONObject(lTeamsCount).getJSONObject("flag").getString("std"));
					String lFlag2 = lTeams.getJSONObject(lTeamsCount).getJSONObject("flag").getString("small");
					aInfo.SetTeam1Info(lBasicTeamInfo1);
				} else {
					TeamInfo lBasicTeamInfo2 = new TeamInfo();
					lBasicTeamInfo2.SetTeamId(lTeams.getJSONObject(lTeamsCount).getString("i"));
					lBasicTeamInfo2.SetTeamName(lTeams.getJSONObject(lTeamsCount).getString("fn"));
					lBasicTeamInfo2.SetTeamShortName(lTeams.getJSONObject(lTeamsCount).getString("sn"));
					lBasicTeamInfo2.SetLogoUrl(lTeams.getJSONObject(lTeamsCount).getJSONObject("logo").getString("std"));
					lBasicTeamInfo2.SetFlagUrl(lTeams.getJSONObject(lTeamsCount).getJSONObject("flag").getString("std"));
					String lFlag2 = lTeams.getJSONObject(lTeamsCount).getJSONObject("flag").getString("small");
					aInfo.SetTeam2Info(lBasicTeamInfo2);
				}
			}
			// Toss data is optional at every level. Without toss no TossInfo is set, and without
			// win or bat this code leaves the matching field unset.
			if (iMatchesList.getJSONObject(iCurIndex).has("toss")) {
				JSONObject toss = iMatchesList.getJSONObject(iCurIndex)
						.getJSONObject("toss");
				YahooCricketEngineModel.TossInfo lTossInfo = new YahooCricketEngineModel.TossInfo();
				if (toss.has("win")) {
					lTossInfo.SetTeamId(iMatchesList.getJSONObject(iCurIndex)
							.getJSONObject("toss").getString("win"));
				}
				if (toss.has("bat")) {
					String lbool = iMatchesList.getJSONObject(iCurIndex)
							.getJSONObject("toss").getString("bat");
					// Only the string "1" counts as electing to bat; "0" or any other text gives
					// false.
					if (lbool.equals("1")) {
						lTossInfo.SetBatElected(true);
					} else {
						lTossInfo.SetBatElected(false);
					}
				}
				aInfo.SetTossInfo(lTossInfo);
			}
			// optJSONObject returns null when result is not an object, so a plain value such as
			// "0" sets no match result. Only an object result is passed to
			// CommonParse.ParseMatchResult.
			if (iMatchesList.getJSONObject(iCurIndex).has("result")) {

				JSONObject lResult = iMatchesList.getJSONObject(iCurIndex).optJSONObject("result");
				if(lResult != null) {
					aInfo.SetMatchResult( CommonParse.ParseMatchResult(lResult) );
				}

			}
			JSONArray lPastIng = new JSONArray();
			// past_ings is required. It may be an array of innings or a single innings object,
			// which is wrapped as the only entry. If the key is missing, the getJSONObject call
			// throws and the whole match is skipped.
			JSONArray lPastInnings = iMatchesList.getJSONObject(iCurIndex).optJSONArray("past_ings");
			if (lPastInnings == null) {
				lPastInnings = new JSONArray();
				lPastInnings.put(0,
						iMatchesList.getJSONObject(iCurIndex)
								.getJSONObject("past_ings"));
			}
			// Innings are added to aInfo in the order they appear in past_ings. The entry at
			// position 0 also supplies the match-level day and the target, so that order decides
			// which innings they come from.
			for (int lPastInningsCount = 0; lPastInningsCount < lPastInnings
					.length(); lPastInningsCount++) {
				MatchInningsInfo lInnings = new MatchInningsInfo();
				// Each innings needs an s object holding t, i and ps. i must be numeric because
				// getInt reads it as the innings number.
				JSONObject lSummaryObject = lPastInnings.getJSONObject(
						lPastInningsCount).getJSONObject("s");
				String lInningType = lSummaryObject.getString("t");
				lInnings.SetInngsNum(lSummaryObject.getInt("i"));

				String lPowerPlayInning = lSummaryObject.getString("ps");
				// Example: with innings listing "Day 3" then "Day 2", the match day becomes "Day
				// 3" while each innings keeps its own value.
				if (lSummaryObject.has("dm")) {
					if (lPastInningsCount == 0) {
						aInfo.SetDayOfMatch(lSummaryObject.getString("dm"));
					}
					lInnings.SetDayOfMatch(lSummaryObject.getString("dm"));
				}
				if (lSummaryObject.has("sn")) {
					lInnings.SetCurSession(lSummaryObject.getString("sn"));
				}
				if (lSummaryObject.has("ro")) {
					lInnings.SetOversRemaining(lSummaryObject.getString("ro"));
				}
				// The cast requires BattingTeam() to return a BattingTeamInfo. Otherwise the
				// ClassCastException lands in the general catch and the match is skipped.
				BattingTeamInfo lBTeam = (BattingTeamInfo) lInnings
						.BattingTeam();
				// The a object is required and holds the batting side's figures for this innings.
				JSONObject lBattingTeamInnings = lSummaryObject
						.getJSONObject("a");
				if (lBattingTeamInnings.has("fo")) {
				} else {
				}

				// Without a pp key the power play is set explicitly to null.
				if (lBattingTeamInnings.has("pp")) {
					lInnings.SetPowerPlay(lBattingTeamInnings.getString("pp"));
				} else {
					lInnings.SetPowerPlay(null);
				}

				YahooCricketEngineModel.MatchScore lMatchScoreCurrent = new YahooCricketEngineModel.MatchScore();
				// The batting team id from a.i goes into both the score's batting-team field and
				// the batting team's id, and i is required.
				lMatchScoreCurrent.SetBattingTeamName(lBattingTeamInnings
						.getString("i"));
				lBTeam.SetTeamId(lBattingTeamInnings.getString("i"));
				lMatchScoreCurrent.SetBattingTeamName(lBattingTeamInnings
						.getString("i"));
				// fo and l follow the same rule as the toss: only "1" means true, any other string
				// means false, and an absent key leaves the flag unset here.
				if (lBattingTeamInnings.has("fo")) {
					String lbool = lBattingTeamInnings.getString("fo");
					if (lbool.equals("1")) {
						lMatchScoreCurrent.SetFollowOn(true);

					} else {
						lMatchScoreCurrent.SetFollowOn(false);
					}
				}
				if (lBattingTeamInnings.has("l")) {
					String lbool = lBattingTeamInnings.getString("l");
					if (lbool.equals("1")) {
						lMatchScoreCurrent.SetDeclared(true);

					} else {
						lMatchScoreCurrent.SetDeclared(false);
					}

				}
				// mn is read again for each innings, so every score carries the same match number
				// as aInfo.
				lMatchScoreCurrent.SetMatchNumber(iMatchesList.getJSONObject(
						iCurIndex).getString("mn"));
				// r and w must be numeric; a non-numeric value makes getInt throw and the whole
				// match is skipped.
				lMatchScoreCurrent.SetScore(lBattingTeamInnings.getInt("r"));
				lMatchScoreCurrent.SetWickets(lBattingTeamInnings.getInt("w"));
				lMatchScoreCurrent.SetCurrentRunRate(lBattingTeamInnings
						.getString("cr"));
				// rr, ru and ro are optional. The ro inside a goes to the score's remaining overs,
				// while the ro in s set the innings' overs remaining earlier.
				if (lBattingTeamInnings.has("rr")) {
					lMatchScoreCurrent.SetRequiredRunRate(lBattingTeamInnings
							.getString("rr"));
				}
				if (lBattingTeamInnings.has("ru")) {
					lMatchScoreCurrent
							.SetRequiredRunsToWin(lBattingTeamInnings
									.getString("ru"));
				}
				if (lBattingTeamInnings.has("ro")) {
					lMatchScoreCurrent.SetRemainingOvers(lBattingTeamInnings
							.getString("ro"));
				}
				if (lBattingTeamInnings.has("tl")) {

					lInnings.SetLeadOrTrailInfo(lBattingTeamInnings
							.getString("tl"));
				}

				// The over count stays a string, so a partial over such as "17.4" is kept as
				// written.
				lMatchScoreCurrent.SetCurrentOverNumber(lBattingTeamInnings
						.getString("o"));
				lInnings.SetInningsScore(lMatchScoreCurrent);
				// The five extras keys b, lb, wd, nb and pt are all required, so an innings
				// missing any of them causes the entire match to be skipped.
				lBTeam.SetByes(lBattingTeamInnings.getString("b"));
				lBTeam.SetLb(lBattingTeamInnings.getString("lb"));
				lBTeam.SetWides(lBattingTeamInnings.getString("wd"));
				lBTeam.SetNoBalls(lBattingTeamInnings.getString("nb"));
				lBTeam.SetExtraPenalty(lBattingTeamInnings.getString("pt"));
				// Here l is read with getString, which makes it required for the innings: without
				// it the match is skipped.
				lInnings.SetInningsDeclared(lBattingTeamInnings.getString("l"));
				if (lBattingTeamInnings.has("tl")) {
					String tlInfo = lBattingTeamInnings.getString("tl");
				}
				if (lBattingTeamInnings.has("rr")) {
					String rrString = lBattingTeamInnings.getString("rr");
				}
				// The target comes only from the first listed innings. Example: with two innings
				// and ru only in the second, no target is set, though that innings' score still
				// gets its required runs.
				if (lBattingTeamInnings.has("ru") && lPastInningsCount == 0) {
					lInnings.SetTargetScore(lBattingTeamInnings.getString("ru"));
				}
				if (lBattingTeamInnings.has("ro")) {
					String roString = lBattingTeamInnings.getString("ro");
				}
				// An innings-level result object, when present, replaces any match result set
				// earlier, so the last innings carrying one wins.
				if (lSummaryObject.has("result")) {
					JSONObject lResult = lSummaryObject.optJSONObject("result");
					if(lResult != null) {
						aInfo.SetMatchResult( CommonParse.ParseMatchResult(lResult) );
					}
				}
				aInfo.AddInningsData(lInnings);
			}

		} catch (JSONException lJSONException) {
			Log.e("LiveMatchesServiceProvider",
					"JSONException in method getMatchesPast: "
							+ lJSONException.toString());
			lJSONException.printStackTrace();
			// A malformed field anywhere in the match discards everything parsed so far for it. No
			// partial LiveMatchInfo is returned; reading moves on to the next match.
			if (iCurIndex < iMatchesList.length()) {
				// Example: with three matches and a malformed one at index 1, this raises
				// iCurIndex to 2 and returns the match at 2, leaving the index at 3. The next call
				// throws on index 3, fails the check and returns null. Each skipped match adds one
				// level of recursion.
				iCurIndex++;
				return NextLiveMatchInfo();
			}
			return( (LiveMatchInfo) null );
		} catch (Exception lException) {
			Log.e("LiveMatchesServiceProvider",
					"Java Exception in method getMatchesPast: "
							+ lException.toString());
			lException.printStackTrace();
			// This catch covers failures that are not JSON errors, such as the cast above or an
			// exception from Utils.convertToDate or CommonParse.ParseMatchResult, and skips the
			// match the same way.
			if (iCurIndex < iMatchesList.length()) {
				iCurIndex++;
				return NextLiveMatchInfo();
			}
			// Once iCurIndex has reached the end it is not moved back here, so every further call
			// returns null until FetchLiveMatchesInfo or a new parse resets it.
			return( (LiveMatchInfo) null );
		}
		// The index advances here after a match has been fully parsed. An entry that fails to
		// parse is skipped in the catch blocks above. Past the last match,
		// getJSONObject throws on the out-of-range index, so null also marks the end of the list.
		iCurIndex++;
		return aInfo;
	}

}
