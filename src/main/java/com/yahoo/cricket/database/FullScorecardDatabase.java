/*
 * Turns a full-scorecard response into one MatchInfo object and hands it to a single registered
 * listener. A caller first sets the listener, then asks for a full or updated fetch for a match.
 * The provider then calls OnDataAvailable, which gets a parser from the provider and fills a live
 * or recent match object with teams, squads and every innings. That object becomes the stored
 * match only if every step succeeds. The live flag recorded by the last full fetch and the last
 * good match object are kept across calls.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.engine.NowonArrayList;
import com.yahoo.cricket.model.YahooCricketEngineModel;
import com.yahoo.cricket.modelimpl.BattingTeamInfo;
import com.yahoo.cricket.modelimpl.BowlingTeamInfo;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;
import com.yahoo.cricket.modelimpl.MatchInfo;
import com.yahoo.cricket.modelimpl.MatchInningsInfo;
import com.yahoo.cricket.modelimpl.MatchTeamSquad;
import com.yahoo.cricket.modelimpl.PlayerProfile;
import com.yahoo.cricket.modelimpl.RecentMatchInfo;
import com.yahoo.cricket.serviceprovider.FullScorecardServiceProvider;

import java.util.Vector;

import org.json.JSONException;

//This class fetches the full scorecard through the corresponding service provider,
//listens for the result and builds the match information from the parsed data
public class FullScorecardDatabase implements FullScorecardServiceProvider.FullScorecardDataListener {

    /**
     * Created lazily by GetInstance; every caller shares this one object, its provider and its
     * single listener.
     */
    static FullScorecardDatabase iSelf;

    private static final int DATA_AVAILABLE = 1;

    private static final int DATA_UNAVAILABLE = 2;

    public static final int FIELD_UNAVAILABLE = -1;

    /**
     * Created during field initialisation, so it already exists when the constructor registers
     * this object as its listener.
     */
    FullScorecardServiceProvider iProvider = new FullScorecardServiceProvider();
    FullScorecardDatabaseDataListener iListener;
    FullScorecardServiceProvider.FullScorecardParseInterface iParser;
    int iStatus;
    int iCurrentInnings;
    int iMatchId;
    MatchInfo iMatchInfo;
    YahooCricketEngineModel.MatchResult iMatchResult;
    boolean isLiveMatch;
    /**
     * Holds DATA_AVAILABLE only after a response has been fully built into iMatchInfo; a full
     * reload or a new response resets it to DATA_UNAVAILABLE.
     */
    int iDataAvailable;

    public static FullScorecardDatabase GetInstance() {
        if (iSelf == null) {
            iSelf = new FullScorecardDatabase();
        }
        return iSelf;
    }

    FullScorecardDatabase() {
        // Results of every fetch come back to OnDataAvailable through this registration.
        iProvider.SetListener(this);
        iParser = null;
        iCurrentInnings = 0;
        iMatchResult = null;
        iDataAvailable = DATA_UNAVAILABLE;
    }

    /**
     * Replaces any earlier listener; it must be set before the first response arrives, because
     * OnDataAvailable calls it without a null check.
     */
    public void SetListener(FullScorecardDatabaseDataListener aListener) {
        iListener = aListener;
    }

    public void ReloadFullScorecardData(MatchInfo aMatch) {
        iDataAvailable = DATA_UNAVAILABLE;
        isLiveMatch = aMatch.IsLiveMatch();
        iProvider.FetchFullScorecard(aMatch.MatchId());
    }

    /**
     * Unlike the full reload, this leaves the live flag and availability state untouched, so the
     * object type built for the response follows the last full fetch.
     */
    public void ReloadUpdateFullScorecardData(MatchInfo aMatch) {
        iProvider.FetchUpdatedScorecard(aMatch.MatchId());
    }

    /**
     * Stores the live flag that OnDataAvailable uses to choose LiveMatchInfo or RecentMatchInfo.
     * ReloadUpdateFullScorecardData does not change it, so it reuses the value from the last call here.
     */
    public void FetchFullScorecard(MatchInfo aMatchObject) {
        isLiveMatch = aMatchObject.IsLiveMatch();
        iProvider.FetchFullScorecard(aMatchObject.MatchId());
    }

    public boolean IsDataAvailable(int aMatchId) {
        return false;
    }

    public int InningsCount(int aMatchId) {
        return 0;
    }

    /**
     * Callback from the provider; aError is the HTTP status, and only 200 leads to parsing.
     */
    @Override
    public void OnDataAvailable(int aError) {
    	if (aError != 200) {
            // Any other status is passed on unchanged with no match info, so the listener sees the
            // raw HTTP code rather than EHTTPERROR.
            iListener.OnFullScorecardDataAvailable(aError, null);
    	}
    	else {
            iParser = iProvider.StartParse();
            if(iParser == null){
                // Here aError is still 200 even though nothing was parsed, so listeners must also
                // test the match info for null.
                iListener.OnFullScorecardDataAvailable(aError, null);
            	return ;
            }

            //Match information is always rebuilt from the freshly parsed data
            iDataAvailable = DATA_UNAVAILABLE;
            if (iDataAvailable == DATA_UNAVAILABLE) {
                MatchInfo lMatchInfo;
                if (isLiveMatch) {
                    lMatchInfo = new LiveMatchInfo();
                } else {
                    lMatchInfo = new RecentMatchInfo();
                }

                // A parse exception is printed and reported as a database error; the partly filled
                // match info is discarded.
                try {
                    iParser.FillMatchInfo(lMatchInfo);
                    lMatchInfo.SetTeam2Info(iParser.GetTeam2Info());
                    lMatchInfo.SetTeam1Info(iParser.GetTeam1Info());

                    //Get the teams squad Details for both the Teams
                    if(lMatchInfo.GetTeam1Squad() == null){
                        NowonArrayList<PlayerProfile> lTeam1Squad = iParser.GetTeam1Squad();
                        MatchTeamSquad lSquad = new MatchTeamSquad(null);
                        lSquad.SetTeamSquad(lTeam1Squad);
                        lMatchInfo.SetTeam1Squad(lSquad);
                    }

                    if(lMatchInfo.GetTeam2Squad() == null){
                        NowonArrayList<PlayerProfile> lTeam2Squad = iParser.GetTeam2Squad();
                        MatchTeamSquad lSquad  =  new MatchTeamSquad(null);
                        lSquad.SetTeamSquad(lTeam2Squad);
                        lMatchInfo.SetTeam2Squad(lSquad);
                    }

                    // Innings are built from the highest number down: with three innings, lCount
                    // 0, 1, 2 gives lNum 3, 2, 1, and they are added to the match in that order.
                    int lCurrentInnings = iParser.CurrentInnings();
                    for (int lCount = 0; lCount < iParser.TotalInningsCount(); lCount++) {
                        int lNum =
                                iParser.TotalInningsCount() - lCount;
                        MatchInningsInfo lInnings = new MatchInningsInfo();
                        lInnings.SetInngsNum(lNum);
                        iParser.FillInningsInfo(lInnings);
                        BattingTeamInfo lBattingTeamInfo = (BattingTeamInfo)lInnings.BattingTeam();
                        iParser.FillBattingTeamInfo(lNum, lBattingTeamInfo);
                        BowlingTeamInfo lBowlingTeamInfo = (BowlingTeamInfo)lInnings.BowlingTeam();
                        iParser.FillBowlingTeamInfo(lNum, lBowlingTeamInfo);
                        // The comparison uses the loop index, not the innings number: with three
                        // innings and CurrentInnings returning 0, the status goes on innings 3,
                        // the first one built.
                        if (lCount == lCurrentInnings) {
                            lInnings.SetInngsStatus(iParser.GetCurInningsStatus());
                        }
                        Vector lBatsmenDetails = iParser.GetBatsmenDetails(lNum);
                        ((BattingTeamInfo)lInnings.BattingTeam()).SetBatsmenDetails(lBatsmenDetails);
                        Vector lBowlerDetails = iParser.GetBowlerDetails(lNum);
                        ((BowlingTeamInfo)lInnings.BowlingTeam()).SetBowlingDetails(lBowlerDetails);
                        Vector lFOWList = iParser.GetFow(lNum);
                        ((BattingTeamInfo)lInnings.BattingTeam()).SetFowList(lFOWList);
                        // The same parser result is set on each pass; with zero innings the loop
                        // never runs and no result is set.
                        lMatchInfo.SetMatchResult(iParser.GetMatchResult());
                        lMatchInfo.AddInningsData(lInnings);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    iListener.OnFullScorecardDataAvailable(FullScorecardDatabaseDataListener.EDATABASEERROR, null);
                    return;
                }
                catch(Exception e){
                    e.printStackTrace();
                    iListener.OnFullScorecardDataAvailable(FullScorecardDatabaseDataListener.EDATABASEERROR, null);
                    return;
                }

                // Replaces the previous match info on every successfully parsed response.
                iMatchInfo = lMatchInfo;
                iDataAvailable = DATA_AVAILABLE;
            }
            // On success aError is 200 rather than ESUCCESS.
            iListener.OnFullScorecardDataAvailable(aError, iMatchInfo);
    	}

    }

    /**
     * Single callback for fetch results: aMatchInfo is null on every failure path, and aError
     * carries either the HTTP status or EDATABASEERROR.
     */
    public interface FullScorecardDatabaseDataListener {
        int EHTTPERROR = -1;
        int EDATABASEERROR = -2;
        int ESUCCESS = 0;

        void OnFullScorecardDataAvailable(int aError, MatchInfo aMatchInfo);
    }
}
