package com.daltedex.module_pixelpaint.commercial;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Values from the meta-data of the app's manifest. A missing value gives 0 or "".
 */
public class ManifestMetaInfoUtil {

    public static int getTuPrefix(Context context) {
        Bundle metaData = getMetaData(context);
        return metaData == null ? 0 : metaData.getInt("TU_PREFIX", 0);
    }

    public static String getEdenActiveCode(Context context) {
        return getString(context, "EDEN_ACTIVE_CODE");
    }

    public static String getJsVersion(Context context) {
        return getString(context, "JS_VERSION");
    }

    // aapt stores a value that looks like a number as a number, so it is turned back into text.
    public static String getString(Context context, String key) {
        Bundle metaData = getMetaData(context);
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
