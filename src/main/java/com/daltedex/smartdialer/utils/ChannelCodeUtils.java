package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ChannelCodeUtils {

    /**
     * The manifest's "CHANNEL_CODE" meta-data, or "" when absent.
     */
    public static String getChannelCode(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // aapt stores a code that looks like a number as a number.
            Object value = metaData == null ? null : metaData.get("CHANNEL_CODE");
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
