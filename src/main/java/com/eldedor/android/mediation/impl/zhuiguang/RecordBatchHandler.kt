/*
 * Turns a batch of ZGRecords into RecordTasks for RecordTaskManager. Records are first matched
 * against ad ids loaded from the helper. They then pass through two filter-and-sort pipelines, and
 * the survivors are appended to the shared results list. The first maxCount entries are saved, or
 * a status is written if results is empty.
 */
package com.eldedor.android.mediation.impl.zhuiguang

import android.content.Context
import com.game.matrix_crazygame.StringDecoder
import com.eldedor.android.mediation.impl.zhuiguang.monitor.ZGRecord
import kotlin.math.min

internal class RecordBatchHandler(
    private val helper: RecordTaskManager,
    private val results: MutableList<ZGRecord>,
    internal val context: Context,
    private val maxCount: Int
) {
    /**
     * 按广告配置id筛选记录，过滤排序后取前 maxCount 条交给 helper
     */
    fun process(list: List<ZGRecord>) {
        val excludedAdId = helper.loadExcludedAdIds()
        val adIds = excludedAdId.split(StringDecoder.decode(""))

        val matchedList =
            list.filter { adIds.contains(StringDecoder.decode("")) || adIds.contains(it.adConfigId.toString()) }

        // sortedWith is stable, so MainFourthOrder is the primary key and each earlier comparator
        // only breaks ties left by the later ones.
        results.addAll(matchedList.asSequence()
            .filter(MainRecordFilter)
            .filter(MainContextFilter(this))
            .sortedWith(MainFirstOrder())
            .sortedWith(MainSecondOrder())
            .sortedWith(MainThirdOrder())
            .sortedWith(MainFourthOrder())
            .toList()
        )

        val installList = matchedList
            .asSequence()
            .filter(RecentDownloadFilter::isRecentlyDownloaded)
            .filter(UninstalledApkFilter(this)::isPendingInstall)
            .sortedWith(PendingFirstOrder())
            .sortedWith(PendingSecondOrder())
            .sortedWith(PendingThirdOrder())

        // installList is a lazy Sequence, so each of these filters reruns the whole pipeline,
        // including the install checks; first-group records land ahead of second-group ones.
        results.addAll(installList.filter(PendingFirstGroup))
        results.addAll(installList.filter(PendingSecondGroup))

        // results may already hold entries from the caller, so this tests the whole list, not just
        // this batch.
        if (results.isEmpty()) {
            helper.writeStatus(StringDecoder.decode(""))
        } else {
            // With maxCount 3 and 5 results this takes indices 0 to 2; with 2 results it takes
            // both.
            val subList = results.slice(0 until min(maxCount, results.size))
            helper.saveRecords(subList.map { RecordTask(context = context.applicationContext, info = it) })
        }
    }
}
