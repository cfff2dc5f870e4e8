/*
 * Fetches the list of ongoing series and the matches of one series through a single
 * OngoingSeriesServiceProvider made in the constructor. Each fetch wraps the caller's listener so
 * the provider's status and count reach the matching complete callback. The data is then read by
 * item or by index from that same provider object. Both kinds of request go to that one provider.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.modelimpl.SeriesInfo;
import com.yahoo.cricket.modelimpl.SeriesMatchDetails;
import com.yahoo.cricket.serviceprovider.OngoingSeriesServiceProvider;

public class OngoingSeriesDatabase {

    OngoingSeriesServiceProvider iOngoingSeriesServiceProvider;

    public interface OngoingSeriesFetchCompleteListener{

        void OngoingSeriesFetchComplete(int aStatus,int aCount);
    }

    public interface OngoingSeriesDetailFetchCompleteListener{

        void OngoingSeriesDetailFetchComplete(int aStatus,int aCount);
    }

    public OngoingSeriesDatabase(){
        iOngoingSeriesServiceProvider = new OngoingSeriesServiceProvider();
    }

    public void FetchOngoingSeriesInfo(final OngoingSeriesFetchCompleteListener aListener){
        if(iOngoingSeriesServiceProvider != null){
            OngoingSeriesServiceProvider.OngoingSeriesServiceListener lListener = new OngoingSeriesServiceProvider.OngoingSeriesServiceListener(){
                public void OngoingSeriesQueryResponseAvailable(int aStatus,int count) {
                    aListener.OngoingSeriesFetchComplete(aStatus,count);
                }
            };
            iOngoingSeriesServiceProvider.FetchOngoingSeriesInfo(lListener);
        }
    }

      public void FetchOngoingSeriesDetailInfo(String seriesId,final OngoingSeriesDetailFetchCompleteListener aListener){
        if(iOngoingSeriesServiceProvider != null){
            // Detail results go to the detail listener, though the provider reports them through
            // the same listener type it uses for the series list.
            OngoingSeriesServiceProvider.OngoingSeriesServiceListener lListener = new OngoingSeriesServiceProvider.OngoingSeriesServiceListener(){
                public void OngoingSeriesQueryResponseAvailable(int aStatus,int count) {
                    aListener.OngoingSeriesDetailFetchComplete(aStatus,count);
                }
            };
            // The series id is passed to the provider as given.
            iOngoingSeriesServiceProvider.FetchOngoingSeriesDetailInfo(seriesId,lListener);
        }
     }

  public void cancelSeriesDetailFetch(){
          iOngoingSeriesServiceProvider.cancelSeriesDetailFetch();

  }

   public SeriesInfo NextMatchInfo(){
       return iOngoingSeriesServiceProvider.NextMatchInfo();
   }

    /**
     * aIndex is passed unchanged to the provider, which defines its valid range.
     */
    public int GetTotalNoOfMatches(int aIndex){
        return iOngoingSeriesServiceProvider.GetTotalNoOfMatches(aIndex);
    }

    public SeriesMatchDetails OngoingSeriesMatchesDetails(int aIndex){
        // Reads from the same provider that ran FetchOngoingSeriesDetailInfo, so it belongs after
        // that fetch completes.
        return iOngoingSeriesServiceProvider.OngoingSeriesMatchesDetails(aIndex);
    }
}
