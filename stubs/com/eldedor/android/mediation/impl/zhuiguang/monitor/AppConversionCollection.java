// Stand-in for the ad SDK's conversion collector: logs each conversion event.
package com.eldedor.android.mediation.impl.zhuiguang.monitor;

import android.content.Context;
import android.util.Log;

public final class AppConversionCollection {
    private static final String TAG = "AppConversion";
    private static final AppConversionCollection INSTANCE = new AppConversionCollection();

    private AppConversionCollection() { }

    public static AppConversionCollection getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.i(TAG, "init");
    }

    public void onAppOpened(String packageName, String placement) {
        log("onAppOpened", packageName, placement);
    }

    public void onAppActivated(String packageName, String placement) {
        log("onAppActivated", packageName, placement);
    }

    public void onGuildInstall(String packageName, String placement) {
        log("onGuildInstall", packageName, placement);
    }

    public void onAdZGGuideInstalled(String packageName, String placement) {
        log("onAdZGGuideInstalled", packageName, placement);
    }

    public void onAdInstalled(String packageName, String placement) {
        log("onAdInstalled", packageName, placement);
    }

    public void onAdDownloaded(String packageName, String placement) {
        log("onAdDownloaded", packageName, placement);
    }

    private void log(String event, String packageName, String placement) {
        Log.i(TAG, event + " " + packageName + " " + placement);
    }
}
