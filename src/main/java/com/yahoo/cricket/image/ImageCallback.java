package com.yahoo.cricket.image;

/**
 * Callback for ImageLoadingThread
 */
public interface ImageCallback
{
	
	/**
	 * Called when the image load has finished
	 * @param resultCode 0 for success, -1 for failure
	 * @param userData the ImageLoadingThread which just completed
	 */
	void onLoadResult(int resultCode, Object userData);
	
}
