/*
 * Represents a photo album whose photo list loads on demand. FetchPhotoDetails starts one
 * DataRequester request, guarded by iFetchGiven, and passes it an AlbumPhotosCallback bound to
 * this album. CancelFetch clears that guard and the requester. Photos collect in iPhotoInfoList
 * through AddPhotoItem, and IsPhotoDetailsAvailable turns true once the list size equals
 * iNoOfImages. CreatePhotoIterator wraps the album in an AlbumTask inside a CursorPager for paged
 * access.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.data.AbstractPager;
import com.yahoo.cricket.data.CursorPager;
import com.yahoo.cricket.data.PhotoGallery;
import com.yahoo.cricket.data.ProgressListener;
import com.yahoo.cricket.database.DataRequester;
import com.yahoo.cricket.engine.NowonArrayList;

import java.io.Serializable;
import java.util.Date;

public class AlbumInfo implements PhotoGallery, Serializable {

	private static final long serialVersionUID = 1L;

	public String iMatchId;

	public String iId, iTitle;

	public String iSeriesId;

	public Date iDate;

	public String iAlbumThumbnailUrl;

	public int iNoOfImages = 0;

	/**
	 * While this is true, further FetchPhotoDetails calls do nothing; only CancelFetch sets it
	 * back to false.
	 */
	boolean iFetchGiven = false;

	DataRequester iAlbumsDatabase = null;

	/**
	 * Holds photos in the order they were added; GetPhotoItem indexes straight into it.
	 */
	NowonArrayList iPhotoInfoList = new NowonArrayList();

	public void AddPhotoItem(PhotoInfo aItem) {
		iPhotoInfoList.Add(aItem);
	};

	@Override
	public void CancelFetch() {
		// Clears the flag so the next FetchPhotoDetails issues a new request. iAlbumsDatabase is
		// null until a fetch has been issued, so there is nothing to clear before that.
		iFetchGiven = false;
		if (iAlbumsDatabase != null) {
			iAlbumsDatabase.clear();
		}
	}

	public AbstractPager CreatePhotoIterator() {
		AlbumTask albumTask = new AlbumTask(this);
		return new CursorPager(albumTask);
	};

	@Override
	public void FetchPhotoDetails(final int aLastPos, final int iStep,
			final ProgressListener aProgressObserver) {
		if (!iFetchGiven) {
			iFetchGiven = true;

			iAlbumsDatabase = new DataRequester();
			// The album id picks which photos to load, and aLastPos and iStep are passed on
			// unchanged as the paging window.
			iAlbumsDatabase.requestByName(iId, aLastPos, iStep,
					new AlbumPhotosCallback(this, aProgressObserver));
		}
	};

	public Date GetDate() {
		return iDate;
	};

	/**
	 * 
	 * @return the Album ID
	 */
	public String GetId() {
		return iId;
	};

	/**
	 * @return MatchId
	 */
	public String GetMatchId() {
		return iMatchId;
	};

	@Override
	public int GetNumberOfImages() {
		return iNoOfImages;
	};

	@Override
	public com.yahoo.cricket.data.PhotoItem GetPhotoItem(final int aPosition) {
		// Out-of-range positions give null rather than throwing: with 3 photos stored, positions 0
		// to 2 return items, while -1 or 3 return null.
		return aPosition >= 0 && aPosition < iPhotoInfoList.Size() ? (com.yahoo.cricket.data.PhotoItem) iPhotoInfoList
				.Get(aPosition)
				: null;
	};

	/**
	 * @return series Id
	 */
	public String GetSeriesId() {
		return iSeriesId;
	};

	@Override
	public String GetThumbnailUrl() {
		return iAlbumThumbnailUrl;
	}

	@Override
	public String GetTitle() {
		return iTitle;
	};

	@Override
	public boolean IsPhotoDetailsAvailable() {
		// Compares counts only. With iNoOfImages 10 and 7 photos added it gives false, and with
		// iNoOfImages 0, an empty list and a set id it gives true.
		return (iId != null)
				&& iPhotoInfoList != null
				&& iPhotoInfoList.Size() == iNoOfImages;
	}

	public void SetAlbumThumbnailUrl(String aAlbumThumbnailUrl) {
		iAlbumThumbnailUrl = aAlbumThumbnailUrl;
	};

	public void SetDate(Date date) {
		iDate = date;
	};

	public void SetId(String iID) {
		iId = iID;
	};

	public void SetMatchId(String matchId) {
		iMatchId = matchId;
	};

	public void SetNumberOfImages(int numberOfImages) {
		iNoOfImages = numberOfImages;
	};

	public void SetSeriesId(String seriesId) {
		iSeriesId = seriesId;
	};

	public void SetTitle(String title) {
		iTitle = title;
	};

}
