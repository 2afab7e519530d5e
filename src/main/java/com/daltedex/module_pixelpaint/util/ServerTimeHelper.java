/*
 * Estimates current server time in milliseconds by adding the monotonic time elapsed since the
 * last server timestamp.
 */
package com.daltedex.module_pixelpaint.util;

import android.os.SystemClock;

public class ServerTimeHelper {
    private static long sServerTime = 0;
    private static long sRecordTime = 0;

    public static void setServerTime(int currentTs) {
        // The timestamp is in seconds, so it is widened to long before multiplying to avoid int
        // overflow. For example, 1000 becomes 1,000,000 ms, and five seconds later getServerTime
        // returns 1,005,000.
        sServerTime = currentTs * 1000L;
        sRecordTime = SystemClock.elapsedRealtime();
    }

    public static long getServerTime() {
        return sServerTime + (SystemClock.elapsedRealtime() - sRecordTime);
    }
}
