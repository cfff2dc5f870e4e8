/*
 * Handles the end of a PhotoAlbum fetch: onFetchComplete runs first on every outcome, then the
 * album is built only when state is 200 and nProgress is nonzero.
 */
package com.yahoo.cricket.ui;

import android.content.Context;
import com.yahoo.cricket.data.ProgressListener;
import com.yahoo.cricket.image.ErrorCallback;
import com.yahoo.cricket.image.ErrorDialogs;

final class PhotoAlbumResponseHandler implements ProgressListener
{
	PhotoAlbumResponseHandler(PhotoAlbum activity)
	{
		this.activity = activity;
	}


	public final void onProgress(int state,int nProgress)
	{
		activity.onFetchComplete();

		if(200 == state && 0!= nProgress) // success
		{
			activity.initAlbum();
		}
		else
		{
			// State 200 with nProgress 0 gets the retry dialog; any other state shows error dialog
			// -1.
			if(200 != state) // network failure
				ErrorDialogs.showErrorDialog(-1, activity, activity);					
			else // data unavailable
				ErrorDialogs.showRetryDialog("Photos unavailable",(Context) activity,(ErrorCallback) activity);
		}
	}
	
	private final PhotoAlbum activity;
}
