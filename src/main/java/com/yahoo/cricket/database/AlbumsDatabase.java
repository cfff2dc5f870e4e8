/*
 * Wraps the album service provider so that only one album or photo request runs at a time, and
 * forwards each result to a caller-supplied listener. A single busy flag covers both kinds of
 * fetch. The flag is set when a request is handed to the provider, checked again when the provider
 * answers, and cleared by the answer or by CancelFetch. Callers read the fetched items one by one
 * from the provider through NextAlbumInfo and NextPhotoInfo.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.model.AlbumItem;
import com.yahoo.cricket.model.PhotoItem;
import com.yahoo.cricket.serviceprovider.AlbumsServiceProvider;
import com.yahoo.cricket.serviceprovider.AlbumsServiceProvider.AlbumsServiceListener;
import com.yahoo.cricket.serviceprovider.AlbumsServiceProvider.PhotoDetailsServiceListener;

public class AlbumsDatabase
{
    /**
     * Receives the status and count from the provider's PhotoDetailsResponseAvailable, passed
     * through unchanged.
     */
    public interface  PhotoDetailsFetchListener
    {
        void OnPhotoDetailsFetchComplete(int aStatus, int aCount);
    }

    /**
     * Receives the status and next count from the provider's AlbumsQueryResponseAvailable, passed
     * through unchanged.
     */
    public interface NextBlockAlbumsFetchListener
    {
        void OnFetchingAlbumsComplete(int aStatus, int aNextCount);
    }


    /**
     * Created in the constructor, so it is non-null unless something later assigns null to it.
     */
    AlbumsServiceProvider iAlbumsServiceProvider = null;
    
    public AlbumsDatabase()
    {
        iAlbumsServiceProvider = new AlbumsServiceProvider();                
    }
    
    public void FetchAlbumsInfo(int aOffset, int aCount, final NextBlockAlbumsFetchListener aNextBlockAlbumsFetchListener)
    {
    	// If any album or photo fetch is pending, the call is ignored and its listener is never
    	// called.
    	if(iFetchGiven == false)
    	{
    		iFetchGiven = true;
    		if(iAlbumsServiceProvider != null)
    		{
	            iAlbumsServiceProvider.FetchNextBlockOfAlbums(aOffset, aCount, new AlbumsServiceListener()
	            {
	                @Override
	                public void AlbumsQueryResponseAvailable(int aStatus, int aNextCount)
	                {
	                    if(aNextBlockAlbumsFetchListener != null)
	                    {
	                    	// After CancelFetch the flag is false, so the answer to the cancelled
	                    	// request is not delivered.
	                    	if(iFetchGiven == true)
	                    	{
	                    		aNextBlockAlbumsFetchListener.OnFetchingAlbumsComplete(aStatus, aNextCount);       
	                    	}
	                    }
	                    // The flag is cleared only after the listener returns, so a fetch started
	                    // inside the listener still finds it true and is ignored.
	                    iFetchGiven = false;
	                }
	            });
    		}
    	}
    }
    
    public void FetchPhotoDetais(String aAlbumId, int aImgWidth, int aImgHeight,
                                    final PhotoDetailsFetchListener aPhotoDetailsFetchListener)
    {
    	// This uses the same flag as FetchAlbumsInfo, so a pending album fetch also blocks photo
    	// fetches, and the other way round.
    	if(iFetchGiven == false)
    	{
    		iFetchGiven = true;
    		if(iAlbumsServiceProvider != null)
    		{
        		
	            iAlbumsServiceProvider.FetchPhotoDetailsOfAlbum(aAlbumId, aImgWidth, aImgHeight,
	                                                                new PhotoDetailsServiceListener()
	            {    
	                @Override
	                public void PhotoDetailsResponseAvailable(int aStatus, int count)
	                {
	                    if(aPhotoDetailsFetchListener != null)
	                    {
	                    	if(iFetchGiven == true)
	                    	{
	                    		aPhotoDetailsFetchListener.OnPhotoDetailsFetchComplete(aStatus, count);
	                    	}
	                    }            
	                    iFetchGiven = false;
	                }
	            });
    		}
    	}	
    }
    
    public void CancelFetch()
    {
    	// Cleared before the provider cancels, so a callback that still arrives skips the
    	// listener.
    	iFetchGiven = false;
    	iAlbumsServiceProvider.CancelFetch();
    }
	
    /**
     * Delegates with no flag check, so this can be called while a fetch is still pending.
     */
    public AlbumItem NextAlbumInfo()
    {
        return iAlbumsServiceProvider.NextAlbumInfo();
    }
    
    public PhotoItem NextPhotoInfo()
    {
        return iAlbumsServiceProvider.NextPhotoInfo();
    }
    //data
    boolean iFetchGiven = false; 
}
