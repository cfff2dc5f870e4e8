/*
 * Fetches news in blocks and news details, allowing one block request and one detail request in
 * flight at a time per instance. The provider and both in-flight flags are set up together on
 * first use by either fetch method. Each flag is set before a request and cleared when its
 * callback fires. Calls made while it is set are ignored, with no callback. Fetched items are then
 * read one by one through NextNewsInfo.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.model.NewsItem;
import com.yahoo.cricket.modelimpl.NewsInfo;
import com.yahoo.cricket.serviceprovider.NewsServiceProvider;

public class NewsDatabase {

    NewsServiceProvider     iNewsServiceProvider;
    boolean                 iIsFetchGiven;
    boolean                 iIsFetchGivenForDetails;

    public NewsDatabase(){
    }
   public void FetchNextBlock(int aOffset, int aCount,final NextNewsItemsBlockFetchedListener aNextNewsItemsBlockFetchedListener){
        // Lazy setup shared with FetchNewsDetails; the flags are reset only when the provider is
        // first made.
        if(iNewsServiceProvider == null){
            iNewsServiceProvider = new NewsServiceProvider();
            iIsFetchGiven = false;
            iIsFetchGivenForDetails = false;
        }
        // A second call before the first response is dropped, and its listener is never called.
        if(!iIsFetchGiven){
            iIsFetchGiven = true;
            NewsServiceProvider.NewsBlockNextListener  lListener = new NewsServiceProvider.NewsBlockNextListener(){
                public void NextNewsBlock(int aStatus,int aNewsItemCount) {
                    // The listener runs before the flag is cleared, so a new block fetch started
                    // from inside that listener is still ignored.
                    if(iIsFetchGiven){
                       aNextNewsItemsBlockFetchedListener.OnFetchingNextNewsItemsBlock(aStatus,aNewsItemCount);
                       iIsFetchGiven = false;
                    }
                }
            };
            iNewsServiceProvider.FetchNextBlock(aOffset,aCount,lListener);
        }
    }

   public void FetchNewsDetails(NewsInfo aNewsInfo,final DetailedNewsFetchedListener aDetailedNewsFetchedListener){
       if(iNewsServiceProvider == null){
           iNewsServiceProvider = new NewsServiceProvider();
           iIsFetchGiven = false;
           iIsFetchGivenForDetails = false;
       }

       if(!iIsFetchGivenForDetails){
            iIsFetchGivenForDetails = true;
            NewsServiceProvider.NewsDetailsListener lListener = new NewsServiceProvider.NewsDetailsListener() {
                @Override
                public void NewsDetails(int aStatus, String aID, String aDetails) {
                  if(iIsFetchGivenForDetails){
                      // Here the flag is cleared before the caller's listener runs, so that
                      // listener may start the next detail fetch.
                      iIsFetchGivenForDetails = false;
                      aDetailedNewsFetchedListener.OnFetchingNewsDetails(aID,aDetails,aStatus);
                  }
                }
            };
            iNewsServiceProvider.FetchNewsItemDetailsInXml(aNewsInfo.GetID(),lListener);
        }
    }

    public NewsItem NextNewsInfo(){
        // Must follow a fetch, because the provider is null until either fetch method has run.
        return iNewsServiceProvider.NextNewsInfo();
    }

    public interface NextNewsItemsBlockFetchedListener{

        void OnFetchingNextNewsItemsBlock(int aStatus, int aCount);

    }

    public interface DetailedNewsFetchedListener{

        void OnFetchingNewsDetails(String aId,String aDetails,int aStatus);

    }
}
