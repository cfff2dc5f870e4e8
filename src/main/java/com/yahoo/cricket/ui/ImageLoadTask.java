/*
 * AsyncTask that opens a stream to a URL in the background and, back on the UI thread, decodes it
 * into a Drawable for the given ImageView. The loading flag is true from onPreExecute until the
 * task completes or is cancelled.
 */
package com.yahoo.cricket.ui;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

final class ImageLoadTask extends AsyncTask {

	ImageView imageView;
	boolean loading;

    final LiveMatchSummary summary;

	public ImageLoadTask(LiveMatchSummary liveMatchSummary, ImageView iView) {

		imageView = null;
		loading = false;
		summary = liveMatchSummary;
		imageView = iView;
	}

	/**
	 * Returns an open stream for the first URL, or null when that URL is null or opening it throws
	 * an IOException; the receiver of the result must close it.
	 */
	private static Object fetchContent(URL[] urls) {

		Object obj;
		URL url;

		obj = null;
		url = urls[0];
		if (url == null)
			return obj;
		if (urls.length == 0)
			return obj;
		try {
			obj = url.openStream();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return obj;
	}

	protected final Object doInBackground(Object objects[]) {

		return fetchContent((URL[]) objects);
	}

	protected final void onCancelled(Object obj) {

		loading = false;
		// Cancel and completion both remove this task from the summary's imageLoaders list, and
		// both close a stream that was opened.
		summary.imageLoaders.remove(this);
		if (obj != null) {
			try { ((InputStream) obj).close(); } catch (IOException e) { e.printStackTrace(); }
		}
		super.onCancelled(obj);
	}

	protected final void onPostExecute(Object obj) {

		loading = false;
		summary.imageLoaders.remove(this);
		// Only the view given to the constructor receives the image; with a null view the stream
		// is just closed.
		if (imageView != null) {
			InputStream inputStream;
			Drawable drawable;

			inputStream = (InputStream) obj;
			drawable = Drawable.createFromStream(inputStream, "src");
			imageView.setImageDrawable(drawable);
		}
		if (obj != null) {
			try { ((InputStream) obj).close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}

	protected final void onPreExecute() {
		loading = true;
		super.onPreExecute();
	}

}
