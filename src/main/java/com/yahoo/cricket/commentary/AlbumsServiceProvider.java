/*
 * Fetches cricket photo albums and their photos through HttpRequestTask queries and hands them out
 * one at a time through cursor methods. Each load method resets its cursor, sets loading and
 * starts a background request whose callback object gets the response. parseAlbums turns album
 * response text into the albums array and albumCount. nextAlbumInfo then walks that array by
 * albumIndex, and nextPhotoInfo walks photos the same way by photoIndex.
 */
package com.yahoo.cricket.commentary;

import android.util.Log;

import com.yahoo.cricket.modelimpl.AlbumInfo;
import com.yahoo.cricket.modelimpl.PhotoInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// albums
public final class AlbumsServiceProvider {

	/**
	 * Cursor for nextAlbumInfo; albumCount is the number of entries parseAlbums stored, and the
	 * cursor wraps to 0 on reaching it.
	 */
	int albumIndex = 0;
	int albumCount = 0;
	JSONArray albums;

	int photoTotal = 0;
	int photoIndex = 0;
	JSONArray photos;

	boolean loading = false;

	/**
	 * The most recently started request; every load method overwrites it and cancel clears it.
	 */
	HttpRequestTask request;

	/**
	 * Resets the album cursor and sets loading before the query starts; the result goes to the
	 * listener through AlbumListCallback.
	 */
	public final void loadAlbumsForMatch(final int matchId, final AlbumCountListener listener) {
		
		this.albumIndex = 0;
		this.loading = true;
		AlbumListCallback cb = new AlbumListCallback(this, listener);
		// The match id goes into the query text as a bare number; region and language are fixed.
		String st = "select * from partner.cricket.albums where match_id=" + matchId
				+ " and region='in' and lang=\"en-IN\"";
		request = (new HttpRequestTask(st, cb));
		request.startRequest();
	}
	
	/**
	 * Requests a page of albums, with offset and size as the table arguments, and selects just the
	 * four fields that nextAlbumInfo reads.
	 */
	public final void loadAlbumsPage(final int offset, final int size, final AlbumCountListener listener){
		
		this.albumIndex = 0;
		this.loading = true;
		ChainedListener cl = new ChainedListener(this, listener);
		String st = 
			"select AlbumId, AlbumTitle, PhotoCount, AlbumThumbURL " +
			" from partner.cricket.albums(" + offset + "," + size + ") " +
			"where region='in'";
		request = (new HttpRequestTask(st, cl));
		request.startRequest();
	}
	
	/**
	 * A count of "0" sets albumCount to 0 and returns at once, leaving any earlier albums in
	 * place. Any parse failure leaves albumCount 0, because total is assigned only after the array
	 * is stored.
	 */
	public final void parseAlbums(final String response) {
		
		String counts;
		int total = 0;
		try {
			if(response !=""){

				JSONObject parsed = new JSONObject(response);
				parsed = parsed.getJSONObject("query");
				counts = parsed.getString("count");
				if(counts.equals("0"))
				{
					this.albumCount=0;
					return;
				}
				JSONArray jArray;
				
				// A single album comes back as an object rather than an array, so it is wrapped in
				// a one-element array for the cursor code.
				if(parsed.getJSONObject("results").optJSONArray("PhotoAlbum") == null){					
					jArray = new JSONArray();					
					jArray.put(parsed.getJSONObject("results").optJSONObject("PhotoAlbum"));		
				}
				else
					jArray = parsed.getJSONObject("results").getJSONArray("PhotoAlbum");

				this.albums=jArray;
				total=this.albums.length();  
			}
		}catch(JSONException e){
 			Log.e("AlbumsServiceProvider", "JSONException in method UpdateJSONArray: " + e.toString());
			e.printStackTrace();
		} catch(Exception e) {
 			Log.e("AlbumsServiceProvider", "Java Exception in method UpdateJSONArray: " + e.toString());
			e.printStackTrace();
		}
		this.albumCount = total;
	}
	
	/**
	 * Asks for up to 100 photos of one album; ph becomes the image height and tcount the image
	 * width.
	 */
	public final void loadPhotos(final String album, final int tcount, final int ph,
                           final PhotoCountListener listener) {

		this.photoIndex = 0;
		this.loading = true;
		PhotoAlbumCallback cb = new PhotoAlbumCallback(this, listener);
		String req = "select Photos.Photo.PhotoDescription, Photos.Photo.PhotoURL"
				+ " from partner.cricket.albums(0,100)"
				+ " where album_id=\"" + album
				+ "\" and region='in'"
				+ " and image_height=" + ph
				+ " and image_width=" + tcount;
		request = (new HttpRequestTask(req, cb));
		request.startRequest();
	}
	
	/**
	 * An entry with PhotoCount of 0 or less, or no thumbnail URL, yields an info with zero images
	 * and no id. With albumCount 3, calls return entries 0, 1 and 2. The cursor then returns to 0
	 * and albums is cleared, so a fourth call logs an exception and returns an empty info without
	 * advancing.
	 */
	public final AlbumInfo nextAlbumInfo() {
		AlbumInfo ai = new AlbumInfo();
		try{
		System.out.println("################## NEXT ALBUM INFO " + albums);
		this.photoIndex = 0;
		if(!albums.getJSONObject(albumIndex).isNull("AlbumId"))
		{	
			if(albums.getJSONObject(albumIndex).getInt("PhotoCount")<=0 || albums.getJSONObject(albumIndex).isNull("AlbumThumbURL"))
			{
				ai.SetNumberOfImages(0);
			}	
			else{
				ai.SetId(albums.getJSONObject(albumIndex).getString("AlbumId"));
				ai.SetTitle(albums.getJSONObject(albumIndex).getString("AlbumTitle"));
				ai.SetNumberOfImages(albums.getJSONObject(albumIndex).getInt("PhotoCount"));
				ai.SetAlbumThumbnailUrl(albums.getJSONObject(albumIndex).getString("AlbumThumbURL"));
			}
		}					  
		}catch(JSONException e){
 			Log.e("AlbumsServiceProvider", "JSONException in method getPhotos: " + e.toString());
			e.printStackTrace();
		}catch(Exception e){
 			Log.e("AlbumsServiceProvider", "Java Exception in method getPhotos: " + e.toString());
			e.printStackTrace();
		}
		// Advanced also past an album that fails, so the albums after it still come.
		if(albums != null) {
		albumIndex++;
		if(albumCount == albumIndex){
			this.albumIndex = 0;
			this.albums = null;
		}
		}
		return ai;
	}
	
	/**
	 * photos must be non-null, since its length is read outside the try block. With two photos,
	 * the second call resets photoIndex to 0 and clears photos.
	 */
	public final PhotoInfo nextPhotoInfo() {

		PhotoInfo pi = null;
		try{
		pi = new PhotoInfo();
		JSONObject jcaption=photos.getJSONObject(photoIndex).getJSONObject("Photos");
		jcaption = jcaption.getJSONObject("Photo");
		pi.SetDesc(jcaption.getString("PhotoDescription"));
		pi.SetDetailedUrl(jcaption.getString("PhotoURL"));
		}catch(JSONException e){
 			Log.e("AlbumsServiceProvider", "JSONException in method nextPhotoInfo: " + e.toString());
			e.printStackTrace();
		}catch(Exception e){
 			Log.e("AlbumsServiceProvider", "Java Exception in method nextPhotoInfo: " + e.toString());
			e.printStackTrace();
		}
		photoIndex++;
		if(photos.length() == photoIndex){
			this.photoIndex = 0;
			this.photos = null;
		}
		return pi;
	}
	
	public final void cancel(){
		this.loading = false;
		if (request != null){
			request = null;
		}		
	}	
}
