/*
 * Stores batches of event objects in one private app file using Java object serialization, and
 * reads them back. processBatch writes the two given lists into the file, replacing what was there
 * before. handleEvent starts a thread that runs EventExtractionTask, which calls loadEvents and
 * passes the result to the callback. loadEvents deletes the file once it has read it, so each
 * stored batch is handed out once. The context from the public methods is kept for later reads and
 * deletes, and the loading flag stops clearStoredEvents from deleting the file during a read.
 */
package com.yahoo.yadsdk.events;

import android.content.Context;

import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.Logger;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class EventDataFileAccessLayer implements EventHandler {
    /**
     * Last non-null context passed to a public method. loadEvents and deleteEventsFile both use
     * it, and handleEvent sets it before starting the thread that loads.
     */
    private Context context;
    
    // Set while the events file is being read so that it is not deleted meanwhile.
    private volatile boolean loading;

    /**
     * The only file this class writes, reads and deletes, in the app's private files directory.
     */
    private final String fileName;
    
    /**
     * Shared instance, created by the first getInstance call while the class lock is held.
     */
    private static EventDataFileAccessLayer instance = null;

    /**
     * Starts with no context; the first public call that passes a non-null context supplies one.
     */
    protected EventDataFileAccessLayer() {
        fileName = "YEventsData.dat";

        loading = false;

        context = null;
    }

    public static EventDataFileAccessLayer getInstance() {
        // Both the null check and the creation happen under the class lock, so concurrent first
        // calls still create only one instance.
        synchronized (EventDataFileAccessLayer.class) {
            if (instance == null) {
                Logger.info("yadsdk_log", "YEventDataFileAccessLayer: No instance of YEventsDataFileAccessLayer is available...Let's create one...", LogSensitivity.YAHOO_SENSITIVE);

                instance = new EventDataFileAccessLayer();

                Logger.info("yadsdk_log", "YEventDataFileAccessLayer: YEventsDataFileAccessLayer has been created & initialized...", LogSensitivity.YAHOO_SENSITIVE);
            }
        }

        return instance;
    }

    /**
     * A null context is logged and refused, and the stored context stays as it was. A non-null
     * context replaces the stored one, so later reads and deletes use the newest context.
     */
    private boolean acceptContext(final Context context) {
        if (context == null) {
            Logger.error("yadsdk_log", "YEventDataFileAccessLayer: The passed context is null. Can't proceed with dumping events to a file!", LogSensitivity.YAHOO_SENSITIVE);

            return false;
        } else {
            if ((this.context == null) || (this.context != context)) {
                this.context = context;
            }

            return true;
        }
    }

    /**
     * Checks that the file exists before deleting it, so a missing file is logged as nothing to
     * delete rather than as a failed delete. Every exception is caught and logged here, so callers
     * never see this fail.
     */
    private void deleteEventsFile() {
        try{
            final File file = this.context.getFileStreamPath(this.fileName);
            if((file != null) && (file.exists())) {
                if(this.context.deleteFile(this.fileName)) {
                    Logger.verbose("yadsdk_log", "YEventDataFileAccessLayer: Successfully read and deleted event data file " + this.fileName, LogSensitivity.YAHOO_SENSITIVE);
                } else {
                    Logger.warn("yadsdk_log", "YEventDataFileAccessLayer: Error in deleting the events file " + this.fileName, LogSensitivity.YAHOO_SENSITIVE);
                }
            } else {
                Logger.verbose("yadsdk_log", "YEventDataFileAccessLayer: The events file does not exist. Not deleting...", LogSensitivity.YAHOO_SENSITIVE);
            }
        } catch (Exception e) {
            Logger.warn("yadsdk_log", "YEventDataFileAccessLayer: Exception while deleting the events file " + this.fileName, LogSensitivity.YAHOO_SENSITIVE, e);
        }
    }

    @Override
    public final void clearStoredEvents(final Context context) {
        // The delete is skipped while a load is running, so a file that is being read is not
        // removed. This method is not synchronized, which is why it relies on the volatile flag
        // rather than the lock.
        if (acceptContext(context) && (!this.loading)) {
            deleteEventsFile();
        }
    }

    /**
     * Each call starts a new thread, and the load runs on that thread, not in this call. The callback gets the
     * event list, or null.
     */
    @Override
    public final synchronized void handleEvent(final Context context, final EventsCallback callback) {
        // With a null context no thread starts, and the callback is never called.
        if (acceptContext(context)) {
            final Thread extractionThread = new Thread(new EventExtractionTask(this, callback), "EventExtractionThread");
            extractionThread.start();
        }
    }


    /**
     * Writes the consolidatible events first and then the non-consolidatible ones into one stream,
     * so a later load returns both groups as one list in that order. Each element must be a
     * YEventData; any other type throws ClassCastException, which is caught and logged, and the
     * file is left partly written.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final synchronized void processBatch(final Context context, final ArrayList consolidatibleEventsArrayList, final ArrayList nonConsolidatibleEventsArrayList) {
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        if(this.acceptContext(context)) {
            try {
                // When both lists are null or empty, no file is opened, so a batch stored earlier
                // stays unchanged.
                if ((consolidatibleEventsArrayList != null && consolidatibleEventsArrayList.size() != 0) || (nonConsolidatibleEventsArrayList != null && nonConsolidatibleEventsArrayList.size() != 0)) {
                    // MODE_PRIVATE without append truncates the file, so the new batch replaces
                    // the stored one instead of being added to it.
                    fileOutputStream = context.openFileOutput(this.fileName, Context.MODE_PRIVATE);
                    objectOutputStream = new ObjectOutputStream(fileOutputStream);

                    if (consolidatibleEventsArrayList != null && consolidatibleEventsArrayList.size() > 0) {
                        final Iterator consolidatibleIterator = consolidatibleEventsArrayList.iterator();
                        while (consolidatibleIterator.hasNext()) {
                            final YEventData eventData = (YEventData) consolidatibleIterator.next();
                            Logger.verbose("yadsdk_log", "YEventDataFileAccessLayer: Dumping serialized consolidatible event data: " + eventData.toString(), LogSensitivity.YAHOO_SENSITIVE);

                            objectOutputStream.writeObject(eventData);
                        }
                    }

                    if (nonConsolidatibleEventsArrayList != null && nonConsolidatibleEventsArrayList.size() > 0) {
                        final Iterator nonConsolidatibleIterator = nonConsolidatibleEventsArrayList.iterator();
                        while (nonConsolidatibleIterator.hasNext()) {
                            final YEventData eventData = (YEventData) nonConsolidatibleIterator.next();
                            Logger.verbose("yadsdk_log", "YEventDataFileAccessLayer: Dumping serialized non-consolidatible event data: " + eventData.toString(), LogSensitivity.YAHOO_SENSITIVE);

                            objectOutputStream.writeObject(eventData);
                        }
                    }

                    try {
                        objectOutputStream.close();
                        fileOutputStream.close();
                    } catch (IOException ioe) {
                        Logger.warn("yadsdk_log", "YEventDataFileAccessLayer: An IO error occurred while closing the file stream. Exiting Gracefully...", LogSensitivity.YAHOO_SENSITIVE, ioe);
                    }
                    // Nulling the closed streams stops the finally block from closing them a
                    // second time.
                    objectOutputStream = null;
                    fileOutputStream = null;
                } else {
                    Logger.verbose("yadsdk_log", "YEventDataFileAccessLayer: No events to save. Skipping the file creation!", LogSensitivity.YAHOO_SENSITIVE);
                }
            } catch (Exception e) {
                Logger.warn("yadsdk_log", "YEventDataFileAccessLayer: Some unknown error while dumping the data. Exiting Gracefully...", LogSensitivity.YAHOO_SENSITIVE, e);
            } finally {
                // Closes whatever is still open after an exception thrown anywhere in the write.
                try {
                    if(objectOutputStream != null) {
                        objectOutputStream.close();
                    }
                    if(fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    Logger.warn("yadsdk_log", "YEventDataFileAccessLayer: An IO error occurred while closing the file stream. Exiting Gracefully...", LogSensitivity.YAHOO_SENSITIVE, e);
                }
            }
        }
    }

    /**
     * Returns the stored events and deletes the file. A missing file gives null and nothing is
     * deleted. Any other error gives null and the file is deleted. The method is synchronized with
     * processBatch, so a read and a write never overlap.
     */
    protected final synchronized ArrayList loadEvents() {
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        ArrayList eventsList = null;
        try {
            // Set before the file is opened, so clearStoredEvents cannot delete it during the
            // read. Every exit path resets it.
            this.loading = true;

            // Throws FileNotFoundException when no batch has been stored, which is handled below.
            fileInputStream = context.openFileInput(fileName);
            // A file shorter than the stream header throws EOFException here, before the list
            // exists. That path deletes the file and returns null.
            objectInputStream = new ObjectInputStream(fileInputStream);

            Logger.verbose("yadsdk_log", "YEventDataFileAccessLayer: Started Extracting the data...", LogSensitivity.YAHOO_SENSITIVE);
            
            eventsList = new ArrayList();
            YEventData readEventData = null;
            // Reading normally ends with an EOFException at the end of the file.
            while (true) {
                readEventData = (YEventData) objectInputStream.readObject();
                // A null that was written into the file ends the loop without an exception.
                // Control then falls through to the delete after the try statement.
                if (readEventData == null) {
                    break;
                } else {
                    eventsList.add(readEventData);
                }
            }
        } catch(EOFException ioe) {
            // The normal end of a read. The file is deleted only after every object has been read,
            // so the same batch is not loaded twice.
            this.deleteEventsFile();

            this.loading = false;

            Logger.verbose("yadsdk_log", "YEventDataFileAccessLayer: Loaded and returning the data", LogSensitivity.YAHOO_SENSITIVE, ioe);
            return eventsList;
        } catch(FileNotFoundException fnfe) {
            // Nothing is stored, so nothing needs deleting.
            Logger.info("yadsdk_log", "YEventDataFileAccessLayer: File " + this.fileName + " does not exist!", LogSensitivity.YAHOO_SENSITIVE, fnfe);

            this.loading = false;
            return null;
        } catch(Exception e) {
            // Covers corrupt data or a class that no longer matches the stored objects. Deleting
            // the file stops the same bad data from failing on every later load, and any events
            // already read are dropped.
            Logger.info("yadsdk_log", "YEventDataFileAccessLayer: File " + this.fileName + " can't be read because of some error!", LogSensitivity.YAHOO_SENSITIVE, e);

            this.loading = false;

            this.deleteEventsFile();
            return null;
        } finally {
            // Runs before each return in the catch blocks, so the streams are closed on every
            // path.
            try {
                if(objectInputStream != null) {
                    objectInputStream.close();
                }
                if(fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                Logger.warn("yadsdk_log", "YEventDataFileAccessLayer: An IO error occurred while closing the file stream. Exiting Gracefully...", LogSensitivity.YAHOO_SENSITIVE, e);
            }
        }

        // Reached only when a null object ended the loop.
        this.deleteEventsFile();

        this.loading = false;

        Logger.verbose("yadsdk_log", "YEventDataFileAccessLayer: Loaded and returning the data", LogSensitivity.YAHOO_SENSITIVE);
        return eventsList;    
    }
}
