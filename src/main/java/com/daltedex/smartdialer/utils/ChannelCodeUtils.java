/*
 * Reads the channel code that the build puts in the manifest meta-data, through the shared
 * manifest helper.
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;

import com.daltedex.module_pixelpaint.commercial.ManifestMetaInfoUtil;

public class ChannelCodeUtils {
    /**
     * The manifest's "CHANNEL_CODE" meta-data, or "" when absent.
     */
    public static String getChannelCode(Context context) {
        return ManifestMetaInfoUtil.getString(context, "CHANNEL_CODE");
    }
}
