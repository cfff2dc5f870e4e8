/*
 * Reads a cricket full-scorecard JSON feed and copies its match, toss, team, squad, innings,
 * partnership, fall-of-wicket, batting and bowling figures into the engine's model objects. Init
 * must run first: it parses the raw text once and keeps the "query.results.Scorecard" object in
 * lScorecard, which every other method reads. Several feed nodes may arrive either as an array or
 * as a lone object, so each reader wraps a lone object in a one-element JSONArray before indexing.
 * Innings under "past_ings" are stored latest first, so a 1-based innings number n maps to array
 * index length - n.
 */
package com.yahoo.cricket.serviceprovider;

import android.util.Log;

import com.yahoo.cricket.engine.NowonArrayList;
import com.yahoo.cricket.model.YahooCricketEngineModel;
import com.yahoo.cricket.modelimpl.BatsmanDetails;
import com.yahoo.cricket.modelimpl.BattingTeamInfo;
import com.yahoo.cricket.modelimpl.BowlerDetails;
import com.yahoo.cricket.modelimpl.BowlingTeamInfo;
import com.yahoo.cricket.modelimpl.MatchInfo;
import com.yahoo.cricket.modelimpl.MatchInningsInfo;
import com.yahoo.cricket.modelimpl.PlayerProfile;
import com.yahoo.cricket.modelimpl.TeamInfo;
import com.yahoo.cricket.utils.Utils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the scorecard parse interface. The instance holds state between calls, so an Init
 * result applies to all later Fill and Get calls on the same object.
 */
class FullScorecardJsonParser implements FullScorecardServiceProvider.FullScorecardParseInterface {

    /**
     * Root "Scorecard" object set by a successful Init. It stays null until then, and a failed
     * Init leaves whatever an earlier call stored.
     */
    JSONObject lScorecard;

	public FullScorecardJsonParser() {
	}


	/**
	 * Returns 0 on success and -1 on null input, on a missing "query" or "results" object, or on
	 * any parse exception. Exceptions are logged and swallowed, so callers must check the return
	 * code, not catch.
	 */
	public int Init(String aJsonData) {
		int iRc = 0;
		
		if (aJsonData == null) {
			return -1;
		}
		try {
			JSONObject jObjectFull = new JSONObject(aJsonData);
			// optJSONObject gives null instead of throwing, which lets the two missing-level cases
			// log the whole payload and return early.
			JSONObject query = jObjectFull.optJSONObject("query");
			if (query == null) {
				Log.e("FullScorecardServiceProvider: init- error no query string", aJsonData);
				return -1;
			}
			JSONObject results = query.optJSONObject("results");
			if (results == null) {
				Log.e("FullScorecardServiceProvider: init- error no result string", aJsonData);
				return -1;
			}
			// getJSONObject throws when "Scorecard" is absent or not an object. The catch below
			// then turns that into -1 and lScorecard is not updated.
			lScorecard = results.getJSONObject("Scorecard");

		}
		catch (JSONException je) {
			Log.e("Init:ERROR", "JSONException in method getScorecardFull: " + je.toString());
			je.printStackTrace();
			iRc = -1;
		}
		catch (Exception e) {
			Log.e("Init:ERROR", "Java Exception in method getScorecardFull: " + e.toString());
			e.printStackTrace();
			iRc = -1;
		}
		return iRc;
	}
	
	/**
	 * Fills aTeamInfo from team entry aTeamNum (0 or 1 from the callers). An out-of-range index
	 * leaves it untouched. Exceptions are logged, not thrown, and setters run in order, so a
	 * missing key such as "logo" leaves the id and names already set but no logo or flag URL.
	 */
	void GetTeamInformation(int aTeamNum, TeamInfo aTeamInfo) {
		if (lScorecard != null) {
			try {
				String intermediate = null, fullName = null, shortName = null, logoUrl = null, teamId = null;
				JSONArray teams = lScorecard.optJSONArray("teams");
				if (teams == null) {
					// With a single team object, only index 0 exists, so a request for team 1
					// falls through the length check.
					teams = new JSONArray();
					teams.put(lScorecard.getJSONObject("teams"));
				}
				if (aTeamNum < teams.length()) {
					teamId = teams.getJSONObject(aTeamNum).getString("i");
					aTeamInfo.SetTeamId(teamId);
					fullName = teams.getJSONObject(aTeamNum).getString("fn");
					aTeamInfo.SetTeamName(fullName);
					shortName = teams.getJSONObject(aTeamNum).getString("sn");
					aTeamInfo.SetTeamShortName(shortName);
	                logoUrl = teams.getJSONObject(aTeamNum).getJSONObject("logo").getString("std");
					aTeamInfo.SetLogoUrl(logoUrl);
	                intermediate = teams.getJSONObject(aTeamNum).getJSONObject("flag").getString("std");
					aTeamInfo.SetFlagUrl(intermediate);
	                // The value is discarded. The call only throws, and thus logs, if "flag.small"
	                // is missing, after the flag URL has already been stored.
	                teams.getJSONObject(aTeamNum).getJSONObject("flag").getString("small");
				}
			}
			catch (JSONException je) {
				Log.e("GetTeamSquad:ERROR", "JSONException in method getScorecardFull: " + je.toString());
				je.printStackTrace();
			}
			catch (Exception e) {
				Log.e("GetTeamSquad:ERROR", "Java Exception in method getScorecardFull: " + e.toString());
				e.printStackTrace();
			}			
		}
	}


	@Override
	public void FillMatchInfo(MatchInfo aInfo) throws JSONException, Exception {
		// With no scorecard this only logs and returns, leaving aInfo unchanged rather than
		// throwing.
		if (lScorecard == null) {
			Log.e("FillMatchInfo(MatchInfo aInfo)++", "Null scorecard????");
		}
		else {
			MatchInfo lMatchSummary = aInfo;

			lMatchSummary.SetMatchId(lScorecard.getInt("mid"));

			JSONObject place = lScorecard.getJSONObject("place");
			// These reads keep nothing. Their only effect is a JSONException that aborts the fill
			// if "vid" or "stadium" is absent.
			place.get("vid");
			place.get("stadium");

			lMatchSummary.SetLocation(place.getString("city"));
			lMatchSummary.SetCountry(place.getString("country"));

			String date = place.getString("date");
			String strDate = null;
			// Utils.convertToDate reformats the raw "date" string before it is stored.
			strDate = Utils.convertToDate(date);

			lMatchSummary.SetDate(strDate);
			// "mn" is stored both as the day of match here and as the match number below, when
			// present.
			lMatchSummary.SetDayOfMatch(lScorecard.getString("mn"));

			YahooCricketEngineModel.TossInfo iTossInfo = lMatchSummary.TossInfo();
			// Toss data is only built when aInfo has none yet, so repeated calls on the same
			// MatchInfo keep the first toss read.
			if (iTossInfo == null) {
				iTossInfo = new YahooCricketEngineModel.TossInfo();
				String tossId = lScorecard.getJSONObject("toss").getString("win");
				iTossInfo.SetTeamId(tossId);
				String tossBatFlag = lScorecard.getJSONObject("toss").getString("bat");
				// Only the exact string "1" means the toss winner chose to bat. Any other value,
				// including "0", stores false.
				if ( tossBatFlag.equals("1") ) {
					iTossInfo.SetBatElected(true);					
				}
				else {
					iTossInfo.SetBatElected(false);					
				}
				lScorecard.getJSONObject("toss").getString("text");
				lMatchSummary.SetTossInfo(iTossInfo);
			}
			
			String matchStatus = lScorecard.getString("ms");
			lMatchSummary.UpdateStatus(matchStatus);
			// Reads "cts" without keeping it, so a scorecard lacking that key throws here, after
			// status has already been updated.
			lScorecard.getString("cts");
			if (lScorecard.has("mt")) {
				// Format is optional. Without "mt" the MatchInfo keeps whatever format it already
				// had.
				YahooCricketEngineModel.EMatchFormat lFormat = new YahooCricketEngineModel.EMatchFormat();
				int format = lScorecard.getInt("mt");
				lFormat.SetFormat(format);
				lMatchSummary.SetFormat(lFormat);
			}
			if (lScorecard.has("mn")) {
				String matchNo = lScorecard.getString("mn");
				lMatchSummary.SetMatchNumber(matchNo);
			}
		}
	}


	@Override
	public void FillInningsInfo(MatchInningsInfo aInfo) throws JSONException,
			Exception {
		if (lScorecard == null) {
			Log.e("FillInningsInfo(MatchInningsInfo aInfo)", "Null scorecard????");
		}
		else {
			String day;
			String session;
			String status;
			String battingTeamId;

			// Each innings reader repeats this normalisation, so one innings given as a bare
			// object is treated as a one-entry array.
			JSONArray inngs = lScorecard.optJSONArray("past_ings");
			if (inngs == null) {
				inngs = new JSONArray();
				inngs.put(lScorecard.getJSONObject("past_ings"));
			}
			// An innings number above the number of entries returns silently. Example: with 2
			// innings, asking for innings 3 leaves aInfo unchanged.
			if (aInfo.InngsNum() > inngs.length()) {
				return;	
			}
			// Converts the requested innings to an index counted from the end. With 3 entries,
			// innings 1 is index 2 and innings 3 is index 0. An innings number of 0 gives index 3,
			// which getJSONObject rejects with a JSONException.
			int lActIngsNum = inngs.length() - aInfo.InngsNum();
			if ( inngs.getJSONObject(lActIngsNum).has("s") ) {
				JSONObject s = inngs.getJSONObject(lActIngsNum).getJSONObject("s");
				// The stored innings number is replaced by the feed's own "i" value from the
				// summary.
				aInfo.SetInngsNum(s.getInt("i"));
				if (s.has("dm") ) {
					day  = s.getString("dm");
					aInfo.SetDayOfMatch(day);					
				}
				if ( s.has("sn") ) {
                    session = s.getString("sn");
                    aInfo.SetCurSession(session);
                }
                	if (s.has("d") ) {
                			status = s.getString("d");
    				   	    aInfo.SetInngsStatus(status);
                	}

                JSONObject a = s.getJSONObject("a");
				// Power play is cleared to null when absent, so a value from an earlier fill does
				// not linger.
				if (a.has("pp") ) {
                		aInfo.SetPowerPlay(a.getString("pp"));
                }
                else {
                		aInfo.SetPowerPlay(null);
                }
					YahooCricketEngineModel.MatchScore mn_score = new YahooCricketEngineModel.MatchScore();
    				battingTeamId = a.getString("i");
    				mn_score.SetBattingTeamName(battingTeamId);
                
					// optString yields an empty string for a missing key, which is not "1", so an
					// absent "fo" means no follow-on.
					String fo = a.optString("fo");
    				if (fo != null && fo.equals("1")) {
    					mn_score.SetFollowOn(true);
    				}
    				else {
    					mn_score.SetFollowOn(false);    					
    				}
                
                	// "l" drives two fields: the boolean declared flag on the score here, and the
                	// raw string passed to SetInningsDeclared further down.
                	String ll = a.optString("l");
                	if (ll != null && ll.equals("1")) {
                		mn_score.SetDeclared(true);
                	}
                	else {
                		mn_score.SetDeclared(false);
                	}

                	mn_score.SetMatchNumber(lScorecard.getString("mn"));
                mn_score.SetScore(a.getInt("r"));
                mn_score.SetWickets(a.getInt("w"));
                String currentRunRate = a.getString("cr");
                mn_score.SetCurrentRunRate(currentRunRate);           	

                if ( a.has("rr") ) {
                		String rr = a.getString("rr");
                		mn_score.SetRequiredRunRate(rr);                    
                }
             
                // The score is handed over before required runs, remaining overs and current over
                // are set on mn_score. Those later values reach aInfo only if UpdateInningsScore
                // keeps this same object.
                aInfo.UpdateInningsScore(mn_score);
                
                	String lInngsDecl;
                if ( a.has("l") ) {
                		lInngsDecl = a.optString("l");
                		aInfo.SetInningsDeclared(lInngsDecl);
                }
                
                	if ( a.has("ru") ) {
                		String reqdRuns = a.getString("ru");
                		mn_score.SetRequiredRunsToWin(reqdRuns);
                }

                if ( a.has("ro") ) {
                		String rem_overs = a.getString("ro");
                		mn_score.SetRemainingOvers(rem_overs);                    
                }
                if ( a.has("tl") ) {
                		String tl = a.getString("tl");
                		aInfo.SetLeadOrTrailInfo(tl);                
                }
                String over = a.getString("o");
                mn_score.SetCurrentOverNumber(over);

            }           
    	}
	}

	@Override
	public void FillBattingTeamInfo(int aInngsNum, BattingTeamInfo aInfo) throws JSONException,
			Exception {
		// Unlike the other fill methods, this has no null check, so it must follow a successful
		// Init.
		JSONArray inngs = lScorecard.optJSONArray("past_ings");
		if (inngs == null) {
			inngs = new JSONArray();
			inngs.put(lScorecard.getJSONObject("past_ings"));
		}
		if (aInngsNum > inngs.length()) {
			return;	
		}
		int lActIngsNum = inngs.length() - aInngsNum;

		// An entry without the "s" summary is skipped and leaves aInfo unchanged.
		if ( inngs.getJSONObject(lActIngsNum).has("s") ) {
			JSONObject s = inngs.getJSONObject(lActIngsNum).getJSONObject("s");
				JSONObject a = s.getJSONObject("a");
					BattingTeamInfo lBTeam = aInfo;
					if ( a.has("cp") ) {
						// "cp" must be an object to build a partnership. Any other type under that
						// key is ignored.
						JSONObject cp = a.optJSONObject("cp");
						if (cp != null) {
							YahooCricketEngineModel.PartnershipInfo lInfo = new YahooCricketEngineModel.PartnershipInfo();
							lInfo.SetRuns(a.getJSONObject("cp").getString("cp"));
							lInfo.SetBallsPlayed(a.getJSONObject("cp").getString("bls"));
							lInfo.SetExtras(a.getJSONObject("cp").getString("s"));
							lBTeam.UpdatePartnership(lInfo);

						}
					}
					lBTeam.SetTeamId(a.getString("i"));
					lBTeam.SetByes(a.getString("b"));
					lBTeam.SetLb(a.getString("lb"));
					lBTeam.SetWides(a.getString("wd"));
					lBTeam.SetNoBalls(a.getString("nb"));
					// Total extras are recomputed from the four parts rather than read from the
					// feed. Example: byes "2", leg byes "3", wides "4", no-balls "1" give "10". A
					// non-numeric part throws NumberFormatException out of the method.
					int totalExtras = Integer.parseInt(lBTeam.Byes()) + Integer.parseInt(lBTeam.LegByes()) +
									Integer.parseInt(lBTeam.Wides()) + Integer.parseInt(lBTeam.NoBalls());
					String iExRuns = Integer.toString(totalExtras);
					lBTeam.SetExtraRuns(iExRuns);
					String iPt = a.getString("pt");
					// Penalty runs are stored separately and are not included in the extras total
					// above.
					lBTeam.SetExtraPenalty(iPt);
			}
	}

	@Override
	public void FillBowlingTeamInfo(int aInngsNum, BowlingTeamInfo aInfo) throws JSONException,
			Exception {
	}


	@Override
	public YahooCricketEngineModel.MatchResult GetMatchResult() throws JSONException, Exception {
		// The result stays null when there is no scorecard or when neither result location below
		// exists.
		YahooCricketEngineModel.MatchResult lMatchResult = null;
				
		if(lScorecard == null)
		{
			Log.e("Scorecard is null++", "");
		}
		else {
			JSONArray inngs = lScorecard.optJSONArray("past_ings");
			if (inngs == null) {
				inngs = new JSONArray();
				inngs.put(lScorecard.getJSONObject("past_ings"));
			}
			// get to the latest innings
			JSONObject s = inngs.getJSONObject(0).getJSONObject("s");
			String matchStatus = lScorecard.getString("ms");
			// A finished match with a top-level "result" uses that. Otherwise the result nested in
			// the latest innings summary at index 0 is used. The index-0 "s" lookup happens first,
			// so a missing summary throws even for a finished match.
			if ( matchStatus.equals("Match Ended") && lScorecard.has("result") ) {			
				JSONObject inner = lScorecard.getJSONObject("result");				
				lMatchResult = CommonParse.ParseMatchResult(inner);	        
	        } 
	        else {
	        		if ( s.optJSONObject("result") != null ) {
		        		JSONObject inner = s.getJSONObject("result");
		        		lMatchResult = CommonParse.ParseMatchResult(inner);
	        		}	                
	        }	 
		}
		return lMatchResult;
	}


	@Override
	public String GetMatchStatus() throws JSONException,
			Exception {

		return null;
	}


	@Override
	public String GetCurInningsStatus() throws JSONException,
			Exception {
		return null;
	}


	@Override
	public TeamInfo GetTeam1Info() throws JSONException,
			Exception {
        TeamInfo aTeamInfo = new TeamInfo();

        // Team 1 is entry 0 of "teams". Lookup failures are logged inside GetTeamInformation, so
        // this still returns a TeamInfo, possibly empty.
        GetTeamInformation(0, aTeamInfo);
		
		return aTeamInfo;
	}


	@Override
	public NowonArrayList<PlayerProfile> GetTeam1Squad()
			throws JSONException, Exception {
        String shortName = null, mediumName = null, fullName = null, thumbnailUrl = null, age = null,
                battingStyle = null, playerId = null;
        NowonArrayList<PlayerProfile> lDetails = new NowonArrayList<PlayerProfile>();

        PlayerProfile lPlayerDetails;

		
		// Unlike GetTeamInformation, the squad readers let JSONException propagate to the caller.
		JSONArray teams = lScorecard.optJSONArray("teams");
		if (teams == null) {
			teams = new JSONArray();
			teams.put(lScorecard.getJSONObject("teams"));
		}
		JSONArray squad = teams.getJSONObject(0).optJSONArray("squad");
		if (squad == null) {
			squad = new JSONArray();
			squad.put(teams.getJSONObject(0).getJSONObject("squad"));
		}

        int i =0;
				
		// Builds one PlayerProfile per squad entry in feed order. Every key except "photo" is
		// required, and a missing one aborts the whole list with a JSONException.
		while ( i < squad.length()) {
			lPlayerDetails = new PlayerProfile();
			// The short hand code is read and dropped. It only enforces that "hand.short" exists.
			squad.getJSONObject(i).getJSONObject("hand").getString("short");
			battingStyle = squad.getJSONObject(i).getJSONObject("hand").getString("long");
			lPlayerDetails.SetBattingStyle(battingStyle);
			// optString makes the photo optional. An absent photo stores an empty string.
			thumbnailUrl = squad.getJSONObject(i).optString("photo");
			lPlayerDetails.SetThumbnailUrl(thumbnailUrl);
			age = squad.getJSONObject(i).getString("age");
			lPlayerDetails.SetAge(age);
			playerId = squad.getJSONObject(i).getString("i");
			lPlayerDetails.SetId(playerId);

			shortName = squad.getJSONObject(i).getString("short");
			lPlayerDetails.SetShortName(shortName);
			mediumName = squad.getJSONObject(i).getString("medium");
			lPlayerDetails.SetMediumName(mediumName);
			fullName = squad.getJSONObject(i).getString("full");
			lPlayerDetails.SetFullName(fullName);
			lDetails.Add(lPlayerDetails);
			i++;
		}
		return lDetails;	

	}


	@Override
	public TeamInfo GetTeam2Info() throws JSONException,
			Exception {
        TeamInfo aTeamInfo = new TeamInfo();

        // Team 2 is entry 1 of "teams", which exists only when the feed lists at least two teams.
        GetTeamInformation(1, aTeamInfo);
		
		return aTeamInfo;
	}


	@Override
	public NowonArrayList<PlayerProfile> GetTeam2Squad()
			throws JSONException, Exception {
        String shortName = null, mediumName = null, fullName = null, thumbnailUrl = null, age = null,
                battingStyle = null, playerId = null;
        NowonArrayList<PlayerProfile> lDetails = new NowonArrayList<PlayerProfile>();

        PlayerProfile lPlayerDetails;

		
		JSONArray teams = lScorecard.optJSONArray("teams");
		if (teams == null) {
			teams = new JSONArray();
			teams.put(lScorecard.getJSONObject("teams"));
		}
		// Index 1 requires at least two team entries. A single team object here throws
		// JSONException.
		JSONArray squad = teams.getJSONObject(1).optJSONArray("squad");
		if (squad == null) {
			squad = new JSONArray();
			squad.put(teams.getJSONObject(1).getJSONObject("squad"));
		}

        int i =0;
				
		while ( i < squad.length()) {
			lPlayerDetails = new PlayerProfile();
			squad.getJSONObject(i).getJSONObject("hand").getString("short");
			battingStyle = squad.getJSONObject(i).getJSONObject("hand").getString("long");
			lPlayerDetails.SetBattingStyle(battingStyle);
			thumbnailUrl = squad.getJSONObject(i).optString("photo");
			lPlayerDetails.SetThumbnailUrl(thumbnailUrl);
			age = squad.getJSONObject(i).getString("age");
			lPlayerDetails.SetAge(age);
			playerId = squad.getJSONObject(i).getString("i");
			lPlayerDetails.SetId(playerId);
			shortName = squad.getJSONObject(i).getString("short");
			lPlayerDetails.SetShortName(shortName);
			mediumName = squad.getJSONObject(i).getString("medium");
			lPlayerDetails.SetMediumName(mediumName);
			fullName = squad.getJSONObject(i).getString("full");
			lPlayerDetails.SetFullName(fullName);
			lDetails.Add(lPlayerDetails);
			i++;
		}
		return lDetails;
	}


	@Override
	public Vector GetFow(int aInns) throws JSONException,
			Exception {
		String wicketNo, fow;
        JSONArray fw;
        String pid;
        
		JSONArray inngs = lScorecard.optJSONArray("past_ings");
		if (inngs == null) {
			inngs = new JSONArray();
			inngs.put(lScorecard.getJSONObject("past_ings"));
		}
	
		// Same end-relative mapping as FillInningsInfo, but with no range check, so an
		// out-of-range innings number throws JSONException.
		int lActIngsNum = inngs.length() - aInns;
		

		JSONObject s = inngs.getJSONObject(lActIngsNum).getJSONObject("s");
		fw = s.optJSONArray("fw");
		// A missing "fw", or one that is neither array nor object, yields an empty list instead of
		// an error.
		if ( fw == null ) {
			fw = new JSONArray();
			if ( s.has("fw") && ((s.optJSONObject("fw")) != null )) {
				fw.put(s.getJSONObject("fw"));
			}
		}
		Vector lFow = new Vector();

		// Keeps feed order. Each entry must carry "o", "t", "id" and "ov".
		for(int iCount = 0; iCount < fw.length(); ++iCount) {
            YahooCricketEngineModel.FallOfWicket wicket = new YahooCricketEngineModel.FallOfWicket();
            wicketNo = fw.getJSONObject(iCount).getString("o");
            wicket.SetWicketNumber(wicketNo);
            fow = fw.getJSONObject(iCount).getString("t");
            wicket.SetScoreAt(fow);
            pid = fw.getJSONObject(iCount).getString("id");
            wicket.SetPlayerId(pid);
            String ov = fw.getJSONObject(iCount).getString("ov");
            wicket.SetOverNumber(ov);

			lFow.addElement(wicket);
		}
		
		return lFow;
	}


	@Override
	public Vector GetBatsmenDetails(int aInns) throws JSONException,
			Exception {
        String batsmanId = null, status = null, dismissalString = null;
        BatsmanDetails batsmen;
        JSONObject inningsDetails;

		JSONArray inngs = lScorecard.optJSONArray("past_ings");
		if (inngs == null) {
			inngs = new JSONArray();
			inngs.put(lScorecard.getJSONObject("past_ings"));
		}		
        Vector lDetails = new Vector();
        JSONArray batDetails = null;
    	
		int lActIngsNum = inngs.length() - aInns;

        inningsDetails = inngs.getJSONObject(lActIngsNum);
        // The batting list must be an array. This path does not wrap a lone object, so a single
        // batsman given as an object throws JSONException.
        batDetails = inningsDetails.getJSONObject("d").getJSONObject("a").getJSONArray("t");


        for (int iCount = 0; iCount < batDetails.length(); ++iCount ) {
            batsmen = new BatsmanDetails();
            batsmanId = batDetails.getJSONObject(iCount).getString("i");
            batsmen.SetId(batsmanId);
            status = batDetails.getJSONObject(iCount).getString("a");
            batsmen.SetStatus(status);
            dismissalString = batDetails.getJSONObject(iCount).getString("c");
            batsmen.SetDismissalDetails(dismissalString);
            // Balls, runs, fours and sixes are parsed as integers and throw NumberFormatException
            // on non-numeric text. Strike rate stays a string.
            int ballsFaced = Integer.parseInt(batDetails.getJSONObject(iCount).getString("b"));
            batsmen.SetBallsFaced(ballsFaced);
            String runs = batDetails.getJSONObject(iCount).getString("r");
            batsmen.SetRuns(Integer.parseInt(runs));
            String sr = batDetails.getJSONObject(iCount).getString("sr");
            batsmen.SetStrikeRate(sr);
            String fours = batDetails.getJSONObject(iCount).getString("four");
            batsmen.SetNumberOfFours(Integer.parseInt(fours));
            String sixers = batDetails.getJSONObject(iCount).getString("six");
            batsmen.SetNumberOfSixers(Integer.parseInt(sixers));

            lDetails.addElement(batsmen);
        }

		return lDetails;
	}


	@Override
	public Vector GetBowlerDetails(int aInns) throws JSONException,
			Exception {
        String bowlerId = null, status = null;
        String maidens = null, runGiven = null, wickets = null, noBalls = null, wides = null;
        String ecoRate = null;
        
        BowlerDetails bowler ;
        Vector lDetails = new Vector();
        JSONArray bowlerDetails = null;

		JSONArray inngs = lScorecard.optJSONArray("past_ings");
		if (inngs == null) {
			inngs = new JSONArray();
			inngs.put(lScorecard.getJSONObject("past_ings"));
		}

		int lActIngsNum = inngs.length() - aInns;

		bowlerDetails = inngs.getJSONObject(lActIngsNum).getJSONObject("d").getJSONObject("o").optJSONArray("t");
		// An empty or non-object "t" gives an empty bowler list. A lone bowler object is wrapped
		// like the other nodes.
		if (bowlerDetails == null) {
			bowlerDetails = new JSONArray();
			if ( inngs.getJSONObject(lActIngsNum).getJSONObject("d").getJSONObject("o").optJSONObject("t") != null ) {
				bowlerDetails.put(inngs.getJSONObject(lActIngsNum).getJSONObject("d").getJSONObject("o").getJSONObject("t"));
			}
		}

        for (int iCount = 0; iCount < bowlerDetails.length(); ++iCount ) {
            bowler = new BowlerDetails();
            bowlerId = bowlerDetails.getJSONObject(iCount).getString("i");
            bowler.SetId(bowlerId);
            status = bowlerDetails.getJSONObject(iCount).getString("a");
            bowler.SetStatus(status);
            String lOB = bowlerDetails.getJSONObject(iCount).getString("o");
            bowler.SetNumberOfOversBowled(lOB);
            maidens = bowlerDetails.getJSONObject(iCount).getString("mo");
            bowler.SetNumberOfMaidens(maidens);
            runGiven = bowlerDetails.getJSONObject(iCount).getString("r");
            bowler.SetRuns(runGiven);
            wickets = bowlerDetails.getJSONObject(iCount).getString("w");
            bowler.SetWicketsTaken(wickets);
            noBalls = bowlerDetails.getJSONObject(iCount).getString("nb");
            bowler.SetNoBalls(noBalls);
            // getInt accepts the "nb" value whether the feed sends it as a number or a numeric
            // string.
            int iNoBallNum = bowlerDetails.getJSONObject(iCount).getInt("nb");
            wides = bowlerDetails.getJSONObject(iCount).getString("wd");
            bowler.SetWides(wides);
            int iWideNum = Integer.parseInt(bowlerDetails.getJSONObject(iCount).getString("wd"));
            ecoRate = bowlerDetails.getJSONObject(iCount).getString("sr");
            bowler.SetEconomyRate(ecoRate);
            // A bowler's extras are no-balls plus wides. Example: "nb" 2 and "wd" 3 give "5".
            String totalExtras = Integer.toString(iNoBallNum + iWideNum);
            bowler.SetTotalExtras(totalExtras);
            lDetails.addElement(bowler);
        }
		
		return lDetails;
	}


	@Override
	public int CurrentInnings()
	{
		return 0;
	}


	@Override
	public int TotalInningsCount()
	{
		// Returns 0 when "past_ings" is missing or not an object or array, because that
		// JSONException is caught here.
		int iCount = 0;
		try {
			JSONArray inngs = lScorecard.optJSONArray("past_ings");
			if (inngs == null) {
				inngs = new JSONArray();
				inngs.put(lScorecard.getJSONObject("past_ings"));
			}		

			// A single bare innings object counts as 1.
			iCount = inngs.length();
        }
    	catch(JSONException jO)
    	{	
        	jO.printStackTrace();
    	}
		return iCount;
	}
}
