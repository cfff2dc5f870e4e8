/*
 * Serves one match screen through three providers: summary, albums and player profiles. Each
 * Retrieve method wraps the caller's listener in a provider-specific callback that forwards the
 * status, plus the count or profile for albums and profiles, and then starts the fetch. Results
 * are read afterwards through GetMatchInfo, GetAlbumInfo and GetPhotoInfo, which ask the same
 * provider objects that ran the fetches. Those getters therefore belong after the matching
 * callback has fired.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.model.PhotoItem;
import com.yahoo.cricket.modelimpl.AlbumInfo;
import com.yahoo.cricket.modelimpl.MatchInfo;
import com.yahoo.cricket.modelimpl.PlayerProfile;
import com.yahoo.cricket.serviceprovider.AlbumsServiceProvider;
import com.yahoo.cricket.serviceprovider.MatchSummaryServiceProvider;
import com.yahoo.cricket.serviceprovider.PlayerProfileServiceProvider;

public class MatchSummaryDatabase {

    MatchSummaryServiceProvider iMatchSummaryServiceProvider;
    AlbumsServiceProvider       iAlbumsServiceProvider;

    AlbumsServiceProvider.AlbumsServiceListener iAlbumsServiceListener;

    public interface MatchSummaryDataBaseListener {
        void MatchSummaryDataAvailable(int aStatus);
    }

    public interface MatchSummaryAlbumListener{
        void MatchAlbumDataAvailable(int aStatus, int aAlbumCount);
    }

    public interface MatchSummmaryPlayerProfileListener{
       void MatchPlayerProfileDataAvailable(int aStatus,PlayerProfile aPlayerProfile);
    }


        /**
         * The live flag is fixed for the provider's lifetime, so a match of the other kind needs a
         * new instance.
         */
        public MatchSummaryDatabase(boolean aIsLive) {
        iMatchSummaryServiceProvider = new MatchSummaryServiceProvider(aIsLive);
        iAlbumsServiceProvider       = new AlbumsServiceProvider();
    }

    public void RetrieveMatchInfo(MatchInfo aMatchObj,final MatchSummaryDataBaseListener aListener){
        // A null match does nothing, and the listener is never called.
        if(aMatchObj != null){
            MatchSummaryServiceProvider.MatchSummaryServiceListener iMatchSummaryServiceListener =
                    new MatchSummaryServiceProvider.MatchSummaryServiceListener(){
                        // The count from the provider is dropped; only the status reaches the
                        // caller.
                        public void MatchSummaryQueryResponseAvailable(int aStatus,int count) {
                            aListener.MatchSummaryDataAvailable(aStatus);
                        }
                    };

            if(iMatchSummaryServiceProvider != null){
                iMatchSummaryServiceProvider.FetchMatchInfo(aMatchObj.MatchId(),iMatchSummaryServiceListener);
            }
        }
    }

    public MatchInfo GetMatchInfo(){
        return iMatchSummaryServiceProvider.GetMatchInfo();
    }

  public void RetrieveAlbumInfo(MatchInfo aMatchObj, final MatchSummaryAlbumListener aAlbumListener){
      // Kept in a field, so each call replaces the album callback stored here; aMatchObj is
      // dereferenced without a null check, so it must be non-null.
      iAlbumsServiceListener = new AlbumsServiceProvider.AlbumsServiceListener() {
          public void AlbumsQueryResponseAvailable(int aStatus,int count) {
              aAlbumListener.MatchAlbumDataAvailable(aStatus,count);
          }
      };
      iAlbumsServiceProvider.FetchAlbumsOfAMatch(aMatchObj.MatchId(),iAlbumsServiceListener);
  }

  public void RetrievePlayerProfile(PlayerProfile aProfile,
                                    final MatchSummmaryPlayerProfileListener aListener){
      // A new PlayerProfileDatabase is made on each call, so profile requests share no state with
      // one another.
      PlayerProfileDatabase lPlayerProfileDb = new PlayerProfileDatabase();
      PlayerProfileServiceProvider.PlayerProfileFetchedListener lListener = new PlayerProfileServiceProvider.PlayerProfileFetchedListener(){
          public void OnPlayerProfileFetched(int aStatus, PlayerProfile aProfile) {
            aListener.MatchPlayerProfileDataAvailable(aStatus,aProfile);
          }
      };
      // Only the id of aProfile is used for the request.
      lPlayerProfileDb.FetchPlayerProfile(aProfile.GetId(),lListener);
   }
  public AlbumInfo GetAlbumInfo(){
      // Reads from the same album provider that RetrieveAlbumInfo used.
      return iAlbumsServiceProvider.NextAlbumInfo();
  }
  public PhotoItem GetPhotoInfo(){
      return iAlbumsServiceProvider.NextPhotoInfo();
  }

}
