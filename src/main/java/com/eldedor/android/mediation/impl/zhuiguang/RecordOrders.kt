/*
 * Comparators for sorting ZGRecords: ascending config id, descending click count, ascending
 * impression time and descending download time. Each Pending order delegates to a Main one, so
 * changing a Main comparator also changes its Pending counterpart.
 */
package com.eldedor.android.mediation.impl.zhuiguang

import com.eldedor.android.mediation.impl.zhuiguang.monitor.ZGRecord

/** 按广告配置id升序 */
internal class MainFirstOrder : Comparator<ZGRecord> {
    override fun compare(a: ZGRecord, b: ZGRecord): Int = a.adConfigId.compareTo(b.adConfigId)
}

/** 按点击数降序 */
internal class MainSecondOrder : Comparator<ZGRecord> {
    /**
     * Comparing b with a gives descending order: a record with 5 clicks sorts before one with 2.
     */
    override fun compare(a: ZGRecord, b: ZGRecord): Int = b.clickCount.compareTo(a.clickCount)
}

/** 按展示时间升序 */
internal class MainThirdOrder : Comparator<ZGRecord> {
    override fun compare(a: ZGRecord, b: ZGRecord): Int = a.impressionTime.compareTo(b.impressionTime)
}

/** 按下载时间降序 */
internal class MainFourthOrder : Comparator<ZGRecord> {
    override fun compare(a: ZGRecord, b: ZGRecord): Int = b.downloadTime.compareTo(a.downloadTime)
}

/** 按广告配置id升序 */
internal class PendingFirstOrder : Comparator<ZGRecord> by MainFirstOrder()

/** 按点击数降序 */
internal class PendingSecondOrder : Comparator<ZGRecord> by MainSecondOrder()

/** 按下载时间降序 */
internal class PendingThirdOrder : Comparator<ZGRecord> by MainFourthOrder()
