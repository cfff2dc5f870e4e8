/*
 * Declares a photo album with a title, thumbnail and image count. Photo details are fetched by
 * index and reported through a PhotoDetailsListener, and a fetch can be cancelled.
 */
package com.yahoo.cricket.model;

public interface AlbumItem{
	public interface PhotoDetailsListener{
		public void PhotoDetailsAvailable(int aCount, int aIndex);
	}
	public boolean IsPhotoDetailsAvailable();
	public void FetchPhotoDetails(int aIndex, int aStartIndex, PhotoDetailsListener aListener);
	public String GetTitle();
	public int GetNumberOfImages();
	public String GetThumbnailUrl();
	public NowOnBaseIterator CreatePhotoIterator();
	public PhotoItem GetPhotoItem(int aCount);
	public void CancelFetch();
}
