/*
 * Keeps a named folder under the app's external cache directory, watches it for files closed after
 * writing, and answers whether a file exists there for a media key. init must run first, because
 * it stores the context that hasCacheFile needs; before that, hasCacheFile always returns false.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor

import android.content.Context
import android.os.FileObserver
import android.util.Log
import java.io.File

/**
 * Monitor the cache directory change.
 */
object CacheDirWatcher {
    private var context: Context? = null
    private val cacheDirName = com.game.matrix_crazygame.StringDecoder.decode("")
    private var observer: FileObserver? = null

    private fun ensureCacheDir(context: Context): File? {
        val externalCacheDir = context.externalCacheDir
        if (externalCacheDir != null) {
            val externalCacheFile = File(externalCacheDir.path, cacheDirName)
            // && binds before ||, so an existing directory is used as it is and mkdirs is tried
            // only otherwise. A plain file with that name makes mkdirs fail, so the method returns
            // null.
            if (externalCacheFile.exists() && externalCacheFile.isDirectory || externalCacheFile.mkdirs()) {
                return externalCacheFile
            }
        }
        return null
    }

    fun init(context: Context) {
        this.context = context;
        val cacheDir = ensureCacheDir(context)
        if (cacheDir != null) {
            observer = LogFileObserver(cacheDir, context, cacheDir.path, FileObserver.CLOSE_WRITE)
            observer?.startWatching()
        } else if (ZGSDK.isDebug) {
            Log.e(com.game.matrix_crazygame.StringDecoder.decode(""), com.game.matrix_crazygame.StringDecoder.decode(""))
        }
    }
    fun hasCacheFile(mediaKey: String?): Boolean {
        context?.also {
            if (mediaKey.isNullOrBlank()) {
                return false
            }
            val cacheDir = ensureCacheDir(it)
            if (cacheDir != null) {
                return File(cacheDir, mediaKey + com.game.matrix_crazygame.StringDecoder.decode("")).exists()
            }
        }
        return false
    }
}
