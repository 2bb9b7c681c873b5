// Stand-in for Xiaomi OneTrack SDK internals, which no registry serves (SDK-internal); written from their callers in src/main/java/com/xiaomi/onetrack.
package com.xiaomi.onetrack.storage.record;

import android.text.TextUtils;

public class EventRecord {
    private int id;
    private String appId;
    private String eventType;
    private String eventName;
    private long timestamp;
    private String data;
    private int retryCount;

    /** An event can be stored once it names its app and itself. */
    public boolean isValid() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(eventName);
    }

    public String getAppId() {
        return appId;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventName() {
        return eventName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
