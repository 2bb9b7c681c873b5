// Stand-in for Xiaomi OneTrack SDK internals, which no registry serves (SDK-internal); written from their callers in src/main/java/com/xiaomi/onetrack.
package com.xiaomi.onetrack.storage.batch;

import com.xiaomi.onetrack.storage.record.EventRecord;

import java.util.ArrayList;

public class EventBatch {
    public final int count;
    public final ArrayList<EventRecord> events;
    public final boolean reachedEnd;

    public EventBatch(int count, ArrayList<EventRecord> events, boolean reachedEnd) {
        this.count = count;
        this.events = events;
        this.reachedEnd = reachedEnd;
    }
}
