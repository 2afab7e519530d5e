/*
 * Runs as a callable task that checks whether an ad's target app is now installed, reports that to
 * AppConversionCollection and writes the result to the SDK database. The package name comes from
 * the explicit argument first, then from the parser that MonitorParserFactory selects by
 * sourceType, and last from the URL. Without a package name the task stops. Any exception is
 * printed and swallowed.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor

import com.game.matrix_crazygame.StringDecoder

internal class InstallChecker(
    private val appPackage: String?,
    private val sourceType: Int,
    private val cacheKey: Any?,
    private val url: String?
) : () -> Unit {

    override fun invoke() {
        try {
            val packageName = when {
                !appPackage.isNullOrBlank() -> appPackage
                else -> {
                    // A null from the parser becomes an empty string, so a blank result still
                    // falls through to the URL lookup.
                    var s = MonitorParserFactory.select(sourceType).getPackageName(cacheKey) ?: ""
                    if (s.isBlank() && !url.isNullOrBlank()) {
                        s = ZGUtils.parsePackageName(ZGSDK.mContext, url)?: ""
                    }
                    s
                }
            }
            if (packageName.isNullOrBlank()) {
                return
            }
            val isPackageInstalled =
                ZGUtils.isPackageInstalled(ZGSDK.mContext, packageName)
            val lastGuideInstallTimeOfPackage = ZGSDK.getLastGuideInstallTimeOfPackage(packageName)
            // A stored guide-install time of 0 means the SDK did not guide this install. The
            // install is then reported through onAdInstalled instead of onAdZGGuideInstalled.
            val isZGInstall = lastGuideInstallTimeOfPackage != 0L
            val adInstalled = if (isPackageInstalled) 1 else 0
            if (isPackageInstalled) {
                if (isZGInstall) {
                    AppConversionCollection.getInstance().onAdZGGuideInstalled(packageName, ZGSDK.getPlacementOfPackage(packageName))
                } else {
                    AppConversionCollection.getInstance().onAdInstalled(packageName, ZGSDK.getPlacementOfPackage(packageName))
                }
            }
            // The statement concatenates decoded fragments with the 1/0 installed flag, the
            // current time and the package name. Its cursor is only moved to the first row and
            // closed.
            val sqLiteDatabase = ZGSDK.dpHelper.writableDatabase
            val cursor = sqLiteDatabase.rawQuery((StringDecoder.decode("")
                    + adInstalled + StringDecoder.decode("")
                    + System.currentTimeMillis() + StringDecoder.decode("")
                    + packageName + StringDecoder.decode("")).trimMargin()
                ,null)
            cursor?.moveToFirst()
            cursor?.close()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}
