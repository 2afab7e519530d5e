/*
 * Reports an install event for one package with its placement, then runs a statement on the
 * monitor database built from the current time and the package name.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor

import android.database.sqlite.SQLiteDatabase

/**
     * Notify the application is installed.
     */
internal class GuildInstallTask(private val packageName: String) : () -> Unit {
    override operator fun invoke() {
        AppConversionCollection.getInstance().onGuildInstall(packageName, ZGSDK.getPlacementOfPackage(packageName))
        try {
            val db: SQLiteDatabase = ZGSDK.dpHelper.writableDatabase
            val sql = StringBuilder()
                    .append(com.game.matrix_crazygame.StringDecoder.decode(""))
                    .append(System.currentTimeMillis())
                    .append(com.game.matrix_crazygame.StringDecoder.decode(""))
                    .append(packageName)
                    .append(com.game.matrix_crazygame.StringDecoder.decode("")).toString().trimMargin()
            // moveToFirst forces the query to run before the cursor is closed. Any error is only
            // printed.
            db.rawQuery(sql, null)?.apply {
                moveToFirst()
                close()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
