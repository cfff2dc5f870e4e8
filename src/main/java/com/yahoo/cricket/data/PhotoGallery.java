/*
 * Gallery contract: image count, title, thumbnail URL and PhotoItem access by index. Detailed
 * photos are fetched over an index range, report to a ProgressListener and can be cancelled.
 */
package com.yahoo.cricket.data;

public interface PhotoGallery {
	public int GetNumberOfImages();
	public String GetTitle();
	public String GetThumbnailUrl();
	public boolean IsPhotoDetailsAvailable();
	public PhotoItem GetPhotoItem(int index);
	
	/* Start fetching detailed photos */
	public void FetchPhotoDetails(int startIndex, int endIndex, ProgressListener progressListener);
	
	/* Cancel photo download */
	public void CancelFetch();
}
