/*
 * Registers the resolver's callback with PackageMonitor as an install listener for one package
 * name.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor

/**
 * 监听apk安装状态
 */
internal class InstallListenerRegistration(
    private val packageName: String,
    private val registrar: PackageNameResolver
) {
    fun register() {
        PackageMonitor.addInstallListener(packageName, registrar.callback)
    }
}
