package com.eldedor.android.mediation.impl.zhuiguang.monitor

import com.game.matrix_crazygame.StringDecoder

internal class RecordWriter(
    private val source: Int,
    private val cacheKey: Any?,
    private val barType: Int,
    private val baseInfo: Int,
    private val placement: String,
    private val classification: Int,
    private val priority: Int
) : () -> Unit {

    override fun invoke() {
        val cachePath = MonitorParserFactory.select(source).getPackageName(cacheKey)
        if (cachePath.isNullOrBlank()) return
        
        val packageName = MonitorParserFactory.select(source).getPlatformVersion(cacheKey)
        val version = MonitorParserFactory.select(source).getRecordExtra(cacheKey)
        // 查到已有记录时逐条更新，否则（包括查询前出错）插入新记录
        var needInsert = true
        try {
            val sqLiteDatabase = ZGSDK.dpHelper.readableDatabase
            val cursor = sqLiteDatabase.rawQuery(
                (StringDecoder.decode("")
                        + barType + StringDecoder.decode("")
                        + baseInfo + StringDecoder.decode("")
                        + source + StringDecoder.decode("")
                        + placement + StringDecoder.decode("")
                        + cachePath + StringDecoder.decode("")).trimMargin()
            ,null)
            if (cursor == null || cursor.count <= 0) {
                if (cursor != null) {
                    cursor.close()
                }
            } else {
                cursor.moveToFirst()
                needInsert = false
                do {
                    val oldPackageName = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")))
                    val oldVersion = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")))
                    if (packageName.isNullOrBlank() || version.isNullOrBlank() || (packageName == oldPackageName && version == oldVersion)) {
                        continue
                    }
                    val db = ZGSDK.dpHelper.writableDatabase
                    val c = db.rawQuery(
                        (StringDecoder.decode("")
                                + version+ StringDecoder.decode("")
                                + packageName+ StringDecoder.decode("")
                                + classification+ StringDecoder.decode("")
                                + priority+ StringDecoder.decode("")
                                + barType+ StringDecoder.decode("")
                                + baseInfo+ StringDecoder.decode("")
                                + source+ StringDecoder.decode("")
                                + placement+ StringDecoder.decode("")
                                + cachePath+ StringDecoder.decode("")).trimMargin()
                        ,null
                        )
                    c?.let {
                        it.moveToFirst()
                        it.close()
                    }
                } while (cursor.moveToNext())
                cursor.close()
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
        if (needInsert) {
            try {
                val sqLiteDatabase2 = ZGSDK.dpHelper.writableDatabase
                val record = ZGRecord(
                    barType,
                    baseInfo,
                    source,
                    placement,
                    classification,
                    priority,
                    CacheDirWatcher.hasCacheFile(cachePath),
                    false,
                    false,
                    0L,
                    0L,
                    0L,
                    0L,
                    "",
                    packageName ?: "",
                    version ?: "",
                    cachePath ?: ""
                )

                sqLiteDatabase2.insert(StringDecoder.decode(""), null, record.toContentValues())
            } catch (ex2: Throwable) {
                ex2.printStackTrace()
            }
        }

    }
}
