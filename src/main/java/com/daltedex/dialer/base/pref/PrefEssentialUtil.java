/*
 * Every getter and setter opens the same private preferences file through BaseUtil's app context,
 * so BaseUtil.setAppContext must run before any call. Setters use apply, which updates memory at
 * once and writes to disk in the background.
 */
package com.daltedex.dialer.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Key-value settings kept in the "essential_pref" preferences file of the app.
 */
public class PrefEssentialUtil {
    private static final String PREF_NAME = "essential_pref";

    /**
     * Looked up on every call; Android caches the instance per file name, so repeated lookups stay
     * cheap.
     */
    private static SharedPreferences getPrefs() {
        return BaseUtil.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getKeyBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static String getKeyString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static void setKey(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }
}
