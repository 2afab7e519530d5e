/*
 * SQLite helper at schema version 1 whose onCreate runs one decoded statement; upgrades and
 * downgrades do nothing.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.game.matrix_crazygame.StringDecoder

class MonitorDbHelper(context: Context) : SQLiteOpenHelper(context, StringDecoder.decode(""), null, VERSION) {

    companion object {
        private const val VERSION = 1
    }

    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(StringDecoder.decode(""))
    }

    /**
     * Raising VERSION alone leaves existing tables as they are, since nothing runs here.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

    /**
     * Overriding this stops SQLiteOpenHelper's default of throwing when the stored version is
     * newer than VERSION.
     */
    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }
}
