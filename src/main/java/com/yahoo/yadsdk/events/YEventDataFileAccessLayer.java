/*
 * Persists event lists for later upload by appending Java-serialized YEventData objects to one
 * private app file, then reading them all back and deleting the file. extractData starts a thread
 * that calls extractAndLoadEvents and passes the result to the callback. clearData deletes the
 * file directly unless a read is in progress. appendData and extractAndLoadEvents are synchronized
 * on the shared instance, while clearData takes no lock and relies on mIsEventsGettingLoaded
 * instead. Each public call first stores the passed context, which the file operations then use.
 */
package com.yahoo.yadsdk.events;

import android.content.Context;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.util.YAdLog;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Stores events as serialized objects in one private app file. The single shared instance
 * serializes appends, extract starts and reads through its lock.
 */
public class YEventDataFileAccessLayer implements YEventDataAccessLayer 
{
	/**
	 * Created lazily under the class lock in getInstance; the protected constructor still allows
	 * subclasses.
	 */
	private static YEventDataFileAccessLayer	mInstance				= null;

	private final String						mEventsDataFileName		= "YEventsData.dat";
	/**
	 * True while extractAndLoadEvents is reading. It is volatile because clearData reads it
	 * without the lock, and every return path of the read resets it.
	 */
	private volatile boolean					mIsEventsGettingLoaded	= false;
	/**
	 * Replaced by the context of the most recent call. The file helpers below use it, so they need
	 * checkAndSetContext to have succeeded first.
	 */
	private Context								mApplicationContext		= null;

	protected YEventDataFileAccessLayer()
	{
	}
	
    public static YEventDataFileAccessLayer getInstance()
    {
        synchronized (YEventDataFileAccessLayer.class)
        {
        	if (mInstance == null)
        	{
        		YAdLog.i("yadsdk_log", "YEventDataFileAccessLayer: No instance of YEventsDataFileAccessLayer is available...Let's create one...", Constants.LogSensitivity.YAHOO_SENSITIVE);
        		mInstance = new YEventDataFileAccessLayer();
        		YAdLog.i("yadsdk_log", "YEventDataFileAccessLayer: YEventsDataFileAccessLayer has been created & initialized...", Constants.LogSensitivity.YAHOO_SENSITIVE);
        	}
        }
        return mInstance;
    }

	@Override
	public synchronized void appendData(Context context, ArrayList<YEventData> eventQueue) 
	{
		if(checkAndSetContext(context))
		{
			try 
			{
				// A null or empty queue writes nothing and leaves any existing file as it is.
				if(eventQueue == null)
				{
					YAdLog.v("yadsdk_log", "YEventDataFileAccessLayer: No events to save. Skipping the file creation!", Constants.LogSensitivity.YAHOO_SENSITIVE);
				}
				else if(eventQueue.size() > 0)
				{
					// MODE_APPEND keeps earlier writes. Each call opens its own ObjectOutputStream
					// at the end of the file; after earlier writes it leaves out the stream header,
					// so the file reads back as one stream.
					boolean hasData = mApplicationContext.getFileStreamPath(mEventsDataFileName).length() > 0;
					// A missing file has length zero, so the first append after a delete writes a
					// full stream header. For example, two appends of three events each leave one
					// header and six readable objects.
					FileOutputStream fstream = mApplicationContext.openFileOutput(mEventsDataFileName, Context.MODE_APPEND);
					ObjectOutputStream ostream = !hasData ? new ObjectOutputStream(fstream) : new ObjectOutputStream(fstream) {
						@Override
						protected void writeStreamHeader() throws IOException {
							// reset() writes a reset marker where the header would go.
							// ObjectInputStream accepts that marker mid-stream and clears its
							// handle table, so this batch's handle numbers, which start afresh,
							// match what the reader expects.
							reset();
						}
					};
					for (YEventData eventData : eventQueue)
					{
						YAdLog.v("yadsdk_log", "YEventDataFileAccessLayer: Dumping serialized event data: " + eventData.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);
						// YEventData must be serializable, or writeObject throws
						// NotSerializableException, which the IOException handler logs.
						ostream.writeObject(eventData);
					}
					ostream.close();
					fstream.close();
				}
				else
				{
					YAdLog.v("yadsdk_log", "YEventDataFileAccessLayer: No events to save. Skipping the file creation!", Constants.LogSensitivity.YAHOO_SENSITIVE);
				}
			}
			catch (FileNotFoundException ex) 
			{
				YAdLog.w("yadsdk_log", "YEventDataFileAccessLayer: File " + mEventsDataFileName + " not found. Exiting Gracefully...", Constants.LogSensitivity.YAHOO_SENSITIVE, ex);
			}
			catch (IOException ex) 
			{
				YAdLog.w("yadsdk_log", "YEventDataFileAccessLayer: An IO error occurred while dumping the data. Exiting Gracefully...", Constants.LogSensitivity.YAHOO_SENSITIVE, ex);
			}
			catch (Exception ex) 
			{
				YAdLog.w("yadsdk_log", "YEventDataFileAccessLayer: Some unknown error while dumping the data. Exiting Gracefully...", Constants.LogSensitivity.YAHOO_SENSITIVE, ex);
			}
		}
	}

	/**
	 * Reading and the callback run on "EventExtractionThread"; the read takes the lock again, so
	 * no append lands in the file between reading and deleting it. The callback gets null when
	 * the file is missing or unreadable.
	 */
	@Override
	public synchronized void extractData(Context context, final YEventManager.EventLoadedCallback handler) 
	{
		// A null context skips the read, and the callback is never called.
		if(checkAndSetContext(context))
		{
			// Each call starts its own thread. If two calls come close together, the reads run one
			// after the other, and the second gets null from the missing file unless an append
			// came in between.
			Thread eventsThread = new Thread (new Runnable()
			{
				@Override
                public void run() 
				{
					handler.onEventLoaded(extractAndLoadEvents());
                }	
			}, "EventExtractionThread");
			eventsThread.start();
		}
	}

	@Override
	public void clearData(Context context) 
	{
		if(checkAndSetContext(context))
		{
			// Skipping the delete leaves an in-progress read undisturbed; that read deletes the
			// file itself when it finishes. This call then does nothing and is not retried.
			if(!mIsEventsGettingLoaded)
				deleteEventsFile();
		}
	}
	
    /**
     * Needs mApplicationContext to be set first. Returns the events read, or null when the file is
     * missing, unreadable or holds objects of another type. Any file that was opened is deleted
     * afterwards.
     */
    protected synchronized ArrayList<YEventData> extractAndLoadEvents()
    {
        ArrayList<YEventData>   eventDataQueue        = null;
        
        FileInputStream fstream = null;
        ObjectInputStream istream = null;
        boolean clearData = false;
        
        try 
        {
            mIsEventsGettingLoaded = true;
            fstream = mApplicationContext.openFileInput(mEventsDataFileName);
            // On a zero-length file this constructor reaches end of file before the list exists,
            // so the EOF path deletes the file and returns null rather than an empty list.
            istream = new ObjectInputStream(fstream);
            YEventData oEvent;
            YAdLog.v("yadsdk_log", "YEventDataFileAccessLayer: Started Extracting the data...", Constants.LogSensitivity.YAHOO_SENSITIVE);
            eventDataQueue = new ArrayList<YEventData>();
            // readObject returns null only for a null that was written, so the loop normally ends
            // through EOFException. A stored object that is not a YEventData raises
            // ClassCastException, which is handled as an unknown error.
            while( (oEvent = (YEventData)istream.readObject()) != null)
            {
                eventDataQueue.add(oEvent);
            }
            // Reached only when a null object ended the loop; finally then deletes the file as for
            // any complete read.
            clearData = true;            
            if(istream != null) 
            	istream.close();
            if(fstream != null)
            	fstream.close();
        }
        catch (FileNotFoundException ex) 
        {
            YAdLog.i("yadsdk_log", "YEventDataFileAccessLayer: File " + mEventsDataFileName + " does not exist!", Constants.LogSensitivity.YAHOO_SENSITIVE, ex); 
            mIsEventsGettingLoaded = false;
            return null;
        }
        catch (EOFException ex) 
        {
        	// End of the file is the normal end of the stored events
        	deleteEventsFile();
            mIsEventsGettingLoaded = false;
            YAdLog.v("yadsdk_log", "YEventDataFileAccessLayer: Loaded and returning the data", Constants.LogSensitivity.YAHOO_SENSITIVE, ex);
            return eventDataQueue;
        }
        catch (IOException ex) 
        {
            YAdLog.i("yadsdk_log", "YEventDataFileAccessLayer: File " + mEventsDataFileName + " can't be read because of IOException!", Constants.LogSensitivity.YAHOO_SENSITIVE, ex);
            mIsEventsGettingLoaded = false;
            // An unreadable file is deleted, so its events are dropped rather than retried.
            clearData = true;
            return null;
        }
        catch (Exception ex) 
        {
            YAdLog.i("yadsdk_log", "YEventDataFileAccessLayer: File " + mEventsDataFileName + " can't be read because of some unknown error!", Constants.LogSensitivity.YAHOO_SENSITIVE, ex);
            mIsEventsGettingLoaded = false;
            clearData = true;
            return null;
        }
        finally 
        {
        	// Runs after each catch has fixed its return value. The EOF path leaves clearData
        	// false because it deletes the file itself. The streams are closed on every path.
        	try
        	{
        		if(istream != null)
        			istream.close();
        		if(fstream != null)
        			fstream.close();
        	}
        	catch (IOException ex)
        	{
        	}
        	if(clearData)
        		deleteEventsFile();
        }
        // Reached only after the read above ended on a null object; every other path has already
        // returned.
        mIsEventsGettingLoaded = false;
        YAdLog.v("yadsdk_log", "YEventDataFileAccessLayer: Loaded and returning the data", Constants.LogSensitivity.YAHOO_SENSITIVE);
        return eventDataQueue;
    }
    
    /**
     * A missing file is only logged. Every failure is logged and swallowed, so callers cannot tell
     * whether the delete worked.
     */
    protected void deleteEventsFile() 
    {
        try 
        {
            File filePath = mApplicationContext.getFileStreamPath(mEventsDataFileName);
            if (filePath != null && filePath.exists()) 
            {
                if (mApplicationContext.deleteFile(mEventsDataFileName))
                	YAdLog.v("yadsdk_log", "YEventDataFileAccessLayer: Successfully read and deleted event data file " + mEventsDataFileName, Constants.LogSensitivity.YAHOO_SENSITIVE);
                else
                	YAdLog.w("yadsdk_log", "YEventDataFileAccessLayer: Error in deleting the events file " + mEventsDataFileName, Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
            else
            	YAdLog.v("yadsdk_log", "YEventDataFileAccessLayer: The events file does not exist. Not deleting...", Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
        catch (Exception ex) 
        {
        	YAdLog.w("yadsdk_log", "YEventDataFileAccessLayer: Exception while deleting the events file " + mEventsDataFileName, Constants.LogSensitivity.YAHOO_SENSITIVE, ex);
        }
    }
    
    /**
     * Only a null context fails. Any other context replaces the stored one, so the helpers and a
     * running extraction thread use the latest caller's context.
     */
    protected boolean checkAndSetContext(Context context)
    {
    	boolean result;
    	if(context == null)
    	{
			YAdLog.e("yadsdk_log", "YEventDataFileAccessLayer: The passed context is null. Can't proceed with dumping events to a file!", Constants.LogSensitivity.YAHOO_SENSITIVE);
    		result = false;
    	}
    	else
    	{
    		if(mApplicationContext == null || mApplicationContext != context)
    			mApplicationContext = context;
    		result = true;
    	}
    	return result;
    }

}
