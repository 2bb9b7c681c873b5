// Stand-in for Xiaomi OneTrack SDK internals, which no registry serves (SDK-internal); written from their callers in src/main/java/com/xiaomi/onetrack.
package com.xiaomi.onetrack.client;

import com.xiaomi.onetrack.storage.batch.EventBatch;

/** Receives the batch of stored events that a processing pass read; null when the read failed. */
public interface TaskCallback {
    void onBatch(EventBatch batch);
}
