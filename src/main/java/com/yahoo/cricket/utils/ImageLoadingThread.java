/*
 * Downloads one image on a background thread into a temporary file and reports the outcome through
 * ImageFetchListener on the thread that built the object. The constructor starts the thread at
 * once, and run() fetches the URL with up to four attempts, copies the stream into a file in the
 * DirOfContext directory and posts mThreadCallback through mHandler. Cancel() sets the listener
 * aside so the result is only marked pending, Resume() later restores it and delivers any pending
 * result, and PermanentCancel() drops both listeners and stops the work. GetDrawable() then
 * decodes the saved file.
 */
package com.yahoo.cricket.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoadingThread extends Thread {

	public static final int SUCCESS = 0;
	public static final int FAILURE = -1;
	public interface ImageFetchListener
	{
		void OnImageFetchComplete(int aStatus, Object aCaller);
	}
	/**
	 * Fields are assigned before start() because run() reads them on the new thread; the status
	 * starts at FAILURE, so a result posted without a completed download reports failure.
	 */
	public ImageLoadingThread(String aUrl, String aFileName, ImageFetchListener aListener)
	{
		iUrl = aUrl;
		iListener = aListener;
		iStatus = FAILURE;
		iFileName = aFileName;
		iIsCallbackPend = false;
		this.start();
		
	}
	private final int MAX_TRIES = 4;
	private boolean iIsPermamentCancel = false;
	/**
	 * Created during field initialisation, before the constructor body runs, so it binds to the
	 * Looper of the constructing thread; every listener call is made there, not on this worker
	 * thread.
	 */
	final Handler mHandler = new Handler();
	public void run()
	{
		// A PermanentCancel() that lands before the thread runs deletes a file name the caller
		// supplied.
		if(iIsPermamentCancel && iFileName != null)
		{
			Utils.DeleteFile(iFileName);
		}
		if(iListener == null)  // already cancelled
			return;
		if(iUrl == null)
		{
			iStatus = FAILURE;			
			mHandler.post(mThreadCallback);
			return;
		}
		// A null file name means download; when a name is supplied nothing is fetched and the
		// status stays FAILURE.
		if(iFileName == null)
		{
			try 
			{
				int lCtr = 0;
				Object lObject = null;
				// Each failed getContent() attempt is logged and retried, four attempts in all,
				// and cancellation is checked before each one.
				while(lCtr < MAX_TRIES)
				{
					try
					{
						if(iIsPermamentCancel == true)
						{
							return;
						}
						URL lUrl = new URL(iUrl);
						lObject = lUrl.getContent();
						iStatus = SUCCESS;
						break;
					}
					catch (MalformedURLException e){e.printStackTrace();}
					catch (IOException e){e.printStackTrace();}
					catch(Exception e){e.printStackTrace();}
					lCtr++;					
				}
				// we broke out of loop either due to timeout or successful connection
				if(iIsPermamentCancel)
					return;
					
			
	
				iStatus = FAILURE; // set to SUCCESS only once the file has been written completely
				// The file is named temp*.jpg in the DirOfContext directory, and
				// File.createTempFile uses the system temporary directory if none was set; its
				// absolute path replaces iFileName so GetDrawable() and GetFileName() see it.
				File lFile = File.createTempFile("temp", ".jpg", DirOfContext.Instance().MyDir());
				iFileName = lFile.getAbsolutePath();
				InputStream lURLInStream = new BufferedInputStream((InputStream)lObject, 8192);
				InputStream lURLInStream1 = new DoneHandlerInputStream(lURLInStream);
				OutputStream lOutStream = null;
				try
				{
				lOutStream = new BufferedOutputStream(new FileOutputStream(iFileName), 8192);
	
				byte[] lBuf = new byte[8192];
				while (true) {
				    int lBytesRead = lURLInStream1.read(lBuf);
	
				    if (lBytesRead == -1)
				        break;
				    lOutStream.write(lBuf, 0, lBytesRead);
				}			
			
				lOutStream.flush();
				}
				finally
				{
					// The output stream is closed in the inner finally so it still closes if
					// closing the input throws.
					try
					{
						lURLInStream1.close();
					}
					finally
					{
						if(lOutStream != null)
							lOutStream.close();
					}
				}
				iStatus = SUCCESS;
			} 
			catch (FileNotFoundException e)
			{	
				e.printStackTrace();										
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		// If Cancel() ran during the download, the result is only flagged pending for Resume() to
		// deliver.
		if(iListener!=null)
		{
			mHandler.post(mThreadCallback);
		}else
		{
			Log.w("ImageLoadingThread", "Callback pending");
			iIsCallbackPend = true;
		}
	}
	/**
	 * Only the first Cancel() moves the listener aside; a second call finds iListener null and
	 * keeps the saved one.
	 */
	public void Cancel()
	{	
		if(iListener != null)
		{
			iListenerForResume = iListener; // if someone calls resume, use this listener
			iListener = null;
		}

	}
	/**
	 * Clearing the saved listener as well means a later Resume() can never deliver a result.
	 */
	public void PermanentCancel()
	{
		iListenerForResume = null;
		iListener = null;
		iIsPermamentCancel = true;
	}
	public void Resume()
	{
		// we do this so that if something is pending, it will get a successful return. If not do nothing
		mHandler.postDelayed(iResumeDelayed, 5);
	}
	
	
	/**
	 * Decodes the downloaded file on each call and returns null when decoding fails or memory runs
	 * out.
	 */
	public Drawable GetDrawable()
	{
		Drawable lDrawable = null;		
		try
		{
			lDrawable = Drawable.createFromPath(iFileName);
		
		}
		catch(OutOfMemoryError aException)
		{
			Log.d("ImageLoadingThread", aException.getMessage());
			aException.printStackTrace();
		}
		catch (Exception e) 
		{
			Log.e("ImageLoadingThread", e.getMessage());
			e.printStackTrace();
		}	
		return lDrawable;
		
	}
	
	public String GetUrl()
	{
		return iUrl;
	}
	public String GetFileName()
	{
		return iFileName;
	}
	public ImageView GetImageView()
	{
		return iImageView;
	}
	
	final	Runnable mThreadCallback = new Runnable() 
		{
			public void run()
			{			
				if(iListener != null)
				{
					iListener.OnImageFetchComplete(iStatus, ImageLoadingThread.this);
				}					
				else
				{
					// no listener right now, deliver the result on Resume
					iIsCallbackPend = true;;
				}									
			}
		};
		
		final Runnable iResumeDelayed = new Runnable()
		{
			public void run()
			{
				if(iListenerForResume != null) // it means user has just called Resume
				{
					iListener = iListenerForResume; // sets the listener
					iListenerForResume = null;
					// Calls the listener directly rather than posting, since this already runs on
					// mHandler's thread; nothing is delivered if no result was pending.
					if(iIsCallbackPend && iListener != null)
					{
							iIsCallbackPend = false;
							iListener.OnImageFetchComplete(iStatus, ImageLoadingThread.this);
					}
				}
			}
			
		};
		private int iStatus;
		private ImageView iImageView;
		private boolean iIsCallbackPend;
		String iUrl;
		String iFileName;
		ImageFetchListener iListener;
		ImageFetchListener iListenerForResume;
		
		/**
		 * Same decoding as GetDrawable() for any path, usable without a thread instance.
		 */
		public static Drawable GetDrawableFromFile(String aFileName)
		{
			Drawable lDrawable = null;
			
			try
			{
				lDrawable = Drawable.createFromPath(aFileName);
			}
			catch(OutOfMemoryError aException)
			{
				Log.e("ImageLoadingThread", aException.getMessage());
				aException.printStackTrace();
			}
			catch (Exception e) 
			{	
				Log.e("ImageLoadingThread", e.getMessage());
				e.printStackTrace();
			}	
			
			return lDrawable;
		}
}
