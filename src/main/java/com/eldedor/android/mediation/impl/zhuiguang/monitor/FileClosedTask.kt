/*
 * Runs for a file in the observer's watched directory: it resolves the file there, reads the
 * package name from the archive and, only when one is found, reports the download as finished.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor

import java.io.File

/**
 * 监听目录中写完的apk文件：读出包名后记为下载完成
 */
internal class FileClosedTask(
    private val observer: LogFileObserver,
    private val path: String
) : () -> Unit {
    override operator fun invoke() {
        val file = File(observer.file, path)
        val packageName = ZGUtils.parsePackageName(observer.context, file.path)
        if (!packageName.isNullOrBlank()) {
            ZGSDK.onApkFileDownloadFinish(packageName, file.path)
        }
    }
}
