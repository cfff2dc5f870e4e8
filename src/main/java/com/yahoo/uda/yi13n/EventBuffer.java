package com.yahoo.uda.yi13n;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Holds logged events until they are sent. Events are queued by {@link #addEvent(Event)}; a queue
 * thread gives each one its session ({@link #sessionizeAndPersist(Event)}), asks YI13N to flush
 * when the store is full or the flush frequency has passed, and keeps the store within its limit.
 */
public abstract class EventBuffer {

    protected final LinkedBlockingQueue<Event> eventQueue = new LinkedBlockingQueue<Event>();

    /** Cleared by {@link #cleanup()} to end the queue thread. */
    protected volatile boolean queueThreadShouldRun = false;

    /** True while the queue thread runs. */
    protected volatile boolean threadIsRunning = false;

    public abstract void addEvent(Event e);

    public abstract void drain();

    /** Moves stored events into arr, oldest first, as many as the limit allows. */
    public abstract void prepareToFlush(JSONArray arr, int limit);

    public abstract boolean needsToFlush();

    public abstract void trim();

    public abstract void cleanup();

    public abstract void startup();

    public abstract void sessionizeAndPersist(Event toSessionize);

    protected void startQueueThread() {
        Thread queueThread = new Thread("YI13N-EventBuffer") {
            @Override
            public void run() {
                threadIsRunning = true;
                // the first timed flush comes one flush interval after the buffer starts
                long startedSeconds = System.currentTimeMillis() / 1000;
                try {
                    while (queueThreadShouldRun) {
                        YI13N yi13n = YI13N.getInstance();
                        Event event = eventQueue.poll(yi13n.getUploadThreadSleepTime(), TimeUnit.SECONDS);
                        if (!queueThreadShouldRun) {
                            break;
                        }
                        // An opted-out user's usage is neither kept nor sent.
                        if (event != null && !yi13n.getConfigValueBoolean(YI13N.OPTOUT_ON, false)) {
                            sessionizeAndPersist(event);
                        }
                        long now = System.currentTimeMillis() / 1000;
                        if (needsToFlush() || now - Math.max(startedSeconds, yi13n.getLastFlushTime()) >= yi13n.getUploadThreadSleepTime()) {
                            yi13n.flush();
                        }
                        // what could not be sent (no connection) is kept within the limit
                        trim();
                    }
                } catch (InterruptedException e) {
                    InternalLogger.log("YI13N event queue interrupted");
                } finally {
                    threadIsRunning = false;
                }
            }
        };
        queueThread.setDaemon(true);
        queueThread.start();
    }
}
