/*
 * Serves live-match data from a single shared instance that owns a LiveMatchesServiceProvider
 * reporting back to it. Each completed fetch is forwarded to one registered listener with the
 * status and item count. Callers then pull match objects one at a time through NextLiveMatchInfo,
 * which reads straight from the provider. A map keyed by the match id as text backs the id lookup
 * and the reversed key list.
 */
package com.yahoo.cricket.database;

import android.database.Cursor;

import com.yahoo.cricket.model.YahooCricketEngineModel;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;
import com.yahoo.cricket.serviceprovider.LiveMatchesServiceProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveMatchesDatabase implements LiveMatchesServiceProvider.LiveMatchesServiceListener {

    /**
     * Created on the first GetInstance call and shared by all callers.
     */
    private static LiveMatchesDatabase iSelf;

    /**
     * The provider is given this object at construction, so its responses arrive at
     * LiveMatchesQueryResponseAvailable.
     */
    LiveMatchesServiceProvider iProvider = new LiveMatchesServiceProvider(this);
    LiveMatchesFetchCompleteListener iListener;
    LiveMatchesNewItemsListener iNewItemListener;

// <matchId, LiveMatchInfo of the match>
    HashMap<String, LiveMatchInfo> iMatches = new HashMap<String, LiveMatchInfo>();

    int iTempCount = 0;

    FullScorecardDatabase iFullScorecardDb;

    public static LiveMatchesDatabase GetInstance() {
        if (iSelf == null) {
            iSelf = new LiveMatchesDatabase();
        }
        return iSelf;
    }


    /**
     * This and SetMatchesFetchListener write the same field, so whichever runs last decides who
     * hears fetch completions.
     */
    public void SetListener(LiveMatchesFetchCompleteListener aListener) {
        iListener = aListener;
    }

    public void SetMatchesFetchListener(LiveMatchesFetchCompleteListener aListener) {
        iListener = aListener;
    }

    public void SetNewItemListner(LiveMatchesNewItemsListener aListner) {
        iNewItemListener = aListner;
    }

    /**
     * Keys are the match id as decimal text, the same form FetchMatchInfo builds with
     * Integer.toString.
     */
    boolean CheckItemAvailability(String aMatchId) {
        return iMatches.containsKey(aMatchId);
    }

    @Override
    public void LiveMatchesQueryResponseAvailable(int aStatus,int count) {
        // Called without a null check, so a listener must be set before FetchData.
        iListener.OnLiveMatchesFetchComplete(aStatus,count);
    }

    public void FetchData() {
        iProvider.FetchLiveMatchesInfo();
    }

    void UpdateToTable(LiveMatchInfo aInfo) {

    }

    void AddToTable(LiveMatchInfo aInfo) {

    }

    /**
     * HashMap key order follows hashing, not insertion, so the reversed list has no time order; an
     * empty map yields an empty list.
     */
    public ArrayList<String> GetMatchesList() {
        ArrayList<String> lKeyList = new ArrayList<String>();
        //Get array of keys and return the list in reverse order
        Object[] lKeyArray = iMatches.keySet().toArray();
        for(int i=iMatches.size()-1;i>=0;i--){
            lKeyList.add((String)lKeyArray[i]);
        }
        return lKeyList;
    }

    public Cursor CreateCursor() {
        return null;
    }

    public LiveMatchInfo GetLiveMatchItem(Cursor aCursor) {
        return null;
    }

    public Cursor GetCursor() {
        return null;
    }

    public LiveMatchInfo NextLiveMatchInfo(){
        // Reads from the provider that ran the fetch; the local map is not consulted.
        return iProvider.NextLiveMatchInfo();
    }
    public LiveMatchInfo FetchMatchInfo(int aMatchId){
        // Returns null when no entry exists for that id.
        return iMatches.get(Integer.toString(aMatchId));
    }
    public String GetStatus(int aMatchId) {
        return null;
    }

    public int InningsCount(int aMatchId) {
        int lInningsCount = iFullScorecardDb.InningsCount(aMatchId);
        return lInningsCount;
    }

    public String GetInningsCurOverNum(int aMatchId, int aInngsNum) {
        return null;
    }

    public String GetInningsOvers(int aMatchId) {
        return null;
    }

    public String GetInningsScore(int aMatchId, int aInngsNum) {
        return null;
    }

    public String GetInningsWickets(int aMatchId, int aInngsNum) {
        return null;
    }

    public String GetTossInfo(int aMatchId) {
        return null;
    }

    public boolean IsResultAvailable(int aMatchId) {
        return false;
    }

    public YahooCricketEngineModel.MatchResult GetResult(int aMatchId) {
        return null;
    }


    /**
     * Receives the provider's status and the number of matches it reported.
     */
    public interface LiveMatchesFetchCompleteListener {
        void OnLiveMatchesFetchComplete(int aStatus,int count);
    }

    public interface LiveMatchesNewItemsListener {

        void OnLiveMatchesNewItem(int aIndex);
    }

}
