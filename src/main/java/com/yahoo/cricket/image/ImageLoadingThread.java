/*
 * Downloads an image on its own thread into a temporary file and reports the result code to an
 * ImageCallback through a Handler made in the constructor, so delivery happens on the thread that
 * created the loader. The callback can be parked with promoteCallback and restored later by
 * scheduleCallbackSwap. A result that finishes while no callback is set is marked pending and
 * delivered once the parked callback is swapped back in.
 */
package com.yahoo.cricket.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads an image to a temporary file in a background thread and notifies a callback
 */
public final class ImageLoadingThread extends Thread
{
	/**
	 * Number of attempts to open the URL stream before giving up.
	 */
	private final int maxRetries = 4;
	
	private boolean cancelled;
	String url;
	String filePath;
	int resultCode;
	ImageCallback callback;
	/**
	 * Holds the callback parked by promoteCallback until CallbackSwapper moves it back.
	 */
	ImageCallback nextCallback;
	/**
	 * Set when a result is ready but no callback is set; CallbackSwapper then delivers it.
	 */
	boolean callbackPending;
	final Handler handler;
	final Runnable notifyRunnable;
	final Runnable swapRunnable;
	
	public static Drawable decodeDrawable(String filePath)
	{
		try
		{
			return Drawable.createFromPath(filePath);
		}
		catch(OutOfMemoryError oome)
		{
			Log.e("ImageLoadingThread", oome.getMessage());
			oome.printStackTrace();
		}
		catch(Exception e1)
		{
			Log.e("ImageLoadingThread", e1.getMessage());
			e1.printStackTrace();
		}
		return null;
	}
	
	public ImageLoadingThread(String url, String filePath, ImageCallback callback)
	{
		cancelled = false;
		handler = new Handler();
		
		// Starts at -1, so any path that never reaches a successful openStream reports failure.
		resultCode = -1;
		
		notifyRunnable = new CallbackNotifier(this);
		
		swapRunnable = new CallbackSwapper(this);

		this.url = url;
		this.callback = callback;
		this.filePath = filePath;
		callbackPending = false;
		// Starts the thread last, after every field it reads has been assigned.
		start();
	}
	
	/**
	 * Parks the current callback so that a finishing load marks its result pending instead of
	 * posting it; does nothing if no callback is set.
	 */
	public final void promoteCallback()
	{
		if(callback != null)
		{
			nextCallback = callback;
			callback = null;
		}
	}
	
	/**
	 * Drops both callbacks and flags the run loop to stop before its next attempt or before
	 * writing the file.
	 */
	public final void cancel()
	{
		nextCallback = null;
		callback = null;
		cancelled = true;
	}
	
	/**
	 * Posts CallbackSwapper to run after 5 ms on the handler's thread, restoring the parked
	 * callback and delivering any pending result.
	 */
	public final void scheduleCallbackSwap()
	{
		handler.postDelayed(swapRunnable, 5);
	}
	
	public final Drawable loadDrawableFromFile()
	{
		try
		{
			return Drawable.createFromPath(filePath);
		}
		catch(OutOfMemoryError oome)
		{
			Log.d("ImageLoadingThread", oome.getMessage());
			oome.printStackTrace();
		}
		catch(Exception e)
		{
			Log.e("ImageLoadingThread", e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
	
	public final String getUrl()
	{
		return url;
	}
	
	public final String getFilePath()
	{
		return filePath;
	}
	
	private static void closeQuietly(Object stream)
	{
		if(stream != null)
		{
			try { ((InputStream)stream).close(); } catch(IOException e) { e.printStackTrace(); }
		}
	}
	
	@Override
	public final void run()
	{
		Object content = null;
		
		// Reached when cancel was called before the thread ran: the given file is deleted, and
		// since cancel cleared the callback, the next check ends the run.
		if(cancelled && filePath != null)
		{
			Utils.deleteFile(filePath);
		}
		
		if(callback == null)
		{
			return;
		}
		
		// A null URL is reported as a failure right away.
		if(url == null)
		{
			resultCode = -1;
			handler.post(notifyRunnable);
			return;
		}
		
		// Downloads only when no file path was given; otherwise the result code stays -1 and is
		// reported as is.
		if(filePath == null)
		{
			int attempts = 0;
		
			while(attempts < maxRetries)
			{
		       	try
		       	{
			        if(cancelled)
			            return;

		       		URL thumNailUrl = new URL(url);
		       		content = thumNailUrl.openStream();
		       		// resultCode becomes 0 only when openStream returns. After 4 failures it stays
		       		// -1.
		       		resultCode = 0;
		       		break;
		       	}
		       	catch(MalformedURLException mue)
		       	{
		       		mue.printStackTrace();
		       	}
		       	catch(IOException ioe)
		       	{
		       		ioe.printStackTrace();
		       	}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				attempts++;
			}
		
			// Once cancelled, closes the opened stream, if any, and writes no file.
			if(cancelled)
			{
				closeQuietly(content);
		        return;
			}

			try
			{
				// filePath is set before copying, so a copy that fails partway still leaves it
				// pointing at the partial file.
				File tempFile = File.createTempFile("temp", ".jpg", AppStorage.getInstance().getStorageDir());
				filePath = tempFile.getAbsolutePath();
                
				BufferedInputStream bis = new BufferedInputStream((InputStream)content, 8192);
				InputStream inputStream = new EofGuardInputStream(bis);

				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath), 8192);
				try
				{
				// Copies in 8192-byte chunks until the guard stream reports -1.
				byte[] buffer = new byte[8192]; 
			   int count = 0;
			    while ((count = inputStream.read(buffer)) != -1) 
			        bos.write(buffer, 0, count);
                   
			    inputStream.close();
			    bos.flush();
				}
				finally
				{
			    bos.close();
				}
			}
			catch (FileNotFoundException e)
			{
				resultCode = -1;
				closeQuietly(content);
				e.printStackTrace();
			}
			catch (IOException e)
			{
				resultCode = -1;
				closeQuietly(content);
				e.printStackTrace();
			} 
		}
		
		// Checked again because promoteCallback may have parked the callback during the download.
		if(callback == null)
		{
			Log.w("ImageLoadingThread", "Callback pending");
			// Delivered when a parked callback is swapped back in
			callbackPending = true;
		}
		else
		{
			handler.post(notifyRunnable);
		}
	}
}
