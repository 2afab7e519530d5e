/*
 * Predicates for choosing ZGRecords: records not yet started, records whose package is installed
 * (checked through the owner's context), and two groups split by download time. PendingSecondGroup
 * is the exact complement of PendingFirstGroup, so each record falls into one group only.
 */
package com.eldedor.android.mediation.impl.zhuiguang

import com.eldedor.android.mediation.impl.zhuiguang.monitor.ZGRecord
import com.eldedor.android.mediation.impl.zhuiguang.monitor.ZGUtils
import java.util.concurrent.TimeUnit

/**
 * 还没有启动过的记录
 */
internal object MainRecordFilter : (ZGRecord) -> Boolean {
    override fun invoke(r: ZGRecord): Boolean = !r.isStarted
}

/**
 * 应用已安装的记录
 */
internal class MainContextFilter(private val owner: RecordBatchHandler) : (ZGRecord) -> Boolean {
    override fun invoke(r: ZGRecord): Boolean = ZGUtils.isPackageInstalled(owner.context, r.packageName)
}

/**
 * 一小时内下载的记录
 */
internal object PendingFirstGroup : (ZGRecord) -> Boolean {
    /**
     * The age in milliseconds is compared with one hour: a download 59 minutes old is in the first
     * group, one 60 minutes old is not.
     */
    override fun invoke(r: ZGRecord): Boolean =
        System.currentTimeMillis() - r.downloadTime < TimeUnit.HOURS.toMillis(1)
}

/**
 * 一小时之前下载的记录
 */
internal object PendingSecondGroup : (ZGRecord) -> Boolean {
    override fun invoke(r: ZGRecord): Boolean = !PendingFirstGroup.invoke(r)
}
