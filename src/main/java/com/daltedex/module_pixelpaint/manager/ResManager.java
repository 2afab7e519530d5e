package com.daltedex.module_pixelpaint.manager;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class ResManager {

    /**
     * The app's files folder, without a trailing separator.
     */
    public static String getBasePath() {
        return BaseUtil.getAppContext().getFilesDir().getAbsolutePath();
    }
}
