package com.daltedex.dialer.base;

import android.os.SystemClock;

public class ClickUtils {
    private static final long MIN_CLICK_INTERVAL = 500;
    // Starts one interval back, so the first click is never taken as a fast one.
    private static long sLastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * True when this click comes within 500 ms of the last accepted one. A fast click does not
     * move the window.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
