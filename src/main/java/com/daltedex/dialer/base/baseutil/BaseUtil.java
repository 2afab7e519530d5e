package com.daltedex.dialer.base.baseutil;

import android.content.Context;

/**
 * Holds the application context. TPApplication sets it when the app starts.
 */
public class BaseUtil {
    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void setAppContext(Context context) {
        sAppContext = context;
    }
}
