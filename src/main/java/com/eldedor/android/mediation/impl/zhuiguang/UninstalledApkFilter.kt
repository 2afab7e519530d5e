/*
 * RecordBatchHandler uses this to keep records whose APK file ZGUtils reports available and whose
 * package is not installed in the handler's context.
 */
package com.eldedor.android.mediation.impl.zhuiguang

import com.eldedor.android.mediation.impl.zhuiguang.monitor.ZGRecord
import com.eldedor.android.mediation.impl.zhuiguang.monitor.ZGUtils

/**
 * 筛选出未安装的apk文件
 */
internal class UninstalledApkFilter(
    private val owner: RecordBatchHandler
) {
    fun isPendingInstall(r: ZGRecord): Boolean {
        return ZGUtils.checkApkFileAvailable(r) && !ZGUtils.isPackageInstalled(owner.context, r.packageName)
    }
}
