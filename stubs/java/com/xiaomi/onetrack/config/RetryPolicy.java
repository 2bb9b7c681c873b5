// Stand-in for Xiaomi OneTrack SDK internals, which no registry serves (SDK-internal); written from their callers in src/main/java/com/xiaomi/onetrack.
package com.xiaomi.onetrack.config;

public class RetryPolicy {
    private static final long[] INTERVALS = {60_000L, 5 * 60_000L, 30 * 60_000L};

    /** The wait after the given failed attempt (0-based); the last interval repeats. */
    public static long getRetryInterval(int attempt) {
        return INTERVALS[Math.max(0, Math.min(attempt, INTERVALS.length - 1))];
    }
}
