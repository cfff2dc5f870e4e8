package com.yahoo.yadsdk.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.BitmapResult;
import com.yahoo.yadsdk.util.HttpBitmapHandler;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.util.MiscUtils;

import java.io.File;

/**
 * Downloads a picture in the background and saves it to external storage. Failures are reported
 * through the web view's handleError with -201 or -202.
 */
public final class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
	final YWebView webView;
	protected HttpBitmapHandler imageLoader = null;
	
	protected ImageDownloadTask(YWebView view) {
		super();
		this.webView = view;
	}

	private Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		
		try {

			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Lets the decoded pixels be reclaimed under memory pressure.
			opts.inPurgeable = true;
			
			if(this.imageLoader == null)
				this.imageLoader = new HttpBitmapHandler();
			
			//Download the bitmap from the remote url
			BitmapResult bitmapResult = this.imageLoader.fetchBitmap(
					this.webView.viewContext, url, opts
					);
			
			// Defaults to jpg and takes the response's content subtype when given, such as png.
			// onPostExecute uses it as the file name suffix.
			this.webView.fileExtension = "jpg";
			if(bitmapResult != null && bitmapResult.success) {
				if(bitmapResult.bitmap != null) {
					if(bitmapResult.contentSubType != null)
						this.webView.fileExtension = bitmapResult.contentSubType;
					bitmap = bitmapResult.bitmap;
				}
			}
		} catch (Exception e) {
			Logger.error("yadsdk_log", "YWebView: " + "downloadFile: Following exception while downloading the image from URL : " + url, 
					LogSensitivity.WHOLE_WORLD);
			// An exception leaves bitmap null; onPostExecute then reports -201.
		}
		
		return bitmap;
	}
	
	@Override
	protected final Bitmap doInBackground(String... urls) {
		Bitmap bm = null;
		if(urls != null) {
			// Every URL is downloaded, but only the last bitmap is returned. No URLs gives null.
			for(String url : urls) {
				Logger.verbose("yadsdk_log", "YWebView: Downloading picture from URL: " + url, LogSensitivity.WHOLE_WORLD);
				bm = this.downloadBitmap(url);
			}
		}
		
		return bm;
	}
	
	@Override
	protected final void onPostExecute(Bitmap result) {
		// -202 covers storage and save failures. A null bitmap changes it to -201, and a
		// successful save to 0.
		int errorCode = -202;
		boolean errorWhileDownloadingBitmap = false;
		
		//Check if async task is cancelled by any chance.
		if (isCancelled()) {
			// A cancelled task reports -201 and skips saving.
			Logger.verbose("yadsdk_log", "YWebView: Image download async task cancelled", LogSensitivity.YAHOO_SENSITIVE);
			this.webView.handleError(-201, "storePicture");
		    return;
		}			
		
		if(result != null) {
			
			/*
			 * IF the result is not null, 
			 * 			we will define the filename as the concatenation of currenttime and image extension
			 * 		if the storage is available
			 * 			create a file
			 * 			save the bitmap result to the file
			 * 			notify the listener that the image is saved.
			 */
			String pictureName = System.currentTimeMillis() + "." + this.webView.fileExtension;
			
			// The file is named with the current milliseconds plus the extension, such as 123.jpg.
			if(MiscUtils.isExternalStorageWritable()) {
				File pictureFile = YWebView.createImageFile(pictureName);
				if(pictureFile != null) {
					if(YWebView.saveBitmap(pictureFile, result)) {
						webView.onImageSaved(pictureFile);
						errorCode = 0;
					}
					else {
						errorWhileDownloadingBitmap = true;
					}
				}
				else {
					errorWhileDownloadingBitmap = true;
				}
			} else {
				Logger.verbose("yadsdk_log", "YWebView: Looks like sdcard removed while saving picture", LogSensitivity.WHOLE_WORLD);
				errorWhileDownloadingBitmap = true;
			}
		}
		else{
			errorWhileDownloadingBitmap = true;
			errorCode = -201;
		}
		
		if(errorWhileDownloadingBitmap){
			
			//Send Error.
			this.webView.handleError(errorCode, "storePicture");
        }
	}
}
