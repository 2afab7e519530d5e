/*
 * Records an ad download. It resolves the package name from the URL or, failing that, from the
 * parser selected by adType, then reports the download and inserts a fresh ZGRecord into the SDK
 * database. Only the database step is wrapped in a catch that prints and swallows errors.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor

import com.game.matrix_crazygame.StringDecoder

internal class InstallRecordInserter(
    private val url: String?,
    private val adType: Int,
    private val cacheKey: Any?,
    private val placementId: String,
    private val adId: Int,
    private val sourceId: Int,
    private val clickCount: Int,
    private val revenue: Int,
    private val extra: String?
) : () -> Unit {

    override fun invoke() {
        var packageName = ZGUtils.parsePackageName(ZGSDK.mContext, url)
        if (packageName.isNullOrBlank()) {
            // This fallback may also yield null. The null is passed to onAdDownloaded as is and
            // stored as an empty string.
            packageName = MonitorParserFactory.select(adType).getPackageName(cacheKey)
        }
        AppConversionCollection.getInstance().onAdDownloaded(packageName, placementId)
        val version = MonitorParserFactory.select(adType).getPlatformVersion(cacheKey)
        // The record starts as downloaded but neither installed nor started. Its download time is
        // now, all other timestamps are 0, and the URL is kept as the guide-installed package.
        val record = ZGRecord(
            adId,
            sourceId,
            adType,
            placementId,
            clickCount,
            revenue,
            true,
            isInstalled = false,
            isStarted = false,
            downloadTime = System.currentTimeMillis(),
            lastAliveTime = 0L,
            aliveDuration = 0L,
            impressionTime = 0L,
            guideInstalledPackage = url ?: "",
            platformVersion = version ?: "",
            recordExtra = extra ?: "",
            packageName = packageName ?: ""
        )
        try {
            val writableDatabase = ZGSDK.dpHelper.writableDatabase
            writableDatabase.insert(StringDecoder.decode(""),
                null, record.toContentValues()
            )
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}
