package com.eldedor.android.mediation.impl.zhuiguang.monitor

import com.game.matrix_crazygame.StringDecoder

internal class InstallRecordInserter(
    private val appPackage: String?,
    private val sourceType: Int,
    private val cacheKey: Any?,
    private val placementId: String,
    private val clickCount: Int,
    private val impressionCount: Int,
    private val revenue: Int,
    private val conversionCount: Int,
    private val extra: String?
) : () -> Unit {

    override fun invoke() {
        var packageName = ZGUtils.parsePackageName(ZGSDK.mContext, appPackage)
        if (packageName.isNullOrBlank()) {
            packageName = MonitorParserFactory.select(sourceType).getPackageName(cacheKey)
        }
        AppConversionCollection.getInstance().onAdDownloaded(packageName, placementId)
        val version = MonitorParserFactory.select(sourceType).getPlatformVersion(cacheKey)
        var addSqL = ZGRecord(
            clickCount,
            impressionCount,
            sourceType,
            placementId,
            revenue,
            conversionCount,
            true,
            isInstalled = false,
            isStarted = false,
            downloadTime = System.currentTimeMillis(),
            lastAliveTime = 0L,
            aliveDuration = 0L,
            impressionTime = 0L,
            guideInstalledPackage = appPackage ?: "",
            platformVersion = version ?: "",
            recordExtra = extra ?: "",
            packageName = packageName ?: ""
        )
        try {
            val writableDatabase = ZGSDK.dpHelper.writableDatabase
            writableDatabase.insert(StringDecoder.decode(""),
                null, addSqL.toContentValues()
            )
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}
