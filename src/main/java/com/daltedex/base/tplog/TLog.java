/*
 * Thin static wrappers over android.util.Log; the Class variant uses the class's simple name as
 * the log tag.
 */
package com.daltedex.base.tplog;

import android.util.Log;

public class TLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(Class<?> cls, String msg) {
        Log.i(cls.getSimpleName(), msg);
    }
}
