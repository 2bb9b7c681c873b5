// Stand-in for Xiaomi OneTrack SDK internals, which no registry serves (SDK-internal); written from their callers in src/main/java/com/xiaomi/onetrack.
package com.xiaomi.onetrack.storage;

import com.xiaomi.onetrack.client.TaskCallback;

/** Reads the next batch of stored events on the database thread and hands it to the callback. */
public class CallbackTask implements Runnable {
    private final EventDatabase database;
    private final TaskCallback callback;

    public CallbackTask(EventDatabase database, TaskCallback callback) {
        this.database = database;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onBatch(database.queryEvents());
    }
}
