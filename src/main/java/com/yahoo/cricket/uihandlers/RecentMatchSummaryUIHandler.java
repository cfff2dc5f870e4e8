/*
 * Builds the recent-match summary screen's data: the constructor asks a MatchSummaryDatabase for
 * the match, and the database calls back into this handler, which turns the result into display
 * strings and lists and pushes each piece to the RecentMatchSummaryObserver. Only after the
 * summary has been pushed, and only if photos are allowed, is album data requested; it arrives
 * through MatchAlbumDataAvailable. The player-image and album-image fetches each keep their
 * running ImageLoadingThread in a field. Pause and Resume act on whichever of those fields are
 * still set, and every completion listener clears its own field.
 */
package com.yahoo.cricket.uihandlers;

import com.yahoo.cricket.database.MatchSummaryDatabase;
import com.yahoo.cricket.engine.YahooCricketEngine;
import com.yahoo.cricket.model.YahooCricketEngineModel;
import com.yahoo.cricket.modelimpl.AlbumInfo;
import com.yahoo.cricket.modelimpl.MatchInfo;
import com.yahoo.cricket.modelimpl.MatchInningsInfo;
import com.yahoo.cricket.modelimpl.PlayerProfile;
import com.yahoo.cricket.modelimpl.RecentMatchInfo;
import com.yahoo.cricket.utils.ImageLoadingThread;
import com.yahoo.cricket.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class RecentMatchSummaryUIHandler implements MatchSummaryDatabase.MatchSummaryDataBaseListener,MatchSummaryDatabase.MatchSummaryAlbumListener
{
    /**
     * Created once in the constructor and shared by the match, album and player-profile requests,
     * so all callbacks come from this one database object.
     */
    private MatchSummaryDatabase iRecentMatchSummaryDatabase;
    /**
     * Created lazily on the first non-zero album count and then kept, so a later album callback
     * appends to the same vector instead of replacing it.
     */
    Vector iAlbumArray;
    private RecentMatchInfo rInfo;
    
    /**
     * Each field is non-null only while its image load is running, because the completion listener
     * sets it back to null.
     */
    ImageLoadingThread iMomImageThread = null;
    ImageLoadingThread iMosImageThread = null;
    ImageLoadingThread iAlbumImageThread = null;
    
    private YahooCricketEngine iEngine = YahooCricketEngine.GetEngineInstance();
    
    private RecentMatchSummaryObserver iObserver;
    private MatchInfo iMatch;
    
    /**
     * The observer and match are assigned before FetchMatchInfo runs, so the database callback can
     * use them whether it arrives during or after construction.
     */
    public RecentMatchSummaryUIHandler(RecentMatchSummaryObserver aObserver,MatchInfo aInfo)
    {
        iObserver = aObserver;
        iMatch = aInfo;
        iRecentMatchSummaryDatabase = new MatchSummaryDatabase(false);
        
        FetchMatchInfo();
    }
    
    
    public void FetchMatchInfo()
    {
        if (iRecentMatchSummaryDatabase != null)
        {
            iRecentMatchSummaryDatabase.RetrieveMatchInfo(iMatch,this);
        }
    }
    
    
    //MatchSummaryDataBaseListener
    public void MatchSummaryDataAvailable(int aStatus)
    {
        // The status argument is not checked; whether the callback is a success or an error
        // depends only on GetMatchInfo returning a non-null object, which must be a
        // RecentMatchInfo for the cast to hold.
        rInfo = (RecentMatchInfo)iRecentMatchSummaryDatabase.GetMatchInfo();
        
        if (rInfo == null)
        {
            iObserver.ErrorOccured();
        }
        else
        {
            // Keep the match info in the engine's object store
            iEngine.StoreObject("MatchInfo",rInfo);
            
            // The summary fields are pushed before the album request, so the observer gets the
            // main data first even when an album follows.
            MatchSummaryisAvailable(rInfo);
                        
            // When photos are not allowed no album request is made, so this handler never receives
            // an album callback.
            if (Utils.arePhotosAllowed())
            {
                iRecentMatchSummaryDatabase.RetrieveAlbumInfo(iMatch,this);
            }
        }        
    }
    
    /**
     * Looks up the full profile, copies its thumbnail URL onto the caller's profile and starts an
     * image load; if the lookup gives no profile or no URL, the observer gets the original profile
     * with a null image, otherwise the fetched profile with the loaded image object.
     */
    public void FetchMomPlayerImage(final PlayerProfile aOrgProfile)
    {
        MatchSummaryDatabase.MatchSummmaryPlayerProfileListener lListener = new MatchSummaryDatabase.MatchSummmaryPlayerProfileListener()
        {
            public void MatchPlayerProfileDataAvailable(int aStatus,PlayerProfile aProfile)
            {
                final PlayerProfile lProfile = aProfile;
                
                if (aProfile == null || aProfile.GetThumbnailUrl() == null)
                {
                    iObserver.ManOfTheMatchProfile(aOrgProfile, null);
                }
                else
                {
                    aOrgProfile.SetThumbnailUrl(aProfile.GetThumbnailUrl());
                    
                    ImageLoadingThread.ImageFetchListener lImageListener = new ImageLoadingThread.ImageFetchListener()
                    {
                        public void OnImageFetchComplete(int aStatus,Object aObj)
                        {
                            iObserver.ManOfTheMatchProfile(lProfile, aObj);
                            // Clearing the reference after completion keeps Pause and Resume from
                            // touching a finished load.
                            iMomImageThread = null;
                        }
                    };
                    
                    // Kept in a field so that Pause can cancel this load and Resume can restart
                    // it.
                    iMomImageThread = new ImageLoadingThread(lProfile.GetThumbnailUrl(),null,lImageListener);
                }
            }
        };
        
        iRecentMatchSummaryDatabase.RetrievePlayerProfile(aOrgProfile,lListener);
    }
    
    /**
     * Same flow as FetchMomPlayerImage, but the results go to ManOfTheSeriesProfile and the thread
     * is tracked in iMosImageThread.
     */
    public void FetchMosPlayerImage(final PlayerProfile aOrgProfile)
    {
        MatchSummaryDatabase.MatchSummmaryPlayerProfileListener lListener = new MatchSummaryDatabase.MatchSummmaryPlayerProfileListener()
        {
            public void MatchPlayerProfileDataAvailable(int aStatus,PlayerProfile aProfile)
            {
                final PlayerProfile lProfile = aProfile;
                
                if (aProfile == null || aProfile.GetThumbnailUrl() == null)
                {
                    iObserver.ManOfTheSeriesProfile(aOrgProfile, null);
                }
                else
                {
                    aOrgProfile.SetThumbnailUrl(aProfile.GetThumbnailUrl());
                    
                    ImageLoadingThread.ImageFetchListener lImageListener = new ImageLoadingThread.ImageFetchListener()
                    {                   
                        public void OnImageFetchComplete(int aStatus,Object aObj)
                        {
                            iObserver.ManOfTheSeriesProfile(lProfile, aObj);
                            iMosImageThread = null;
                        }
                    };
                    
                    iMosImageThread = new ImageLoadingThread(lProfile.GetThumbnailUrl(),null,lImageListener);
                }
            }
        };
        
        iRecentMatchSummaryDatabase.RetrievePlayerProfile(aOrgProfile,lListener);
    }
    
    /**
     * Unlike the player fetches, there is no profile lookup or null-URL check: the album's
     * thumbnail URL is handed straight to the loader.
     */
    public void FetchAlbumImage(final AlbumInfo aInfo)
    {
        ImageLoadingThread.ImageFetchListener lImageListener = new ImageLoadingThread.ImageFetchListener()
        {           
            public void OnImageFetchComplete(int aStatus,Object aObj)
            {
                iObserver.AlbumImageAvailable(aInfo, aObj);
                iAlbumImageThread = null;
            }
        };
        
        iAlbumImageThread = new ImageLoadingThread(aInfo.GetThumbnailUrl(),null,lImageListener);
    }
    
    /**
     * References are cancelled but not cleared, so a later Resume can call Resume on the same
     * threads.
     */
    public void Pause()
    {
        if (iMomImageThread != null)
        {
            iMomImageThread.Cancel();
        }
        
        if (iMosImageThread != null)
        {
            iMosImageThread.Cancel();
        }
        
        if (iAlbumImageThread != null)
        {
            iAlbumImageThread.Cancel();
        }
    }
    
    public void Resume()
    {
        if (iMomImageThread != null)
        {
            iMomImageThread.Resume();
        }
        
        if (iMosImageThread != null)
        {
            iMosImageThread.Resume();
        }
        
        if (iAlbumImageThread != null)
        {
            iAlbumImageThread.Resume();
        }
    }
    
    /**
     * A null argument does nothing, so the observer receives no calls at all.
     */
    public void MatchSummaryisAvailable(MatchInfo aInfo)
    {
        if (aInfo != null)
        {
            // Notify Team names
            String [] lTempString = new String[2];
            // Both team infos and their short names are read without checks, so they must be
            // present.
            lTempString [0] = new String(aInfo.GetTeam1Info().GetTeamShortName());
            lTempString [1] = new String(aInfo.GetTeam2Info().GetTeamShortName());
            iObserver.SetTeamsNames(lTempString);
            
            String lTempString1 = null;
            // Notify Match Format
            if (aInfo.GetMatchFormat().GetFormat() == 0)
            {
                lTempString1 = aInfo.GetMatchNumber();
            }
            else if (aInfo.GetMatchFormat().GetFormat() == 2)
            {
                lTempString1 = aInfo.GetMatchNumber();
            }
            else if (aInfo.GetMatchFormat().GetFormat() == 1)
            {
                lTempString1 = aInfo.GetMatchNumber();
            }
            
            iObserver.SetMatchType(lTempString1);
            
            // Notify Match Date
            if (aInfo.Date() != null)
            {
                Calendar lCalendar = Calendar.getInstance();
                Date lPlayDate = aInfo.Date();
                lCalendar.setTime(lPlayDate);
                // Calendar.MONTH is zero-based, so a match on 5 March gives lday 5 and lmonth 2
                // for Utils.MonthName; the weekday comes from Date.getDay, where Sunday is 0.
                int lday    = lCalendar.get(Calendar.DATE);
                int lmonth  = lCalendar.get(Calendar.MONTH);
                
                lTempString1 = Utils.GetFormattedDateNumber(lday)+" "+ Utils.MonthName(lmonth)+", "+Utils.DayOfWeekName(lPlayDate.getDay());
                
                iObserver.SetDateAndDay(lTempString1);
            }
            
            // Notify venue
            iObserver.SetVenue(aInfo.GetLocation());
            
            // Notify team ids for the flags.
            String [] lTempTeamId = new String[2];
            lTempTeamId[0]=null;
            lTempTeamId[1]=null;
            // The team ids are read straight from the iTeamId fields and passed on for the flag
            // images.
            lTempTeamId[0] = aInfo.GetTeam1Info().iTeamId;
            lTempTeamId[1] = aInfo.GetTeam2Info().iTeamId;
            
            iObserver.SetTeamsFlagPaths(lTempTeamId);
            
            // Notify Result 
            lTempString1 = aInfo.GetResultString();
            iObserver.SetMatchResult(lTempString1);
            
            // Creating toss info string
            lTempString1  = new String(aInfo.TossInfo().GetWinningTeamName()+" won the toss and elected to ");
            String lChoose;
            if(aInfo.TossInfo().IsBatElected())
                lChoose  = new String("bat");
            else
                lChoose  = new String("field");
            
            lTempString1 = lTempString1+lChoose;
            
            iObserver.SetTossStatus(lTempString1);
            
            // Notify Scores.
            int lTotalInnings = aInfo.TotalInnings();
            lTempString = new String[lTotalInnings];
            String [] lTempString2 = new String[lTotalInnings];
            MatchInningsInfo aMatchInnings;
            for (int i = 0; i < lTotalInnings; i++)
            {
                aMatchInnings =aInfo.Innings(i+1);
            
                // For example, batting team IND with 250 runs, 6 wickets and over 50.0 gives "IND
                // 250/6 (50.0)".
                lTempString [i] 	= new String(aMatchInnings.InningsScore().GetBattingTeamName()+" "+
                                           aMatchInnings.InningsScore().GetScore()+
                                           "/"+aMatchInnings.InningsScore().GetWickets()+" ("+
                                           aMatchInnings.InningsScore().GetCurrentOverNumber()+")");
            
                // The run rate goes into a parallel array at the same index as its score string.
                lTempString2[i]   = new String(aMatchInnings.InningsScore().GetCurrentRunRate());
            }
            
            
            iObserver.SetTeamScoresAndRR(lTempString,lTempString2,lTotalInnings);
            
            YahooCricketEngineModel.MatchResult lMatchResult = aInfo.MatchResult();
            // The match result may be missing
            if (lMatchResult != null)
            {
                Vector lMomPlayers = new Vector();
                // Players are copied by index into a fresh vector, so the observer gets a list
                // that is separate from the match result.
                for (int i = 0; i < lMatchResult.GetManOfTheMatchCount(); i++)
                {
                    lMomPlayers.add(lMatchResult.GetManOfTheMatch(i));
                }
                
                iObserver.SetManOfTheMatchInfo(lMomPlayers);
                
                Vector lMosPlayers = new Vector();
                
                for (int i = 0; i < lMatchResult.GetManOfTheSeriesCount(); i++)
                {
                    lMosPlayers.add(lMatchResult.GetManOfTheSeries(i));
                }
                
                iObserver.SetManOfTheSeriesInfo(lMosPlayers);
            }
	    }		 
    }
	         
	//MatchSummaryAlbumListener     
    public void MatchAlbumDataAvailable(int aStatus,int aCount)
    {
        // A count of zero is reported as null rather than as an empty vector.
        if (aCount == 0) {
        	iObserver.SetAlbumInfo(null);
        } else {
        	if (iAlbumArray == null) {
                iAlbumArray = new Vector();
            }
        	// GetAlbumInfo takes no index and is called once per counted album, so each call must
        	// return the next entry; the status argument is ignored.
        	for (int i = 0; i < aCount; i++)
            {
                AlbumInfo lInfo = iRecentMatchSummaryDatabase.GetAlbumInfo();
                iAlbumArray.add(lInfo);
            }
        	// The vector passed on holds every album gathered so far across callbacks, not only
        	// this batch.
        	iObserver.SetAlbumInfo(iAlbumArray);
        }        
    }             
}
