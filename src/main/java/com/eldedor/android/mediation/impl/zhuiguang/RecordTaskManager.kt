/*
 * Holds the in-memory list of record tasks and reads and writes strings in a private preferences
 * file. saveRecords replaces the whole list rather than appending to it, and writeStatus saves
 * asynchronously through apply.
 */
package com.eldedor.android.mediation.impl.zhuiguang

import android.content.Context
import com.game.matrix_crazygame.StringDecoder

/**
 * 保存筛选出的记录任务，排除的广告id与处理状态存在SharedPreferences中
 */
internal class RecordTaskManager(context: Context) {
    private val prefs = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE)
    val tasks: MutableList<RecordTask> = ArrayList()

    fun loadExcludedAdIds(): String {
        return prefs.getString(StringDecoder.decode(""), "") ?: ""
    }

    fun writeStatus(status: String) {
        prefs.edit().putString(StringDecoder.decode(""), status).apply()
    }

    fun saveRecords(records: List<RecordTask>) {
        tasks.clear()
        tasks.addAll(records)
    }
}
