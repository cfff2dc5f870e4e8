/*
 * Holds team data for a fixed league list, one block per league, each block saved as a serialized
 * list in its own file under app storage. One constructor sets up full team loading by a
 * TeamBlockLoader that reports to a TeamBlockListener; the other sets up name loading by a
 * TeamNameLoader that reports to a BlockLoadListener. Those threads read and replace teams,
 * teamNames, blockIndex and database directly, so these fields are shared with them.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.database.TeamDataLoader;
import com.yahoo.cricket.engine.NowonArrayList;
import com.yahoo.cricket.data.Team;
import com.yahoo.cricket.data.Placeholder;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.Utils;

import java.io.File;
import java.util.ArrayList;

public final class TeamBlockCache {

	TeamBlockListener callbacks;
	BlockLoadListener listener;
	private TeamNameLoader nameLoaderThread;
	private TeamBlockLoader loaderThread;
	ArrayList teams;
	ArrayList teamNames;
	int fetchCount = 0;
	int blockIndex = 0;
	final String[] leagues = {"InternationalODIMens", "IPL"};
	/**
	 * The block walk stops at the smaller of this value and the league count.
	 */
	int maxBlocks = leagues.length;
    private final String teamsBlockStorePrefix = "NowOnYahooTeamsBlockStore";
    private final String teamNamesBlockStorePrefix = "NowOnYahooTeamNamesBlockStore";
	
	TeamDataLoader database = new TeamDataLoader();
	private NowonArrayList blockFiles;

	public TeamBlockCache(TeamBlockListener calls) {
		teams = new ArrayList();
		this.callbacks = calls;
		fetchCount = 150;
        this.blockFiles = new NowonArrayList();
        // One path per league, built from the teams prefix and the league index.
        for(int i=0; i<leagues.length; i++) {
            File appStorage = new File(AppStorage.getInstance().getStorageDir().getAbsolutePath());
            File f = new File(appStorage, teamsBlockStorePrefix+i+".dat");
            this.blockFiles.Add(f.getAbsolutePath());
        }
    }
    /**
     * Only teamNames is created here, so teams stays null and getTeam returns null.
     */
    public TeamBlockCache(BlockLoadListener calls) {
        teamNames = new ArrayList();
        this.listener = calls;
        fetchCount = 150;
    }
	/**
	 * Returns null past the last league, for a missing or empty file, or on any read error;
	 * callers treat that as a miss and ask the database.
	 */
	final ArrayList loadTeamBlock(int blockIndex) {
		if( blockIndex >= leagues.length)
			return null;
		
		ArrayList blockData = null;
		 try {
	            File appStorage = new File(AppStorage.getInstance().getStorageDir().getAbsolutePath());
	            File f = new File(appStorage, this.teamsBlockStorePrefix+blockIndex+".dat");
	            if( f.length() > 0 ) {
	                return (ArrayList) Utils.readObjectFromFile(f.getAbsolutePath());
	            }
	        } catch (Exception ioe ) {
	            ioe.printStackTrace();
	        }
		return blockData;
    }
    static ArrayList loadTeamNameBlock() {
        ArrayList blockData = null;
         try {
                File appStorage = new File(AppStorage.getInstance().getStorageDir().getAbsolutePath());
                File f = new File(appStorage, "NowOnYahooTeamNamesBlockStore0.dat");
                if( f.length() > 0 ) {
                    return (ArrayList) Utils.readObjectFromFile(f.getAbsolutePath());
                }
            } catch (Exception ioe ) {
                ioe.printStackTrace();
            }
        return blockData;
    }
    public final Team getTeam(int index) {
        // An index past the end yields null rather than an exception.
        if( teams != null && index <= teams.size()-1)
            return (Team) teams.get(index);
        return null;
    }
    public final void startTeamLoading() {
        loaderThread = new TeamBlockLoader(this, callbacks);
        loaderThread.start();
    }
    public final Placeholder getTeamName(int index) {
        return (Placeholder) teamNames.get(index);
    }
    public final void startNameLoading() {
        nameLoaderThread = new TeamNameLoader(this);
        nameLoaderThread.start();
    }
    /**
     * pause and resume do nothing until startTeamLoading has created a loader thread.
     */
    public final void pause() {
        if( loaderThread != null )
            loaderThread.pause();
    }
    public final void resume() {
        if( loaderThread != null )
            loaderThread.resumeLoading();
    }
    public final void setMaxBlocks(int blocks) {
        maxBlocks = blocks;
    }
}
