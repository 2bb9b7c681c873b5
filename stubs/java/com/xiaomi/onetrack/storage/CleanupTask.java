// Stand-in for Xiaomi OneTrack SDK internals, which no registry serves (SDK-internal); written from their callers in src/main/java/com/xiaomi/onetrack.
package com.xiaomi.onetrack.storage;

/** Removes expired events on the database thread. */
public class CleanupTask implements Runnable {
    private final EventDatabase database;

    public CleanupTask(EventDatabase database) {
        this.database = database;
    }

    @Override
    public void run() {
        database.cleanExpired();
    }
}
