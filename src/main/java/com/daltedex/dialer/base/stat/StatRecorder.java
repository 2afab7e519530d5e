package com.daltedex.dialer.base.stat;

import android.util.Log;

import java.util.Map;

/**
 * Usage events, written to the log under the tag "StatRecorder".
 */
public class StatRecorder {
    private static final String TAG = "StatRecorder";

    public static void record(String path, Map<String, Object> map) {
        Log.i(TAG, path + " " + map);
    }

    public static void recordEvent(String path, String event) {
        Log.i(TAG, path + " event=" + event);
    }
}
