/*
 * Application entry point: onCreate stores the application in two static context holders, then
 * initializes ZGSDK and BbaseConfigImpl.
 */
package com.daltedex.smartdialer;

import android.app.Application;
import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.eldedor.android.mediation.impl.zhuiguang.monitor.ZGSDK;

public class TPApplication extends Application {
    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // TPApplication.getAppContext returns null until this line runs.
        sAppContext = this;
        // Set first: Constants and the utils read the app context from BaseUtil.
        BaseUtil.setAppContext(this);
        ZGSDK.initialize(this);
        BbaseConfigImpl.initBbase();
    }
}
