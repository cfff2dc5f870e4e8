/*
 * Loads a team's players through its TeamItem, then fills in player thumbnail URLs that are
 * missing. FetchNextPlayers allows one outstanding request at a time, guarded by iIsFetchGiven,
 * and FetchCancel makes the pending result be dropped. FetchUnavailableUrlPlayerProfiles starts a
 * PlayerProfileThread that walks players by index and requests a URL for each player whose
 * thumbnail URL is null or the text "null". Each filled player is reported to PlayerInfoObserver,
 * and Pause and Resume pass through to that thread.
 */
package com.yahoo.cricket.uihandlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yahoo.cricket.model.PlayerProfileItem;
import com.yahoo.cricket.model.TeamItem;
import com.yahoo.cricket.modelimpl.PlayerProfile;
import com.yahoo.cricket.serviceprovider.PlayerProfileServiceProvider;

/**
 * This is responsible to get the Team Profile Details.
 */
public class TeamProfileHandler {
    /**
     * True while a players request is outstanding; the request's callback also reads it to decide
     * whether to deliver the result.
     */
    private boolean iIsFetchGiven;

    PlayerInfoObserver iPlayerObserver;
    private PlayerProfileThread iPlayerProfileThread;

    private TeamItem iTeamItem;

    public TeamProfileHandler(TeamItem aItem) {

        iTeamItem = aItem;
        iIsFetchGiven = false;
    }

    // Fetches the Team Items Information and Associated Players Basic
    // Information
    public void FetchNextPlayers(final TeamProfileObserver aObserver) {
        // A call made while a request is pending is ignored, and the observer passed to that call
        // is never invoked.
        if (!iIsFetchGiven) {
            iIsFetchGiven = true;
            iTeamItem.FetchPlayersWithUrl(new TeamItem.PlayersAvailableListener() {

                @Override
                public void OnPlayersAvailable(int NoOfPlayers, int aStaus) {
                    // If FetchCancel has cleared the flag, the result is dropped; otherwise the
                    // flag is reset so the next FetchNextPlayers call can fetch again.
                    if (iIsFetchGiven) {
                        iIsFetchGiven = false;

                        aObserver.TeamProfileAvailable(NoOfPlayers, aStaus);
                    }

                }

            });

        }
    }

    public int GetNoOfPlayers() {
        return iTeamItem.NoOfPlayers();
    }

    public PlayerProfileItem GetPlayerProfile(int aPos) {
        return iTeamItem.GetPlayerProfile(aPos);
    }

    // Fetches the Url Unavailable Players Profile.
    public void FetchUnavailableUrlPlayerProfiles(int aNoOfPlayers, PlayerInfoObserver aPlayerInfoObserver) {
        iPlayerProfileThread = new PlayerProfileThread(aNoOfPlayers, aPlayerInfoObserver);
        iPlayerProfileThread.start();
    }

    public void Pause() {
        if (iPlayerProfileThread != null) {
            iPlayerProfileThread.Pause();
        }
    }

    public void Resume() {
        if (iPlayerProfileThread != null) {
            iPlayerProfileThread.Resume();
        }
    }

    public void FetchCancel() {
        iIsFetchGiven = false;
    }

    /**
     * Runs its own Looper; each URL result posts a message that resumes the scan from the next
     * index.
     */
    public class PlayerProfileThread extends Thread {
        PlayerProfileServiceProvider.PlayerUrlFetchedListener iPlayerUrlFetchedListener;
        Handler iPlayerProfileHandler;
        /**
         * Scan position shared by run(), the Handler and the listener. It only moves forward, so a
         * reported player is not visited again.
         */
        int iCount = 0;
        private int iNoOfPlayers;
        private boolean iIsPaused = false;

        public PlayerProfileThread(int aNoOfPlayers, PlayerInfoObserver aPlayerInfoObserver) {
            iNoOfPlayers = aNoOfPlayers;
            iPlayerObserver = aPlayerInfoObserver;
        }

        public void Pause() {
            // A URL result that arrives while paused is dropped without advancing iCount, so
            // Resume rescans from the same player and requests it again if its URL is still
            // missing.
            iIsPaused = true;
        }

        public void Resume() {
            if (iIsPaused) {
                iIsPaused = false;
                iPlayerProfileHandler.sendEmptyMessage(0);
            }
        }

        public void run() {
            Looper.prepare();
            iPlayerUrlFetchedListener = new PlayerProfileServiceProvider.PlayerUrlFetchedListener() {

                @Override
                public void OnPlayerUrlFetched(int aStatus, String aPlayerThumbUrl) {
                    if (!iIsPaused) {
                        // Reports the player at iCount, then advances before posting, so the next
                        // scan starts after this player.
                        iPlayerObserver.PlayerInfoAvailable(iCount, (PlayerProfile) iTeamItem.GetPlayerProfile(iCount));
                        iCount++;
                        iPlayerProfileHandler.sendEmptyMessage(0);
                    }

                }
            };
            iPlayerProfileHandler = new Handler() {
                public void handleMessage(Message aMessage) {
                    // Skips players whose URL is usable, and also skips null profiles. Example:
                    // with 5 players where only index 3 lacks a URL and iCount at 0, the loop
                    // stops at 3 and one request goes out; after the report, iCount is 4, index 4
                    // is skipped, the loop ends at 5 and no request is made.
                    while (iCount < iNoOfPlayers) {
                        PlayerProfileItem lPlayerProfileItem = iTeamItem.GetPlayerProfile(iCount);
                        if (lPlayerProfileItem != null) {
                            if (lPlayerProfileItem.GetThumbnailUrl() == null
                                    || lPlayerProfileItem.GetThumbnailUrl().equals("null")) {
                                break;
                            }
                        }
                        iCount++;
                    }
                    if (iCount < iNoOfPlayers) {
                        iTeamItem.FetchPlayerUrl(iCount, iPlayerUrlFetchedListener);
                    }
                }
            };
            // The same scan as handleMessage, run once at start to find the first player lacking a
            // URL; if none is found, no request is made.
            while (iCount < iNoOfPlayers) {
                PlayerProfileItem lPlayerProfileItem = iTeamItem.GetPlayerProfile(iCount);
                if (lPlayerProfileItem != null) {
                    if (lPlayerProfileItem.GetThumbnailUrl() == null
                            || lPlayerProfileItem.GetThumbnailUrl().equals("null")) {
                        break;
                    }
                }
                iCount++;
            }

            if (iCount < iNoOfPlayers) {

                iTeamItem.FetchPlayerUrl(iCount, iPlayerUrlFetchedListener);
            }
            Looper.loop();
        }
    }

    public interface TeamProfileObserver {

        void TeamProfileAvailable(int aNoOfPlayers, int aStaus);

    }

    public interface PlayerInfoObserver {
        void PlayerInfoAvailable(int aPos, PlayerProfile aItem);

    }
}
