/*
 * Keeps a local record of ad clicks, finished APK downloads and app install and open events, and
 * answers queries about them. initialize must run first: it stores the context, starts a dedicated
 * HandlerThread whose Handler backs runOnWorkerThread, and starts CacheDirWatcher, PackageMonitor
 * and AppConversionCollection. The public record and query calls may log on the caller's thread
 * when isDebug is set, then post a task to that worker thread and return at once. The synchronous
 * helpers read or write through dpHelper and catch every Throwable, falling back to an empty,
 * false or zero result.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.support.annotation.WorkerThread
import android.util.Log
import com.game.matrix_crazygame.StringDecoder

object ZGSDK {

    /**
     * Set only by initialize. Reading it before then throws UninitializedPropertyAccessException.
     */
    internal lateinit var mContext: Context
    private val mMainHandler by lazy { MainHandlerProvider.invoke() }
    /**
     * Assigned in initialize. Every runOnWorkerThread call needs it, so posting any task before
     * initialize throws.
     */
    private lateinit var mWorkHandler: Handler
    /**
     * Guards initialize and becomes true only after every setup step has returned. If a step
     * throws, it stays false, and a later call repeats the whole sequence, including starting
     * another HandlerThread.
     */
    private var initState = false
    /**
     * When true, the record and update calls build and log a debug line on the caller's thread
     * before posting their task.
     */
    var isDebug = false
    /**
     * Created on first use, so the database helper is built by whichever call reaches it first,
     * worker or caller thread.
     */
    val dpHelper: MonitorDbHelper by lazy { ManagerProvider.invoke() }

    /**
     * 在程序进入时初始化
     */
    @JvmStatic
    @Synchronized
    fun initialize(context: Context) {
        // A repeated call returns without touching mContext or the handlers.
        if (initState) {
            return
        } else {
            mContext = context
        }
        with(HandlerThread(StringDecoder.decode(""))) {
            // start must come before reading looper; the thread has no Looper until it runs, so
            // the Handler could not be built from it.
            start()
            mWorkHandler = Handler(looper)
        }
        CacheDirWatcher.init(context)
        PackageMonitor.startWork(context)
        checkApkInstallState()
        cleanDbRecord()

        AppConversionCollection.getInstance().init(context)

        initState = true
    }

    @JvmStatic
    fun onActivateApp(packageName: String) {
        // Each event call wraps its arguments in a task and returns without waiting; the task runs
        // later, in posting order, on the single worker thread.
        runOnWorkerThread(AppOpenTask(packageName))
    }

    @JvmStatic
    fun onGuideInstallApk(packageName: String) {
        runOnWorkerThread(GuildInstallTask(packageName))
    }

    @JvmStatic
    fun queryActivateRecord(callback: (List<ZGRecord>) -> Unit) {
        // The callback is handed to the task, so the list arrives only after the worker reaches
        // it, never before this method returns.
        runOnWorkerThread(InstalledRecordsTask(callback))
    }

    @JvmStatic
    fun queryAllAvailableRecord(callback: (List<ZGRecord>) -> Unit) {
        runOnWorkerThread(RecordStatusFilterTask(callback))
    }

    @JvmStatic
    fun queryInstallRecord(callback: (List<ZGRecord>) -> Unit) {
        runOnWorkerThread(UninstalledApkTask(callback))
    }

    @JvmStatic
    fun recordAdClick(adId: Int, sourceId: Int, adType: Int, placementId: String, clickCount: Int, revenue: Int, extra: Any?) {
        if (isDebug) {
            // The extractor is chosen by adType and pulls the name, id and URL shown in the log
            // out of the untyped extra object.
            val extractor = MonitorParserFactory.select(adType)
            var content = StringDecoder.decode("")
            content += "${StringDecoder.decode("")}${adId}${StringDecoder.decode("")}"
            content += "${StringDecoder.decode("")}${sourceId}${StringDecoder.decode("")}"
            content += "${StringDecoder.decode("")}${adType}${StringDecoder.decode("")}"
            content += "${StringDecoder.decode("")}${placementId}${StringDecoder.decode("")}"
            content += "${StringDecoder.decode("")}${clickCount}${StringDecoder.decode("")}"
            content += "${StringDecoder.decode("")}${revenue}${StringDecoder.decode("")}"
            content += "${StringDecoder.decode("")}${extractor.extractName(extra)}${StringDecoder.decode("")}"
            content += "${StringDecoder.decode("")}${extractor.extractId(extra)}${StringDecoder.decode("")}"
            content += "${StringDecoder.decode("")}${extractor.extractUrl(extra)}"
            Log.i(StringDecoder.decode(""), content)
        }
        // The worker write happens whether or not isDebug is set; logging only adds the line
        // above.
        runOnWorkerThread(RecordWriter(adType, extra, adId, sourceId, placementId, clickCount, revenue))
    }

    @JvmStatic
    fun recordApkDownloadFinish(adId: Int, sourceId: Int, adType: Int, placementId: String, clickCount: Int, revenue: Int, url: String?, packageName: String?, extra: Any?) {
        if (isDebug) {
            val extractor = MonitorParserFactory.select(adType)
            var content = StringDecoder.decode("")
            content += "${StringDecoder.decode("")}${adId}${StringDecoder.decode("")}"
            content += "${StringDecoder.decode("")}${sourceId}${StringDecoder.decode("")}"
            content += "${StringDecoder.decode("")}${adType}${StringDecoder.decode("")}"
            content += "${StringDecoder.decode("")}${placementId}${StringDecoder.decode("")}"
            content += "${StringDecoder.decode("")}${clickCount}${StringDecoder.decode("")}"
            content += "${StringDecoder.decode("")}${revenue}${StringDecoder.decode("")}"
            content += "${StringDecoder.decode("")}${url}${StringDecoder.decode("")}"
            content += "${StringDecoder.decode("")}${packageName}${StringDecoder.decode("")}"
            content += "${StringDecoder.decode("")}${extractor.extractName(extra)}${StringDecoder.decode("")}"
            // Derives a package name from the download URL with ZGUtils so the log can show it
            // next to the packageName the caller passed.
            content += "${StringDecoder.decode("")}${ZGUtils.parsePackageName(mContext, url)}${StringDecoder.decode("")}"
            content += "${StringDecoder.decode("")}${extractor.extractId(extra)}${StringDecoder.decode("")}"
            content += "${StringDecoder.decode("")}${extractor.extractUrl(extra)},"
            Log.i(StringDecoder.decode(""), content)
        }
        runOnWorkerThread(InstallRecordInserter(url, adType, extra, placementId, adId, sourceId, clickCount, revenue, packageName))
    }

    @JvmStatic
    fun updateAppInstallState(id: Int, packageName: String?, url: String?, extra: Any?) {
        if (isDebug) {
            // Here the parser is selected by id rather than an ad type, and the log line is built
            // only when select yields a value.
            MonitorParserFactory.select(id)?.let {
                var content = StringDecoder.decode("")
                content += "${StringDecoder.decode("")}${id}${StringDecoder.decode("")}"
                content += "${StringDecoder.decode("")}${packageName}${StringDecoder.decode("")}"
                content += "${StringDecoder.decode("")}${it.extractName(extra)}${StringDecoder.decode("")}"
                content += "${StringDecoder.decode("")}${it.extractId(extra)}${StringDecoder.decode("")}"
                content += "${StringDecoder.decode("")}${it.extractUrl(extra)}"
                Log.i(StringDecoder.decode(""), content)
            }
        }
        runOnWorkerThread(InstallChecker(url, id, extra, packageName))
    }

    @WorkerThread
    fun queryAllRecord(): List<ZGRecord> {
        val result = ArrayList<ZGRecord>()
        var exception: Throwable? = null
        try {
            val db = dpHelper.readableDatabase
            StringDecoder.decode("").let {
                db.rawQuery(it, null)
            }?.let {
                // The count check is needed because the do-while reads a row before testing
                // moveToNext; on an empty cursor, moveToFirst would leave nothing to read.
                if (it.count > 0) {
                    it.moveToFirst()
                    do {
                        val id = it.getInt(it.getColumnIndex(StringDecoder.decode("")))
                        val adId = it.getInt(it.getColumnIndex(StringDecoder.decode("")))
                        val adType = it.getInt(it.getColumnIndex(StringDecoder.decode("")))
                        val packageName = it.getString(it.getColumnIndex(StringDecoder.decode(""))) ?: ""
                        val state = it.getInt(it.getColumnIndex(StringDecoder.decode("")))
                        val times = it.getInt(it.getColumnIndex(StringDecoder.decode("")))
                        // Flag columns count as true only when they hold exactly 1, so 1 gives
                        // true and 0 or 2 give false.
                        val isOpen = it.getInt(it.getColumnIndex(StringDecoder.decode(""))) == 1
                        val isInstall = it.getInt(it.getColumnIndex(StringDecoder.decode(""))) == 1
                        val isActivated = it.getInt(it.getColumnIndex(StringDecoder.decode(""))) == 1
                        val guideInstallAt = it.getLong(it.getColumnIndex(StringDecoder.decode("")))
                        val installTime = it.getLong(it.getColumnIndex(StringDecoder.decode("")))
                        val activateTime = it.getLong(it.getColumnIndex(StringDecoder.decode("")))
                        val recordTimeMill = it.getLong(it.getColumnIndex(StringDecoder.decode("")))
                        val placementId = it.getString(it.getColumnIndex(StringDecoder.decode(""))) ?: ""
                        val url = it.getString(it.getColumnIndex(StringDecoder.decode(""))) ?: ""
                        val resultAd = it.getString(it.getColumnIndex(StringDecoder.decode(""))) ?: ""
                        val extra = it.getString(it.getColumnIndex(StringDecoder.decode(""))) ?: ""
                        val record = ZGRecord(id, adId, adType, packageName, state, times, isOpen, isInstall, isActivated, guideInstallAt, installTime, activateTime, recordTimeMill, placementId, url, resultAd, extra)
                        result.add(record)
                    } while (it.moveToNext())
                }
                it.close()
            }
        } catch (e: Throwable) {
            // The error is kept rather than rethrown, so rows collected before the failure are
            // still returned.
            exception = e
        } finally {
            // The log line is written in every case, with a null exception after a successful
            // read.
            var content = StringDecoder.decode("")
            content += "${exception} "
            Log.i(StringDecoder.decode(""), content + "${exception?.printStackTrace()}")
        }
        return result
    }

    /**
     * Called from inside the package, with a package name and download URL, once an APK file is
     * complete.
     */
    internal fun onApkFileDownloadFinish(packageName: String, url: String) {
        if (isDebug) {
            var content = StringDecoder.decode("")
            content += "${packageName}${StringDecoder.decode("")}${url}"
            Log.i(StringDecoder.decode(""), content)
        }
        // The placement is read before the write below, so the conversion report uses the
        // placement recorded for this package so far.
        AppConversionCollection.getInstance().onAdDownloaded(packageName, getPlacementOfPackage(packageName))
        var exception: Throwable? = null
        try {
            val db = dpHelper.writableDatabase
            "${StringDecoder.decode("")}${url}${StringDecoder.decode("")}${System.currentTimeMillis()}${StringDecoder.decode("")}${packageName}${StringDecoder.decode("")}"
                .trimMargin().let {
                    db.rawQuery(it, null)
                }?.let {
                    // Moving the cursor makes the statement run, and closing it releases the
                    // cursor; no rows are read.
                    it.moveToFirst()
                    it.close()
                }
        } catch (e: Throwable) {
            exception = e
        } finally {
            // Failures are only printed, so the caller never learns whether the write happened.
            exception?.printStackTrace()
        }
    }

    /**
     * Builds the query by placing packageName inside the decoded text. Only the last matching row
     * is read, so if several rows match, the latest one decides; no match or an error gives false.
     */
    fun getOpenStateOfPackage(packageName: String): Boolean {
        var result = false
        try {
            val db = dpHelper.readableDatabase
            "${StringDecoder.decode("")}${packageName}${StringDecoder.decode("")}"
                .trimMargin().let {
                    db.rawQuery(it, null)
                }?.let {
                    if (it.count > 0) {
                        it.moveToLast()
                        result = it.getInt(it.getColumnIndex(StringDecoder.decode(""))) == 1
                    }
                    it.close()
                }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Same last-row rule as getOpenStateOfPackage, returning 0 when nothing matches or the read
     * fails.
     */
    fun getLastGuideInstallTimeOfPackage(packageName: String): Long {
        var result = 0L
        try {
            val db = dpHelper.readableDatabase
            "${StringDecoder.decode("")}${packageName}${StringDecoder.decode("")}"
                .trimMargin().let {
                    db.rawQuery(it, null)
                }?.let {
                    if (it.count > 0) {
                        it.moveToLast()
                        result = it.getLong(it.getColumnIndex(StringDecoder.decode("")))
                    }
                    it.close()
                }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * The package name is followed by a literal double quote in the query text. It returns the
     * last matching row's value, or the empty string when nothing matches or the read fails.
     */
    fun getPlacementOfPackage(packageName: String): String {
        var result = ""
        try {
            val db = dpHelper.readableDatabase
            "${StringDecoder.decode("")}${packageName}\""
                .trimMargin().let {
                    db.rawQuery(it, null)
                }?.let {
                    if (it.count > 0) {
                        it.moveToLast()
                        result = it.getString(it.getColumnIndex(StringDecoder.decode("")))
                    }
                    it.close()
                }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return result
    }

    internal fun runOnMainThread(block: () -> Unit) {
        // On the main thread the block runs at once, inside this call; from any other thread it is
        // posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block.invoke()
        } else {
            mMainHandler.post(FunctionRunnable(block))
        }
    }

    internal fun runOnWorkerThread(block: () -> Unit): Boolean {
        // Returns Handler.post's result, which is false when the worker looper has quit and the
        // block was not queued.
        return mWorkHandler.post(FunctionRunnable(block))
    }

    private fun checkApkInstallState() {
    }

    private fun cleanDbRecord() {
    }
}
