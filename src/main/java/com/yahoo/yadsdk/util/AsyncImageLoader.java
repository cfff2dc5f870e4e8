/*
 * Downloads one image on its own thread and hands it to a BitmapCallback: run() asks an
 * HttpBitmapHandler for the bitmap and passes it to deliverBitmap, which logs and swallows
 * anything the callback throws so the thread ends quietly.
 */
package com.yahoo.yadsdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yahoo.yadsdk.Constants.LogSensitivity;

public final class AsyncImageLoader extends Thread {

	private String src = null;
	private BitmapCallback callback = null;
	protected HttpBitmapHandler httpHandler = null;
	private Context context = null;

	public AsyncImageLoader(String url, BitmapCallback cb, Context context) {
		super("AsyncImageLoaderThread");
		this.src = url;
		this.callback = cb;
		this.context = context;
	}

	private void deliverBitmap(final Bitmap bitmap) {
		try {
			this.callback.onBitmapLoaded(bitmap);
		} catch (Exception ex) {
			Logger.warn("yadsdk_log",
					"AsyncImageLoader: Following exception occured while sending the Bitmap object back to the View!",
					LogSensitivity.YAHOO_SENSITIVE, ex);
		}
	}

	@Override
	public final void run() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		Bitmap bitmap = null;
		// A handler assigned to the field before the thread starts is used as is; otherwise a
		// fresh one is made.
		if (this.httpHandler == null) {
			this.httpHandler = new HttpBitmapHandler();
		}
		BitmapResult result = this.httpHandler
				.fetchBitmap(context, this.src, options);
		// The callback is called once either way, with the bitmap only when the fetch got HTTP 200
		// and decoded an image, otherwise with null.
		if (result != null && result.success && result.bitmap != null) {
			bitmap = result.bitmap;
			deliverBitmap(bitmap);
		} else {
			deliverBitmap(bitmap);
		}
	}
}
