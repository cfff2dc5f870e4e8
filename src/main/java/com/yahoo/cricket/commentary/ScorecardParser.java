/*
 * Holds the Scorecard object of a query response and reads match, innings, batting, bowling,
 * fall-of-wicket and squad data from it into model objects on demand. init must return 0 first,
 * because it fills the scorecard field that every accessor reads; only some accessors test that
 * field for null. Several keys may hold either an array or a single object, so each reader wraps a
 * lone object in a new one-element JSONArray before indexing. Innings are addressed by a 1-based
 * order counted from the end of past_ings, read at index length - order.
 */
package com.yahoo.cricket.commentary;

import android.util.Log;

import com.yahoo.cricket.data.BatsmanPair;
import com.yahoo.cricket.data.BatsmanRecord;
import com.yahoo.cricket.data.Index;
import com.yahoo.cricket.data.MatchInfo;
import com.yahoo.cricket.data.StringRecord;
import com.yahoo.cricket.data.TeamSquad;
import com.yahoo.cricket.engine.NowonArrayList;
import com.yahoo.cricket.modelimpl.BatsmanDetails;
import com.yahoo.cricket.modelimpl.BowlerDetails;
import com.yahoo.cricket.modelimpl.InningsInfo;
import com.yahoo.cricket.modelimpl.InningsSummary;
import com.yahoo.cricket.modelimpl.MatchModel;
import com.yahoo.cricket.modelimpl.PlayerProfile;
import com.yahoo.cricket.modelimpl.TeamInfo;
import com.yahoo.cricket.image.Utils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ScorecardParser implements MatchDataSource {
    
    
    /**
     * Scorecard object taken from query.results; null until init succeeds and shared by every
     * accessor.
     */
    JSONObject scorecard;
    
    
    /**
     * Copies id, full name, short name and the std logo and flag URLs of the team at aTeamIndex
     * into aTeam. getHomeTeam passes 0 and getAwayTeam passes 1. An index past the end of teams
     * leaves aTeam untouched.
     */
    private void loadTeam(int aTeamIndex, TeamInfo aTeam) {

        if (scorecard != null) {
            try {
                JSONArray yqlteams;
                yqlteams= scorecard.optJSONArray("teams");
    
                // A lone teams object becomes a list of length 1, so index 1 then fails the bound
                // check and the away team stays empty.
                if(yqlteams==null){
                yqlteams=new JSONArray();
                yqlteams.put(scorecard.getJSONObject("teams"));
                }
                
                if (aTeamIndex < yqlteams.length()) {

                    aTeam.SetTeamId(yqlteams.getJSONObject(aTeamIndex).getString("i"));
                    aTeam.SetTeamName(yqlteams.getJSONObject(aTeamIndex).getString("fn"));
                    aTeam.SetTeamShortName(yqlteams.getJSONObject(aTeamIndex).getString("sn"));

                    JSONObject logo = yqlteams.getJSONObject(aTeamIndex).getJSONObject("logo");
                    aTeam.SetLogoUrl(logo.getString("std"));

                    JSONObject flag = yqlteams.getJSONObject(aTeamIndex).getJSONObject("flag");
                    aTeam.SetFlagUrl(flag.getString("std"));

                    String tiny = flag.getString("small");

                }
            }
            catch (JSONException jsonException) {
                // Errors are only logged, so the caller keeps a TeamInfo that may be partly
                // filled.
                Log.e("GetTeamSquad:ERROR",
                    "JSONException in method getScorecardFull: " + jsonException.toString());
                
                jsonException.printStackTrace();
            }
            catch (Exception ex) {
                Log.e("GetTeamSquad:ERROR", "Java Exception in method getScorecardFull: " + ex.toString());
                
                ex.printStackTrace();
            }
        }
    }

    public ScorecardParser() {

    }

    /*
     * init - use the json data to populate the object
     */
    public final int init(String jsonstring) {
        // Returns 0 only when the text parses and holds query.results.Scorecard. The -1 result
        // stays for a null string, a missing query or results, a missing Scorecard or any
        // exception, and scorecard is left as it was in those cases.
        int ret = -1;

        if (jsonstring != null) {
            try {
                /* create top level JSONObject */
                JSONObject jobject = new JSONObject(jsonstring);
                /*
                 * dig out the 'query' structure and the results substructure
                 */
                JSONObject query = jobject.optJSONObject("query");
                if (query == null) {
                    Log.e("FullScorecardServiceProvider: init- error no query string", jsonstring);
                } else {
                    /*
                     * find the result part
                     */
                    JSONObject results = query.optJSONObject("results");
                    if (results == null) {
                        Log.e("FullScorecardServiceProvider: init- error no result string", jsonstring);
                    } else {

                        // getJSONObject throws if Scorecard is absent or not an object, which
                        // skips ret = 0 and lands in a catch below.
                        scorecard = results.getJSONObject("Scorecard");
                        ret = 0;

                    }
                }

            }

            catch (JSONException jsonException) {
                Log.e("Init:ERROR",
                    "JSONException in method getScorecardFull: " + jsonException.toString());
                jsonException.printStackTrace();

            }
            
            catch (Exception ex) {
                Log.e("Init:ERROR", "Java Exception in method getScorecardFull: " + ex.toString());
                ex.printStackTrace();

            }
        }
        return ret;
    }

    /**
     * Counts the entries in past_ings, counting a lone object as one.
     */
    @Override
    public final int getMatchCount() {
    	int matchcount=0;
    	
    	try {
    		JSONArray yqlarray;
            yqlarray= scorecard.optJSONArray("past_ings");

            if(yqlarray==null){
            yqlarray=new JSONArray();
            // If past_ings is missing, getJSONObject throws, the catch swallows it and the count
            // stays 0.
            yqlarray.put(scorecard.getJSONObject("past_ings"));
            }
			matchcount=yqlarray.length();
		} catch (JSONException e) {

			e.printStackTrace();
		}
    	
    	return matchcount;
    }
    
    /**
     * Returns the match-level result when ms is Match Ended and a result key exists. Otherwise it
     * returns the result inside the s object of past_ings entry 0, or null if that object has no
     * result. A null scorecard is logged and also gives null.
     */
    @Override
    public final TeamSquad getLiveSummary() throws JSONException {

        if (scorecard != null) {
            /*
             * Get the important arrays
             */
            JSONArray yqlarray;
            yqlarray= scorecard.optJSONArray("past_ings");

            if(yqlarray==null){
            yqlarray=new JSONArray();
            yqlarray.put(scorecard.getJSONObject("past_ings"));
            }
            
            /*
             * status of the first innings entry
             */
            JSONObject status1 = yqlarray.getJSONObject(0).getJSONObject("s");
            // The s object of entry 0 and ms are both read before the branch, so a missing one
            // throws JSONException whichever result would be chosen.
            String matchstatus = scorecard.getString("ms");
           
            

            TeamSquad ret = null;

            /*
             * see if this is the end of a match
             */
            if (matchstatus.equals("Match Ended") && scorecard.has("result")) {
                JSONObject jresult = scorecard.getJSONObject("result");
                /* pack into object */
                ret = MatchResultParser.parseMatchResult(jresult);
            } else {
                JSONObject jresult = status1.optJSONObject("result");
                if (jresult != null) {
                    ret = MatchResultParser.parseMatchResult(jresult);
                }
            }

            return ret;
        } else {
            Log.e("Scorecard is null++", "");
        }
        return null;

    }

    /**
     * Copies match-level fields into aInfo: mid, the venue city, the start date parsed from
     * place.date, the mn text, the toss record, ms, an optional mt offset and the match name.
     */
    @Override
    public final void addMatchInfo(MatchModel aInfo) throws JSONException {

        // With a null scorecard nothing is set. Otherwise a missing required key throws partway
        // and leaves aInfo partly filled.
        if (scorecard != null) {

            /* populate the object */
            aInfo.setInningsNumber(scorecard.getInt("mid"));

            JSONObject place = scorecard.getJSONObject("place");

            // The values are discarded, but the calls still throw if vid or stadium is missing.
            place.get("vid");
            place.get("stadium");
            String city = place.getString("city");
            aInfo.setVenue(city);
            String country = place.getString("country");
            String date = place.getString("date");
            java.util.Date timestamp = Utils.parseTimestamp(date);
            aInfo.setStartDate(timestamp);

            
            aInfo.setInfo(scorecard.getString("mn"));
            // The toss record is built only when aInfo has none yet. value takes toss.win, and
            // selected is true only when toss.bat is the string 1. Toss text is still required,
            // since getString throws without it.
            if (aInfo.getTeamInfo() == null)
            {
            	StringRecord teamInfo = new StringRecord();
            	teamInfo.value = scorecard.getJSONObject("toss").getString("win");
            	if(scorecard.getJSONObject("toss").getString("bat").equals("1"))
                 	teamInfo.selected = true;
            		else
            		teamInfo.selected = false;
            	String tosstext = scorecard.getJSONObject("toss").getString("text");
            	
            	aInfo.setTeamInfo(teamInfo);
            }
            String status2 = scorecard.getString("ms");
            aInfo.setStatus2(status2);
            
            String lastupdatetime = scorecard.getString("cts");
           
            if(scorecard.has("mt"))
            {
            	Index ind = new Index();
            	// mt is read as an int and becomes the Index offset passed to setScoreInfo.
            	ind.offset = scorecard.getInt("mt");
            	aInfo.setScoreInfo(ind);
            }

            if(scorecard.has("mn"))
            {
            String matchTitle = scorecard.getString("mn");
            aInfo.setMatchName(matchTitle);
            }
        } 
        else 
        {
            Log.e("FillMatchInfo(MatchInfo aInfo)++", "Null scorecard????");
        }

    }

    /*
     * fills in the innings summary for the innings order held by aInfo
     */
    @Override
    public final void addInnings(InningsSummary aInfo) throws JSONException {

        // The order is 1-based from the end. With three entries, order 1 reads index 2 and order 3
        // reads index 0. An order above the count, or an entry without s, leaves aInfo unchanged.
        // An order of 0 or less gives an index outside the list, and JSONArray throws.
        if (scorecard != null) {
            JSONArray yqlarray;
            yqlarray= scorecard.optJSONArray("past_ings");

            if(yqlarray==null){
            yqlarray=new JSONArray();
            yqlarray.put(scorecard.getJSONObject("past_ings"));
            }
            int ord = aInfo.getOrder();

            if (ord <= yqlarray.length()) {
                int msIndex = yqlarray.length() - ord;
                if (yqlarray.getJSONObject(msIndex).has("s")) {
                    JSONObject status = yqlarray.getJSONObject(msIndex).getJSONObject("s");
                    String team = status.getString("ld");
                    aInfo.setTeamName(team);
                    int ingorder = status.getInt("i");
                    aInfo.setBattingOrder(ingorder);
                    
		    
                    // Qualifier, over and target text are set only when their keys exist, so
                    // values already in aInfo survive otherwise.
                    if(status.has("dm"))
                    aInfo.setQualifier(status.getString("dm"));
                    if(status.has("sn"))
                    aInfo.setOver(status.getString("sn"));
                    if(status.has("d"))
                        aInfo.setTargetText(status.getString("d"));
                    

                    JSONObject iscore = status.getJSONObject("a");
		    // Unlike the optional fields above, a missing pp clears the raw score to null.
		    if(iscore.has("pp"))
                    aInfo.setRawScore(iscore.getString("pp"));
		    else
                    aInfo.setRawScore(null);

                    // The summary is attached with setScore before its date, text and summary
                    // fields are assigned, so those later assignments land on the attached object.
                    MatchInfo smry = new MatchInfo();
                    String name = iscore.getString("i");
                    smry.name = name;

                    // optString returns an empty string for a missing key, so a missing fo or l
                    // simply gives false.
                    String field = iscore.optString("fo");
                    if (field != null && field.equals("1")) {
                        smry.isLive = true;
                    } else {
                        smry.isLive = false;
                    }

                    field = iscore.optString("l");
                    if (field != null && field.equals("1")) {
                        smry.isFinished = true;
                    } else {
                        smry.isFinished = false;
                    }
                    // The venue field receives the scorecard's mn text, not the place data read in
                    // addMatchInfo.
                    String ground = scorecard.getString("mn");
                    smry.venue = ground;
                    smry.runs = iscore.getInt("r");
                    smry.wickets = iscore.getInt("w");
                    String oversnow = iscore.getString("cr");
                    smry.status = oversnow;
		    if(iscore.has("rr"))
                    smry.result = iscore.getString("rr");
                    aInfo.setScore(smry);
                    
                    if (iscore.has("l"))
                        aInfo.setStatusText(iscore.optString("l"));
                    // ru, ro and tl are optional. o is required, and a missing o throws after
                    // setScore, leaving aInfo with a partly filled summary.
                    if (iscore.has("ru"))
                        smry.date = iscore.getString("ru");
                    
                    if (iscore.has("ro"))
                        smry.setText(iscore.getString("ro"));
		    if(iscore.has("tl"))
                    aInfo.setResult(iscore.getString("tl"));
		   
                    smry.summary = iscore.getString("o");
                    
                }
            }
        } else {
            Log.e("FillInningsInfo(MatchInningsInfo aInfo)", "Null scorecard????");
        }

    }

    /**
     * Turns the fw list of one innings into BatsmanRecord entries. The fall-of-wicket keys o, t,
     * id and ov go to setName, setCountry, setRole and setTeam in that order.
     */
    @Override
    public final Vector getInningsList(int matchindex) throws JSONException {
        /* get a vector of batsman records */
    	JSONArray yqlarray;
        yqlarray= scorecard.optJSONArray("past_ings");

        if(yqlarray==null){
        yqlarray=new JSONArray();
        yqlarray.put(scorecard.getJSONObject("past_ings"));
        }
        // There is no range check here. Order 0 gives index length, and getJSONObject throws
        // JSONException.
        int index1 = yqlarray.length() - matchindex;
        JSONObject status1 = yqlarray.getJSONObject(index1).getJSONObject("s");

        JSONArray yqlfow = status1.optJSONArray("fw");
	
        if(yqlfow==null){
        yqlfow=new JSONArray();
	// An absent fw, or one that is neither an array nor an object, leaves the list empty and the
	// method returns an empty Vector.
	if(status1.has("fw") && status1.optJSONObject("fw") != null) {
        yqlfow.put(status1.getJSONObject("fw"));
        }
	} 
        Vector out = new Vector();

        for (int i = 0; i < yqlfow.length(); i++) {
            BatsmanRecord bat = new BatsmanRecord();

            bat.setName(yqlfow.getJSONObject(i).getString("o"));
            bat.setCountry(yqlfow.getJSONObject(i).getString("t"));
            bat.setRole(yqlfow.getJSONObject(i).getString("id"));
            bat.setTeam(yqlfow.getJSONObject(i).getString("ov"));

            out.addElement(bat);

        }

        return out;
    }

    /**
     * Fills aInfo from the a object of one innings, using the same end-relative order as
     * addInnings.
     */
    @Override
    public final void loadMatchDetail(int matchindex, InningsInfo aInfo) throws JSONException {
        /* extras and current partnership of the innings */
    	JSONArray yqlarray;
        yqlarray= scorecard.optJSONArray("past_ings");

        if(yqlarray==null){
        yqlarray=new JSONArray();
        yqlarray.put(scorecard.getJSONObject("past_ings"));
        }
	// Orders above the count are ignored, and an entry without s is skipped without error.
	if (matchindex <= yqlarray.length()) {
       	int index1 = yqlarray.length() - matchindex;
if(yqlarray.getJSONObject(index1).has("s")){
        JSONObject status1 = yqlarray.getJSONObject(index1).getJSONObject("s");

        JSONObject summary = status1.getJSONObject("a");
	// cp is optional and must be an object. Its cp, bls and s keys go to the pair's second score,
	// first score and extra.
	if(summary.has("cp") && summary.optJSONObject("cp")!=null) {
        BatsmanPair pair = new BatsmanPair();
        pair.setSecondScore(summary.getJSONObject("cp").getString("cp"));
        
         pair.setFirstScore(summary.getJSONObject("cp").getString("bls"));
        pair.setExtra(summary.getJSONObject("cp").getString("s"));
        aInfo.setSummary(pair);
	}
	 // Keys i, b, lb, wd and nb are stored through setStatus, setWickets, setTeamName, setScore
	 // and setTeamCode. All five are required.
	 aInfo.setStatus(summary.getString("i"));
    aInfo.setWickets(summary.getString("b"));
    aInfo.setTeamName(summary.getString("lb"));
     aInfo.setScore(summary.getString("wd"));
    aInfo.setTeamCode(summary.getString("nb"));
    // The id is the sum of the values returned by getWickets, getTeamName, getScore and
    // getTeamCode, each parsed as an integer. Returned values 2, 3, 5 and 1 give the id "11". A
    // non-numeric value throws NumberFormatException.
    int key = (int) (Integer.parseInt(aInfo.getWickets()) + Integer.parseInt(aInfo.getTeamName()) 
     + Integer.parseInt(aInfo.getScore()) + Integer.parseInt(aInfo.getTeamCode())) ;
    aInfo.setInningsId(Integer.toString(key));
     // pt is read but not stored, so its absence throws after aInfo has been filled.
     summary.getString("pt");

}

    }

    }

    /**
     * Always returns a new TeamInfo, never null, because loadTeam swallows its errors; the object
     * may be empty.
     */
    @Override
    public final TeamInfo getHomeTeam() {

        TeamInfo hometeam = new TeamInfo();
        loadTeam(0, hometeam);

        return hometeam;
    }

/**
 * Reads teams entry 1, which does not exist when teams is a lone object, so the result is then
 * empty.
 */
@Override
public final TeamInfo getAwayTeam() {

    TeamInfo awayteam = new TeamInfo();
    loadTeam(1, awayteam);
return awayteam;

}
        
        /**
         * get the scorecard as a list of batsman objects
         */
        @Override
        public final Vector getBatsmen(int matchindex) throws JSONException {
            /* get a vector of batsman records */
        	JSONArray yqlarray;
            // Batting rows come from d.a.t of the innings at index length - matchindex. t must be
            // a real array here, with no single-object fallback.
            yqlarray= scorecard.optJSONArray("past_ings");

            if(yqlarray==null){
            yqlarray=new JSONArray();
            yqlarray.put(scorecard.getJSONObject("past_ings"));
            }
            int index1 = yqlarray.length() - matchindex;
            JSONObject status1 = yqlarray.getJSONObject(index1).getJSONObject("d")
                .getJSONObject("a");

            JSONArray yqlbats = status1.getJSONArray("t");

            Vector<BatsmanDetails> out = new Vector<BatsmanDetails>();

            for (int i = 0; i < yqlbats.length(); i++) {
                BatsmanDetails bat = new BatsmanDetails();

                bat.SetId(yqlbats.getJSONObject(i).getString("i"));
                bat.SetStatus(yqlbats.getJSONObject(i).getString("a"));
                bat.SetDismissalDetails(yqlbats.getJSONObject(i).getString("c"));
                // Balls, runs, fours and sixes are read as strings and parsed, so a non-numeric
                // value throws NumberFormatException rather than JSONException.
                bat.SetBallsFaced(Integer.parseInt(yqlbats.getJSONObject(i).getString("b")));
                bat.SetRuns(Integer.parseInt(yqlbats.getJSONObject(i).getString("r")));
                bat.SetStrikeRate(yqlbats.getJSONObject(i).getString("sr"));
                bat.SetNumberOfFours(Integer.parseInt(yqlbats.getJSONObject(i).getString("four")));
                bat.SetNumberOfSixers(Integer.parseInt(yqlbats.getJSONObject(i).getString("six")));

                out.addElement(bat);
            }

            return out;
        }
	 /* get the scorecard as a list of bowler records */
    @Override
    public final Vector getBowlers(int matchindex) throws JSONException {

    // Bowling rows come from d.o.t. t may be an array, a lone object that gets wrapped, or absent,
    // which gives an empty result.
    JSONArray yqlarray;
        yqlarray= scorecard.optJSONArray("past_ings");

        if(yqlarray==null){
        yqlarray=new JSONArray();
        yqlarray.put(scorecard.getJSONObject("past_ings"));
        }
        Vector<BowlerDetails> out = new Vector<BowlerDetails>();

    int index1 = yqlarray.length()- matchindex;
        JSONObject status1 = yqlarray.getJSONObject(index1).getJSONObject("d").getJSONObject("o");

        JSONArray yqlbowl = status1.optJSONArray("t");
if(yqlbowl==null){
        yqlbowl=new JSONArray();
        if(yqlarray.getJSONObject(index1).getJSONObject("d").getJSONObject("o").optJSONObject("t") != null)
        yqlbowl.put(yqlarray.getJSONObject(index1).getJSONObject("d").getJSONObject("o").getJSONObject("t"));
        }
        for (int i = 0; i < yqlbowl.length(); i++) {
        // The extras total is recomputed for each bowler.
        int sum = 0;    
        BowlerDetails bow = new BowlerDetails();
            bow.SetId(yqlbowl.getJSONObject(i).getString("i"));
            bow.SetStatus(yqlbowl.getJSONObject(i).getString("a"));
            bow.SetNumberOfOversBowled(yqlbowl.getJSONObject(i).getString("o"));
            bow.SetNumberOfMaidens(yqlbowl.getJSONObject(i).getString("mo"));
            bow.SetRuns(yqlbowl.getJSONObject(i).getString("r"));
            bow.SetWicketsTaken(yqlbowl.getJSONObject(i).getString("w"));
            bow.SetNoBalls(yqlbowl.getJSONObject(i).getString("nb"));
            // nb is read through getInt, which also accepts a numeric string, while wd is parsed
            // with Integer.parseInt. Their sum is the bowler's extras, so nb 2 and wd 3 give "5".
            int noball = yqlbowl.getJSONObject(i).getInt("nb");
            bow.SetWides(yqlbowl.getJSONObject(i).getString("wd"));
            int wide = Integer.parseInt(yqlbowl.getJSONObject(i).getString("wd"));
            bow.SetEconomyRate(yqlbowl.getJSONObject(i).getString("sr"));
            sum = noball+ wide;
            bow.SetTotalExtras(Integer.toString(sum));
            out.addElement(bow);
        }

        return out;
    }
    /**
     * Returns PlayerProfile objects for the squad of teams entry 1. squad may be an array or a
     * lone object. With a lone teams object, index 1 does not exist and getJSONObject throws.
     */
    @Override
    public final NowonArrayList getUpcomingMatches() throws JSONException {

		JSONArray yqlteams;
		NowonArrayList teams_squad = new NowonArrayList();
		
		 yqlteams= scorecard.optJSONArray("teams");

         if(yqlteams==null){
         yqlteams=new JSONArray();
         yqlteams.put(scorecard.getJSONObject("teams"));
         }
         
        JSONArray yqlteams1= yqlteams.getJSONObject(1).optJSONArray("squad");

        if(yqlteams1==null){
        yqlteams1=new JSONArray();
        yqlteams1.put(yqlteams.getJSONObject(1).getJSONObject("squad"));
        }
		for (int i = 0; i < yqlteams1.length(); i++) {

			PlayerProfile object = new PlayerProfile();

			// hand.short is only read, not stored. Still, each player needs hand.short, hand.long,
			// age, i, short, medium and full, or the JSONException aborts the whole list.
			String bowlerType = yqlteams1.getJSONObject(i)
					.getJSONObject("hand").getString("short");
			String battingStyle = yqlteams1.getJSONObject(i)
					.getJSONObject("hand").getString("long");
			String p_url = yqlteams1.getJSONObject(i)
					.optString("photo");
			String age = yqlteams1.getJSONObject(i)
					.getString("age");
			String id = yqlteams1.getJSONObject(i).getString("i");
			String shortname = yqlteams1.getJSONObject(i)
					.getString("short");

			String mediumname = yqlteams1.getJSONObject(i).getString(
					"medium");
			String fullname = yqlteams1.getJSONObject(i).getString("full");
			object.SetBattingStyle(battingStyle);
			object.SetThumbnailUrl(p_url);
			object.SetAge(age);
			object.SetId(id);
			object.SetShortName(shortname);
			object.SetMediumName(mediumname);
			object.SetFullName(fullname);

			teams_squad.Add(object);

		}
		return teams_squad;

	}
    /**
     * Builds the same PlayerProfile list from the squad of teams entry 0, which exists whether
     * teams is an array or a lone object.
     */
    @Override
    public final NowonArrayList getAllMatches() throws JSONException {

		JSONArray yqlteams;
		NowonArrayList teams_squad = new NowonArrayList();
		
		 yqlteams= scorecard.optJSONArray("teams");

         if(yqlteams==null){
         yqlteams=new JSONArray();
         yqlteams.put(scorecard.getJSONObject("teams"));
         }
         
        // squad may be an array or a single object, and a single object is wrapped into a
        // one-player list.
        JSONArray yqlteams1= yqlteams.getJSONObject(0).optJSONArray("squad");

        if(yqlteams1==null){
        yqlteams1=new JSONArray();
        yqlteams1.put(yqlteams.getJSONObject(0).getJSONObject("squad"));
        }
		for (int i = 0; i < yqlteams1.length(); i++) {

			PlayerProfile object = new PlayerProfile();

			String bowlerType = yqlteams1.getJSONObject(i)
					.getJSONObject("hand").getString("short");
			String battingStyle = yqlteams1.getJSONObject(i)
					.getJSONObject("hand").getString("long");
			String p_url = yqlteams1.getJSONObject(i)
					.optString("photo");
			String age = yqlteams1.getJSONObject(i)
					.getString("age");
			String id = yqlteams1.getJSONObject(i).getString("i");
			String shortname = yqlteams1.getJSONObject(i)
					.getString("short");

			String mediumname = yqlteams1.getJSONObject(i).getString(
					"medium");
			String fullname = yqlteams1.getJSONObject(i).getString("full");
			object.SetBattingStyle(battingStyle);
			object.SetThumbnailUrl(p_url);
			object.SetAge(age);
			object.SetId(id);
			object.SetShortName(shortname);
			object.SetMediumName(mediumname);
			object.SetFullName(fullname);

			teams_squad.Add(object);

		}
		return teams_squad;

	}
}
