/*
 * Package helpers for the ad monitor: whether a package is installed, which package an apk file
 * holds, and whether a record's downloaded apk is still present. The first two return false or
 * null for blank input or a failed lookup instead of throwing.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor

import android.content.Context
import android.content.pm.PackageManager
import java.io.File

object ZGUtils {

    /**
     * 应用是否已安装
     */
    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String?): Boolean {
        if (packageName.isNullOrBlank()) {
            return false
        }
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 读取apk文件的包名，读不到时返回null
     */
    @JvmStatic
    fun parsePackageName(context: Context, apkPath: String?): String? {
        if (apkPath.isNullOrBlank()) {
            return null
        }
        return try {
            // Throwable is caught, so any failure while reading the archive, not only a missing
            // file, gives null.
            context.packageManager.getPackageArchiveInfo(apkPath, 0)?.packageName
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * 记录对应的已下载apk文件是否还在
     */
    @JvmStatic
    fun checkApkFileAvailable(record: ZGRecord): Boolean {
        val apkPath = record.guideInstalledPackage
        // If the path is blank or the file no longer exists, the answer comes from the cache
        // directory watcher, looked up by the record's package name.
        if (apkPath.isNotBlank() && File(apkPath).exists()) {
            return true
        }
        return CacheDirWatcher.hasCacheFile(record.packageName)
    }
}
