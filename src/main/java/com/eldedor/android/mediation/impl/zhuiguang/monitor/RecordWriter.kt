/*
 * Upserts the ZGRecord for one ad. It looks up rows that match adId, sourceId, adType, placementId
 * and a package name taken from the parser, rewrites the rows whose platform version or extra data
 * changed, and inserts a new record when no row matched. MonitorParserFactory picks the parser
 * from adType, and that parser is asked for the package name, version and extra using the same
 * cacheKey.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor

import com.game.matrix_crazygame.StringDecoder

internal class RecordWriter(
    private val adType: Int,
    private val cacheKey: Any?,
    private val adId: Int,
    private val sourceId: Int,
    private val placementId: String,
    private val clickCount: Int,
    private val revenue: Int
) : () -> Unit {

    override fun invoke() {
        val packageName = MonitorParserFactory.select(adType).getPackageName(cacheKey)
        // Without a package name nothing is queried or written.
        if (packageName.isNullOrBlank()) return
        
        val platformVersion = MonitorParserFactory.select(adType).getPlatformVersion(cacheKey)
        val recordExtra = MonitorParserFactory.select(adType).getRecordExtra(cacheKey)
        // 查到已有记录时逐条更新，否则（包括查询前出错）插入新记录
        var needInsert = true
        try {
            val sqLiteDatabase = ZGSDK.dpHelper.readableDatabase
            val cursor = sqLiteDatabase.rawQuery(
                (StringDecoder.decode("")
                        + adId + StringDecoder.decode("")
                        + sourceId + StringDecoder.decode("")
                        + adType + StringDecoder.decode("")
                        + placementId + StringDecoder.decode("")
                        + packageName + StringDecoder.decode("")).trimMargin()
            ,null)
            // A null or empty cursor leaves needInsert true, so a new record is inserted below.
            if (cursor == null || cursor.count <= 0) {
                if (cursor != null) {
                    cursor.close()
                }
            } else {
                cursor.moveToFirst()
                // From here on, an exception inside the loop skips the insert as well, because
                // needInsert is already false.
                needInsert = false
                do {
                    val oldPlatformVersion = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")))
                    val oldRecordExtra = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")))
                    // A row is left alone when either new value is blank or both equal the stored
                    // ones. For example, a blank new version skips the row even if the extra
                    // changed.
                    if (platformVersion.isNullOrBlank() || recordExtra.isNullOrBlank() || (platformVersion == oldPlatformVersion && recordExtra == oldRecordExtra)) {
                        continue
                    }
                    val db = ZGSDK.dpHelper.writableDatabase
                    // The update carries the new extra, version, click count and revenue, plus the
                    // same key fields as the lookup. Its cursor is moved once and closed.
                    val c = db.rawQuery(
                        (StringDecoder.decode("")
                                + recordExtra+ StringDecoder.decode("")
                                + platformVersion+ StringDecoder.decode("")
                                + clickCount+ StringDecoder.decode("")
                                + revenue+ StringDecoder.decode("")
                                + adId+ StringDecoder.decode("")
                                + sourceId+ StringDecoder.decode("")
                                + adType+ StringDecoder.decode("")
                                + placementId+ StringDecoder.decode("")
                                + packageName+ StringDecoder.decode("")).trimMargin()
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
                val db = ZGSDK.dpHelper.writableDatabase
                // The new record's first flag comes from CacheDirWatcher.hasCacheFile for the
                // package. The install and start flags are false, and all four timestamps are 0.
                val record = ZGRecord(
                    adId,
                    sourceId,
                    adType,
                    placementId,
                    clickCount,
                    revenue,
                    CacheDirWatcher.hasCacheFile(packageName),
                    false,
                    false,
                    0L,
                    0L,
                    0L,
                    0L,
                    "",
                    platformVersion ?: "",
                    recordExtra ?: "",
                    packageName ?: ""
                )

                db.insert(StringDecoder.decode(""), null, record.toContentValues())
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }

    }
}
