/*
 * Loads cricket team lists, one list per entry of TeamTypes, plus a list of team names, taking
 * each from a cache file in the app's directory when that file has data and otherwise fetching it
 * from TeamsDatabase. A TeamsFetchThread runs its own Looper. It handles type index 0 directly,
 * and each Handler message then moves on through iCurFetchTeamType until the array ends or the
 * limit set by SetTeamTypeCountRequired is reached. Each type is reported to TeamsObserver, then
 * AllItemsFetched is called. A TeamNamesFetchThread does a single names load and reports it to
 * TeamNamesObserver. The TeamsObserver constructor sets up the team list used by StartThread, and
 * the TeamNamesObserver constructor sets up the names list used by FetchTeamNames; callers read
 * results back by position with GetTeamItem and GetTeamNameItem.
 */
package com.yahoo.cricket.uihandlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yahoo.cricket.database.TeamsDatabase;
import com.yahoo.cricket.engine.NowonArrayList;
import com.yahoo.cricket.model.TeamItem;
import com.yahoo.cricket.model.TeamNameItem;
import com.yahoo.cricket.modelimpl.TeamInfo;
import com.yahoo.cricket.modelimpl.TeamNameInfo;
import com.yahoo.cricket.utils.DirOfContext;
import com.yahoo.cricket.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Is responsible for Fetching Teams Information and Team Name List
 */
public class TeamHandler {
    /**
     * Holds the teams of the current type only: Reset clears it before each type after the first,
     * and a cache hit replaces it with the list read from disk.
     */
    private ArrayList<TeamInfo> iTeamItems;
    private ArrayList<TeamNameInfo> iTeamNameItems;
    private TeamsFetchThread iTeamsFetchThread;
    private TeamNamesFetchThread iTeamNamesFetchThread;
    private TeamsObserver iTeamsObserver;
    private TeamNamesObserver iTeamNamesObserver;
    TeamsDatabase iTeamsDatabase;
    /**
     * Block size passed as the count of every database request; both constructors set it to 150,
     * so one request asks for up to 150 items starting at offset 0.
     */
    private int iCount = 0;
    /**
     * Index into TeamTypes of the type being loaded. It also picks the cache file suffix, and the
     * fetch thread raises it by one after each type is reported.
     */
    private int iCurFetchTeamType = 0;
    /**
     * Array order sets the order in which types are fetched and reported, and the index of each
     * entry becomes its cache file suffix (index 0 goes to TEAMS_STORE_BASE_FILE + "0.dat").
     */
    private final String TeamTypes[] = {
            "InternationalODIMens", "IPL"
    };
    /**
     * Upper bound on how many types the thread walks; it defaults to all of them, and a value of 1
     * stops after the first type.
     */
    private int iTeamTypeCount = TeamTypes.length;
    private final String TEAMS_STORE_BASE_FILE = "NowOnYahooTeamsBlockStore";
    private final String TEAM_NAMES_STORE_BASE_FILE = "NowOnYahooTeamNamesBlockStore";
    private NowonArrayList<String> iTeamsStorageFiles;

    public TeamHandler(TeamNamesObserver aTeamNamesObserver) {
        iTeamsDatabase = new TeamsDatabase();
        iTeamNameItems = new ArrayList<TeamNameInfo>();
        iTeamNamesObserver = aTeamNamesObserver;
        iCount = 150;
    }

    /**
     * Builds one absolute cache path per team type from the directory DirOfContext returns, so
     * DirOfContext must be ready before this constructor runs.
     */
    public TeamHandler(TeamsObserver aTeamsObserver) {
        iTeamsDatabase = new TeamsDatabase();
        iTeamItems = new ArrayList<TeamInfo>();
        iTeamsObserver = aTeamsObserver;
        iCount = 150;
        iTeamsStorageFiles = new NowonArrayList<String>();
        for (int lCount = 0; lCount < TeamTypes.length; lCount++) {
            File lDir = new File(DirOfContext.Instance().MyDir().getAbsolutePath());

            File lFile = new File(lDir, TEAMS_STORE_BASE_FILE + lCount + ".dat");
            iTeamsStorageFiles.Add(lFile.getAbsolutePath());

        }

    }

    /**
     * Returns the cached list for a type index, or null when the index is past TeamTypes, the file
     * is missing or empty (File.length() is 0 for both), or reading or casting throws. Exceptions
     * are printed and swallowed, so the caller falls back to a database fetch.
     */
    private ArrayList<TeamInfo> ReadTeamItemsFromsFile(int aBlockNum) {
        try {
            if (aBlockNum < TeamTypes.length) {
                File lDir = new File(DirOfContext.Instance().MyDir().getAbsolutePath());

                File lFile = new File(lDir, TEAMS_STORE_BASE_FILE + aBlockNum + ".dat");
                if ((lFile != null) && (lFile.length() > 0)) {
                    ArrayList<TeamInfo> lTeamsInfoList = (ArrayList<TeamInfo>) Utils.GetObjectFromFile(lFile.getAbsolutePath());
                    return lTeamsInfoList;
                }
            }
        } catch (Exception lEx) {
            lEx.printStackTrace();
        }

        return null;
    }

    /**
     * Names counterpart of ReadTeamItemsFromsFile: returns the deserialized list for the block
     * number, or null if the file is empty, absent or cannot be read.
     */
    private ArrayList<TeamNameInfo> ReadTeamNameItemsFromsFile(int aBlockNum) {
        try {
            File lDir = new File(DirOfContext.Instance().MyDir().getAbsolutePath());

            File lFile = new File(lDir, TEAM_NAMES_STORE_BASE_FILE + aBlockNum + ".dat");
            if ((lFile != null) && (lFile.length() > 0)) {
                ArrayList<TeamNameInfo> lTeamNamesInfoList = (ArrayList<TeamNameInfo>) Utils
                        .GetObjectFromFile(lFile.getAbsolutePath());
                return lTeamNamesInfoList;
            }
        } catch (Exception lEx) {
            lEx.printStackTrace();
        }

        return null;
    }

    /**
     * Each call creates and starts a new TeamsFetchThread; completion is reported through the
     * TeamsObserver passed to the constructor.
     */
    public void StartThread() {
        iTeamsFetchThread = new TeamsFetchThread(iTeamsObserver);
        iTeamsFetchThread.start();

    }

    public void FetchTeamNames() {
        iTeamNamesFetchThread = new TeamNamesFetchThread();
        iTeamNamesFetchThread.start();

    }

    /**
     * Takes effect only while a database request is pending. The paused thread then drops that
     * request's result, and Resume starts the current type again.
     */
    public void Pause() {
        if (iTeamsFetchThread != null) {
            iTeamsFetchThread.Pause();
        }

    }

    public void Resume() {
        if (iTeamsFetchThread != null) {
            iTeamsFetchThread.Resume();
        }

    }

    // Resets the data

    private void Reset() {
        // Either list may be null depending on which constructor was used, so each is checked
        // before clearing.
        if (iTeamItems != null) {
            iTeamItems.clear();
        }
        if (iTeamNameItems != null) {
            iTeamNameItems.clear();
        }

    }

    public TeamItem GetTeamItem(int aPos) {
        if (iTeamItems != null) {
            TeamInfo aItem = null;
            // Compares aPos against size() - 1, so with 3 teams positions 0 to 2 return items and
            // 3 returns null.
            if (aPos <= iTeamItems.size() - 1) {
                aItem = iTeamItems.get(aPos);
            }
            return aItem;
        }
        return null;
    }

    public TeamNameItem GetTeamNameItem(int aPos) {
        // Reads straight from the names list, so aPos must be below the count passed to
        // TeamNamesAvailable.
        return iTeamNameItems.get(aPos);
    }

    public void SetTeamTypeCountRequired(int aTeamTypeCount) {
        // Checked by handleMessage before each type after the first; type index 0 is started in
        // run() without this check.
        iTeamTypeCount = aTeamTypeCount;

    }

    /**
     * Runs a Looper so its Handler can carry out the per-type steps one after another: each step
     * ends in ActionOnDataAvailable, which posts the message that starts the next type.
     */
    public class TeamsFetchThread extends Thread {
        Handler iTeamHandler;
        TeamsDatabase.TeamsFetchCompletedListener iTeamsFetchCompletedListener;
        private boolean iIsPaused = false;
        /**
         * True from the moment a database request is made until its result is accepted; Pause sets
         * iIsPaused only while this is true.
         */
        private boolean iIsFetchPend = false;

        public TeamsFetchThread(TeamsObserver aObserver) {
            // Writes into the outer class's iTeamsObserver, which ActionOnDataAvailable and the
            // Handler both read.
            iTeamsObserver = aObserver;
        }

        public void Pause() {

            if (iIsFetchPend) {
                iIsPaused = true;
            }

        }

        public void Resume() {
            if (iIsPaused) {
                iIsPaused = false;

                // The dropped result is not replayed, so this message makes handleMessage redo the
                // current type from the cache or a new request.
                iTeamHandler.sendEmptyMessage(0);
            }

        }

        // Action on completion of data fetch
        private void ActionOnDataAvailable(int aCount, int aStatus) {
            // Reports under the current type's name before the index is raised, so at index 0 the
            // first TeamTypes entry is named; the posted message then starts the next type.
            iTeamsObserver.TeamsAvailable(TeamTypes[iCurFetchTeamType], aCount, aStatus);
            iCurFetchTeamType++;
            iTeamHandler.sendEmptyMessage(0);

        }

        public void run() {
            Looper.prepare();
            iTeamsFetchCompletedListener = new TeamsDatabase.TeamsFetchCompletedListener() {

                @Override
                public void OnTeamsFetchComplete(int aStatus, int aCount) {
                    // A result that arrives while paused is dropped whole, and iIsFetchPend stays
                    // true.
                    if (!iIsPaused) {
                        iIsFetchPend = false;
                        // Pulls aCount items from the database with NextTeamInfo and skips nulls,
                        // so the list can end up shorter than aCount.
                        for (int lCount = 0; lCount < aCount; lCount++) {
                            TeamInfo lTeamInfo = iTeamsDatabase.NextTeamInfo();
                            if (lTeamInfo != null) {
                                iTeamItems.add(lTeamInfo);
                            }
                        }

                        if (iTeamItems.size() > 0) {
                            // Sort the List
                            Collections.sort(iTeamItems, new TeamsComparator());

                            // The sorted list is written to this type's cache file so a later run
                            // loads it from disk; an empty result writes nothing, and that type is
                            // fetched again next time.
                            File lDir = new File(DirOfContext.Instance().MyDir().getAbsolutePath());
                            File lFile = new File(lDir, TEAMS_STORE_BASE_FILE + iCurFetchTeamType + ".dat");
                            Utils.WriteObjectToFile(lFile.getAbsolutePath(), iTeamItems);
                        }

                        // With no items, the observer is still told, so the walk goes on to the
                        // next type and AllItemsFetched is reached.
                        if (iTeamItems != null) {
                            ActionOnDataAvailable(iTeamItems.size(), aStatus);
                        }
                    }
                }
            };
            iTeamHandler = new Handler() {
                public void handleMessage(Message aMessage) {
                    // Each message handles one type. It first checks both the array end and the
                    // required count, then tries the cache, and otherwise makes a new request.
                    if ((iCurFetchTeamType < TeamTypes.length) && (iCurFetchTeamType < iTeamTypeCount)) {
                        Reset();
                        ArrayList<TeamInfo> lTeamInfoList = ReadTeamItemsFromsFile(iCurFetchTeamType);
                        if ((lTeamInfoList != null) && (lTeamInfoList.size() > 0)) {
                            iTeamItems = lTeamInfoList;
                            // A cache hit reports a fixed status of 200 and makes no database
                            // request.
                            ActionOnDataAvailable(lTeamInfoList.size(), 200);
                        } else {
                            iTeamsDatabase = null;
                            // A new TeamsDatabase for each request, so the listener's NextTeamInfo
                            // calls read from the instance that made this request.
                            iTeamsDatabase = new TeamsDatabase();
                            iIsFetchPend = true;
                            iTeamsDatabase.FetchNextBlockOfTeams(TeamTypes[iCurFetchTeamType], 0, iCount,
                                    iTeamsFetchCompletedListener);
                        }
                    } else {
                        // After the last allowed type the observer is told once and the Looper is
                        // quit, so loop() returns and the thread ends.
                        iTeamsObserver.AllItemsFetched();
                        Looper.myLooper().quit();
                    }

                }

            };

            // The first type is handled here with index 0 rather than by a message. It uses the
            // TeamsDatabase made in the constructor, and later types are handled by the Handler.
            ArrayList<TeamInfo> lTeamInfoList = ReadTeamItemsFromsFile(0);
            if ((lTeamInfoList != null) && (lTeamInfoList.size() > 0)) {
                iTeamItems = lTeamInfoList;
                ActionOnDataAvailable(lTeamInfoList.size(), 200);
            } else {
                iIsFetchPend = true;
                iTeamsDatabase.FetchNextBlockOfTeams(TeamTypes[iCurFetchTeamType], 0, iCount,
                        iTeamsFetchCompletedListener);
            }

            // Blocks so the Handler can process messages until all types are fetched.
            Looper.loop();
        }
    }

    /**
     * Single names load: cache block 0 first, otherwise one request for up to iCount names; either
     * way the observer is called and the Looper is quit.
     */
    public class TeamNamesFetchThread extends Thread {

        TeamsDatabase.TeamsNamesFetchCompletedListener iTeamsNamesFetchCompletedListener;

        public TeamNamesFetchThread() {

        }

        // Action on completion of data fetch
        private void ActionOnDataAvailable(int aCount, int aStatus) {
            iTeamNamesObserver.TeamNamesAvailable(aCount, aStatus);

        }

        public void run() {
            Looper.prepare();
            final Looper lLooper = Looper.myLooper();
            iTeamsNamesFetchCompletedListener = new TeamsDatabase.TeamsNamesFetchCompletedListener() {

                @Override
                public void OnTeamsFetchComplete(int aStatus, int aCount) {

                    for (int lCount = 0; lCount < aCount; lCount++) {
                        TeamNameInfo lTeamNameInfo = iTeamsDatabase.NextTeamNameInfo();
                        if (lTeamNameInfo != null) {
                            iTeamNameItems.add(lTeamNameInfo);
                        }
                    }

                    if (iTeamNameItems.size() > 0) {

                        File lDir = new File(DirOfContext.Instance().MyDir().getAbsolutePath());
                        File lFile = new File(lDir, TEAM_NAMES_STORE_BASE_FILE + iCurFetchTeamType + ".dat");
                        Utils.WriteObjectToFile(lFile.getAbsolutePath(), iTeamNameItems);
                    }

                    // The observer is called even when no names were added, with the request's
                    // status passed through; quitting the Looper then ends the thread after this
                    // one result.
                    ActionOnDataAvailable(iTeamNameItems.size(), aStatus);
                    lLooper.quit();
                }
            };

            ArrayList<TeamNameInfo> lTeamNamesInfoList = ReadTeamNameItemsFromsFile(0);
            if ((lTeamNamesInfoList != null) && (lTeamNamesInfoList.size() > 0)) {
                iTeamNameItems = lTeamNamesInfoList;
                ActionOnDataAvailable(lTeamNamesInfoList.size(), 200);
                // quit() before Looper.loop() is reached makes loop() return at once, so the
                // thread ends straight after the cached result is reported.
                lLooper.quit();
            } else {
                iTeamsDatabase.FetchNextBlockOfTeamNames(0, iCount, iTeamsNamesFetchCompletedListener);
            }
            Looper.loop();

        }

    }

    public class TeamsComparator implements Comparator<TeamInfo> {

        // Implement the compare method of comparator class to sort the list
        public int compare(TeamInfo o1, TeamInfo o2) {
            // Orders teams in ascending natural order of their GetTeamName values.
            return o1.GetTeamName().compareTo(o2.GetTeamName());
        }

    }

    /**
     * TeamsAvailable is called for each type in TeamTypes order with that type's item count, and
     * AllItemsFetched is called after the last type.
     */
    public interface TeamsObserver {
        public void TeamsAvailable(String aTeamType, int aCount, int aStatus);

        public void AllItemsFetched();
    }

    public interface TeamNamesObserver {
        public void TeamNamesAvailable(int aCount, int aStatus);
    }

}
