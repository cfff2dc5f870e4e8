/*
 * Fetches one cricket match's scorecard summary by sending a query string through MakeConnection,
 * keeps the parsed Scorecard JSON object, and turns it into a MatchInfo model on request. The live
 * flag given to the constructor picks both the queried table and the MatchInfo subclass.
 * FetchMatchInfo's observer stores the response with UpdateJSONArray before notifying the
 * listener. GetMatchInfo only reads what that stored, so it is meaningful only after a response
 * has been handled; a missing summary or any parse failure makes it return null.
 */
package com.yahoo.cricket.serviceprovider;

import android.util.Log;

import com.yahoo.cricket.model.YahooCricketEngineModel;
import com.yahoo.cricket.modelimpl.BattingTeamInfo;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;
import com.yahoo.cricket.modelimpl.MatchInfo;
import com.yahoo.cricket.modelimpl.MatchInningsInfo;
import com.yahoo.cricket.modelimpl.RecentMatchInfo;
import com.yahoo.cricket.modelimpl.TeamInfo;
import com.yahoo.cricket.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchSummaryServiceProvider {
	
	/**
	 * Callers receive a status of -1 with count 0 on a transport error or an empty body, and 200
	 * once a non-empty body has been handed to UpdateJSONArray.
	 */
	public interface MatchSummaryServiceListener{
		public void MatchSummaryQueryResponseAvailable(int aStatus, int aListCount);
	}
	
	String iData;
	String iError;
	byte[] iImage;
	int iMatchesListCount=0;
	
	/**
	 * Written by UpdateJSONArray and read by GetMatchInfo; null when no Scorecard object could be
	 * extracted.
	 */
	JSONObject iMatchSummary;
	
	boolean iIsLive;

	public MatchSummaryServiceProvider(boolean aIsLive) {
		iIsLive=aIsLive;
	}
	
	/**
	 * The request's outcome is reported through the listener, not through a return value.
	 */
	public void FetchMatchInfo(int iMatchId, final MatchSummaryServiceListener aListener) {
		MResponseHandlerObserver aObserver=new MResponseHandlerObserver(){
			public void sendResponseErrorCode(String aResponseStatus){
				aListener.MatchSummaryQueryResponseAvailable(-1, 0);
			}
			
			public void sendResponse(String aResponseStatus, String aResponseBody) {
				if (aResponseBody!=null && !aResponseBody.isEmpty()){
					UpdateJSONArray(aResponseBody);
					// 200 is sent whether or not a Scorecard was found in the body; a caller can
					// only tell by GetMatchInfo returning null.
					aListener.MatchSummaryQueryResponseAvailable(200, iMatchesListCount);
				}else{
					aListener.MatchSummaryQueryResponseAvailable(-1, 0);
				}
			}

			@Override
			public void sendResponse(String aResponseStatus, byte[] aImageBytes) {
				
			}
		};
		
		String lQueryURI=null;

		// The two queries differ only in table name, and the match id is appended as a plain
		// number.
		if (iIsLive)
		{
			lQueryURI="select * from partner.cricket.scorecard.live.summary where match_id="+iMatchId;
		}
		else
		{
			lQueryURI="select * from partner.cricket.scorecard.summary where match_id="+iMatchId;
		}
		MakeConnection lMakeConnection=new MakeConnection(lQueryURI, aObserver);
		lMakeConnection.getResponse();

	}
	
	public void UpdateJSONArray(String aJsonResponse)
	{
		// Cleared first so that a failed parse cannot leave an earlier match's summary in place
		// for GetMatchInfo.
		iMatchSummary=null;
		try {
            if (!"".equals(aJsonResponse)) {
                 JSONObject lQueryObject = new JSONObject(aJsonResponse);
                 JSONObject lScorecardSummaryObject = lQueryObject.getJSONObject("query");
               
                 /*Attribute values*/
                 lScorecardSummaryObject.getString("count");
                 // The value is discarded; the read only makes "count", "created" and "lang"
                 // required. If one is missing, the exception is caught and iMatchSummary stays
                 // null.
                 lScorecardSummaryObject.getString("created");
                 lScorecardSummaryObject.getString("lang");
                
                 // optJSONObject returns null instead of throwing, so a response without "results"
                 // just leaves iMatchSummary null.
                 JSONObject lResult= lScorecardSummaryObject.optJSONObject("results");		

                 if ( lResult != null ) {
                	 iMatchSummary= lResult.optJSONObject("Scorecard");
                 	}
            }
		}
		catch (JSONException e) {
            Log.e("ERROR", "JSONException in method getMatchesPast: " + e.toString() );
            e.printStackTrace();           
        }
		catch (Exception e){
			 Log.e("ERROR", "Java Exception in method getMatchesPast: " + e.toString() );
			 e.printStackTrace();
		}
	}

	public MatchInfo GetMatchInfo(){
		MatchInfo aMatchInfo = null;
		if (iMatchSummary==null) {
			return aMatchInfo;
		}
		
		if(iIsLive){
			aMatchInfo=new LiveMatchInfo();
		}else{
			aMatchInfo=new RecentMatchInfo();
		}
		
		try {
			
			// Reading "v" without keeping it makes that key mandatory; if it is absent the
			// JSONException below turns the whole result into null.
			iMatchSummary.getString("v");
			aMatchInfo.SetMatchId(iMatchSummary.getInt("mid"));
			
			String aMs = iMatchSummary.getString("ms");
			
			if(aMs.equals("Play In Progress")){
			
			}
			
			JSONObject aPlace=iMatchSummary.getJSONObject("place");
			
			// These get calls make "vid", "stadium", "country" and "date" mandatory, even though
			// the location string itself is built with optString.
			aPlace.get("vid");
			aPlace.get("stadium");
			
			aMatchInfo.SetLocation(aPlace.optString("stadium")+", "+aPlace.optString("country"));
			
			aPlace.get("country");
			aPlace.get("date");
			
			aMatchInfo.SetDate(Utils.convertToDate(aPlace.getString("date")));
			
			aMatchInfo.SetMatchNumber(iMatchSummary.getString("mn"));
			
			// Match Format			
			YahooCricketEngineModel.EMatchFormat lMatchFormat = new YahooCricketEngineModel.EMatchFormat();
			
			// Maps the feed's match type to the model's format code: mt 2 gives 0, mt 1 gives 1,
			// and any other value, for example 3, gives 2.
			int aMt = iMatchSummary.getInt("mt");
			if(aMt == 2){
				lMatchFormat.iFormat=0;
			}else if(aMt == 1){
				lMatchFormat.iFormat=1;
			}else{
				lMatchFormat.iFormat=2;
			}
			aMatchInfo.SetFormat(lMatchFormat);
			
			aMatchInfo.UpdateStatus(iMatchSummary.getString("ms"));
			
			JSONArray aTeams=iMatchSummary.optJSONArray("teams");
			if(aTeams==null){
				aTeams=new JSONArray();
			}
			
			// Index 0 fills team 1 and every later index replaces team 2, so with three entries
			// only the third remains as team 2. With no "teams" key the empty array skips the
			// loop.
			for (int lTeamsCount = 0; lTeamsCount < aTeams.length(); lTeamsCount++) {
				if(lTeamsCount==0){
					TeamInfo aBasicTeamInfo1=new TeamInfo();
					
					aBasicTeamInfo1.SetTeamId(aTeams.getJSONObject(lTeamsCount).getString("i"));
							
					aBasicTeamInfo1.SetTeamName(aTeams.getJSONObject(lTeamsCount).getString("fn"));
					aBasicTeamInfo1.SetTeamShortName(aTeams.getJSONObject(lTeamsCount).getString("sn"));
					// "logo.std", "flag.std" and "flag.small" are all mandatory; the small flag is
					// read only to enforce that.
					aBasicTeamInfo1.SetLogoUrl(aTeams.getJSONObject(lTeamsCount).getJSONObject("logo").getString("std"));
					aBasicTeamInfo1.SetFlagUrl(aTeams.getJSONObject(lTeamsCount).getJSONObject("flag").getString("std"));
					aTeams.getJSONObject(lTeamsCount).getJSONObject("flag").getString("small");
					
					aMatchInfo.SetTeam1Info(aBasicTeamInfo1);
				}else{
					TeamInfo aBasicTeamInfo2=new TeamInfo();
					
					aBasicTeamInfo2.SetTeamId(aTeams.getJSONObject(lTeamsCount).getString("i"));
					
					aBasicTeamInfo2.SetTeamName(aTeams.getJSONObject(lTeamsCount).getString("fn"));
					aBasicTeamInfo2.SetTeamShortName(aTeams.getJSONObject(lTeamsCount).getString("sn"));
					aBasicTeamInfo2.SetLogoUrl(aTeams.getJSONObject(lTeamsCount).getJSONObject("logo").getString("std"));
					aBasicTeamInfo2.SetFlagUrl(aTeams.getJSONObject(lTeamsCount).getJSONObject("flag").getString("std"));
					aTeams.getJSONObject(lTeamsCount).getJSONObject("flag").getString("small");
					
					aMatchInfo.SetTeam2Info(aBasicTeamInfo2);
				}
				
			}
			
			// Without a "toss" key an empty TossInfo is still set. With one, batting is assumed
			// elected unless "bat" is the string "0".
			YahooCricketEngineModel.TossInfo lLatestTossInfo = new YahooCricketEngineModel.TossInfo();
			if (iMatchSummary.has("toss")) {
				if (iMatchSummary.getJSONObject("toss").has("win")) {
					lLatestTossInfo.SetTeamId(iMatchSummary.getJSONObject("toss").getString("win"));
				}
				lLatestTossInfo.SetBatElected(true);
				if (iMatchSummary.getJSONObject("toss").has("bat") && iMatchSummary.getJSONObject("toss").getString("bat").equals("0")) {
					lLatestTossInfo.SetBatElected(false);
				}
			}
			aMatchInfo.SetTossInfo(lLatestTossInfo);
			
			JSONArray aPastIngs=null;
			
			aPastIngs=new JSONArray();
			// optJSONArray returns null when "past_ings" is an object or missing. getJSONObject
			// then wraps an object, while a missing key throws and the whole method returns null.
			aPastIngs=iMatchSummary.optJSONArray("past_ings");
			
			// A single innings comes as an object rather than an array
			if(aPastIngs==null){
				aPastIngs=new JSONArray();
				aPastIngs.put(0,iMatchSummary.getJSONObject("past_ings"));
			}
			
			if(aPastIngs!=null){
				for (int lPastIngsCount=0;lPastIngsCount<aPastIngs.length();lPastIngsCount++){
					MatchInningsInfo lMatchInningsInfo=new MatchInningsInfo();
					
					
					/* For collecting the Data that required at "S" level */
					JSONObject aPastingS=aPastIngs.getJSONObject(lPastIngsCount).getJSONObject("s");
					
					aPastingS.getString("t");
					lMatchInningsInfo.SetInngsNum(aPastingS.getInt("i"));	
					
					if (aPastingS.has("dm")) {
						// Only the first innings in the list sets the match-level day; every
						// innings keeps its own copy.
						if(lPastIngsCount==0){
							aMatchInfo.SetDayOfMatch(aPastingS.getString("dm"));
						}
						lMatchInningsInfo.SetDayOfMatch(aPastingS.getString("dm"));
					}
					
					if(aPastingS.has("sn")){
						lMatchInningsInfo.SetCurSession(aPastingS.getString("sn"));
					}
					
					if(aPastingS.has("ro")){
						lMatchInningsInfo.SetOversRemaining(aPastingS.getString("ro"));
					}
					
					BattingTeamInfo lCurrentBattingTeamInfo = (BattingTeamInfo) lMatchInningsInfo.BattingTeam();
					/* For collecting the Data that required at "A" level */
					JSONObject aPastIngsLevel2=aPastingS.getJSONObject("a");
					// The "a" object holds the batting side's figures for this innings.
					if (aPastIngsLevel2.has("fo")) {
					}
					
					if(aPastIngsLevel2.has("pp")){
						lMatchInningsInfo.SetPowerPlay(aPastIngsLevel2.getString("pp"));
					}
						YahooCricketEngineModel.MatchScore lScoreCurrent = new YahooCricketEngineModel.MatchScore();
						lScoreCurrent.SetBattingTeamName(aPastIngsLevel2.getString("i"));
						lCurrentBattingTeamInfo.SetTeamId(aPastIngsLevel2.getString("i"));
							
						lScoreCurrent.SetBattingTeamName(aPastIngsLevel2.getString("i"));
						
						
						// For "fo" and "l", the string "1" means true and any other value false;
						// when the key is absent the score keeps its default.
						if(aPastIngsLevel2.has("fo")){
							if(aPastIngsLevel2.getString("fo").equals("1")){
								lScoreCurrent.SetFollowOn(true);
							}else{
								lScoreCurrent.SetFollowOn(false);	
							}
						}
						
						if(aPastIngsLevel2.has("l")){
							if(aPastIngsLevel2.getString("l").equals("1")){
								lScoreCurrent.SetDeclared(true);
							}else{
								lScoreCurrent.SetDeclared(false);
							}
						}
						
						lScoreCurrent.SetMatchNumber(iMatchSummary.getString("mn"));
						// "r" and "w" must parse as integers, and "cr", "o", the extras keys and
						// "l" must exist, or the match yields null.
						lScoreCurrent.SetScore(aPastIngsLevel2.getInt("r"));
						lScoreCurrent.SetWickets(aPastIngsLevel2.getInt("w"));
						lScoreCurrent.SetCurrentRunRate(aPastIngsLevel2.getString("cr"));					
						
						if(aPastIngsLevel2.has("rr")){
							lScoreCurrent.SetRequiredRunRate(aPastIngsLevel2.getString("rr"));
						}
						
						if(aPastIngsLevel2.has("ru")){
							lScoreCurrent.SetRequiredRunsToWin(aPastIngsLevel2.getString("ru"));
						}
						
						if(aPastIngsLevel2.has("tl")){
							lMatchInningsInfo.SetLeadOrTrailInfo(aPastIngsLevel2.getString("tl"));
						}
						
						lScoreCurrent.SetCurrentOverNumber(aPastIngsLevel2.getString("o"));
						
						lMatchInningsInfo.SetInningsScore(lScoreCurrent);
						
						
						lCurrentBattingTeamInfo.SetByes(aPastIngsLevel2.getString("b"));
						lCurrentBattingTeamInfo.SetLb(aPastIngsLevel2.getString("lb"));
						lCurrentBattingTeamInfo.SetWides(aPastIngsLevel2.getString("wd"));
						lCurrentBattingTeamInfo.SetNoBalls(aPastIngsLevel2.getString("nb"));
						lCurrentBattingTeamInfo.SetExtraPenalty(aPastIngsLevel2.getString("pt"));
						
						lMatchInningsInfo.SetInningsDeclared(aPastIngsLevel2.getString("l"));
						
						// "cp" may be a plain value such as "45", which sets only the runs, or an
						// object such as {"cp":"45","bls":"60","s":"3"}, which also sets balls
						// played and extras.
						if(aPastIngsLevel2.has("cp")){
							// Current partnership is either a plain value or an object
							JSONObject aCp=aPastIngsLevel2.optJSONObject("cp");
							
							String aCpString;
							if(aCp==null){
								aCpString=aPastIngsLevel2.optString("cp");
							}else{
								aCpString=aCp.optString("cp");
							}
							
							lCurrentBattingTeamInfo.CurPartnershipInfo().SetRuns(aCpString);
							
							if(aCp!=null){
								lCurrentBattingTeamInfo.CurPartnershipInfo().SetBallsPlayed(aCp.getString("bls"));
								
								lCurrentBattingTeamInfo.CurPartnershipInfo().SetExtras(aCp.getString("s"));
							}
						}
						if(aPastIngsLevel2.has("tl")){
							aPastIngsLevel2.getString("tl");
						}
						
						if(aPastIngsLevel2.has("rr")){
							aPastIngsLevel2.getString("rr");
						}
						
						// The remaining-runs value becomes the target only for the first innings
						// in the list.
						if(aPastIngsLevel2.has("ru") && lPastIngsCount==0){
							lMatchInningsInfo.SetTargetScore(aPastIngsLevel2.getString("ru"));
						}
						
						if(aPastIngsLevel2.has("ro")){
							aPastIngsLevel2.getString("ro");
						}
					
					// A first innings marked "Match Ended" takes its result from the innings.
					// Every other innings re-reads the match-level "result", so a later innings
					// can set the match result again.
					if(aPastingS.has("ms") && aPastingS.getString("ms").equals("Match Ended") && lPastIngsCount==0){
						
						
						JSONObject lCarouselResult= aPastingS.optJSONObject("result");
						
						if(lCarouselResult != null ){
							aMatchInfo.SetMatchResult(CommonParse.ParseMatchResult(lCarouselResult));
						}
						
					}else{				
						JSONObject lCarouselResult= iMatchSummary.optJSONObject("result");
						if(lCarouselResult != null ){
							aMatchInfo.SetMatchResult(CommonParse.ParseMatchResult(iMatchSummary.getJSONObject("result")));
						}
					}
					
					// Innings are appended in the order of the "past_ings" array.
					aMatchInfo.AddInningsData(lMatchInningsInfo);
							
				}
				
			}
			
		} catch (JSONException e) {
            // Any failure throws away the partly built object, so callers get either a complete
            // MatchInfo or null.
            Log.e("LiveMatchesServiceProvider", "JSONException in method getMatchesPast: " + e.toString() );
            e.printStackTrace();
            aMatchInfo=null;
        }catch (Exception e){
            Log.e("LiveMatchesServiceProvider", "Java Exception in method getMatchesPast: " + e.toString());
            e.printStackTrace();
            aMatchInfo=null;
        }
		
		return aMatchInfo;
	}
}
