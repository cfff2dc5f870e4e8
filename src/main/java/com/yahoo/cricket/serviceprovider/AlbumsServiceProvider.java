/*
 * Builds query strings for album lists, a match's albums and an album's photo details, and sends
 * each one through a MakeConnection with an anonymous MResponseHandlerObserver. The observer
 * parses the JSON body into shared arrays that callers then read one entry at a time. Each fetch
 * method resets a cursor, sets iFetchGiven and records the active observer. The observer clears
 * iFetchGiven and iProvider before calling the listener with a status and an entry count. After
 * that callback, callers drain NextAlbumInfo or NextPhotoInfo, whose cursors wrap to zero and drop
 * the array once its end is reached. All fetches share iFetchGiven and iProvider, so starting one
 * fetch or calling CancelFetch changes whether callbacks from the others reach their listeners.
 */
package com.yahoo.cricket.serviceprovider;

import android.util.Log;

import com.yahoo.cricket.modelimpl.AlbumInfo;
import com.yahoo.cricket.modelimpl.PhotoInfo;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumsServiceProvider {

    int iQueryStatus;
    /**
     * Album entries from the last parsed album response; NextAlbumInfo reads them by iCurIndex and
     * sets this to null after the last entry.
     */
    JSONArray iAlbumList;
    /**
     * Photo entries from the last parsed photo response; NextPhotoInfo reads them by
     * iCurIndexPhoto and sets this to null after the last entry.
     */
    JSONArray iPhotoList;
    /**
     * Cursors into the two arrays and their parsed counts; iAlbumsListCount is what the album
     * listener is told and what NextAlbumInfo compares against to wrap.
     */
    int iCurIndex = 0, iAlbumsListCount = 0, iPhotosCount = 0, iCurIndexPhoto = 0;
    /**
     * Set by each fetch and cleared by the first callback that handles it or by CancelFetch; every
     * listener call below happens only while it is true.
     */
    boolean iFetchGiven = false;
    MakeConnection iProvider;
    /**
     * Observer of the most recently started fetch; the album-block observer compares itself with
     * it to ignore responses from superseded fetches.
     */
    MResponseHandlerObserver iActiveObserver;
    /**
     * Receives HTTP_OK with the number of parsed albums, or -1 with 0 on error.
     */
    public interface AlbumsServiceListener {
         void AlbumsQueryResponseAvailable(int aQueryStatus, int aSizeOfResponse);
    }

    public interface PhotoDetailsServiceListener {
         void PhotoDetailsResponseAvailable(int aQueryStatus, int aSizeOfResponse);
    }


    /**
     * Initiates fetch of albums based on the parameters provided. If user wants to avail the service
     * for all possible albums from start to end then they need to call this repeatedly for every set of results.
     */
    public void FetchNextBlockOfAlbums(int aOffset, int aCount, final AlbumsServiceListener aAlbumsServiceListener) {
    	
    	// Restarts album iteration at the first entry of the coming response.
    	iCurIndex = 0;
    	iFetchGiven = true;
    	
        MResponseHandlerObserver aObserver = new MResponseHandlerObserver() {
            public void sendResponseErrorCode(String aResponseStatus) {
                // Reports failure as status -1 with zero entries; this is skipped when CancelFetch
                // or an earlier callback has already cleared iFetchGiven.
                if (aAlbumsServiceListener != null && iFetchGiven) {
                    iProvider = null;
                    iFetchGiven = false;
                    aAlbumsServiceListener.AlbumsQueryResponseAvailable(-1, 0);
                }
            }
            
            // A binary body carries no album data, so it only ends the fetch and does not tell the
            // listener.
            public void sendResponse(String aResponseStatus, byte[] aImageBytes) {
                iProvider = null;
                iFetchGiven = false;
            }
            
            public void sendResponse(String aResponseStatus, String aResponseBody) {
                // Only the most recent fetch that has not been cancelled replaces the album data.
                if (!iFetchGiven || iActiveObserver != this) {
                    return;
                }
                // Parsing happens before the listener check, so the album array and count are
                // replaced even when no listener was given.
                UpdateJSONArray(aResponseBody);
                if (aAlbumsServiceListener != null) {
                    iProvider = null;
                    iFetchGiven = false;
                    // The count is the length of the parsed array, or 0 when parsing failed or the
                    // query reported zero results.
                    aAlbumsServiceListener.AlbumsQueryResponseAvailable(HttpURLConnection.HTTP_OK, iAlbumsListCount);
                }
            }
        };
        //Compose the query string
        String lQueryURI = "select AlbumId, AlbumTitle, PhotoCount, AlbumThumbURL  from partner.cricket.albums(" + 
        					aOffset + "," + aCount + ") where region='in'" ;
        // This is recorded before getResponse is called, so the identity check in sendResponse
        // holds for this fetch's response whenever it arrives.
        iActiveObserver = aObserver;
        // Stored so that CancelFetch and the callbacks can drop the reference; a later fetch
        // overwrites it.
        iProvider =	new MakeConnection(lQueryURI,aObserver);
        iProvider.getResponse();
    }

    
    /**
     * Initiates fetch of the photo details of the given album, with images of the requested size.
     */
    public void FetchPhotoDetailsOfAlbum(String aAlbumId, final int aImgWidth, final int aImgHeight,
    									final PhotoDetailsServiceListener aPhotoDetailsServiceListener) {
    	
    	// Restarts photo iteration at the first entry of the coming response.
    	iCurIndexPhoto = 0;
    	iFetchGiven = true;
    	
    	
        MResponseHandlerObserver aObserver = new MResponseHandlerObserver() {
            public void sendResponseErrorCode(String aResponseStatus) {
                if (aPhotoDetailsServiceListener != null && iFetchGiven) {
                    iProvider = null;
                    iFetchGiven = false;
                    aPhotoDetailsServiceListener.PhotoDetailsResponseAvailable(-1, 0);
                }
            }
            
            public void sendResponse(String aResponseStatus, byte[] aImageBytes) {
                iProvider = null;
                iFetchGiven = false;
            }
            
            public void sendResponse(String aResponseStatus, String aResponseBody) {
                // Unlike the album-block observer, this parses without checking iActiveObserver or
                // iFetchGiven, so any photo response that arrives replaces iPhotoList and
                // iPhotosCount.
                ParsePhotoDetails(aResponseBody);
                if (aPhotoDetailsServiceListener != null && iFetchGiven) {
                    iProvider = null;
                    iFetchGiven = false;
                    aPhotoDetailsServiceListener.PhotoDetailsResponseAvailable(HttpURLConnection.HTTP_OK, iPhotosCount);
                }
            }
        };
        //Compose the query string
        String lQueryURI = "select Photos.Photo.PhotoDescription, Photos.Photo.PhotoURL from partner.cricket.albums(0,100) " + 
        					"where album_id=\"" + aAlbumId + "\" and region='in' and image_height=" + 
        					aImgHeight + " and image_width=" + aImgWidth;
        
        iActiveObserver = aObserver;
        iProvider =	new MakeConnection(lQueryURI,aObserver);
        iProvider.getResponse();
    }

    /**
     * Updates jsonArray from the provided json response
     */
    public void UpdateJSONArray(String aJsonResponse){
        // The count stays 0 unless the try block runs to the end, so any exception leaves
        // iAlbumsListCount at 0.
        int lAlbumCount = 0;
        try {
            if(aJsonResponse != ""){
                JSONObject lJsonResponse = new JSONObject(aJsonResponse);
                JSONObject lPhotos = lJsonResponse.getJSONObject("query");
                // The service sends its count as a string; "0" means no albums, and iAlbumList
                // keeps its previous value.
                if(lPhotos.getString("count").equals("0") ){
                	iAlbumsListCount = 0;
                	return;
                }
                // A single result arrives as an object rather than an array, so it is wrapped in a
                // one-element array; for example, results {PhotoAlbum:{...}} gives a length of 1.
                if (lPhotos.getJSONObject("results").optJSONArray("PhotoAlbum") == null) {
                	
              	  iAlbumList = new JSONArray();
              	  iAlbumList.put(lPhotos.getJSONObject("results").optJSONObject("PhotoAlbum"));
                  
                }
                else{
                	iAlbumList = lPhotos.getJSONObject("results").getJSONArray("PhotoAlbum");
                }
                lAlbumCount = iAlbumList.length();
            }
        } catch (JSONException lJSONException) {
            Log.e("AlbumsServiceProvider", "JSONException in method UpdateJSONArray: " + lJSONException.toString() );
            lJSONException.printStackTrace();
        } catch (Exception lException) {
            Log.e("AlbumsServiceProvider", "Java Exception in method UpdateJSONArray: " + lException.toString() );
            lException.printStackTrace();
        }  
        iAlbumsListCount = lAlbumCount;
        
    }
    
    
    
    /**
     * Updates jsonArray from the provided json response
     */
    public void ParsePhotoDetails(String aJsonResponse){
        try {
        	// Reset first so that a failed parse reports zero photos.
        	iPhotosCount = 0;
            if(aJsonResponse != ""){
                JSONObject lJsonResponse = new JSONObject(aJsonResponse);
                JSONObject lPhotos = lJsonResponse.getJSONObject("query");
                iPhotoList = lPhotos.getJSONObject("results").optJSONArray("PhotoAlbum");
                // A single photo entry is wrapped like a single album, but getJSONObject throws
                // here when PhotoAlbum is missing, and the count then stays 0.
                if (iPhotoList == null) {
                	
              	  iPhotoList = new JSONArray();
              	  iPhotoList.put(lPhotos.getJSONObject("results").getJSONObject("PhotoAlbum"));
                  
                }
                iPhotosCount = iPhotoList.length();
            }
        } catch (JSONException lJSONException) {
            Log.e("AlbumsServiceProvider", "JSONException in method ParsePhotoDetails: " + lJSONException.toString() );
            lJSONException.printStackTrace();
        } catch (Exception lException) {
            Log.e("AlbumsServiceProvider", "Java Exception in method ParsePhotoDetails: " + lException.toString() );
            lException.printStackTrace();
        } 
    
    }

    
    
    
    /**
     * Returns the next available AlbumInfo object from the response. The returned object
     * stays empty if the entry has no album id.
     */
    public AlbumInfo NextAlbumInfo() {
        // Returned even when reading fails, in which case none of its setters have been called.
        AlbumInfo lTemp = new AlbumInfo();
        try {
        	System.out.println("################## NEXT ALBUM INFO " + iAlbumList);
        	// Each album step also resets the photo cursor to 0.
        	iCurIndexPhoto = 0;
            // Entries with a null AlbumId get no fields set, but they still advance the cursor.
            if(iAlbumList.getJSONObject(iCurIndex).isNull("AlbumId")){
            }
            else{
            	// Fields are filled only for albums with at least one photo and a thumbnail URL;
            	// for any other entry, only the image count is set, to 0.
            	if (iAlbumList.getJSONObject(iCurIndex).getInt("PhotoCount") > 0  && !iAlbumList.getJSONObject(iCurIndex).isNull("AlbumThumbURL")) {
	                lTemp.SetId(iAlbumList.getJSONObject(iCurIndex).getString("AlbumId"));
	                lTemp.SetTitle(iAlbumList.getJSONObject(iCurIndex).getString("AlbumTitle"));
	                lTemp.SetNumberOfImages(iAlbumList.getJSONObject(iCurIndex).getInt("PhotoCount"));   
	                lTemp.SetAlbumThumbnailUrl(iAlbumList.getJSONObject(iCurIndex).getString("AlbumThumbURL")); 
            	}
                else{
                	lTemp.SetNumberOfImages(0);
                }
            }
            // After the last entry the cursor wraps and the array is dropped; with 3 albums, the
            // third call moves iCurIndex to 3, which equals the count, so it goes back to 0. A
            // later call fails on the null array, the exception is caught, and an empty AlbumInfo
            // is returned.
            iCurIndex++;
            if(iAlbumsListCount == iCurIndex){
            	iCurIndex = 0;
            	iAlbumList = null;
            }

        } catch (JSONException lJSONException) {
            Log.e("AlbumsServiceProvider", "JSONException in method getPhotos: " + lJSONException.toString() );
            lJSONException.printStackTrace();
        } catch (Exception lException) {
            Log.e("AlbumsServiceProvider", "Java Exception in method getPhotos: " + lException.toString() );
            lException.printStackTrace();
        }

        return lTemp;
    }

    
    
    
    /**
     * Returns the next available PhotoInfo object from the response.
     */
    public PhotoInfo NextPhotoInfo() {
    	
    	PhotoInfo lTemp = null;
        try {
            // Created inside the try, so an exception part-way still returns a PhotoInfo, possibly
            // with only its description set.
            lTemp = new PhotoInfo();
            // Each entry must hold Photos.Photo with PhotoDescription and PhotoURL, the fields
            // selected in FetchPhotoDetailsOfAlbum's query.
            JSONObject lObject = iPhotoList.getJSONObject(iCurIndexPhoto).getJSONObject("Photos").getJSONObject("Photo");
                lTemp.SetDesc(lObject.getString("PhotoDescription"));
                lTemp.SetDetailedUrl(lObject.getString("PhotoURL"));
        } catch (JSONException lJSONException) {
            Log.e("AlbumsServiceProvider", "JSONException in method nextPhotoInfo: " + lJSONException.toString() );
            lJSONException.printStackTrace();
        } catch (Exception lException) {
            Log.e("AlbumsServiceProvider", "Java Exception in method nextPhotoInfo: " + lException.toString() );
            lException.printStackTrace();
        }
        
        
        // The cursor advances even when the entry failed to parse, so one bad entry does not stall
        // iteration; when it reaches the array length it goes back to 0 and the list is dropped.
        iCurIndexPhoto++;
        if(iPhotoList.length() == iCurIndexPhoto){
        	iCurIndexPhoto = 0;
        	iPhotoList = null;
        }
        
        
        return lTemp;
    }
    
    
    
    
    /**
     * Sends query to the service for albums of a given match and fetches relevant info.
     */
    public void FetchAlbumsOfAMatch(int aMatchId, final AlbumsServiceListener aListener) {
    	// This follows the same flow as FetchNextBlockOfAlbums, but its observer does not compare
    	// itself with iActiveObserver, so the iFetchGiven check alone decides whether the listener
    	// is told.
    	iCurIndex = 0;
    	iFetchGiven = true;
    	
        MResponseHandlerObserver aObserver = new MResponseHandlerObserver() {
            public void sendResponseErrorCode(String aResponseStatus) {
                if (aListener != null && iFetchGiven) {
                    iFetchGiven = false;
                    iProvider = null;
                    aListener.AlbumsQueryResponseAvailable(-1, 0);
                }
            }
            
            public void sendResponse(String aResponseStatus, byte[] aImageBytes) {
                iProvider = null;
                iFetchGiven = false;
            }
            
            public void sendResponse(String aResponseStatus, String aResponseBody) {
                // Parsed before the flag check, so a response that arrives after CancelFetch still
                // replaces the album data.
                UpdateJSONArray(aResponseBody);
                if (aListener != null && iFetchGiven) {
                	iFetchGiven = false;
                	iProvider = null;
                    aListener.AlbumsQueryResponseAvailable(HttpURLConnection.HTTP_OK, iAlbumsListCount);
                }
            }
        };
        
        String lQueryURI = "select * from partner.cricket.albums where match_id=" + aMatchId + 
    				" and region='in' and lang=\"en-IN\"";
        
        iActiveObserver = aObserver;
        iProvider =	new MakeConnection(lQueryURI,aObserver);
        iProvider.getResponse();
    }
    
    

    
    /**
     * Cancels any pending fetch
     */
    public void CancelFetch() {
    	// Clearing the flag makes pending callbacks skip their listeners, and the album-block
    	// observer then also returns without parsing. The MakeConnection reference is dropped, and
    	// nothing else is called on it here.
    	iFetchGiven = false;
        if(iProvider!=null){
            iProvider = null;
        }
    }
    
}
