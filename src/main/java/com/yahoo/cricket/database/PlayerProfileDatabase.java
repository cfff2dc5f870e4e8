/*
 * Fetches player data through one PlayerProfileServiceProvider per instance: name searches in
 * blocks, single profiles, full profiles and thumbnail URLs. Each method wraps the caller's
 * listener in a fresh provider callback that passes the status and result straight through. Only
 * the block search is guarded: a flag allows one outstanding block request per instance, while the
 * other three fetches may overlap freely.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.modelimpl.FullPlayerProfile;
import com.yahoo.cricket.modelimpl.PlayerProfile;
import com.yahoo.cricket.serviceprovider.PlayerProfileServiceProvider;

public class PlayerProfileDatabase {

    private PlayerProfileServiceProvider iPlayerProfileServiceProvider;
    /**
     * True from the start of a block search until its callback has forwarded the result.
     */
    private boolean iIsFetchPlayerProfileGiven;
    public PlayerProfileDatabase() {
            iPlayerProfileServiceProvider = new PlayerProfileServiceProvider();
            iIsFetchPlayerProfileGiven = false;
    }

    public void FetchNextBlockOfPlayerProfiles(String aPlayerName,int aOffset,int aCount,final PlayerProfileServiceProvider.NextPlayerProfileBlockFetchedListener aNextPlayerProfileBlockFetchedListener) {
        // While a block search is outstanding, further calls are dropped, and their listeners
        // never hear back.
        if(!iIsFetchPlayerProfileGiven){
            iIsFetchPlayerProfileGiven = true;
            PlayerProfileServiceProvider.NextPlayerProfileBlockFetchedListener lListener = new PlayerProfileServiceProvider.NextPlayerProfileBlockFetchedListener(){
                public void OnPlayerProfileNextBlockFetched(int aStatus, int aCount) {
                    // The caller's listener runs before the flag is cleared, so a new block
                    // request made inside that listener is ignored; if the listener throws, the
                    // flag stays set and later block searches are dropped.
                    if(iIsFetchPlayerProfileGiven){
                       aNextPlayerProfileBlockFetchedListener.OnPlayerProfileNextBlockFetched(aStatus,aCount);
                       iIsFetchPlayerProfileGiven = false;
                    }
                }
            };
            iPlayerProfileServiceProvider.FetchNextBlockOfPlayerProfiles(aPlayerName,aOffset,aCount,lListener);
        }
    }

    public void FetchPlayerProfile(String aPlayerId,final PlayerProfileServiceProvider.PlayerProfileFetchedListener aPlayerProfileFetchedListener) {
        // No guard here: each call starts its own request with its own callback.
        PlayerProfileServiceProvider.PlayerProfileFetchedListener lListener = new PlayerProfileServiceProvider.PlayerProfileFetchedListener(){
            public void OnPlayerProfileFetched(int aStatus, PlayerProfile aProfile) {
                aPlayerProfileFetchedListener.OnPlayerProfileFetched(aStatus,aProfile);
            }
        };
        iPlayerProfileServiceProvider.FetchPlayerProfile(aPlayerId,lListener);
    }

    public void FetchFullPlayerProfile(String aPlayerId,final PlayerProfileServiceProvider.FullPlayerProfileFetchedListener aFullPlayerProfileFetchedListener){
        // Same pass-through as FetchPlayerProfile, but the callback carries a FullPlayerProfile.
        PlayerProfileServiceProvider.FullPlayerProfileFetchedListener lListener = new PlayerProfileServiceProvider.FullPlayerProfileFetchedListener() {
            @Override
            public void OnFullPlayerProfileFetched(int aStatus, FullPlayerProfile aProfile) {
                aFullPlayerProfileFetchedListener.OnFullPlayerProfileFetched(aStatus,aProfile);
            }
        };
        iPlayerProfileServiceProvider.FetchFullPlayerProfile(aPlayerId,lListener);
    }
    public void FetchPlayerUrl(String aPlayerId, final PlayerProfileServiceProvider.PlayerUrlFetchedListener aPlayerUrlFetchedListener){
        // The thumbnail URL string is forwarded to the caller as received from the provider.
        PlayerProfileServiceProvider.PlayerUrlFetchedListener lListener = new PlayerProfileServiceProvider.PlayerUrlFetchedListener(){
            public void OnPlayerUrlFetched(int aStatus, String aPlayerThumbUrl) {
                aPlayerUrlFetchedListener.OnPlayerUrlFetched(aStatus,aPlayerThumbUrl);
            }
        };
        iPlayerProfileServiceProvider.FetchPlayerUrl(aPlayerId,lListener);
    }
}
