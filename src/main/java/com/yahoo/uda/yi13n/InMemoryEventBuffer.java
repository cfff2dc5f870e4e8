package com.yahoo.uda.yi13n;

import java.util.LinkedList;

import org.json.JSONArray;

/**
 * Keeps events in memory, up to {@link YI13N#MEMORYBUFFER_MAX_BYTES} of pairs; the oldest are
 * dropped beyond that.
 */
public class InMemoryEventBuffer extends EventBuffer {

    private static final int DEFAULT_MAX_BYTES = 32768;

    private final LinkedList<Event> events = new LinkedList<Event>();
    private int sizeInBytes = 0;
    private int maxBytes = DEFAULT_MAX_BYTES;

    public InMemoryEventBuffer() {
        super();
        String max = YI13N.getInstance().getConfigValue(YI13N.MEMORYBUFFER_MAX_BYTES);
        if (max != null && ULTUtils.isNumber(max) && Integer.parseInt(max) > 0) {
            maxBytes = Integer.parseInt(max);
        }
        queueThreadShouldRun = true;
        startQueueThread();
    }

    @Override
    public void addEvent(Event e) {
        eventQueue.offer(e);
    }

    @Override
    public void sessionizeAndPersist(Event toSessionize) {
        toSessionize.setSessionContext(SessionManager.getInstance().trackActivity(toSessionize));
        synchronized (this) {
            events.addLast(toSessionize);
            sizeInBytes += toSessionize.ult.sizeInBytes();
        }
    }

    /**
     * Takes events, oldest first, while their size stays within limit bytes; the first one is
     * always taken so that an event larger than the limit still leaves.
     */
    @Override
    public synchronized void prepareToFlush(JSONArray arr, int limit) {
        int taken = 0;
        while (!events.isEmpty()) {
            int size = events.getFirst().ult.sizeInBytes();
            if (taken > 0 && taken + size > limit) {
                break;
            }
            Event event = events.removeFirst();
            sizeInBytes -= size;
            taken += size;
            arr.put(event.toJSONObject());
        }
    }

    @Override
    public synchronized void drain() {
        eventQueue.clear();
        events.clear();
        sizeInBytes = 0;
    }

    @Override
    public synchronized boolean needsToFlush() {
        return sizeInBytes >= maxBytes;
    }

    @Override
    public synchronized void trim() {
        while (sizeInBytes > maxBytes && !events.isEmpty()) {
            sizeInBytes -= events.removeFirst().ult.sizeInBytes();
        }
    }

    @Override
    public synchronized void cleanup() {
        queueThreadShouldRun = false;
        drain();
        // wakes the queue thread so that it sees queueThreadShouldRun is false
        addEvent(new Event(Event.EventType.DUMMY, 0L));
    }

    @Override
    public void startup() {
    }
}
