/*
 * Refreshes both flags on every stored record from the device, then passes to the callback on the
 * main thread only the records that are installed, downloaded or both.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor

/**
     * Query all records, filter out the unavailable or useless records.
     */
internal class RecordStatusFilterTask(private val callback: (List<ZGRecord>) -> Unit) : () -> Unit {
    override operator fun invoke() {
        val allRecords = ZGSDK.queryAllRecord()
        allRecords.forEach {
            it.isInstalled = ZGUtils.isPackageInstalled(ZGSDK.mContext, it.packageName)
            it.isDownloaded = ZGUtils.checkApkFileAvailable(it)
        }
        val availableRecords = allRecords.filter {
            it.isDownloaded || it.isInstalled
        }
        ZGSDK.runOnMainThread {
            callback(availableRecords)
        }
    }
}
