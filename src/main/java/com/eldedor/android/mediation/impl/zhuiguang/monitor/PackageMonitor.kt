/*
 * Keeps per-package lists of one-shot callbacks and fires them when the system broadcasts a
 * package change. startWork must run first to register PackageChangeReceiver. The receiver reads
 * the package name from the intent data, reports it to ZGSDK, then runs and clears the matching
 * install or uninstall list. Listeners are keyed by package name, and each package has its own
 * CopyOnWriteArrayList.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.game.matrix_crazygame.StringDecoder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * apk安装与卸载的监听
 */
object PackageMonitor {

    class PackageChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val packageName = intent?.data?.schemeSpecificPart
            // Broadcasts without a package in their data URI are ignored.
            if (packageName.isNullOrBlank()) {
                return
            }

            if (ZGSDK.isDebug) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + intent)
            }
            // Actions other than the two decoded ones are ignored; both branches report state 0 to
            // ZGSDK before notifying listeners.
            when (intent?.action) {
                StringDecoder.decode("") -> {
                    ZGSDK.updateAppInstallState(0, null, packageName, null)
                    notifyInstall(packageName)
                }
                StringDecoder.decode("") -> {
                    ZGSDK.updateAppInstallState(0, null, packageName, null)
                    notifyUninstall(packageName)
                }
            }
        }
    }

    /**
     * Each map is created on first access by the initializer passed to lazy.
     */
    private val installMonitors: HashMap<String, CopyOnWriteArrayList<() -> Unit>> by lazy(ListenerRegistryProvider)
    private val uninstallMonitors: HashMap<String, CopyOnWriteArrayList<() -> Unit>> by lazy(ObserverRegistryProvider)

    /**
     * 注册app安装完成的监听回调
     */
    @Synchronized
    fun addInstallListener(packageName: String, fn: () -> Unit) {
        if (ZGSDK.isDebug) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + packageName)
        }
        // Adding the same callback twice for one package appends a second entry, because callbacks
        // are not de-duplicated.
        if (installMonitors[packageName] == null) {
            installMonitors[packageName] = CopyOnWriteArrayList()
        }
        installMonitors[packageName]?.add(fn)
    }

    /**
     * @brief 监听卸载行为，监听多个包名，添加多个监听器
     */
    @Synchronized
    fun addUninstallListener(packageName: String, fn: () -> Unit) {
        if (uninstallMonitors[packageName] == null) {
            uninstallMonitors[packageName] = CopyOnWriteArrayList()
        }
        uninstallMonitors[packageName]?.add(fn)
    }

    /**
     * 移除安装 APK 的监听
     * @param packageName APK 的包名
     */
    fun removeInstallListener(packageName: String, fn: () -> Unit) {
        // An unknown package name makes this a no-op.
        installMonitors[packageName]?.remove(fn)
    }

    /**
     * 移除卸载 APK 的监听
     */
    fun removeUninstallListener(packageName: String, fn: () -> Unit) {
        uninstallMonitors[packageName]?.remove(fn)
    }

    /**
     * 初始化操作，
     * 注册系统广播接收器，监听软件安装与卸载的动作
     */
    fun startWork(context: Context) {
        val receiver = PackageChangeReceiver()
        var filter = IntentFilter()
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addDataScheme(StringDecoder.decode(""))

        // Each call registers a new receiver, so calling startWork twice delivers each broadcast
        // twice.
        context.registerReceiver(receiver, filter)
    }

    private fun notifyInstall(packageName: String) {
        // Each callback runs inside runCatching, so one failure does not stop the rest. The list
        // is then cleared, so listeners fire once and must be added again.
        installMonitors[packageName]?.let { observers ->
            observers.forEach { fn ->
                runCatching { fn() }
            }
            observers.clear()
        }
    }

    private fun notifyUninstall(packageName: String) {
        // Same one-shot handling as notifyInstall, for uninstall callbacks.
        uninstallMonitors[packageName]?.let { observers ->
            observers.forEach { fn ->
                runCatching { fn() }
            }
            observers.clear()
        }
    }
}
