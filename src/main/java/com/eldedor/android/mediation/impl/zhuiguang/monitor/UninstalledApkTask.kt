/*
 * Finds stored records whose apk file is still available but whose package is not installed, marks
 * them downloaded and not installed, and posts a copy of that list to the callback on the main
 * thread.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor

/**
     * Query all downloaded but uninstalled apks.
     */
internal class UninstalledApkTask(private val callback: (List<ZGRecord>) -> Unit) : () -> Unit {
    override operator fun invoke() {
        val allRecords = ZGSDK.queryAllRecord()
        val apkRecords = allRecords.filter {
            ZGUtils.checkApkFileAvailable(it)
        }
        val uninstalledRecords = apkRecords.filter {
            !ZGUtils.isPackageInstalled(ZGSDK.mContext, it.packageName)
        }
        uninstalledRecords.forEach {
            it.isDownloaded = true
            it.isInstalled = false
        }
        val uninstalledRecordsCopy = ArrayList(uninstalledRecords)
        ZGSDK.runOnMainThread {
            callback(uninstalledRecordsCopy)
        }
    }
}
