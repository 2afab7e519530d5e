package com.daltedex.module_pixelpaint;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The app's experiment values, kept in the "controller_values" preferences file.
 */
public class PixelPaintExpEntry {
    private static final String PREF_NAME = "controller_values";

    /**
     * The value of the key as text, or null when the experiment does not set it.
     */
    public static String getControllerValue(String key) {
        return BaseUtil.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
