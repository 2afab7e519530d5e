/*
 * Accepts a record only when its downloadTime is positive and less than 24 hours before the
 * current clock time.
 */
package com.eldedor.android.mediation.impl.zhuiguang

import com.eldedor.android.mediation.impl.zhuiguang.monitor.ZGRecord
import java.util.concurrent.TimeUnit

/**
 * 筛选出一天之内的apk文件
 */
internal object RecentDownloadFilter {
    fun isRecentlyDownloaded(r: ZGRecord): Boolean {
        return r.downloadTime > 0 && System.currentTimeMillis() - r.downloadTime < TimeUnit.DAYS.toMillis(1)
    }
}
