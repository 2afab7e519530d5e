// Stand-in for the ad SDK: its log.
package com.eldedor.android.mediation.utility;

import android.util.Log;

import com.eldedor.android.mediation.sdk.FunctionTag;

public final class MediationLogger {
    private static final String TAG = "Mediation";

    private MediationLogger() { }

    public static void log(FunctionTag tag, String message) {
        Log.i(TAG, "function " + tag.function + ": " + message);
    }
}
