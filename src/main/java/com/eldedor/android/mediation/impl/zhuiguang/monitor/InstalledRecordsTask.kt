/*
 * Collects the stored records whose package is currently installed, marks them installed, and
 * passes them to the callback on the main thread. Records left out keep their flags unchanged.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor

/**
     * Query all installed packages.
     */
internal class InstalledRecordsTask(private val callback: (List<ZGRecord>) -> Unit) : () -> Unit {
    override operator fun invoke() {
        val allRecords = ZGSDK.queryAllRecord()
        val installedRecords = allRecords.filter {
            ZGUtils.isPackageInstalled(ZGSDK.mContext, it.packageName)
        }
        installedRecords.forEach {
            it.isInstalled = true
        }
        val installedRecordsCopy = ArrayList(installedRecords)
        ZGSDK.runOnMainThread {
            callback(installedRecordsCopy)
        }
    }
}
