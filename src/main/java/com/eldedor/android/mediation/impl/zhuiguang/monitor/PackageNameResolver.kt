/*
 * Parses the package name from the APK at apkPath and, if one is found, registers callback for
 * that package's install on the main thread.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor

import android.content.Context

/**
 * 获取apk文件中的包名
 */
internal class PackageNameResolver(
    private val context: Context,
    private val apkPath: String,
    internal val callback: () -> Unit
) {
    fun resolve() {
        ZGUtils.parsePackageName(context, apkPath)?.also { packageName ->
            ZGSDK.runOnMainThread(InstallListenerRegistration(packageName, this)::register)
        }
    }
}
