package com.yahoo.cricket.serviceprovider;

import android.util.Log;

import com.yahoo.cricket.engine.NowonArrayList;
import com.yahoo.cricket.model.YahooCricketEngineModel;
import com.yahoo.cricket.modelimpl.BattingTeamInfo;
import com.yahoo.cricket.modelimpl.BowlingTeamInfo;
import com.yahoo.cricket.modelimpl.MatchInfo;
import com.yahoo.cricket.modelimpl.MatchInningsInfo;
import com.yahoo.cricket.modelimpl.PlayerProfile;
import com.yahoo.cricket.modelimpl.TeamInfo;

import java.util.Vector;

import org.json.JSONException;

/**
 * Fetches a match scorecard through MakeConnection, keeps the response body and builds a JSON
 * parser over it on demand. Only one request is outstanding at a time.
 */
public class FullScorecardServiceProvider implements MResponseHandlerObserver {
	
	//Listener class for full scorecard requests
	public interface FullScorecardDataListener {
		
		/**
		 * On success sendResponse reports 200, not ESUCCESS, so listeners see either 200 or
		 * EHTTPERROR.
		 */
		static final int ESUCCESS 	 = 0;
		static final int EHTTPERROR = -2;
		
		//Full Scorecard data is available
		public void OnDataAvailable(int aStatus);
	}	
	
	//Object of full scorecard listener class
	FullScorecardDataListener iListener; 
			
	//Service to connect to server
	MakeConnection iService; 
	
	//Set the object of listener class
	public void SetListener(FullScorecardDataListener aListener) {
		iListener = aListener;
	}
	
	//MatchId for which data is requested
	int iMatchId;				
	
	//full scorecard data returned from server
	String iData;			
	
	//Parser of full scorecard data
	FullScorecardJsonParser iParser;
	
	//Match Scorecard Data parse interface
	public interface FullScorecardParseInterface {
		//return codes
		static final int ESUCCESS	   = 0;
		static final int EJSONPARSEERROR = -1;
		
		public void 		FillMatchInfo( MatchInfo aMatchInfo ) throws JSONException, Exception;
		public TeamInfo 	GetTeam1Info() throws JSONException, Exception;
		public TeamInfo 	GetTeam2Info() throws JSONException, Exception;
		public int 			CurrentInnings();
		public int 			TotalInningsCount();
		public void 		FillInningsInfo( MatchInningsInfo aInningsInfo ) throws JSONException, Exception;
		public String 		GetMatchStatus() throws JSONException, Exception;
		public YahooCricketEngineModel.MatchResult GetMatchResult() throws JSONException, Exception;
		public NowonArrayList<PlayerProfile> 	GetTeam1Squad() throws JSONException, Exception;
		public NowonArrayList<PlayerProfile> 	GetTeam2Squad() throws JSONException, Exception;
		
		//Innings Specific
		public String 		GetCurInningsStatus() throws JSONException, Exception;
		public void 		FillBattingTeamInfo(int aInnings, BattingTeamInfo aTeamInfo) throws JSONException, Exception;
		public void 		FillBowlingTeamInfo(int aInnings, BowlingTeamInfo aTeamInfo) throws JSONException, Exception;
		public Vector 		GetBatsmenDetails(int aInnings)  throws JSONException, Exception;
		public Vector 		GetBowlerDetails(int aInnings)   throws JSONException, Exception;
		public Vector 		GetFow(int aInnings)  throws JSONException, Exception;
	}
	
	//Fetch full scorecard for the given match id
	public void FetchFullScorecard(int aMatchId) {
		
		// The id is stored even while a request is running, so it can differ from the id of the
		// request in flight.
		iMatchId = aMatchId;
		
		//If already one request is in progress we won't submit another request
		if (iService == null) {
			// The id is appended unquoted. For example, match id 1234 gives "... where
			// match_id=1234".
			String lQueryURI = "select * from partner.cricket.scorecard where match_id=" + iMatchId;
			iService = new MakeConnection(lQueryURI, this);
			iService.getResponse();
		}
	}
	
	//Fetch only the updated data since last full scorecard fetch
	public void FetchUpdatedScorecard(int aMatchId) {
		
		iMatchId = aMatchId;
		
		//If already one request is in progress we won't submit another request
		if (iService == null) {
			String lQueryURI = "select * from partner.cricket.scorecard where match_id=" + iMatchId
					+ " and output=\"update\"";
			iService = new MakeConnection(lQueryURI, this);
			iService.getResponse();
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////
	////////////////////////Implementation of MResponseHandlerObserver/////////////
	///////////////////////////////////////////////////////////////////////////////
	public void sendResponse(String aResponseStatus, byte[] aImageBytes) {
		// Every callback clears iService, which lets the next Fetch call submit a new request.
		iService = null;
	}

	public void sendResponse(String aResponseStatus, String aResponseBody) {
		
		// The last body received is what StartParse parses. A later response replaces it.
		iData 	 = aResponseBody;
		iService = null;
		
		// A null or empty body is reported as EHTTPERROR. Only a non-empty body reports success.
		if (iData == null || iData.equals("")) {
			iListener.OnDataAvailable(FullScorecardDataListener.EHTTPERROR);
		}
		else {
			//HTTP OK status is reported on success
			iListener.OnDataAvailable(200);
		}
	}

	public void sendResponseErrorCode(String aResponseStatus) {
		
		iService = null;
		
		if (iListener != null)
			iListener.OnDataAvailable(FullScorecardDataListener.EHTTPERROR);
	}
	///////////////////////////////////////////////////////////////////////////////
	
	//Start the parsing of data
	public FullScorecardParseInterface StartParse() {
		
		//Init the parser
		iParser = new FullScorecardJsonParser();
		
		// Init parses the body kept by the last sendResponse. On EJSONPARSEERROR the caller gets
		// null instead of a parser.
		if (iParser.Init(iData) == FullScorecardParseInterface.EJSONPARSEERROR) {
			
			Log.e("FullScorecardServiceProvider", "***FullScorecardParseInterface -- error in json parse");
			
			iParser = null;
			return iParser;
			
		}
		
		return iParser;
	}
	
	//End parsing of data
	public void EndParse() {
		
		//Destroy the parser
		iParser = null;
	}
}
