// Stand-in for the ad SDK: its clock.
package com.eldedor.android.mediation.utility;

public final class TimeUtils {

    private TimeUtils() { }

    public static long now() {
        return System.currentTimeMillis();
    }
}
