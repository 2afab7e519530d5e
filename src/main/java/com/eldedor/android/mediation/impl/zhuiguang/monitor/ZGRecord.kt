/*
 * One ad record with its counts, flags and timestamps. As a data class, its equality and copy
 * cover all seventeen fields. toContentValues puts each field into ContentValues in declaration
 * order, storing the three Boolean flags as the integers 1 or 0. Only isDownloaded and isInstalled
 * are var and can change after the record is made.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor

import android.content.ContentValues
import com.game.matrix_crazygame.StringDecoder

/**
 * 监控库中的一条广告记录
 */
data class ZGRecord(
    val adConfigId: Int,
    val sourceId: Int,
    val adType: Int,
    val placementId: String,
    val clickCount: Int,
    val revenue: Int,
    var isDownloaded: Boolean,
    var isInstalled: Boolean,
    val isStarted: Boolean,
    val downloadTime: Long,
    val lastAliveTime: Long,
    val aliveDuration: Long,
    val impressionTime: Long,
    val guideInstalledPackage: String,
    val platformVersion: String,
    val recordExtra: String,
    val packageName: String
) {
    fun toContentValues(): ContentValues {
        val values = ContentValues()
        values.put(StringDecoder.decode(""), adConfigId)
        values.put(StringDecoder.decode(""), sourceId)
        values.put(StringDecoder.decode(""), adType)
        values.put(StringDecoder.decode(""), placementId)
        values.put(StringDecoder.decode(""), clickCount)
        values.put(StringDecoder.decode(""), revenue)
        // true is written as 1 and false as 0, so a record that is downloaded but not installed
        // stores 1 here and 0 in the next value.
        values.put(StringDecoder.decode(""), if (isDownloaded) 1 else 0)
        values.put(StringDecoder.decode(""), if (isInstalled) 1 else 0)
        values.put(StringDecoder.decode(""), if (isStarted) 1 else 0)
        values.put(StringDecoder.decode(""), downloadTime)
        values.put(StringDecoder.decode(""), lastAliveTime)
        values.put(StringDecoder.decode(""), aliveDuration)
        values.put(StringDecoder.decode(""), impressionTime)
        values.put(StringDecoder.decode(""), guideInstalledPackage)
        values.put(StringDecoder.decode(""), platformVersion)
        values.put(StringDecoder.decode(""), recordExtra)
        values.put(StringDecoder.decode(""), packageName)
        return values
    }
}
