package com.eldedor.android.mediation.impl.zhuiguang.monitor

/**
 * Each call builds a new MonitorDbHelper from the ZGSDK.mContext of that moment.
 */
internal val ManagerProvider = { MonitorDbHelper(ZGSDK.mContext) }
